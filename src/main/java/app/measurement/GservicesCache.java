/*
 * Shared static state of the Gservices value cache: one string map that starts null, four typed
 * maps keyed the same way, a version marker, a preloaded flag for the PREFIXES keys, and the
 * cacheInvalidated flag that GservicesObserver raises.
 */
package app.measurement;

import android.net.Uri;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/*
 * The cache of the values read from Gservices.
 */
public final class GservicesCache {
	
	/*
	 * The provider's address for one key, and for all keys under the given prefixes.
	 */
	public static final Uri CONTENT_URI = Uri.parse("content://com.google.android.gsf.gservices");
	/**
	 * Paired with PREFIXES, whose single entry is the prefix whose keys preloaded records as
	 * loaded.
	 */
	public static final Uri PREFIX_URI = Uri.parse("content://com.google.android.gsf.gservices/prefix");
	
	/*
	 * The prefixes whose keys are loaded all at once.
	 */
	public static final String[] PREFIXES = {"measurement."};
	
	/*
	 * The values read, by key; null until first used.
	 */
	public static HashMap<String, String> stringCache;
	
	/*
	 * The values converted from the strings, by key.
	 */
	public static final HashMap<String, Object> typedCache = new HashMap<>();
	/**
	 * These three maps, like typedCache, are final and start empty; only stringCache can be null.
	 */
	public static final HashMap<String, Object> parsedCache = new HashMap<>();
	public static final HashMap<String, Object> convertedCache = new HashMap<>();
	public static final HashMap<String, Object> derivedCache = new HashMap<>();
	
	/*
	 * Changes whenever the cache is reset; a read started before caches nothing.
	 */
	public static Object version;
	
	/*
	 * Whether the keys under the prefixes were loaded.
	 */
	public static boolean preloaded;
	
	/*
	 * Set when the provider's values changed.
	 */
	public static final AtomicBoolean cacheInvalidated = new AtomicBoolean();
}

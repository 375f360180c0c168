/*
 * Serves three roles chosen by constructor and caller: a Gservices string lookup (source a
 * GservicesLoader, key a name), a tracker callback cleanup (key a Tracker), and a task
 * continuation (source PendingRequests, key a Pair). The lookup shares the static GservicesCache,
 * its lock, version token and invalidation flag with every reader.
 */
package app.measurement;

import android.content.ContentResolver;
import android.database.Cursor;
import android.util.Pair;

import java.util.HashMap;
import java.util.TreeMap;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

import requests.PendingRequests;
import tracking.ConfigFlags;
import tracking.DelayedTask;
import tracking.Tracker;

/*
 * The query used to retrieve data from Gservices.
 */
public final class GservicesQuery implements Continuation {
	
	/*
	 * The source of the data.
	 */
	public Object source;
	
	/*
	 * The key that references the entry.
	 */
	public final Object key;
	
	public GservicesQuery(Tracker key) {
		this.key = key;
	}
	
	public GservicesQuery(Object source, Object key) {
		this.source = source;
		this.key = key;
	}
	
	public final Object query() {
		GservicesLoader loader = (GservicesLoader) source;
		String name = (String) key;
		ContentResolver contentResolver = loader.context.getContentResolver();
		Object version;
		synchronized (GservicesCache.class) {
			
			/*
			 * Create the cache on first use, or reset it once invalidated.
			 */
			if (GservicesCache.stringCache == null) {
				GservicesCache.cacheInvalidated.set(false);
				GservicesCache.stringCache = new HashMap<>();
				GservicesCache.version = new Object();
				GservicesCache.preloaded = false;
				contentResolver.registerContentObserver(GservicesCache.CONTENT_URI, true, new GservicesObserver(0));
			} else if (GservicesCache.cacheInvalidated.getAndSet(false)) {
				GservicesCache.stringCache.clear();
				GservicesCache.typedCache.clear();
				GservicesCache.parsedCache.clear();
				GservicesCache.convertedCache.clear();
				GservicesCache.derivedCache.clear();
				GservicesCache.version = new Object();
				GservicesCache.preloaded = false;
			}
			// The version object captured here lets the single-key path below detect a cache reset
			// that happens while its query runs outside the lock.
			version = GservicesCache.version;
			// containsKey rather than a null check, because a key known to be absent is stored
			// with a null value and must not be queried again.
			if (GservicesCache.stringCache.containsKey(name)) {
				return GservicesCache.stringCache.get(name);
			}
			
			/*
			 * Keys under a known prefix are loaded all at once, a single time.
			 */
			for (String prefix : GservicesCache.PREFIXES) {
				if (name.startsWith(prefix)) {
					// After one bulk load, a prefixed name missing from the cache counts as
					// absent; an empty cache still allows another bulk query.
					if (GservicesCache.preloaded && !GservicesCache.stringCache.isEmpty()) {
						return null;
					}
					Cursor cursor = contentResolver.query(GservicesCache.PREFIX_URI, null, null, GservicesCache.PREFIXES, null);
					TreeMap<String, String> values = new TreeMap<>();
					if (cursor != null) {
						try {
							while (cursor.moveToNext()) {
								// Column 0 is read as the key and column 1 as the value; this bulk
								// query runs while the cache lock is held.
								values.put(cursor.getString(0), cursor.getString(1));
							}
						} finally {
							cursor.close();
						}
					}
					GservicesCache.stringCache.putAll(values);
					GservicesCache.preloaded = true;
					return GservicesCache.stringCache.get(name);
				}
			}
		}
		
		/*
		 * Query the single key and cache it unless the cache was reset meanwhile.
		 */
		Cursor cursor = contentResolver.query(GservicesCache.CONTENT_URI, null, null, new String[]{name}, null);
		if (cursor == null) {
			return null;
		}
		try {
			if (!cursor.moveToFirst()) {
				synchronized (GservicesCache.class) {
					// A new version object means the cache was reset meanwhile, so the possibly
					// stale answer is returned but not stored.
					if (version == GservicesCache.version) {
						GservicesCache.stringCache.put(name, null);
					}
				}
				return null;
			}
			String value = cursor.getString(1);
			if (value != null && value.equals(null)) {
				value = null;
			}
			synchronized (GservicesCache.class) {
				if (version == GservicesCache.version) {
					GservicesCache.stringCache.put(name, value);
				}
			}
			return value;
		} finally {
			cursor.close();
		}
	}
	
    public final void clearCallbacks() {
        ((Tracker)key).verifyState();
        // The two flag checks are independent; source stays null after the Tracker-only
        // constructor unless assigned later, hence the null check before removeCallbacks.
        if (((Tracker)key).host.config.isEnabled(null, ConfigFlags.REMOVE_CALLBACKS)) {
            DelayedTask callback = (DelayedTask)source;
            if (callback != null) {
                ((Tracker)key).handler.removeCallbacks(callback);
            }
        }
        if (((Tracker)key).host.config.isEnabled(null, ConfigFlags.RESET_FLAG)) {
            ((Tracker)key).preferences().stateFlag.set(false);
        }
    }
    
    @Override
	public final Object then(Task result) {
		PendingRequests requests = (PendingRequests) source;
		Pair pair = (Pair) key;
		
		// Removes the pair from the pending set under the requests lock and hands back the same
		// task, so later continuations see the original result.
		synchronized (requests) {
			requests.pending.remove(pair);
			return result;
		}
	}
}

/*
 * Reads Gservices string values by name through GservicesQuery, holding one process-wide loader.
 * Whether the loader can read is fixed when getInstance first runs: with the read permission it
 * keeps the context and registers a change observer, without it every getString returns null.
 */
package app.measurement;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.util.Log;

import androidx.core.content.ContextCompat;

public final class GservicesLoader implements StringSource {
	
	/*
	 * The instance of the Gservices loader.
	 */
	public static GservicesLoader instance;
	
	/*
	 * The current android context.
	 */
	public final Context context;
	
	/*
	 * An observer for monitoring the content changes.
	 */
	public final GservicesObserver observer;
	
	public GservicesLoader() {
		context = null;
		observer = null;
	}
	
	public GservicesLoader(Context context) {
		this.context = context;
		observer = new GservicesObserver();
		context.getContentResolver().registerContentObserver(GservicesCache.CONTENT_URI, true, observer);
	}
	
	/*
	 * Retrieve the singleton instance; without the read permission it reads nothing.
	 */
	public static GservicesLoader getInstance(Context context) {
		// The permission check happens only on first creation; later calls return the cached
		// instance whatever context they pass.
		synchronized (GservicesLoader.class) {
			if (instance == null) {
				instance = ContextCompat.checkSelfPermission(context, "com.google.android.providers.gsf.permission.READ_GSERVICES")
						== PackageManager.PERMISSION_GRANTED
						? new GservicesLoader(context) : new GservicesLoader();
			}
			return instance;
		}
	}
	
	@Override
	public final Object getString(String name) {
		if (context == null) {
			return null;
		}
		try {
			GservicesQuery query = new GservicesQuery(this, name);
			Object result;
			try {
				result = query.query();
			} catch (SecurityException e) {
				
				/*
				 * Retry with the calling identity cleared.
				 */
				long identity = Binder.clearCallingIdentity();
				try {
					result = query.query();
				} finally {
					Binder.restoreCallingIdentity(identity);
				}
			}
			return (String) result;
		} catch (IllegalStateException | SecurityException e) {
			Log.e("GservicesLoader", "Unable to read GServices for: " + name, e);
			return null;
		}
	}
}

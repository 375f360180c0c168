/*
 * Only raises the shared cacheInvalidated flag. With a null Handler, onChange runs on the thread
 * that delivers the notification, and the AtomicBoolean makes the write visible to other threads.
 */
package app.measurement;

import android.database.ContentObserver;

/*
 * Marks the Gservices cache invalidated when the provider's values change.
 */
public final class GservicesObserver extends ContentObserver {
	
	public GservicesObserver() {
		super(null);
	}
	
	/*
	 * The observer the cache registers for itself.
	 */
	public GservicesObserver(int unused) {
		// The int is ignored; this constructor behaves exactly like the no-argument one.
		this();
	}
	
	@Override
	public final void onChange(boolean selfChange) {
		GservicesCache.cacheInvalidated.set(true);
	}
}

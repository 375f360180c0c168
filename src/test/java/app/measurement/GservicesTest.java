/*
 * Tests GservicesLoader and GservicesCache against a GservicesProvider that Robolectric registers
 * under the authority of GservicesCache.CONTENT_URI. Each test clears the static loader and cache
 * and inserts key/value rows through the content resolver. It usually grants the read permission
 * before taking the loader, then checks both what getString returns and what ended up in the
 * static cache.
 */
package app.measurement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;

import com.google.android.gsf.GservicesProvider;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GservicesTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The loader singleton and the string cache are static, so without clearing them one test's
     * reads would carry into the next.
     */
    @Before
    public void reset() {
        GservicesLoader.instance = null;
        GservicesCache.stringCache = null;
        Robolectric.setupContentProvider(GservicesProvider.class, GservicesCache.CONTENT_URI.getAuthority());
    }

    private void put(String key, String value) {
        final ContentValues row = new ContentValues();
        row.put("key", key);
        row.put("value", value);
        app.getContentResolver().insert(GservicesCache.CONTENT_URI, row);
    }

    private GservicesLoader grantedLoader() {
        // Tests that skip this step get null from every read.
        shadowOf(app).grantPermissions("com.google.android.providers.gsf.permission.READ_GSERVICES");
        return GservicesLoader.getInstance(app);
    }

    @Test
    public void readsAKeyAndCachesAMissingOne() {
        put("gms:a", "1");
        final GservicesLoader loader = grantedLoader();
        assertEquals("1", loader.getString("gms:a"));
        assertNull(loader.getString("gms:missing"));
        // A key that was asked for and not found still gets an entry in the cache.
        assertTrue(GservicesCache.stringCache.containsKey("gms:missing"));
    }

    @Test
    public void aPrefixedKeyLoadsAllKeysUnderThePrefixesOnce() {
        put("measurement.a", "x");
        put("measurement.b", "y");
        put("gms:a", "z");
        final GservicesLoader loader = grantedLoader();
        assertEquals("x", loader.getString("measurement.a"));
        // One read of a measurement. key fills the cache with every row under that prefix, both x
        // and y, keeps the gms:a row out, and marks the cache preloaded; a further prefixed key
        // that no row has then reads as null.
        assertEquals(Map.of("measurement.a", "x", "measurement.b", "y"), GservicesCache.stringCache);
        assertTrue(GservicesCache.preloaded);
        assertNull(loader.getString("measurement.c"));
    }

    @Test
    public void aChangeAtTheProviderIsReadAfterward() {
        put("gms:a", "1");
        final GservicesLoader loader = grantedLoader();
        assertEquals("1", loader.getString("gms:a"));
        put("gms:a", "2");
        // Writing a new value flags the cache as invalidated, so the next read returns "2" instead
        // of the cached "1".
        assertTrue(GservicesCache.cacheInvalidated.get());
        assertEquals("2", loader.getString("gms:a"));
    }

    @Test
    public void withoutThePermissionNothingIsRead() {
        put("gms:a", "1");
        assertNull(GservicesLoader.getInstance(app).getString("gms:a"));
        // Without the permission no cache is even created.
        assertNull(GservicesCache.stringCache);
    }

    @Test
    public void flagsGiveTheirDefaultsUnlessGservicesOverrides() {
        final AppInfoFlags appInfo = new AppInfoFlags();
        final SessionFlags sessions = new SessionFlags();
        // Before Gservices is readable, AppInfoFlags defaults to false and SessionFlags to true. A
        // granted loader with no matching rows keeps both, and provider rows of "true" and "false"
        // then flip them.
        assertFalse(appInfo.isEnabled());
        assertTrue(sessions.isEnabled());
        grantedLoader();
        assertFalse(appInfo.isEnabled());
        assertTrue(sessions.isEnabled());
        put("measurement.service.use_appinfo_modified", "true");
        put("measurement.client.sessions.check_on_reset_and_enable2", "false");
        assertTrue(appInfo.isEnabled());
        assertFalse(sessions.isEnabled());
    }
}

/*
 * Checks small measurement helpers under Robolectric: the lazy singleton providers, the Android
 * runtime check and FieldType defaults. It also covers GservicesQuery in two roles: as a callback
 * clearer for a Tracker, and as a continuation over PendingRequests.
 */
package app.measurement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.util.Pair;

import com.google.android.gms.tasks.Task;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import requests.PendingRequests;
import tracking.ConfigFlags;
import tracking.DelayedTask;
import tracking.Tracker;

@RunWith(RobolectricTestRunner.class)
public class MeasurementSupportTest {

    @Test
    public void lazyProvidersGiveOneValue() {
        final List<ValueSupplier<?>> providers = List.of(LazyProvider.INSTANCE, LazyProviderB.INSTANCE,
            LazyProviderC.INSTANCE, LazyProviderD.INSTANCE);
        for (ValueSupplier<?> provider : providers) {
            // Each provider returns the same object on repeated get calls.
            assertSame(provider.get(), provider.get());
        }
        assertTrue(LazyProviderD.INSTANCE.get() instanceof LazyProviderDValueImpl);
    }

    @Test
    public void robolectricIsNotTheAndroidRuntimeAndFieldTypesHaveDefaults() {
        // Robolectric runs on the JVM, so the check reports false here.
        assertFalse(AndroidRuntimeCheck.isAndroidRuntime());
        assertEquals(0L, FieldType.LONG.value);
        assertSame(ImmutableBytes.EMPTY, FieldType.BYTE_STRING.value);
        assertNull(FieldType.MESSAGE.value);
    }

    /**
     * Posts the task a minute ahead so it is still pending on the main looper when the query
     * clears callbacks; the flags passed in become the config's enabled set.
     */
    private static Tracker trackerWith(DelayedTask pending, ConfigFlags... flags) {
        final Tracker tracker = new Tracker(Looper.getMainLooper());
        tracker.host.config.enabled.addAll(List.of(flags));
        tracker.handler.postDelayed(pending, 60000);
        final GservicesQuery query = new GservicesQuery(tracker);
        query.source = pending;
        query.clearCallbacks();
        return tracker;
    }

    @Test
    public void clearCallbacksDoesWhatTheConfigFlagsSay() {
        final DelayedTask task = new DelayedTask() {
            @Override
            public void run() {
            }
        };
        final Tracker cleared = trackerWith(task, ConfigFlags.REMOVE_CALLBACKS, ConfigFlags.RESET_FLAG);
        // With REMOVE_CALLBACKS and RESET_FLAG the pending task is removed and stateFlag reads
        // false; with no flags the task stays posted and stateFlag reads true.
        assertFalse(cleared.handler.hasCallbacks(task));
        assertFalse(cleared.preferences().stateFlag.get());
        final Tracker kept = trackerWith(task);
        assertTrue(kept.handler.hasCallbacks(task));
        assertTrue(kept.preferences().stateFlag.get());
    }

    @Test
    public void continuationDropsThePendingRequestAndHandsItsTaskOn() {
        final PendingRequests requests = new PendingRequests();
        final Pair<String, Integer> key = Pair.create("scope", 1);
        requests.pending.put(key, "request");
        final Task task = new Task();
        // then returns the task it is given and drops the key's entry from pending on the way.
        assertSame(task, new GservicesQuery(requests, key).then(task));
        assertTrue(requests.pending.isEmpty());
    }
}

/*
 * Runs measurement tasks through the MeasurementClient of a fresh FirebaseAnalytics instance,
 * whose service here is a LocalMeasurementService that records what it receives. A task is built
 * bound to a client and passed to execute. Its effect is then read from the service's fields or
 * from the callback it was given.
 */
package app.measurement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.analytics.LocalMeasurementService;
import com.soltato.kemer.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MeasurementClientTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private MeasurementClient client;
    private LocalMeasurementService service;

    @Before
    public void setUp() {
        // Clearing the singleton makes getInstance build a new client and service, so exposures
        // and the enabled flag start over in each test.
        FirebaseAnalytics.instance = null;
        client = FirebaseAnalytics.getInstance(app).client;
        service = (LocalMeasurementService) client.service;
    }

    @Test
    public void adUnitExposureHandsItsIdAndTimestampToTheService() {
        final AdUnitExposureTask task = new AdUnitExposureTask(client, "unit-1");
        client.execute(task);
        // The service keeps exposures keyed by ad unit id, with the timestamp the task recorded as
        // the value.
        assertEquals(Long.valueOf(task.timestamp), service.exposures.get("unit-1"));
    }

    @Test
    public void gmpAppIdIsTheAppsIdAndNullWhenCancelled() {
        final String[] answer = {"none"};
        client.execute(new GmpAppIdTask(client, result -> answer[0] = result));
        assertEquals(app.getString(R.string.google_app_id), answer[0]);
        // With a null service the callback receives null, which overwrites the app id still held
        // in answer[0].
        final MeasurementClient noService = new MeasurementClient(null);
        noService.execute(new GmpAppIdTask(noService, result -> answer[0] = result));
        assertNull(answer[0]);
    }

    @Test
    public void adTrackingTaskTurnsMeasurementOff() {
        client.execute(new MeasurementEnabledTask(client, false));
        assertFalse(service.enabled);
    }

    @Test
    public void aFailedRunCancelsOnlyTasksThatAskedForIt() {
        final List<Boolean> cancelled = new ArrayList<>();
        // Both tasks throw from run; only the one built with true has cancel called, so the list
        // ends as a single true.
        for (boolean asks : new boolean[] {true, false}) {
            client.execute(client.new Task(asks) {
                @Override
                public void run() {
                    throw new IllegalStateException("service failed");
                }

                @Override
                public void cancel() {
                    cancelled.add(asks);
                }
            });
        }
        assertEquals(List.of(true), cancelled);
    }
}

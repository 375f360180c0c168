package tracking;

import android.os.Handler;
import android.os.Looper;

import java.util.EnumSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Stand-in for the measurement SDK's tracker: its handler, its host's config flags and its stored
 * state flag; verifyState refuses a call off the handler's thread.
 */
public class Tracker {
    public final Host host = new Host();
    public final Handler handler;
    private final Preferences preferences = new Preferences();

    public Tracker(Looper looper) {
        handler = new Handler(looper);
    }

    public void verifyState() {
        if (Looper.myLooper() != handler.getLooper()) {
            throw new IllegalStateException("Not on the tracker's thread");
        }
    }

    public Preferences preferences() {
        return preferences;
    }

    public static class Host {
        public final Config config = new Config();
    }

    public static class Config {
        public final Set<ConfigFlags> enabled = EnumSet.noneOf(ConfigFlags.class);

        public boolean isEnabled(String appId, ConfigFlags flag) {
            return enabled.contains(flag);
        }
    }

    public static class Preferences {
        public final AtomicBoolean stateFlag = new AtomicBoolean(true);
    }
}

package e5;

import android.os.Handler;
import android.os.Looper;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

/** Stand-in for RxAndroid's main-thread scheduler: runs work on the main Looper. */
public final class a_2 {
    public static Scheduler a() {
        final Handler handler = new Handler(Looper.getMainLooper());
        return Schedulers.from(handler::post);
    }
}

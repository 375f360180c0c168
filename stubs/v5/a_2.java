package v5;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

/** RxJava's schedulers under the short names the app uses: b is the io scheduler. */
public final class a_2 {
    public static final Scheduler b = Schedulers.io();
}

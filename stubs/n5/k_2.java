package n5;

import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.SingleObserver;

/** RxJava's subscribeOn operator under the short name the app uses. */
public final class k_2<T> extends c5.c<T> {
    public final Single<T> source;

    public k_2(Single<T> source, Scheduler scheduler) {
        this.source = source.subscribeOn(scheduler);
    }

    @Override
    protected void subscribeActual(SingleObserver<? super T> observer) {
        source.subscribe(observer);
    }
}

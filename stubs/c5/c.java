package c5;

import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * RxJava's Single under the short names the app calls: b = just, g = subscribeOn, c = observeOn,
 * d = subscribe. Each hands on to io.reactivex.Single.
 */
public abstract class c<T> extends Single<T> {

    public static <T> c<T> b(T value) {
        return of(Single.just(value));
    }

    public static <T> c<T> of(final SingleSource<T> source) {
        return new c<T>() {
            @Override
            protected void subscribeActual(SingleObserver<? super T> observer) {
                source.subscribe(observer);
            }
        };
    }

    public final n5.k_2<T> g(Scheduler scheduler) {
        return new n5.k_2<T>(this, scheduler);
    }

    public final c<T> c(Scheduler scheduler) {
        return of(observeOn(scheduler));
    }

    public final Disposable d(Consumer<? super T> onSuccess) {
        return subscribe(onSuccess);
    }
}

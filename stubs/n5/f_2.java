package n5;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

/** RxJava's map operator under the short name the app uses. */
public final class f_2<T, R> extends c5.c<R> {
    public final Single<R> source;

    public f_2(SingleSource<T> source, Function<? super T, ? extends R> mapper) {
        this.source = Single.wrap(source).map(mapper);
    }

    @Override
    protected void subscribeActual(SingleObserver<? super R> observer) {
        source.subscribe(observer);
    }
}

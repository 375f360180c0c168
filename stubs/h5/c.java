package h5;

import io.reactivex.functions.Function;

/** RxJava's Function under the short name the app implements. */
public interface c extends Function<Object, Object> {
}

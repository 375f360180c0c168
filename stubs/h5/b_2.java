package h5;

import io.reactivex.functions.Consumer;

/** RxJava's Consumer under the short name the app implements. */
public interface b_2 extends Consumer<Object> {
}

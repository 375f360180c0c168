/*
 * Serves as an RxJava error consumer and an identity mapper. For kinds 0 to 2, `accept` logs the
 * throwable's localized message under the "MainModel" tag. Kind 4 ignores its value, and any other
 * kind logs the whole throwable under "MarkerUtil". `apply` returns its input cast to `List`.
 */
package app.model;

import android.util.Log;

import java.util.List;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

public final class ErrorLogger implements Consumer<Object>, Function<Object, Object> {
    public final int kind;

    public ErrorLogger(int kind) {

        this.kind = kind;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0:
                // `String.valueOf` makes a null message log as "null" instead of throwing.
                Log.e("MainModel", String.valueOf(((Throwable) obj).getLocalizedMessage()));
                return;
            case 1:
                Log.e("MainModel", String.valueOf(((Throwable) obj).getLocalizedMessage()));
                return;
            case 2:
                Log.e("MainModel", String.valueOf(((Throwable) obj).getLocalizedMessage()));
                return;
            case 4:
                // Boolean results need no handling
                return;
            default:
                Log.e("MarkerUtil", "Error updating markers on the map: " + ((Throwable) obj));
        }
    }

    @Override
    public final Object apply(Object obj) {
        // A non-list input fails here with a `ClassCastException`.
        return (List) obj;
    }
}

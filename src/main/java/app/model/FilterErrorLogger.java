/*
 * Rx consumer whose behaviour is chosen by kind. Kind 0 drops whatever it receives. Any other kind
 * treats the value as a Throwable and logs its localized message under the MainModel tag, prefixed
 * for filtering attractions.
 */
package app.model;

import android.util.Log;

import app.strings.StringUtil;

import io.reactivex.functions.Consumer;

public final class FilterErrorLogger
        implements Consumer<Object> {
    public final int kind;

    public FilterErrorLogger(int kind) {
        this.kind = kind;
    }

    @Override
    public void accept(Object o) {
        switch (kind) {
            case 0:
                // result is ignored
                break;
            default:
                // A value that is not a Throwable fails this cast with ClassCastException.
                Throwable t = (Throwable) o;
                Log.e("MainModel", StringUtil.builderOf("Filter Attractions: ")
                        .append(t.getLocalizedMessage()).toString());
                break;
        }
    }
}

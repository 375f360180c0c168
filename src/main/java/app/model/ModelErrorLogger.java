/*
 * Rx error consumer that logs a Throwable's localized message under the MainModel tag, with the
 * message shape chosen by kind. Kinds 0 and 2 log the bare message and kinds 3 and 4 add
 * attraction-loading prefixes. Kind 1 reads the message but logs nothing, and every other kind
 * uses a short prefix.
 */
package app.model;

import android.util.Log;

import app.strings.StringUtil;

import io.reactivex.functions.Consumer;

public final class ModelErrorLogger implements Consumer<Object> {
    public final int kind;

    public ModelErrorLogger(int kind) {
        this.kind = kind;
    }

    @Override
    public void accept(Object o) {
        switch (kind) {
            case 0:
                // String.valueOf turns a null message into the text "null" rather than passing
                // null to Log.e.
                Log.e("MainModel", String.valueOf(((Throwable) o).getLocalizedMessage()));
                break;
            case 1: ((Throwable) o).getLocalizedMessage(); break;
            case 2: Log.e("MainModel", String.valueOf(((Throwable) o).getLocalizedMessage())); break;
            case 3:
                Throwable t = (Throwable) o;
                Log.e("MainModel", StringUtil.builderOf("Load attractions cat: ")
                        .append(t.getLocalizedMessage()).toString());
                break;
            case 4:
                Throwable t4 = (Throwable) o;
                Log.e("MainModel", StringUtil.builderOf("Load all attractions: ")
                        .append(t4.getLocalizedMessage()).toString());
                break;
            default:
                Throwable t5 = (Throwable) o;
                Log.e("MainModel", StringUtil.builderOf("L: ").append(t5.getLocalizedMessage()).toString());
                break;
        }
    }
}

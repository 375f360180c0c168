package androidx.appcompat.app;

import android.content.Context;
import android.content.DialogInterface;

/**
 * Stand-in for the support library's AlertDialog: its Builder, under the short names the app
 * calls, builds and shows a framework AlertDialog.
 */
public class AlertDialog {

    public static class Builder {
        public final Params a;

        public Builder(Context context) {
            a = new Params(context);
        }

        /** Sets the positive button. */
        public Builder c(CharSequence text, DialogInterface.OnClickListener listener) {
            a.positiveText = text;
            a.positiveListener = listener;
            return this;
        }

        /** Builds and shows the dialog. */
        public android.app.AlertDialog d() {
            final android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(a.context)
                .setTitle(a.d)
                .setPositiveButton(a.positiveText, a.positiveListener)
                .create();
            dialog.show();
            return dialog;
        }
    }

    /** The dialog's parameters: d is the title. */
    public static class Params {
        public final Context context;
        public CharSequence d;
        public CharSequence positiveText;
        public DialogInterface.OnClickListener positiveListener;

        public Params(Context context) {
            this.context = context;
        }
    }
}

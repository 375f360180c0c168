/*
 * Builder wraps a framework builder; show returns android.app.AlertDialog, not the support
 * library's AlertDialog.
 */
package androidx.appcompat.app;

import android.content.Context;
import android.content.DialogInterface;

/**
 * Stand-in for the support library's AlertDialog: its Builder builds and shows a framework
 * AlertDialog.
 */
public class AlertDialog {

    public static class Builder {
        public final android.app.AlertDialog.Builder builder;

        public Builder(Context context) {
            builder = new android.app.AlertDialog.Builder(context);
        }

        public Builder setTitle(CharSequence title) {
            builder.setTitle(title);
            return this;
        }

        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            builder.setPositiveButton(text, listener);
            return this;
        }

        /** Builds and shows the dialog. */
        public android.app.AlertDialog show() {
            return builder.show();
        }
    }
}

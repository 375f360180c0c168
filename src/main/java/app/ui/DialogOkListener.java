/*
 * A button listener that dismisses the dialog it is attached to, whichever button was pressed.
 */
package app.ui;

import android.content.DialogInterface;

/**
 * Closes a dialog of the host.
 */
public final class DialogOkListener implements DialogInterface.OnClickListener {
    public final DialogHost host;

    public DialogOkListener(DialogHost host) {
        this.host = host;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

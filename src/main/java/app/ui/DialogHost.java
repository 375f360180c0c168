/*
 * Shows an error as an alert dialog titled with the message, with a single OK button whose
 * DialogOkListener dismisses it.
 */
package app.ui;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

/**
 * Shows the main screen's dialogs.
 */
public final class DialogHost {
    public final Activity activity;

    public DialogHost(Activity activity) {
        this.activity = activity;
    }

    public void showError(String message) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(message);
        builder.setPositiveButton("OK", new DialogOkListener(this));
        // Builds and displays the dialog in one call; it needs the UI thread and a running
        // activity.
        builder.show();
    }
}

/*
 * Shows a titled message dialog whose single OK button only dismisses it.
 */
package com.quaralio.thevenue.Utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/** Message dialogs with a single OK button. */
public class AlertDialogManager {

    /**
     * The activity serves only as the dialog's context, and the method returns right after show(),
     * before the user taps OK.
     */
    public static void sAlertFinish(Activity activity, String message, String title) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(title);
        builder.setMessage(message);
        // OK dismisses the dialog and does nothing else.
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }
}

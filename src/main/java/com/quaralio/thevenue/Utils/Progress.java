/*
 * Keeps at most one progress dialog, held in a static field.
 */
package com.quaralio.thevenue.Utils;

import android.app.ProgressDialog;
import android.content.Context;

/** The one "please wait" dialog shown while a request runs. */
public class Progress {

    private static ProgressDialog progressDialog;

    public static void start(Context context) {
        // Dismissing any earlier dialog first means overlapping requests never leave a stray
        // dialog on screen.
        stop();
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please wait...");
        // Not cancelable, so back does not close it; only stop does.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public static void stop() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Cleared even when the dialog is not showing, so the old context is no longer referenced.
        progressDialog = null;
    }
}

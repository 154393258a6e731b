package com.renvorio.hth.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

/**
 * The toast and the progress dialog that every screen, page and dialog base offers; each keeps
 * its own dialog and hands it back here.
 */
public final class Prompts {
    private Prompts() {
    }

    public static void toast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /** Shows the message in the given dialog, made (not cancelable) when there is none yet; returns the dialog. */
    public static ProgressDialog showProgress(Context context, ProgressDialog dialog, String msg) {
        if (dialog == null) {
            dialog = new ProgressDialog(context);
            dialog.setCancelable(false);
        }
        dialog.setMessage(msg);
        dialog.show();
        return dialog;
    }

    public static void dismissProgress(ProgressDialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}

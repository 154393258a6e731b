/*
 * Builds an AlertDialog with a title and message. Confirm runs the caller's listener and cancel
 * only dismisses. create() returns the dialog unshown.
 */
package com.renvorio.hth.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A plain two-button question dialog; the caller shows it.
 */
public class DialogUtil {
    public static AlertDialog showNormalDialog(Context context, String title, String message, DialogInterface.OnClickListener onConfirm) {
        return new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton("确定", onConfirm)
                .setNegativeButton("取消", (dialog, which) -> dialog.dismiss())
                .create();
    }
}

/*
 * Stand-in for EaseUI (com.hyphenate.easeui): a confirm dialog that reports the choice and hands
 * back the bundle it was given.
 */
package com.hyphenate.easeui.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;

public class EaseAlertDialog {
    private final AlertDialog.Builder builder;

    public interface AlertDialogUser {
        void onResult(boolean confirmed, Bundle bundle);
    }

    public EaseAlertDialog(Context context, int titleResId, int msgResId, Bundle bundle, AlertDialogUser user, boolean showCancel) {
        builder = new AlertDialog.Builder(context).setTitle(titleResId).setMessage(msgResId)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> user.onResult(true, bundle));
        if (showCancel) {
            builder.setNegativeButton(android.R.string.cancel, (dialog, which) -> user.onResult(false, bundle));
        }
    }

    public void show() {
        builder.show();
    }
}

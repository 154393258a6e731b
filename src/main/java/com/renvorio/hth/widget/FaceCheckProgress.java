package com.renvorio.hth.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.renvorio.hth.R;

/**
 * The waiting dialog shown while a face is being checked.
 */
public class FaceCheckProgress extends Dialog {
    private FaceCheckProgress(Context context) {
        super(context, R.style.CenterDialog);
    }

    /** Builds the dialog with its message; the caller shows it. */
    public static FaceCheckProgress show(Context context, String message, boolean cancelable) {
        FaceCheckProgress dialog = new FaceCheckProgress(context);
        dialog.setContentView(R.layout.dialog_face_check_progress);
        ((TextView) dialog.findViewById(R.id.tv_progress)).setText(message);
        dialog.setCancelable(cancelable);
        return dialog;
    }
}

package com.renvorio.hth.base.fragment;

import android.app.Activity;
import android.app.Dialog;

import androidx.fragment.app.DialogFragment;

import java.lang.ref.WeakReference;

/**
 * A dialog that tells its DialogFragment of a cancel or dismiss directly, through a weak
 * reference, instead of keeping the fragment's listeners in Messages that outlive it.
 */
public class NoLeakDialog extends Dialog {
    private WeakReference<DialogFragment> hostFragmentReference;

    public NoLeakDialog(Activity context, int themeResId, boolean cancelable) {
        super(context, themeResId);
        setCancelable(cancelable);
    }

    public void setHostFragmentReference(DialogFragment hostFragment) {
        hostFragmentReference = new WeakReference<>(hostFragment);
    }

    @Override
    public void setOnCancelListener(OnCancelListener listener) {
    }

    @Override
    public void setOnDismissListener(OnDismissListener listener) {
    }

    @Override
    public void cancel() {
        super.cancel();
        DialogFragment host = hostFragmentReference == null ? null : hostFragmentReference.get();
        if (host != null) {
            host.onCancel(this);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        DialogFragment host = hostFragmentReference == null ? null : hostFragmentReference.get();
        if (host != null) {
            host.onDismiss(this);
        }
    }
}

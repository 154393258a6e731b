/*
 * Wraps the club CommonDialogFragment so callers here get their own type and a
 * DialogConfirmCallBack mapped onto the parent's callback.
 */
package com.renvorio.hth.view.my.dialog;

/**
 * The confirm dialog, with its button reported as onConfirm.
 */
public class CommonDialogFragment extends com.renvorio.hth.view.club.dialog.CommonDialogFragment {
    public interface DialogConfirmCallBack {
        void onConfirm();
    }

    /**
     * The parent's newInstance only supplies the arguments bundle, which is moved onto an instance
     * of this subclass.
     */
    public static CommonDialogFragment newInstance(String dialogContent, String confirmName, int confirmBgResource) {
        CommonDialogFragment fragment = new CommonDialogFragment();
        fragment.setArguments(com.renvorio.hth.view.club.dialog.CommonDialogFragment
                .newInstance(dialogContent, confirmName, confirmBgResource).getArguments());
        return fragment;
    }

    public void setDialogConfirmCallBack(DialogConfirmCallBack callBack) {
        // callBack is evaluated here by the method reference, so it must be non-null when this is
        // called.
        setCommonDialogCallBack(callBack::onConfirm);
    }
}

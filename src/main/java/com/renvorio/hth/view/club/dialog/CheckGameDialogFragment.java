/*
 * Fills the base menu dialog with two entries and turns the chosen one into a status code handed
 * to the listener.
 */
package com.renvorio.hth.view.club.dialog;

import com.renvorio.hth.base.fragment.MenuDialogFragment;

/**
 * An admin's verdict on a punishment proof: "1" passed, "2" not passed.
 */
public class CheckGameDialogFragment extends MenuDialogFragment {
    private CheckGameListener checkGameListener;

    public interface CheckGameListener {
        void checkStatusCallBack(String action);
    }

    public static CheckGameDialogFragment newInstance() {
        return new CheckGameDialogFragment();
    }

    public void setCheckGameListener(CheckGameListener listener) {
        checkGameListener = listener;
    }

    @Override
    protected void addItems() {
        // The listener must be set before a tap, as both entries call it directly.
        addItem("审核通过", () -> checkGameListener.checkStatusCallBack("1"));
        addItem("审核不通过", () -> checkGameListener.checkStatusCallBack("2"));
    }
}

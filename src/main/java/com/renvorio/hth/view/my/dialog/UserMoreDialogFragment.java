/*
 * Builds the menu from the values newInstance stores in the arguments. Owners get two items that
 * go to the listener's two callbacks; everyone else gets one item whose label depends on the
 * signed-in user's type.
 */
package com.renvorio.hth.view.my.dialog;

import android.os.Bundle;

import com.renvorio.hth.application.MyApplication;
import com.renvorio.hth.base.fragment.MenuDialogFragment;

/**
 * A moment's menu. The owner gets the given first choice (pin) and 删除; others get 举报, or
 * 删除 for an admin (user type 2).
 */
public class UserMoreDialogFragment extends MenuDialogFragment {
    private IUserMoreListener userMoreListener;

    public interface IUserMoreListener {
        void onFirstClick();

        void onSecondClick();
    }

    public static UserMoreDialogFragment newInstance(boolean isOwner, String firstButtonText) {
        UserMoreDialogFragment fragment = new UserMoreDialogFragment();
        Bundle args = new Bundle();
        args.putBoolean("isOwner", isOwner);
        args.putString("first", firstButtonText);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Set this before any item can be tapped, because the item actions call the listener without a
     * null check.
     */
    public void setUserMoreListener(IUserMoreListener listener) {
        userMoreListener = listener;
    }

    @Override
    protected void addItems() {
        if (getArguments().getBoolean("isOwner")) {
            addItem(getArguments().getString("first"), () -> userMoreListener.onFirstClick());
            addItem("删除", () -> userMoreListener.onSecondClick());
        } else {
            // Whichever label is shown, the tap goes to onFirstClick, the same callback the
            // owner's first item uses.
            addItem(MyApplication.getInstance().getUserData().getType() == 2 ? "删除" : "举报", () -> userMoreListener.onFirstClick());
        }
    }
}

/*
 * Builds a menu from one int argument and forwards each tapped item to the listener the host
 * supplies. The host must call setPrivateChatListener before any item is tapped.
 */
package com.renvorio.hth.view.club.dialog;

import android.os.Bundle;

import com.renvorio.hth.base.fragment.MenuDialogFragment;

/**
 * The one-to-one chat's menu: end the talk relation (when there is one), clear the messages,
 * set a remark name, report.
 */
public class PrivateChatDialogFragment extends MenuDialogFragment {
    private IPrivateChatListener listener;

    public interface IPrivateChatListener {
        void onDeleteRelation();

        void onClearMessage();

        void onRemark();

        void onReport();
    }

    /**
     * Keeping isTalkRelation in the arguments means it is still there when the fragment is
     * re-created; only the value 1 adds the end-relation item.
     */
    public static PrivateChatDialogFragment newInstance(int isTalkRelation) {
        PrivateChatDialogFragment fragment = new PrivateChatDialogFragment();
        Bundle args = new Bundle();
        args.putInt("isTalkRelation", isTalkRelation);
        fragment.setArguments(args);
        return fragment;
    }

    public void setPrivateChatListener(IPrivateChatListener listener) {
        this.listener = listener;
    }

    @Override
    protected void addItems() {
        // Any other value, 0 included, leaves three items: clear, remark and report.
        if (getArguments().getInt("isTalkRelation") == 1) {
            addItem("解除聊天关系", () -> listener.onDeleteRelation());
        }
        addItem("清空聊天记录", () -> listener.onClearMessage());
        addItem("设置备注", () -> listener.onRemark());
        addItem("举报", () -> listener.onReport());
    }
}

/*
 * A menu of four share targets, listed in the order they are added, where each tap calls one
 * matching method of IDialogListener. The listener is read at tap time, so it must be set before a
 * choice is made.
 */
package com.renvorio.hth.view.my.dialog;

import com.renvorio.hth.base.fragment.MenuDialogFragment;

/**
 * Where to share the invitation poster: WeChat chat or moments, QQ, or saved to the phone.
 */
public class ShareDialogFragment extends MenuDialogFragment {
    private IDialogListener dialogListener;

    public interface IDialogListener {
        void onWechatShare();

        void onTimelineShare();

        void onQQShare();

        void onDownload();
    }

    public void setDialogListener(IDialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    @Override
    protected void addItems() {
        addItem("微信好友", () -> dialogListener.onWechatShare());
        addItem("朋友圈", () -> dialogListener.onTimelineShare());
        addItem("QQ好友", () -> dialogListener.onQQShare());
        addItem("保存到相册", () -> dialogListener.onDownload());
    }
}

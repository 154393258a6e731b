/*
 * A two-item menu: taps on 拍摄 and 从相册选择 go to the listener's onChooseNewRecord and
 * onChoosePicOrVideo, in that order on screen.
 */
package com.renvorio.hth.widget;

import android.os.Bundle;

import com.renvorio.hth.base.fragment.MenuDialogFragment;

/**
 * How to add a video or pictures: record one now, or pick from the phone.
 */
public class ChooseDynamicMediaDialogFragment extends MenuDialogFragment {
    private IChooseDynamicListener chooseDynamicListener;

    public interface IChooseDynamicListener {
        void onChooseNewRecord();

        void onChoosePicOrVideo();
    }

    /**
     * type is stored in the arguments bundle, so it survives the fragment being recreated.
     */
    public static ChooseDynamicMediaDialogFragment newInstance(String type) {
        ChooseDynamicMediaDialogFragment fragment = new ChooseDynamicMediaDialogFragment();
        Bundle args = new Bundle();
        args.putString("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Set this before the dialog is shown, because the item actions call it without a null check.
     */
    public void setChooseDynamicListener(IChooseDynamicListener listener) {
        chooseDynamicListener = listener;
    }

    @Override
    protected void addItems() {
        addItem("拍摄", () -> chooseDynamicListener.onChooseNewRecord());
        addItem("从相册选择", () -> chooseDynamicListener.onChoosePicOrVideo());
    }
}

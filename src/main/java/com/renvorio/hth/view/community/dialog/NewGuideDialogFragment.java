/*
 * A guide dialog that inflates dialog_new_guide. Its click handler opens the user guide page when
 * the button is pressed and closes the dialog on any click.
 */
package com.renvorio.hth.view.community.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renvorio.hth.R;
import com.renvorio.hth.application.Constants;
import com.renvorio.hth.base.fragment.BaseDialogFragment;
import com.renvorio.hth.view.main.activity.WebviewActivity;

/**
 * The new user's guide to moments: its button opens the guide page.
 */
public class NewGuideDialogFragment extends BaseDialogFragment {
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_new_guide, container, false);
    }

    /**
     * Every click ends in dismiss. Only tv_button also opens the web page at Constants.USER_GUIDE,
     * and it does so first.
     */
    public void onViewClicked(View view) {
        if (view.getId() == R.id.tv_button) {
            WebviewActivity.enterWebViewActivity(mActivity, Constants.USER_GUIDE);
        }
        dismiss();
    }
}

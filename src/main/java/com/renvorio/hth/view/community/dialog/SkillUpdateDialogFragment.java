/*
 * A confirm dialog built on CommonDialogFragment with a fixed message and a 去开通 button. On confirm
 * it hands the type and status from its arguments back to the host callback.
 */
package com.renvorio.hth.view.community.dialog;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renvorio.hth.R;
import com.renvorio.hth.view.club.dialog.CommonDialogFragment;

/**
 * The voice skill (summon type) is not on offer yet: its button leads to applying for it.
 */
public class SkillUpdateDialogFragment extends CommonDialogFragment {
    private SkillConfirmCallBack skillConfirmCallBack;

    public interface SkillConfirmCallBack {
        void onSkillConfirmSuccess(int type, int status);
    }

    /**
     * CommonDialogFragment.newInstance is called only to get its argument bundle. type and status
     * are then added, so both the base's text and these values survive recreation.
     */
    public static SkillUpdateDialogFragment newInstance(int type, String summonType, int status, String diamond, int position) {
        SkillUpdateDialogFragment fragment = new SkillUpdateDialogFragment();
        Bundle args = CommonDialogFragment.newInstance("你还没有开通该技能，开通后才能发布该话题", "去开通",
                R.drawable.pink_button_gradient_shape_bg).getArguments();
        args.putInt("type", type);
        args.putInt("status", status);
        fragment.setArguments(args);
        return fragment;
    }

    public void setSkillConfirmCallBack(SkillConfirmCallBack callBack) {
        skillConfirmCallBack = callBack;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered after super.onViewCreated so the base view is in place. skillConfirmCallBack
        // must be set first, since it is called without a null check.
        setCommonDialogCallBack(() -> skillConfirmCallBack.onSkillConfirmSuccess(getArguments().getInt("type"), getArguments().getInt("status")));
    }
}

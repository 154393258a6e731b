/*
 * Presets the base dialog's text, button label and pink background, and sends the button click to
 * the parent fragment.
 */
package com.renvorio.hth.view.club.dialog;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renvorio.hth.R;

/**
 * Asks whether to like a finished club task; the like goes to the parent fragment.
 */
public class ClubLikeDialogFragment extends CommonDialogFragment {
    public interface ViewClick {
        void onDialogLikeClick();
    }

    public ClubLikeDialogFragment() {
        // Set in the no-argument constructor, so the same arguments are in place when the system
        // recreates the fragment.
        setArguments(CommonDialogFragment.newInstance("为TA完成的任务点个赞吧", "点赞", R.drawable.pink_button_gradient_shape_bg).getArguments());
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setCommonDialogCallBack(() -> {
            // Only the parent fragment is asked; with no parent, or one not implementing
            // ViewClick, the click is ignored.
            if (getParentFragment() instanceof ViewClick) {
                ((ViewClick) getParentFragment()).onDialogLikeClick();
            }
        });
    }
}

/*
 * A CommonDialogFragment preset with the real-name prompt, its 去认证 button and a pink background; a
 * press on the button is passed on to a HideSuccessListener.
 */
package com.renvorio.hth.view.my.dialog;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renvorio.hth.R;
import com.renvorio.hth.view.club.dialog.CommonDialogFragment;

/**
 * Asks the user to certify their real name first; its button leads there.
 */
public class CertificationCardFragment extends CommonDialogFragment {
    private HideSuccessListener hideSuccessListener;

    public interface HideSuccessListener {
        void onConfirm();
    }

    public CertificationCardFragment() {
        // The arguments are taken from a throwaway instance, so even the no-argument construction
        // the system uses on recreation carries the text.
        setArguments(CommonDialogFragment.newInstance("提现前请先完成实名认证", "去认证", R.drawable.pink_button_gradient_shape_bg).getArguments());
    }

    public void setHideSuccessListener(HideSuccessListener hideSuccessListener) {
        this.hideSuccessListener = hideSuccessListener;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The lambda reads hideSuccessListener at press time, so the listener may be set any time
        // before the button is tapped.
        setCommonDialogCallBack(() -> hideSuccessListener.onConfirm());
    }
}

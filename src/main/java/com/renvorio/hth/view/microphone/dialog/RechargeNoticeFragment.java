/*
 * Configures the shared common dialog with fixed recharge text, a button label and a background,
 * and turns its button callback into an onRecharge call for whoever registered a listener.
 */
package com.renvorio.hth.view.microphone.dialog;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renvorio.hth.R;
import com.renvorio.hth.view.club.dialog.CommonDialogFragment;

/**
 * Tells the user the diamonds ran out; its button leads to recharging.
 */
public class RechargeNoticeFragment extends CommonDialogFragment {
    private HideSuccessListener hideSuccessListener;

    public interface HideSuccessListener {
        void onRecharge();
    }

    public RechargeNoticeFragment() {
        // Copying the built arguments into this instance keeps the text when the framework
        // recreates the fragment through this constructor.
        setArguments(CommonDialogFragment.newInstance("您的心心不足，充值后可继续使用", "去充值", R.drawable.pink_button_gradient_shape_bg).getArguments());
    }

    public void setHideSuccessListener(HideSuccessListener hideSuccessListener) {
        this.hideSuccessListener = hideSuccessListener;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setCommonDialogCallBack(() -> {
            // The listener is a plain field and is not saved in the arguments, so after recreation
            // it stays null until it is set again.
            if (hideSuccessListener != null) {
                hideSuccessListener.onRecharge();
            }
        });
    }
}

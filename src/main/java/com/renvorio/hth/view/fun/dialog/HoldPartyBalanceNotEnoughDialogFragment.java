/*
 * A CommonDialogFragment that tells the user how many 心心 an action needs, with a 去充值 button.
 * Pressing it calls the recharge listener if one is set.
 */
package com.renvorio.hth.view.fun.dialog;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renvorio.hth.R;
import com.renvorio.hth.view.club.dialog.CommonDialogFragment;

/**
 * Too few diamonds for what the user is about to pay (the amount, and why); its button leads to
 * recharging.
 */
public class HoldPartyBalanceNotEnoughDialogFragment extends CommonDialogFragment {
    private IBalanceNotEnoughListener balanceNotEnoughListener;

    public interface IBalanceNotEnoughListener {
        void onRechargeBalanceNotEnough();
    }

    public static HoldPartyBalanceNotEnoughDialogFragment newInstance(String diamond, String tip) {
        HoldPartyBalanceNotEnoughDialogFragment fragment = new HoldPartyBalanceNotEnoughDialogFragment();
        // The message is the tip, a line break, then 需要, the amount and 心心. For example, tip 举办派对
        // with diamond 100 reads as two lines: 举办派对 and 需要100心心.
        fragment.setArguments(CommonDialogFragment.newInstance(tip + "\n需要" + diamond + "心心", "去充值",
                R.drawable.pink_button_gradient_shape_bg).getArguments());
        return fragment;
    }

    public void setBalanceNotEnoughListener(IBalanceNotEnoughListener listener) {
        balanceNotEnoughListener = listener;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setCommonDialogCallBack(() -> {
            // The null check makes the button harmless when no listener was set, for example after
            // the dialog is recreated.
            if (balanceNotEnoughListener != null) {
                balanceNotEnoughListener.onRechargeBalanceNotEnough();
            }
        });
    }
}

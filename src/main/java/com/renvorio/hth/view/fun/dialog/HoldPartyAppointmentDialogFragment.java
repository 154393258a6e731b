/*
 * A CommonDialogFragment with a fixed confirm message and a 确认赴约 button. Confirming calls the
 * listener when one is set.
 */
package com.renvorio.hth.view.fun.dialog;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renvorio.hth.R;
import com.renvorio.hth.view.club.dialog.CommonDialogFragment;

/**
 * Confirms the user will keep the party appointment.
 */
public class HoldPartyAppointmentDialogFragment extends CommonDialogFragment {
    private IPartyAppointmentListener partyAppointmentListener;

    public interface IPartyAppointmentListener {
        void onConfirmPartyAppointment();
    }

    /**
     * Arguments are set in the no-arg constructor, so every instance, including one the system
     * recreates, gets the same text and button.
     */
    public HoldPartyAppointmentDialogFragment() {
        setArguments(CommonDialogFragment.newInstance("确认赴约后请准时到场", "确认赴约", R.drawable.pink_button_gradient_shape_bg).getArguments());
    }

    public void setPartyAppointmentListener(IPartyAppointmentListener listener) {
        partyAppointmentListener = listener;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setCommonDialogCallBack(() -> {
            // Without a listener the confirm button has no effect beyond what the base class does.
            if (partyAppointmentListener != null) {
                partyAppointmentListener.onConfirmPartyAppointment();
            }
        });
    }
}

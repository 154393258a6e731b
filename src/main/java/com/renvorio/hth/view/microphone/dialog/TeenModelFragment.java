/*
 * Inflates the teen-mode dialog and wires its two buttons. Each button closes the dialog and then
 * tells the registered listener which one was pressed: confirm calls onConfirm and cancel calls
 * onHide.
 */
package com.renvorio.hth.view.microphone.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renvorio.hth.R;
import com.renvorio.hth.base.fragment.BaseDialogFragment;

/**
 * The teen-mode notice: set it up, or carry on.
 */
public class TeenModelFragment extends BaseDialogFragment {
    /**
     * Optional; without a listener the buttons still close the dialog.
     */
    private HideSuccessListener hideSuccessListener;

    public interface HideSuccessListener {
        void onConfirm();

        void onHide();
    }

    public void setHideSuccessListener(HideSuccessListener listener) {
        hideSuccessListener = listener;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_teen_model, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            // Dismiss is requested before the listener runs, so a listener that opens another
            // screen or dialog does so while this one is already closing.
            dismiss();
            if (hideSuccessListener != null) {
                hideSuccessListener.onConfirm();
            }
        });
        view.findViewById(R.id.tv_cancel).setOnClickListener(v -> {
            dismiss();
            if (hideSuccessListener != null) {
                hideSuccessListener.onHide();
            }
        });
    }
}

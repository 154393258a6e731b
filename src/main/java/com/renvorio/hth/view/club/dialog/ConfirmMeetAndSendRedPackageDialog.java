/*
 * Asks the user to confirm a meeting for one party application and hands that application back
 * through ConfirmCallBack when they agree. The application comes in through the constructor and is
 * kept until the confirm button is tapped. onViewCreated wires cancel to a plain dismiss and
 * confirm to dismiss plus the callback. onStart then centers the window at its content width on a
 * transparent background.
 */
package com.renvorio.hth.view.club.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;

import com.renvorio.hth.R;
import com.renvorio.hth.base.fragment.BaseDialogFragment;
import com.renvorio.hth.entiy.club.PartyListData;

import java.util.Objects;

public class ConfirmMeetAndSendRedPackageDialog extends BaseDialogFragment {
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    private PartyListData.PartyApplyListBean partyListData;
    private ConfirmCallBack confirmCallBack;

    /**
     * The application is held only in a field set by this constructor, so it is not in the
     * arguments that the system restores on recreation.
     */
    public ConfirmMeetAndSendRedPackageDialog(PartyListData.PartyApplyListBean partyListData) {
        this.partyListData = partyListData;
    }

    /**
     * Used by the system when it recreates the dialog; the application is not available then.
     */
    public ConfirmMeetAndSendRedPackageDialog() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating against the container with attachToRoot false lets the layout's root
        // parameters be resolved without adding the view twice.
        return LayoutInflater.from(getContext()).
                inflate(R.layout.dialog_club_party_confirm_meet_and_send_red_package, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (savedInstanceState != null && partyListData == null) {
            // Recreated by the system without its application, so there is nothing to confirm.
            dismiss();
            return;
        }
        tvCancel.setOnClickListener(v -> {
            dismiss();
        });
        tvConfirm.setOnClickListener(v -> {
            dismiss();
            // setConfirmCallBack has to be called before this button is tapped, because the
            // callback is used without a null check.
            confirmCallBack.onConfirmMeet(partyListData);
        });
    }

    public void setConfirmCallBack(ConfirmCallBack confirmCallBack) {
        this.confirmCallBack = confirmCallBack;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = Objects.requireNonNull(getDialog()).getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setWindowAnimations(R.style.BottomDialog);
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        // WRAP_CONTENT makes the window as wide as the inflated layout instead of a fixed size.
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

    public interface ConfirmCallBack {
        void onConfirmMeet(PartyListData.PartyApplyListBean partyListData);
    }

}

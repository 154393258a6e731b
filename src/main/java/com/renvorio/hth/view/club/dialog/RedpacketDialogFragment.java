/*
 * Shares RedpacketSendPresenter with the send dialog but uses only its grab path. 开 (tv_open)
 * calls grabRedpacket with the id argument, and the presenter reports back through onGrabbed or
 * onFail. A successful grab writes the amount, opens RedPacketDetailActivity if showDetail is set,
 * and closes the dialog.
 */
package com.renvorio.hth.view.club.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renvorio.hth.R;
import com.renvorio.hth.base.fragment.BaseMvpDialogFragment;
import com.renvorio.hth.presenter.club.RedpacketSendContract;
import com.renvorio.hth.presenter.club.RedpacketSendPresenter;
import com.renvorio.hth.view.club.activity.RedPacketDetailActivity;

/**
 * An unopened red packet: 开 grabs a share; then its detail (who took how much) opens.
 */
public class RedpacketDialogFragment extends BaseMvpDialogFragment<RedpacketSendPresenter> implements RedpacketSendContract.View {
    private TextView tvResult;

    /** showDetail: after a grab, go on to the packet's detail. */
    public static RedpacketDialogFragment newInstance(int redpacketId, boolean showDetail) {
        RedpacketDialogFragment dialog = new RedpacketDialogFragment();
        Bundle args = new Bundle();
        args.putInt("redpacketId", redpacketId);
        args.putBoolean("showDetail", showDetail);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    protected RedpacketSendPresenter getPresenter() {
        return new RedpacketSendPresenter();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_redpacket_open, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvResult = view.findViewById(R.id.tv_result);
        // Each tap sends its own grab request for the same redpacketId argument.
        view.findViewById(R.id.tv_open).setOnClickListener(v -> mPresenter.grabRedpacket(getArguments().getInt("redpacketId")));
    }

    @Override
    public void onGrabbed(String diamond) {
        // Example: a diamond value of "5" shows 抢到5心心.
        tvResult.setText("抢到" + diamond + "心心");
        if (getArguments().getBoolean("showDetail")) {
            RedPacketDetailActivity.enterRedPacketDetailActivity(mActivity, getArguments().getInt("redpacketId"));
        }
        dismiss();
    }

    @Override
    public void onFail(String msg) {
        // On failure the message replaces the result text and the dialog stays open, so 开 can be
        // tapped again.
        tvResult.setText(msg);
    }

    @Override
    public void onRedpacketSent(String content, String redpacketId) {
    }
}

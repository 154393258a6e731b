/*
 * Prefills the share count with the count argument and checks the input when 确定 (tv_confirm) is
 * tapped. It then asks RedpacketSendPresenter to create the packet. The presenter answers through
 * the RedpacketSendContract.View methods, and a created packet's content and id go to the host's
 * SendRedpacketCallback.
 */
package com.renvorio.hth.view.club.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renvorio.hth.R;
import com.renvorio.hth.base.fragment.BaseMvpDialogFragment;
import com.renvorio.hth.presenter.club.RedpacketSendContract;
import com.renvorio.hth.presenter.club.RedpacketSendPresenter;

/**
 * A club red packet: total diamonds, how many shares (at most the other members), and a wish. The
 * server takes the diamonds and answers with the packet, which the chat then sends.
 */
public class RedPacketSendDialog extends BaseMvpDialogFragment<RedpacketSendPresenter> implements RedpacketSendContract.View {
    private SendRedpacketCallback callback;

    public interface SendRedpacketCallback {
        void onSendRedpacketCallback(String content, String bonusCode);
    }

    /**
     * count caps the number of shares; a value below 1 is raised to 1, so a club of one still
     * allows one share.
     */
    public static RedPacketSendDialog newInstance(int clubId, int count) {
        RedPacketSendDialog dialog = new RedPacketSendDialog();
        Bundle args = new Bundle();
        args.putInt("clubId", clubId);
        args.putInt("count", count);
        dialog.setArguments(args);
        return dialog;
    }

    public void setSendRedpacketCallback(SendRedpacketCallback callback) {
        this.callback = callback;
    }

    @Override
    protected RedpacketSendPresenter getPresenter() {
        return new RedpacketSendPresenter();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_red_packet_send, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        int members = getArguments().getInt("count");
        EditText diamond = view.findViewById(R.id.et_diamond);
        EditText count = view.findViewById(R.id.et_count);
        EditText content = view.findViewById(R.id.et_content);
        // Example: count 0 prefills 1 and caps shares at 1; count 8 prefills 8 shares.
        count.setText(String.valueOf(Math.max(1, members)));
        view.findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            String total = diamond.getText().toString().trim();
            String shares = count.getText().toString().trim();
            // Rejects an empty total, an empty share count, or a share count below 1 such as "0"
            // before anything is sent.
            if (TextUtils.isEmpty(total) || TextUtils.isEmpty(shares) || Integer.parseInt(shares) < 1) {
                showToast("请填写心心数和红包个数");
                return;
            }
            // With count 5, entering 6 shares shows the limit message and entering 5 passes.
            if (Integer.parseInt(shares) > Math.max(1, members)) {
                showToast("红包个数不能超过俱乐部人数");
                return;
            }
            // A blank wish is replaced by the default greeting; a non-blank one is sent as typed,
            // without trimming.
            String wish = TextUtils.isEmpty(content.getText()) ? "恭喜发财，大吉大利" : content.getText().toString();
            // The total goes to the presenter as the trimmed text and the share count as an int.
            mPresenter.sendRedpacket(getArguments().getInt("clubId"), total, Integer.parseInt(shares), wish);
        });
    }

    @Override
    public void onRedpacketSent(String content, String redpacketId) {
        callback.onSendRedpacketCallback(content, redpacketId);
    }

    @Override
    public void onGrabbed(String diamond) {
    }

    @Override
    public void onFail(String msg) {
        showToast(msg);
    }
}

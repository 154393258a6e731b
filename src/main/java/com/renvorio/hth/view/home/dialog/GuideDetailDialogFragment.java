/*
 * Shows a fixed-size centered guide dialog. Its button text, text color and background depend on
 * the sex value in the application-wide user data. The close area only dismisses; the button
 * dismisses and then calls the callback passed to setConfirmClick, so that callback must be set
 * before the button is tapped.
 */
package com.renvorio.hth.view.home.dialog;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.renvorio.hth.R;
import com.renvorio.hth.application.MyApplication;
import com.renvorio.hth.base.fragment.BaseDialogFragment;

import java.util.Objects;

public class GuideDetailDialogFragment extends BaseDialogFragment {
    @OnClick({R.id.layout_close, R.id.tv_button})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.layout_close:
                dismiss();
                break;
            case R.id.tv_button:
                // dismiss runs before the callback, so the callback runs while the dialog is
                // already closing.
                dismiss();
                confirmClick.onConfirmClick();
                break;
        }
    }

    private IConfirmClick confirmClick;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_guide_detail, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A value of 1 selects the VIP text, black text and VIP background. Any other value,
        // including 0, selects the start-verification text, white text and the other background.
        if (MyApplication.getInstance().getUserData().getSex() == 1) {
            tvButton.setText("加入VIP，开启俱乐部");
            tvButton.setTextColor(Color.parseColor("#000000"));
            layoutDialog.setBackgroundResource(R.mipmap.club_bg_club_popup_vip);
        } else {
            tvButton.setText("开始认证");
            tvButton.setTextColor(Color.parseColor("#FFFFFF"));
            layoutDialog.setBackgroundResource(R.mipmap.club_bg_club_popup_girl);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = Objects.requireNonNull(getDialog()).getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        // Both width and height are fixed from dimension resources, so the layout's own size does
        // not decide the window size.
        params.width = (int) getResources().getDimension(R.dimen.dimen_260);
        params.height = (int) getResources().getDimension(R.dimen.dimen_324);
        window.setAttributes(params);
    }


    @BindView(R.id.tv_button)
    TextView tvButton;
    @BindView(R.id.layout_dialog)
    RelativeLayout layoutDialog;

    public void setConfirmClick(IConfirmClick confirmClick) {
        this.confirmClick = confirmClick;
    }

    /**
     * Callback for the button tap, supplied by the host through setConfirmClick.
     */
    public interface IConfirmClick {
        void onConfirmClick();
    }
}

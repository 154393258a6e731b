/*
 * Shows a centered dialog with two counts read from the application's cached VersionData, free
 * private chats and free summons, plus one button that notifies an optional listener and closes.
 * The window is styled in onStart; the text is filled in onViewCreated.
 */
package com.renvorio.hth.view.microphone;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.renvorio.hth.R;
import com.renvorio.hth.application.MyApplication;
import com.renvorio.hth.base.fragment.BaseDialogFragment;
import com.renvorio.hth.entiy.VersionData;

import java.util.Objects;

/**
 * @Desc 显示赠送的免费私聊条数和免费召唤次数
 */

public class FreeChatDialogFragment extends BaseDialogFragment {
    public void setHideSuccessListener(HideSuccessListener hideSuccessListener) {
        this.hideSuccessListener = hideSuccessListener;
    }

    public interface HideSuccessListener {
        void onHide();
    }

    /**
     * Optional; it is null-checked before use.
     */
    private HideSuccessListener hideSuccessListener;
    @BindView(R.id.tv_free_chat_count)
    TextView tvFreeChatCount;
    @BindView(R.id.tv_free_summon_count)
    TextView tvFreeSummonCount;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_free_chat, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        VersionData data = MyApplication.getInstance().getVersionData();
        // Without cached data, both text views keep the text from the layout.
        if (data!=null){
            // %s accepts whatever type the getter returns; a count of 3 gives "3条免费私聊".
            tvFreeChatCount.setText(String.format("%s条免费私聊", data.getRegisterGivingTalkCardCount()));
            tvFreeSummonCount.setText(String.format("%s次免费召唤", data.getRegisterGivingChatOrderCardCount()));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Fade animation, a transparent background, centered, with the width taken from dimen_315.
        Window window = Objects.requireNonNull(getDialog()).getWindow();
        window.setWindowAnimations(R.style.AnimFade);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = (int) getResources().getDimension(R.dimen.dimen_315);
        window.setAttributes(params);
    }

    @OnClick(R.id.button)
    public void onViewClicked(View view) {
        // The listener runs before dismiss, while the dialog is still attached.
        if (hideSuccessListener != null)
            hideSuccessListener.onHide();
        dismiss();
    }
}

/*
 * Shows a confirmation dialog before a voice call starts. newInstance stores a diamond amount in
 * the arguments, and onViewCreated formats it into tv_diamond and shows the diamond description
 * only for users whose sex value is 1. Both the voice row and cancel dismiss the dialog; only the
 * voice row then calls the listener given to setVoiceCallListener.
 */
package com.renvorio.hth.view.club.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.renvorio.hth.R;
import com.renvorio.hth.application.MyApplication;
import com.renvorio.hth.base.fragment.BaseDialogFragment;
import com.renvorio.hth.entiy.login.UserInfo;
import com.renvorio.hth.utils.CommonUtil;

public class VoiceCallConfirmDialog extends BaseDialogFragment implements View.OnClickListener {

    @BindView(R.id.tv_diamond)
    TextView tv_diamond;

    private IVoiceCallListener callListener;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated against container with attachToRoot false, so the root's layout params apply
        // and the fragment attaches the view itself.
        return LayoutInflater.from(getContext()).inflate(R.layout.dialog_fragment_voice_call_confirm, container, false);
    }

    /**
     * The amount travels in the arguments Bundle, which a recreated fragment gets back, instead of
     * in a field.
     */
    public static VoiceCallConfirmDialog newInstance(String diamond) {
        Bundle bundle = new Bundle();
        bundle.putString("diamond", diamond);
        VoiceCallConfirmDialog dialog = new VoiceCallConfirmDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without arguments the layout keeps its defaults and the user lookup is skipped.
        if (getArguments() == null)
            return;
        UserInfo info = MyApplication.getInstance().getUserData();
        // Only a sex value of exactly 1 shows the diamond description; any other value hides it.
        boolean isMan = info.getSex() == 1;
        view.findViewById(R.id.layout_diamond_desc).setVisibility(isMan ? View.VISIBLE : View.GONE);
        String diamond = getArguments().getString("diamond");
        // The stored string goes through CommonUtil.getIntMoney before it is shown.
        tv_diamond.setText(CommonUtil.getIntMoney(diamond));
    }

    @OnClick({R.id.layout_voice, R.id.tv_cancel})
    @Override
    public void onClick(View view) {
        // The dialog dismisses on both taps; the listener is called afterwards, so
        // setVoiceCallListener must be called before the voice row can be tapped.
        dismiss();
        if (view.getId() == R.id.layout_voice) {
            callListener.onVoiceCallActivity();
        }
    }

    public interface IVoiceCallListener {
        /**
         * 语音界面
         */
        void onVoiceCallActivity();
    }

    public void setVoiceCallListener(IVoiceCallListener callListener) {
        this.callListener = callListener;
    }
}

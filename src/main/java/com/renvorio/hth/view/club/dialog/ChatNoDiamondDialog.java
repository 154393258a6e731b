/*
 * Shows a notice with the current user's avatar next to another user's avatar, three partly
 * colored text lines and two buttons. newInstance passes the other user's UserInfo in the
 * arguments Bundle. onViewCreated reads it, colors a fixed leading range of each text, loads both
 * avatars and shows the VIP badge for one sex value. The confirm button reports through a
 * RechargeNoticeFragment.HideSuccessListener set with setHideSuccessListener. The cancel button
 * opens a web page for Constants.USER_VIP, and both buttons then dismiss.
 */
package com.renvorio.hth.view.club.dialog;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.renvorio.hth.R;
import com.renvorio.hth.application.Constants;
import com.renvorio.hth.application.MyApplication;
import com.renvorio.hth.base.fragment.BaseDialogFragment;
import com.renvorio.hth.entiy.login.UserInfo;
import com.renvorio.hth.utils.CommonUtil;
import com.renvorio.hth.utils.GlideUtils;
import com.renvorio.hth.view.main.activity.WebviewActivity;
import com.renvorio.hth.view.microphone.dialog.RechargeNoticeFragment;
import com.renvorio.hth.widget.RoundImageView;

public class ChatNoDiamondDialog extends BaseDialogFragment implements View.OnClickListener {
    @BindView(R.id.iv_target_avatar)
    RoundImageView ivTargetAvatar;
    @BindView(R.id.iv_avatar)
    RoundImageView ivAvatar;
    @BindView(R.id.iv_vip_icon)
    ImageView ivVipIcon;
    @BindView(R.id.tv_first_content)
    TextView tvFirstContent;
    @BindView(R.id.tv_second_content)
    TextView tvSecondContent;
    @BindView(R.id.tv_third_content)
    TextView tvThirdContent;
    private UserInfo userInfo;

    public void setHideSuccessListener(RechargeNoticeFragment.HideSuccessListener hideSuccessListener) {
        this.hideSuccessListener = hideSuccessListener;
    }

    /**
     * This can stay null, because onClick checks it before calling onRecharge.
     */
    private RechargeNoticeFragment.HideSuccessListener hideSuccessListener;

    public static ChatNoDiamondDialog newInstance(UserInfo userInfo) {
        Bundle bundle = new Bundle();
        ChatNoDiamondDialog chatNoDiamondDialog = new ChatNoDiamondDialog();
        bundle.putSerializable("userInfo", userInfo);
        chatNoDiamondDialog.setArguments(bundle);
        return chatNoDiamondDialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated against container with attachToRoot false, so the layout's root
        // parameters are kept and the dialog attaches the view itself.
        return LayoutInflater.from(getContext()).inflate(R.layout.dialog_club_no_diamond, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        userInfo = (UserInfo) getArguments().getSerializable("userInfo");
        // Without a UserInfo the method returns before it sets any text, avatar or badge, so the
        // layout's defaults stay in place.
        if (userInfo == null) {
            return;
        }
        SpannableString spannableString = new SpannableString("当前畅聊卡已用完，您可以通过消耗少量心心和小姐姐继续这段缘分。");
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#F5D2BA"));
        // The end index 8 is excluded, so characters 0 to 7 are colored; SPAN_EXCLUSIVE_EXCLUSIVE
        // also keeps the color off text inserted at either edge.
        spannableString.setSpan(foregroundColorSpan, 0, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvFirstContent.setText(spannableString);

        SpannableString spannableString1 = new SpannableString("小姐姐100%真人认证和语音认证，您可以选择其她喜欢的小姐姐陪玩哦。");
        ForegroundColorSpan foregroundColorSpan1 = new ForegroundColorSpan(Color.parseColor("#F5D2BA"));
        // Colors characters 3 through 15 of the second string.
        spannableString1.setSpan(foregroundColorSpan1, 3, 16, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvSecondContent.setText(spannableString1);

        SpannableString spannableString2 = new SpannableString("在这里，不会有无人搭理的囧境和骗钱的骗子，只为双方提供更安全，更好玩的恋爱交友平台。");
        ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(Color.parseColor("#F5D2BA"));
        // Colors the first 20 characters, indices 0 to 19.
        spannableString2.setSpan(foregroundColorSpan2, 0, 20, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvThirdContent.setText(spannableString2);

        // The current user comes from the application instance; the userInfo argument supplies
        // only the target avatar.
        UserInfo user = MyApplication.getInstance().getUserData();
        GlideUtils.showImage(ivAvatar, user.getAvatar());
        GlideUtils.showImage(ivTargetAvatar, userInfo.getAvatar());
        // Only a sex value of 1 makes the badge visible and sets its image from the VIP level.
        // Other values leave the badge's visibility as the layout sets it.
        if (user.getSex() == 1) {
            ivVipIcon.setVisibility(View.VISIBLE);
            CommonUtil.setVipResource(ivVipIcon, user.getVip());
        }
    }

    @OnClick({ R.id.tv_confirm, R.id.tv_cancel })
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_confirm:
                if (hideSuccessListener != null) {
                    hideSuccessListener.onRecharge();
                }
                break;
            case R.id.tv_cancel:
                // The cancel id opens the web page instead of closing silently, and dismiss still
                // follows.
                WebviewActivity.enterWebViewActivity(getActivity(), Constants.USER_VIP, true);
                break;
        }
        dismiss();
    }

    public interface HideSuccessListener {
        void onRecharge();
    }
}

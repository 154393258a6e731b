/*
 * Implements the club-join dialog, whose behaviour depends on the current user's sex value. For
 * value 1 it shows VIP progress and an Alipay/WeChat choice, and the apply button asks
 * RechargePresenter to open a recharge order. rechargeSuccess then launches the chosen payment
 * SDK. A payment-success RechargeEvent arriving over EventBus is turned into a
 * RechargeToJoinClubEvent, and the dialog closes. For any other value, apply only calls the host's
 * ApplyClubDialogClick and dismisses. The dialog registers with EventBus in onViewCreated and
 * unregisters in onDestroy.
 */
package com.renvorio.hth.view.club.dialog;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.renvorio.hth.R;
import com.renvorio.hth.application.MyApplication;
import com.renvorio.hth.base.fragment.BaseMvpDialogFragment;
import com.renvorio.hth.entiy.login.UserInfo;
import com.renvorio.hth.entiy.recharge.RechargeData;
import com.renvorio.hth.entiy.recharge.RechargeTemplate;
import com.renvorio.hth.event.RechargeEvent;
import com.renvorio.hth.event.RechargeToJoinClubEvent;
import com.renvorio.hth.presenter.recharge.RechargeContract;
import com.renvorio.hth.presenter.recharge.RechargePresenter;
import com.renvorio.hth.utils.CommonUtil;
import com.renvorio.hth.utils.GlideUtils;
import com.renvorio.hth.utils.payment.alipay.AliPayUtil;
import com.renvorio.hth.utils.payment.wxpay.WxPay;
import com.renvorio.hth.widget.RoundImageView;

import java.math.BigDecimal;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ApplyClubDialog extends BaseMvpDialogFragment<RechargePresenter> implements RechargeContract.View, View.OnClickListener {

    @BindView(R.id.iv_introduction)
    ImageView ivIntroduction;
    @BindView(R.id.iv_video_avatar)
    RoundImageView ivVideoAvatar;
    @BindView(R.id.tv_vip_step)
    TextView tvVipStep;
    @BindView(R.id.progress_vip)
    ProgressBar progressVip;
    @BindView(R.id.ll_vip)
    LinearLayout llVip;
    @BindView(R.id.tv_ali_pay)
    TextView tvAliPay;
    @BindView(R.id.tv_wechat_pay)
    TextView tvWechatPay;
    @BindView(R.id.ll_pay)
    LinearLayout llPay;
    @BindView(R.id.tv_apply)
    TextView tvApply;

    private String user_id;
    private String club_id;
    /**
     * "1" means Alipay and "2" means WeChat; it starts as "1" to match the Alipay button selected
     * in onViewCreated.
     */
    private String payType = "1";
    /**
     * Set only on the sex-1 path in onViewCreated; it is read by rechargeOpen and by the
     * payment-success handler.
     */
    private String rankNeedDiamond;
    private ApplyClubDialogClick applyClubDialogClick;

    public void setApplyClubDialogClick(ApplyClubDialogClick applyClubDialogClick) {
        this.applyClubDialogClick = applyClubDialogClick;
    }

    public interface ApplyClubDialogClick {
        void onApplyClick();
    }


    /**
     * setArguments runs before the puts, but the values still arrive because the fragment holds
     * the same Bundle instance.
     */
    public static ApplyClubDialog newInstance(String user_id, String club_id) {
        Bundle args = new Bundle();
        ApplyClubDialog fragment = new ApplyClubDialog();
        fragment.setArguments(args);
        args.putString("user_id", user_id);
        args.putString("club_id", club_id);
        return fragment;
    }


    /**
     * Without a club_id, club_id reads back as null and is passed to rechargeOpen as such.
     */
    public static ApplyClubDialog newInstance(String user_id) {
        Bundle args = new Bundle();
        ApplyClubDialog fragment = new ApplyClubDialog();
        fragment.setArguments(args);
        args.putString("user_id", user_id);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return LayoutInflater.from(getContext()).inflate(R.layout.dialog_club_apply, container, false);
    }

    @Override
    protected RechargePresenter getPresenter() {
        return new RechargePresenter();
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registration is needed for onEvent to receive RechargeEvent; onDestroy undoes it, so
        // each dialog instance is registered at most once.
        EventBus.getDefault().register(this);
        if (getArguments() != null) {
            user_id = getArguments().getString("user_id");
            club_id = getArguments().getString("club_id");
        }
        UserInfo userData = MyApplication.getInstance().getUserData();
        if (userData.getSex() == 1) {
            ivIntroduction.setImageResource(R.mipmap.club_icon_club_jurisdiction_man_top_text);
            llVip.setVisibility(View.VISIBLE);
            llPay.setVisibility(View.VISIBLE);
            tvApply.setText("直接加入俱乐部");
            GlideUtils.showImage(ivVideoAvatar, userData.getAvatar());
            // amount still needed for VIP2, rounded up and at least 1
            float vipNeed = 198 - Float.valueOf(0);
            int vipNeedInt = (int) vipNeed;
            // Rounds a fractional amount up, so 197.2 becomes 198; with the current inputs 198 - 0
            // is already whole and stays 198.
            if (vipNeed > vipNeedInt) {
                vipNeedInt++;
            }
            if (vipNeedInt < 1) {
                vipNeedInt = 1;
            }
            // Eleven diamonds per unit: 198 gives "2178".
            rankNeedDiamond = String.valueOf(vipNeedInt * 11);

            progressVip.setMax(198);
            // The bar spans 0–198, matching the VIP2 threshold used above, and currently shows no
            // progress.
            progressVip.setProgress((int) 0);
            tvVipStep.setText(String.format("您距离VIP2还需￥%s，直充获得%s钻石", vipNeedInt, rankNeedDiamond));
        } else {
            ivIntroduction.setImageResource(R.mipmap.club_icon_club_jurisdiction_girl_top_text);
            llVip.setVisibility(View.GONE);
            llPay.setVisibility(View.GONE);
            tvApply.setText("申请加入俱乐部");
        }
        tvAliPay.setSelected(true);
        tvWechatPay.setSelected(false);
    }

    @Override
    public void setTemplateList(List<RechargeTemplate> templateList) {

    }

    @Override
    public void rechargeSuccess(RechargeData rechargeData) {
        // Re-enables the button that onClick disabled, whether payment then starts or not.
        tvApply.setEnabled(true);
        if ("1".equals(payType)) {
            AliPayUtil.pay(mActivity, rechargeData.getAliPayOrderStr());
        } else {
            // WeChat pay is attempted only when the com.tencent.mm package is reported installed;
            // otherwise just a toast is shown and no payment starts.
            if (CommonUtil.isAvilible(mActivity, "com.tencent.mm")) {
                WxPay.wspay(mActivity, rechargeData);
            } else {
                showToast("未安装微信");
            }

        }
    }

    @Override
    public void rechargeFail(String msg) {
        tvApply.setEnabled(true);
        showToast(msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe
    public void onEvent(RechargeEvent event) {
        // 支付 成功
        if ("ACTION_PAY_RESULT_BROADCAST_SUCCESS".equals(event.getAction())) {
            RechargeToJoinClubEvent rechargeToJoinClubEvent = new RechargeToJoinClubEvent(user_id);
            if (user_id != null) {
                // The diamond value is one tenth of rankNeedDiamond, so "2178" becomes "217.8"; it
                // is left unset when user_id is null.
                rechargeToJoinClubEvent.setDiamond(new BigDecimal(rankNeedDiamond).multiply(new BigDecimal("0.1")).toString());
            }
            EventBus.getDefault().post(rechargeToJoinClubEvent);
            dismiss();
        }
    }

    @OnClick({R.id.iv_introduction, R.id.tv_ali_pay, R.id.tv_wechat_pay, R.id.tv_apply})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_introduction:
                dismiss();
                break;
            case R.id.tv_ali_pay:
            case R.id.tv_wechat_pay:
                // Both pay buttons share this case, and view identity decides the type, so exactly
                // one button stays selected.
                if (v == tvAliPay) {
                    payType = "1";
                } else if (v == tvWechatPay) {
                    payType = "2";
                }

                tvAliPay.setSelected(v == tvAliPay);
                tvWechatPay.setSelected(v == tvWechatPay);
                break;
            case R.id.tv_apply:
                // The button stays disabled until rechargeSuccess or rechargeFail re-enables it,
                // so repeated taps cannot open several orders at once.
                tvApply.setEnabled(false);
                if (MyApplication.getInstance().getUserData().getSex() == 1) {
                    mPresenter.rechargeOpen(rankNeedDiamond, payType, user_id, club_id);
                } else {
                    // The host must have called setApplyClubDialogClick before this tap.
                    applyClubDialogClick.onApplyClick();
                    dismiss();
                }
                break;
        }
    }
}

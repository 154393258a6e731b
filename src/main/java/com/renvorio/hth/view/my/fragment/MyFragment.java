/*
 * Renders the signed-in user's profile page: avatar, name, ID, diamond balance, level badge,
 * wallet entry and the voice/skill certification tiles, all read from the user data cached in
 * MyApplication. initView registers with EventBus, sizes the title bar and tiles, renders once
 * through setUI, then asks the presenter for fresh user info. onLoadUserInfoBack stores that
 * result and renders again through setUI and refreshVoiceAuthView. EventBus subscribers patch
 * single parts between loads: diamond changes, recharge success, avatar or nickname edits, and
 * voice-check completion. Most views and clicks branch on whether getSex() is 1, so the two
 * branches show different labels, badges and wallet actions.
 */
package com.renvorio.hth.view.my.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.renvorio.hth.R;
import com.renvorio.hth.application.Constants;
import com.renvorio.hth.application.MyApplication;
import com.renvorio.hth.base.fragment.BaseMvpFragment;
import com.renvorio.hth.entiy.community.SkillStatus;
import com.renvorio.hth.entiy.dynamic.DynamicData;
import com.renvorio.hth.entiy.login.UserData;
import com.renvorio.hth.entiy.login.UserInfo;
import com.renvorio.hth.entiy.my.CertificationData;
import com.renvorio.hth.event.DiamondEvent;
import com.renvorio.hth.event.MainUserEvent;
import com.renvorio.hth.event.RechargeEvent;
import com.renvorio.hth.event.VoiceCheckEvent;
import com.renvorio.hth.presenter.dynamic.DynamicListContract;
import com.renvorio.hth.presenter.dynamic.DynamicListPresenter;
import com.renvorio.hth.utils.CommonUtil;
import com.renvorio.hth.utils.GlideUtils;
import com.renvorio.hth.view.club.activity.MyAccountActivity;
import com.renvorio.hth.view.community.activity.SkillApplyActivity;
import com.renvorio.hth.view.main.activity.WebviewActivity;
import com.renvorio.hth.view.my.activity.AssetRecordActivity;
import com.renvorio.hth.view.my.activity.CashOutActivity;
import com.renvorio.hth.view.my.activity.CertificationCardActivity;
import com.renvorio.hth.view.my.activity.EditPersonalInfoActivity;
import com.renvorio.hth.view.my.activity.SettingActivity;
import com.renvorio.hth.view.my.activity.UserHomepageActivity;
import com.renvorio.hth.view.my.activity.VoiceRecordActivity;
import com.renvorio.hth.view.my.dialog.CertificationCardFragment;
import com.renvorio.hth.widget.RechargeDialogFragment;
import com.renvorio.hth.widget.RoundImageView;
import com.renvorio.hth.wxapi.WXEntryActivity;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MyFragment extends BaseMvpFragment<DynamicListPresenter> implements DynamicListContract.View {


    @BindView(R.id.title_bar)
    RelativeLayout titleBar;
    @BindView(R.id.fl_avatar)
    FrameLayout flAvatar;
    @BindView(R.id.iv_avatar)
    RoundImageView ivAvatar;
    @BindView(R.id.iv_vip_icon)
    ImageView ivVipIcon;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_id)
    TextView tvId;
    @BindView(R.id.ll_edit_data)
    LinearLayout llEditData;
    @BindView(R.id.tv_certification)
    TextView tvCertification;
    @BindView(R.id.rl_level)
    RelativeLayout rlLevel;
    @BindView(R.id.layout_diamond)
    LinearLayout layoutDiamond;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;
    @BindView(R.id.rl_diamond)
    RelativeLayout rlDiamond;
    @BindView(R.id.tv_vip_level)
    ImageView tvVipLevel;
    @BindView(R.id.tv_percent_completion)
    TextView tvPercentCompletion;
    @BindView(R.id.tv_user_level)
    TextView tvUserLevel;
    @BindView(R.id.tv_percent_completion_remain)
    TextView tvPercentCompletionRemain;
    @BindView(R.id.tv_diamond_number)
    TextView tvDiamondNumber;
    @BindView(R.id.tv_title_diamond)
    TextView tvTitleDiamond;
    @BindView(R.id.tv_withdraw)
    TextView tvWithdraw;
    @BindView(R.id.iv_boy_recharge)
    ImageView iv_boy_recharge;
    @BindView(R.id.tv_income_record)
    TextView tvIncomeRecord;
    @BindView(R.id.layout_voice_item)
    FrameLayout layoutVoiceItem;
    @BindView(R.id.layout_share_item)
    ImageView layoutShareItem;
    @BindView(R.id.layout_girl_share)
    LinearLayout layoutGirlShare;
    @BindView(R.id.tv_reason)
    TextView tvReason;
    @BindView(R.id.tv_set)
    TextView tvSet;
    @BindView(R.id.tv_new_version_notice)
    TextView tvNewVersionNotice;
    @BindView(R.id.layout_single_share)
    ImageView layoutSingleShare;
    @BindView(R.id.ll_micro)
    LinearLayout llMicro;
    @BindView(R.id.tv_user_info)
    TextView tvUserInfo;

    /**
     * Snapshot taken in setUI and read by onClick, the refresh listener and the recharge handler.
     * It is null until setUI first runs, so initView must call setUI before anything reads it.
     */
    private UserInfo userInfo;

    /**
     * One handler covers every clickable id. layout_user_info and tv_user_info have no bound
     * field, so ButterKnife wires those by id alone.
     */
    @OnClick({R.id.layout_single_share, R.id.layout_share_item, R.id.layout_user_info, R.id.tv_user_info, R.id.layout_voice_item, R.id.ll_edit_data, R.id.ll_micro, R.id.rl_diamond, R.id.rl_level, R.id.tv_income_record, R.id.tv_set})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_voice_item:
                SkillStatus skillStatus = MyApplication.getInstance().getAllUserData().getSkillCheck();
                // Only status 2 blocks a new recording, with a toast. A null status or any other
                // value opens VoiceRecordActivity, passing this fragment and 1.
                if (skillStatus != null && skillStatus.getSkillCheckStatus() == 2) {
                    showToast("审核中");
                } else {
                    // 语音认证
                    VoiceRecordActivity.enterVoiceRecordActivity(this, 1);
                }
                break;
            case R.id.ll_micro:
                SkillApplyActivity.enterSkillApplyActivity(mActivity);
                break;
            case R.id.layout_share_item:
            case R.id.layout_single_share:
                // 分享赚取钻石
                startActivity(new Intent(getActivity(), WXEntryActivity.class));
                break;
            case R.id.rl_level:
                // 魅力等级 VIP等级
                if (userInfo.getSex() == 1) {
                    WebviewActivity.enterWebViewActivity(mActivity, Constants.USER_VIP, true);
                } else {
                    WebviewActivity.enterWebViewActivity(mActivity, Constants.USER_CHARM, true);
                }
                break;
            case R.id.tv_income_record:
                // 交易明细
                if (MyApplication.getInstance().getUserData().getSex() == 1) {
                    startActivity(new Intent(getActivity(), MyAccountActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), AssetRecordActivity.class));
                }
                break;
            case R.id.tv_set:
                startActivity(new Intent(getActivity(), SettingActivity.class));
                break;
            case R.id.rl_diamond:
                // 我的钱包  提现  充值
                if (userInfo.getSex() == 1) {
                    // 充值
                    new RechargeDialogFragment().show(getChildFragmentManager());
                } else {
                    // 提现
                    CertificationData certificationData = MyApplication.getInstance().getAllUserData().getCertification();
                    // Withdrawal needs a non-empty card number. With no certification object, a
                    // null card or an empty one, the certification dialog opens instead, and its
                    // confirm callback leads to CertificationCardActivity. DialogFragment.show
                    // only commits a transaction, so setting the listener right after it still
                    // happens before the user can tap.
                    if (certificationData == null || certificationData.getCardNo() == null || certificationData.getCardNo().length() <= 0) {
                        CertificationCardFragment certificationCardFragment = new CertificationCardFragment();
                        certificationCardFragment.show(getChildFragmentManager(), "CertificationCardFragment");
                        certificationCardFragment.setHideSuccessListener(new CertificationCardFragment.HideSuccessListener() {
                            @Override
                            public void onConfirm() {
                                startActivity(new Intent(getActivity(), CertificationCardActivity.class));
                            }
                        });
                    } else {
                        startActivity(new Intent(getActivity(), CashOutActivity.class));
                    }

                }
                break;
            case R.id.layout_user_info:
            case R.id.tv_user_info:
                // Passes the cached user's own id, so this always opens the viewer's own homepage.
                UserHomepageActivity.enterUserHomepageActivity(this, userInfo.getUserId());
                break;
            case R.id.ll_edit_data:
                startActivity(new Intent(getActivity(), EditPersonalInfoActivity.class));
                break;
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_user_my;
    }

    @Override
    protected DynamicListPresenter getPresenter() {
        return new DynamicListPresenter();
    }

    @Override
    protected void initView() {
        super.initView();
        // Registered here and unregistered in onDestroy. The isRegistered guard there skips
        // unregistering when this never ran.
        EventBus.getDefault().register(this);
        //设置intivew的距离顶部高度
        RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelOffset(R.dimen.dimen_44));
        int statusHeightPx = CommonUtil.getStatusHeightPx(mActivity);
        relativeParams.setMargins(0, statusHeightPx, 0, 0);
        titleBar.setLayoutParams(relativeParams);
        // Must come before loadUserInfo because it assigns userInfo, which that call dereferences.
        setUI();
        // The first load and pull-to-refresh make the same call; a result comes back through
        // onLoadUserInfoBack.
        mPresenter.loadUserInfo(userInfo.getUserId(), swipeLayout);
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mPresenter.loadUserInfo(userInfo.getUserId(), swipeLayout);
            }
        });
        refreshVoiceAuthView();
        //规定 微吧Item 的宽高比
        float padding = mActivity.getResources().getDimension(R.dimen.dimen_30);
        // Two tiles share the screen width minus dimen_30, and their height keeps a 172:76 ratio.
        // For example, a 1080px screen with dimen_30 at 90px gives width (1080 − 90) / 2 = 495,
        // and height 495 × 76 / 172 = 218 after integer division.
        int width = (int) ((CommonUtil.getScreenWidth(mActivity) - padding) / 2.0F);
        int height = width * 76 / 172;
        LinearLayout.LayoutParams frameLayoutParams = (LinearLayout.LayoutParams) layoutVoiceItem.getLayoutParams();
        frameLayoutParams.width = width;
        frameLayoutParams.height = height;
        layoutVoiceItem.setLayoutParams(frameLayoutParams);
        // Both views get the same LayoutParams object, so they share one size, and a later change
        // to it affects both.
        layoutShareItem.setLayoutParams(frameLayoutParams);
    }


    @Override
    protected void loadData() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    //公共设置数据
    public void setUI() {
        // Reloads from MyApplication on every call, so it shows whatever onLoadUserInfoBack last
        // stored.
        userInfo = MyApplication.getInstance().getUserData();
        GlideUtils.showImage(ivAvatar, userInfo.getAvatar());
        tvName.setText(userInfo.getNickname());
        //ID
        tvId.setText(String.format("ID:%s", userInfo.getUniqueCode()));
        // The balance is shown as the stored string, with no formatting.
        tvDiamondNumber.setText(userInfo.getAssetDiamond());
        if (userInfo.getSex() == 1) {
            //VIP等级
            CommonUtil.setVipResource(ivVipIcon, userInfo.getVip());
            tvVipLevel.setImageResource(CommonUtil.getVipListResource(userInfo.getVip()));
            tvUserLevel.setText(String.format("VIP%s", userInfo.getVip()));
            tvTitleDiamond.setText("钱包充值");
            iv_boy_recharge.setVisibility(View.VISIBLE);
            // The completion label is cleared for this branch. The other branch may set it to the
            // pending text.
            tvPercentCompletion.setText("");
        } else {
            tvWithdraw.setText("提现");
            //魅力等级
            tvVipLevel.setImageResource(CommonUtil.getCharmListResource(userInfo.getCharmLevel()));
            tvUserLevel.setText(String.format("魅力%s级", userInfo.getCharmLevel()));
            tvTitleDiamond.setText("我的钱包");
            iv_boy_recharge.setVisibility(View.GONE);
            UserData userData = MyApplication.getInstance().getAllUserData();
            SkillStatus skillStatus = userData.getSkillCheck();
            CertificationData certificationData = userData.getCertification();
            // The pending label is cleared only when the skill status is exactly 3 and a non-empty
            // card number exists. For example, status 3 with no certification, or status 2 with a
            // card, still shows pending.
            if (skillStatus == null || !(skillStatus.getSkillCheckStatus() == 3 && certificationData != null && certificationData.getCardNo() != null && certificationData.getCardNo().length() > 0)) {
                tvPercentCompletion.setText("待认证");
            } else {
                tvPercentCompletion.setText("");
            }
        }
        // Re-evaluated on every setUI, so the notice follows the latest check after each reload.
        if (CommonUtil.haveLatestVersion(mActivity)) {
            tvNewVersionNotice.setVisibility(View.VISIBLE);
        } else {
            tvNewVersionNotice.setVisibility(View.GONE);
        }
    }

    /**
     * This callback and the other empty contract callbacks below do nothing. This screen only uses
     * onLoadUserInfoBack and setUserBasicInfo.
     */
    @Override
    public void userDetailSuccess(UserData data) {

    }


    @Override
    public void onTokenExpired() {

    }


    /**
     * Public and possibly reached before the presenter exists, so it returns quietly in that case.
     * The balance it requests arrives in setUserBasicInfo.
     */
    public void getUserAsset() {
        if (mPresenter == null) {
            return;
        }
        mPresenter.getUserBasicInfo();
    }

    @Subscribe
    public void onEvent(DiamondEvent event) {
        // Starts from the balance shown in the label, not the cached application balance. Type 2
        // subtracts and any other type adds. Only the label changes, so each event builds on the
        // previous event's result.
        String diamond = tvDiamondNumber.getText().toString();
        String s;
        if (event.getType() == 2) {
            s = CommonUtil.getTotalDiamondSubtract(diamond, event.getDiamond());
        } else {
            s = CommonUtil.getTotalDiamondAdd(diamond, event.getDiamond());
        }
        // With the default EventBus thread mode this runs on the posting thread and sets the text
        // directly. The other handlers switch to the UI thread first.
        tvDiamondNumber.setText(s);
    }

    @Subscribe
    public void onEvent(RechargeEvent event) {
        // Only this exact action string triggers a reload. For sex 2 it also swaps the share tile
        // to the single-share view, posted to the UI thread because the subscriber runs on the
        // poster's thread.
        if ("ACTION_PAY_RESULT_BROADCAST_SUCCESS".equals(event.getAction())) {
            mPresenter.loadUserInfo(userInfo.getUserId(), swipeLayout);
            if (userInfo.getSex() == 2) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        layoutGirlShare.setVisibility(View.GONE);
                        layoutSingleShare.setVisibility(View.VISIBLE);
                    }
                });
            }

        }
    }


    @Subscribe
    public void onEvent(MainUserEvent event) {
        // Type 1 carries an avatar URL and type 2 a nickname. Any other type refetches the balance
        // instead of using the content.
        switch (event.getType()) {
            case 1://头像
                GlideUtils.showImage(ivAvatar, event.getContent());
                break;
            case 2://昵称
                tvName.setText(event.getContent());
                break;
            default:
                getUserAsset();
                break;
        }
    }

    /**
     * 语音认证之后回来
     *
     * @param event
     */
    @Subscribe
    public void onEvent(VoiceCheckEvent event) {
        // Posted to the UI thread because the default delivery thread is the poster's.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                refreshVoiceAuthView();
            }
        });
    }

    /**
     * Takes sex from the full user data, not from the userInfo field. Sex 1 always shows the
     * single-share tile. Otherwise the skill status chooses: 1 shows a rejection tag, 2 an
     * under-review tag, 3 the single-share tile, and any other value the certification tile
     * without a tag. This method never hides layoutSingleShare, so once shown it stays visible. A
     * null status returns early and leaves the views as they were.
     */
    private void refreshVoiceAuthView() {
        UserData userData = MyApplication.getInstance().getAllUserData();
        if (userData.getUserInfo().getSex() == 1) {
            layoutGirlShare.setVisibility(View.GONE);
            layoutSingleShare.setVisibility(View.VISIBLE);
        } else {
            SkillStatus skillStatus = userData.getSkillCheck();
            if (skillStatus == null) {
                return;
            }
            switch (skillStatus.getSkillCheckStatus()) {
                case 1:
                    layoutGirlShare.setVisibility(View.VISIBLE);
                    tvReason.setVisibility(View.VISIBLE);
                    tvReason.setText("审核未通过");
                    tvReason.setBackgroundResource(R.drawable.bg_text_error);
                    break;
                case 2:
                    layoutGirlShare.setVisibility(View.VISIBLE);
                    tvReason.setVisibility(View.VISIBLE);
                    tvReason.setText("认证审核中");
                    tvReason.setBackgroundResource(R.drawable.bg_text_warm);
                    break;

                case 3:
                    layoutGirlShare.setVisibility(View.GONE);
                    layoutSingleShare.setVisibility(View.VISIBLE);
                    break;
                default:
                    layoutGirlShare.setVisibility(View.VISIBLE);
                    tvReason.setVisibility(View.GONE);
                    break;
            }
        }
    }

    @Override
    public void onLoadUserInfoBack(UserData userData, boolean isSelect) {
        // The fresh data gets the cached token copied in before it replaces the stored user, so
        // the token held in MyApplication is kept across reloads.
        String token = MyApplication.getInstance().getUserData().getToken();
        userData.getUserInfo().setToken(token);
        MyApplication.getInstance().setUserData(userData);
        setUI();
        refreshVoiceAuthView();
    }

    @Override
    public void onLoadUserInfoFailed() {

    }

    @Override
    public void onVoiceOverSuccess() {

    }

    @Override
    public void onDeleteFriendSuccess() {

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on an OK result with request code 120. It shows the voice tile and puts the
        // under-review tag back without reloading user data.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 120) {//语音认证成功
                layoutVoiceItem.setVisibility(View.VISIBLE);
                tvReason.setVisibility(View.VISIBLE);
                tvReason.setText("认证审核中");
                tvReason.setBackgroundResource(R.drawable.bg_text_warm);
            }
        }
    }

    @Override
    public void setUserBasicInfo(UserInfo userInfo) {
        // Ends any pull-to-refresh spinner, then updates only the diamond label from the basic
        // info.
        if (swipeLayout.isRefreshing()) {
            swipeLayout.setRefreshing(false);
        }
        tvDiamondNumber.setText(userInfo.getAssetDiamond());
    }

    @Override
    public void onRewardSuccess() {

    }

    @Override
    public void onUserRemarkSuccess(String remark) {

    }

    @Override
    public void onAttentionSuccess() {

    }

    @Override
    public void onDeleteDynamicSuccess(String dynamicId, int position) {

    }

    @Override
    public void onUpdateHomeCoverSuccess(String coverId) {

    }

    @Override
    public void onDynamicListBack(List<DynamicData> list, boolean hasMore) {

    }

    @Override
    public void onDynamicListFailed() {

    }
}

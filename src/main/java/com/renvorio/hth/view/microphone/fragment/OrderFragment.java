/*
 * Shows one incoming chat order at a time with buttons to skip it or reply to it, plus today's and
 * this month's income and the user's place on four income rank lists. SummonGirlPresenter does the
 * fetching and calls back into onGirlChatOrderSuccess, onChatOrderIgnoreSuccess and
 * onIncomeSuccess, which redraw the views. chatOrderBean holds the order on screen and decides
 * what the skip button does. userData is loaded in initData and later read by setRankData, so
 * loadData must run initData before it asks for income. EventBus events reach this fragment
 * between initView and onDestroy.
 */
package com.renvorio.hth.view.microphone.fragment;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.google.android.flexbox.FlexboxLayout;
import com.renvorio.hth.R;
import com.renvorio.hth.application.MyApplication;
import com.renvorio.hth.base.fragment.BaseMvpFragment;
import com.renvorio.hth.easemob.order.IncomeBean;
import com.renvorio.hth.easemob.order.LastIncomeBean;
import com.renvorio.hth.entiy.login.UserData;
import com.renvorio.hth.entiy.login.UserInfo;
import com.renvorio.hth.entiy.summon.ChatOrderBean;
import com.renvorio.hth.event.AccostRefreshEvent;
import com.renvorio.hth.event.DynamicEvent;
import com.renvorio.hth.event.ReplyCountRefreshEvent;
import com.renvorio.hth.presenter.microphone.SummonGirlContract;
import com.renvorio.hth.presenter.microphone.SummonGirlPresenter;
import com.renvorio.hth.utils.CommonUtil;
import com.renvorio.hth.utils.TimeUtil;
import com.renvorio.hth.view.community.activity.IncomeRankActivity;
import com.renvorio.hth.view.microphone.dialog.SummonReplyDialogFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 功能描述:女神抢单主页面
 */
public class OrderFragment extends BaseMvpFragment<SummonGirlPresenter> implements SummonGirlContract.View {
    @BindView(R.id.iv_rank)
    ImageView ivRank;
    @BindView(R.id.layout_title)
    FrameLayout layoutTitle;
    @BindView(R.id.tv_next_summon)
    TextView tvNextSummon;
    @BindView(R.id.tv_summon_reply)
    TextView tvSummonReply;
    @BindView(R.id.tv_topic_name)
    TextView tvTopicName;
    @BindView(R.id.tv_summon_content)
    TextView tvSummonContent;
    @BindView(R.id.iv_no_summon)
    ImageView ivNoSummon;
    @BindView(R.id.tv_today_income)
    TextView tvTodayIncome;
    @BindView(R.id.tv_month_income)
    TextView tvMontyIncome;
    @BindView(R.id.tv_voice_rank)
    TextView tvVoiceRank;
    @BindView(R.id.tv_voice_desc)
    TextView tvVoiceDesc;
    @BindView(R.id.layout_voice_rank)
    FrameLayout layoutVoiceRank;
    @BindView(R.id.tv_chat_rank)
    TextView tvChatRank;
    @BindView(R.id.tv_chat_desc)
    TextView tvChatDesc;
    @BindView(R.id.layout_chat_rank)
    FrameLayout layoutChatRank;
    @BindView(R.id.tv_gift_rank)
    TextView tvGiftRank;
    @BindView(R.id.tv_gift_desc)
    TextView tvGiftDesc;
    @BindView(R.id.layout_gift_rank)
    FrameLayout layoutGiftRank;
    @BindView(R.id.tv_total_rank)
    TextView tvTotalRank;
    @BindView(R.id.tv_total_desc)
    TextView tvTotalDesc;
    @BindView(R.id.tv_order_level)
    TextView tvOrderLevel;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Filled by initData from the application's cached data; setRankData reads its user id, so it
     * must be set before any income result arrives.
     */
    private UserData userData;
    /**
     * The order currently on screen, or null when there is none; null makes the skip button fetch
     * instead of ignore, and makes the reply button do nothing.
     */
    private ChatOrderBean chatOrderBean;

    public static OrderFragment newInstance(String param1, String param2) {
        OrderFragment fragment = new OrderFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ARG_PARAM1, param1);
        bundle.putString(ARG_PARAM2, param2);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_order;
    }

    @Override
    protected SummonGirlPresenter getPresenter() {
        return new SummonGirlPresenter();
    }

    @Override
    protected void initView() {
        super.initView();
        // Only the voice, chat and gift rank numbers get this font; the total rank keeps the
        // layout's font.
        Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/bebasneue.otf");
        tvVoiceRank.setTypeface(typeface);
        tvChatRank.setTypeface(typeface);
        tvGiftRank.setTypeface(typeface);
        // Registered here and unregistered in onDestroy, so the @Subscribe handlers below receive
        // events only between those two calls.
        EventBus.getDefault().register(this);
        // The title bar gets a fixed dimen_44 height and a top margin equal to the status bar
        // height, so it sits just below the status bar.
        int statusHeight = CommonUtil.getStatusHeightPx(mActivity);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelOffset(R.dimen.dimen_44));
        layoutParams.setMargins(0, statusHeight, 0, 0);
        layoutTitle.setLayoutParams(layoutParams);
        // Three equal tiles share the screen width left after the dimen_46 margin, and each tile's
        // height keeps a 110:150 ratio. Example: with 990 px left, itemWidth is 330 and itemHeight
        // is 330*150/110 = 450; multiplying before dividing means the integer truncation happens
        // only at the last step.
        int itemWidth = (int) ((CommonUtil.getScreenWidth(mActivity) - mActivity.getResources().getDimension(R.dimen.dimen_46)) / 3.0f);
        int itemHeight = itemWidth * 150 / 110;
        // The cast requires each tile's parent to be a FlexboxLayout, or it throws
        // ClassCastException.
        FlexboxLayout.LayoutParams p04 = (FlexboxLayout.LayoutParams) layoutVoiceRank.getLayoutParams();
        p04.width = itemWidth;
        p04.height = itemHeight;
        layoutVoiceRank.setLayoutParams(p04);

        FlexboxLayout.LayoutParams p08 = (FlexboxLayout.LayoutParams) layoutChatRank.getLayoutParams();
        p08.width = itemWidth;
        p08.height = itemHeight;
        layoutChatRank.setLayoutParams(p08);

        FlexboxLayout.LayoutParams p12 = (FlexboxLayout.LayoutParams) layoutGiftRank.getLayoutParams();
        p12.width = itemWidth;
        p12.height = itemHeight;
        layoutGiftRank.setLayoutParams(p12);

        refreshReplyOrderCount();
        refreshAccostCount();
        tvNextSummon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no order shown, the button acts as refresh and fetches an order. With an
                // order shown, it ignores that order on the server, and onChatOrderIgnoreSuccess
                // then fetches the next one.
                if (chatOrderBean == null) {
                    showProgress("");
                    mPresenter.getGirlChatOrder();
                } else {
                    mPresenter.chatOrderIgnore(chatOrderBean.getChatOrderId());
                }
            }
        });

        tvSummonReply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps are ignored when no order is on screen.
                if (chatOrderBean == null)
                    return;
                SummonReplyDialogFragment fragment = SummonReplyDialogFragment.newInstance(chatOrderBean);
                fragment.show(getChildFragmentManager(), SummonReplyDialogFragment.class.getSimpleName());
                // Whether the reply succeeds or fails, initData re-checks the remaining reply
                // count and then either shows the empty state or fetches a fresh order.
                fragment.setDialogConfirmCallBack(new SummonReplyDialogFragment.DialogConfirmCallBack() {
                    @Override
                    public void onCommentSuccess() {
                        initData(false);
                    }

                    @Override
                    public void onCommentFail() {
                        initData(false);
                    }
                });
            }
        });

        ivRank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), IncomeRankActivity.class));
            }
        });
    }

    @Override
    protected void loadData() {
        // initData sets userData before getIncome is sent, and setRankData depends on that when
        // the income reply arrives.
        initData(false);
        mPresenter.getIncome();
        UserInfo userInfo = MyApplication.getInstance().getUserData();
        // The level shown is the user's charm level from the application's cached user info, for
        // example "Lv.5".
        tvOrderLevel.setText(String.format("Lv.%s", userInfo.getCharmLevel()));
    }

    private void refreshDynamicCount() {
    }

    private void refreshAccostCount() {
    }

    @Override
    public void onDestroy() {
        // Unregisters only when registered, matching the registration done in initView.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Subscribe
    public void onEvent(ReplyCountRefreshEvent event) {
        refreshReplyOrderCount();
    }

    @Subscribe
    public void onEvent(DynamicEvent event) {
        refreshDynamicCount();
    }

    @Subscribe
    public void onEvent(AccostRefreshEvent event) {
        refreshAccostCount();
    }

    @Override
    public void onIncomeSuccess(IncomeBean incomeBean) {
        // Each income line is built as HTML: a colored label followed by the amount with a yuan
        // sign. Each rank tile then gets its own list together with the matching part of today's
        // income.
        tvTodayIncome.setText(CommonUtil.htmlToCharSequence(String.format("<font color=\"#222222\">今日收入：</font>¥%s", incomeBean.getTodayIncome())));
        tvMontyIncome.setText(CommonUtil.htmlToCharSequence(String.format("<font color=\"#222222\">本月收入：</font>¥%s", incomeBean.getThisMonthIncome())));
        setRankData(tvTotalRank, tvTotalDesc, incomeBean.getIncomeRankList(), incomeBean.getTodayIncome());
        setRankData(tvVoiceRank, tvVoiceDesc, incomeBean.getVoiceIncomeRankList(), incomeBean.getTodayVoiceIncome());
        setRankData(tvChatRank, tvChatDesc, incomeBean.getTalkIncomeRankList(), incomeBean.getTodayTalkIncome());
        setRankData(tvGiftRank, tvGiftDesc, incomeBean.getGiftIncomeRankList(), incomeBean.getTodayGiftIncome());
    }

    @Override
    public void onLastIncomeSuccess(LastIncomeBean lastIncomeBean) {
    }

    /**
     * Reloads the user data. When no replies remain today, it shows the empty state with the skip
     * button hidden and makes no request. Otherwise it fetches an order, showing a progress dialog
     * only when showLoading is true; every call in this code passes false.
     */
    private void initData(boolean showLoading) {
        userData = MyApplication.getInstance().getAllUserData();
        if (userData.getTodayRemainReplyChatOrderCount() == 0) {
            chatOrderBean = null;
            ivNoSummon.setVisibility(View.VISIBLE);
            tvSummonContent.setVisibility(View.GONE);
            tvNextSummon.setVisibility(View.GONE);
            tvTopicName.setText("暂无召唤单");
            tvSummonReply.setVisibility(View.GONE);
        } else {
            if (showLoading) {
                showProgress("");
            }
            mPresenter.getGirlChatOrder();
        }
    }

    public void refreshReplyOrderCount() {
    }

    @Override
    public void onGirlChatOrderSuccess(List<ChatOrderBean> list) {
        // Only the first order in the list is shown, and an empty list clears chatOrderBean. The
        // list must be non-null because size() is called on it directly.
        if (list.size() != 0) {
            chatOrderBean = list.get(0);
        } else {
            chatOrderBean = null;
        }
        setChatOrderView();
    }

    @Override
    public void onChatOrderIgnoreSuccess() {
        mPresenter.getGirlChatOrder();
    }

    /**
     * In the empty branch the skip button stays visible and reads as refresh, unlike the
     * zero-remaining state in initData. Tapping it therefore takes the fetch branch of its click
     * handler.
     */
    private void setChatOrderView() {
        if (chatOrderBean != null) {
            ivNoSummon.setVisibility(View.GONE);
            tvSummonContent.setText(chatOrderBean.getChatTopicName());
            tvSummonContent.setVisibility(View.VISIBLE);
            tvNextSummon.setVisibility(View.VISIBLE);
            tvNextSummon.setText("下一单");
            tvTopicName.setText(String.format("新召唤单：#%s", chatOrderBean.getChatTypeName()));
            tvSummonReply.setVisibility(View.VISIBLE);
        } else {
            ivNoSummon.setVisibility(View.VISIBLE);
            tvSummonContent.setVisibility(View.GONE);
            tvNextSummon.setVisibility(View.VISIBLE);
            tvNextSummon.setText("刷新");
            tvTopicName.setText("暂无召唤单");
            tvSummonReply.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Lets a caller refresh the screen. It always reloads income, then refetches an order in two
     * cases: the empty state is showing while replies still remain today, or the shown order's end
     * time is past according to TimeUtil.isExpired. The ivNoSummon null check skips the first case
     * while the views are not bound.
     */
    public void refreshView() {
        mPresenter.getIncome();
        if (ivNoSummon != null && ivNoSummon.getVisibility() == View.VISIBLE
                && MyApplication.getInstance().getAllUserData().getTodayRemainReplyChatOrderCount() != 0) {
            mPresenter.getGirlChatOrder();
        } else if (chatOrderBean != null && TimeUtil.isExpired(chatOrderBean.getEndTime())) {
            mPresenter.getGirlChatOrder();
        }
    }

    /**
     * Finds the user's 1-based position by matching user ids in list order, and treats a null list
     * as empty. The not-ranked text serves both as the label and as the "not found" flag. Example:
     * a match at index 2 gives rank "3", shown in the large size.
     */
    public void setRankData(TextView tvRank, TextView tvDesc, List<IncomeBean.IncomeRankListBean> rankListBeans, String income) {
        String rank = "未上榜";
        if (rankListBeans == null) {
            rankListBeans = new ArrayList<>();
        }
        for (int i = 0; i < rankListBeans.size(); i++) {
            if (userData.getUserInfo().getUserId().equals(rankListBeans.get(i).getUserId())) {
                rank = String.valueOf(i + 1);
                break;
            }
        }
        if (rank.equals("未上榜")) {
            if (rankListBeans.size() != 0) {
                // When the user is unranked, the gap is the getTotalDiamondSubtract result for the
                // last listed entry's income against the user's income, and that string must parse
                // as a double. A negative gap shows the reward note instead. Otherwise, for a
                // 10-entry list, the text gives the gap to place 10.
                String diamond = CommonUtil.getTotalDiamondSubtract(rankListBeans.get(rankListBeans.size() - 1).getTodayIncome(), income);
                if (Double.parseDouble(diamond) < 0) {
                    tvDesc.setText("前3名将获得奖励");
                } else {
                    tvDesc.setText(CommonUtil.htmlToCharSequence(String.format("距第<font color=\"#FFEE99\">%s</font>名还差%s钻", rankListBeans.size(), diamond)));
                }
            } else {
                tvDesc.setText("前3名将获得奖励");
            }
            // The unranked label uses the smaller dimen_20 size, while a numeric rank uses
            // dimen_36.
            tvRank.setTextSize(TypedValue.COMPLEX_UNIT_PX, mActivity.getResources().getDimensionPixelOffset(R.dimen.dimen_20));
        } else {
            tvDesc.setText("前3名将获得奖励");
            tvRank.setTextSize(TypedValue.COMPLEX_UNIT_PX, mActivity.getResources().getDimensionPixelOffset(R.dimen.dimen_36));
        }
        tvRank.setText(rank);
    }
}

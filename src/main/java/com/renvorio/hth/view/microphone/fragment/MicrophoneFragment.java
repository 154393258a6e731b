/*
 * Runs a two-page tab screen: an order list (page 0) and a microphone list (page 1) sit in a
 * pager, with two text tabs above it whose size, color and underline show which page is selected.
 * Tab clicks, chooseTabChatList and the start-up check in initViewPager move the pager, and the
 * page-change listener then restyles the tabs and records currentIndex. refreshData reads
 * currentIndex to decide whether to forward a refresh. The fragment registers on EventBus in
 * initView and unregisters in onDestroy. The title bar is pushed below the status bar, the
 * remaining accost count is shown, and the rank icon opens IncomeRankActivity.
 */
package com.renvorio.hth.view.microphone.fragment;

import android.content.Intent;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.renvorio.hth.R;
import com.renvorio.hth.application.MyApplication;
import com.renvorio.hth.base.fragment.BaseMvpFragment;
import com.renvorio.hth.entiy.community.SummonData;
import com.renvorio.hth.entiy.login.UserData;
import com.renvorio.hth.entiy.login.UserInfo;
import com.renvorio.hth.event.AccostRefreshEvent;
import com.renvorio.hth.presenter.microphone.MicrophoneContract;
import com.renvorio.hth.presenter.microphone.MicrophonePresenter;
import com.renvorio.hth.utils.CommonUtil;
import com.renvorio.hth.view.community.activity.IncomeRankActivity;
import com.renvorio.hth.view.community.adapter.CommunityViewPager;
import com.renvorio.hth.view.microphone.adapter.LuckGiftViewAdapter;
import com.renvorio.hth.widget.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MicrophoneFragment extends BaseMvpFragment<MicrophonePresenter> implements MicrophoneContract.View{

    @BindView(R.id.layout_title)
    RelativeLayout layoutTitle;
    @BindView(R.id.tv_recommend)
    TextView tvRecommend;
    @BindView(R.id.line_recommend)
    TextView lineRecommend;
    @BindView(R.id.layout_recommend)
    LinearLayout layoutRecommend;
    @BindView(R.id.tv_new)
    TextView tvNew;
    @BindView(R.id.line_new)
    TextView lineNew;
    @BindView(R.id.layout_new)
    LinearLayout layoutNew;
    @BindView(R.id.tv_accost_time)
    TextView tvAccostTime;
    @BindView(R.id.view_pager)
    NoScrollViewPager viewPager;
    /**
     * The order of this list sets the page indexes: 0 is the OrderListFragment and 1 is the
     * MicrophoneListFragment, and the click handlers, chooseTabChatList and refreshData all depend
     * on that order.
     */
    private List<Fragment> fragmentList;
    private LuckGiftViewAdapter viewAdapter;
    private OrderListFragment microphoneListFragment1;
    private MicrophoneListFragment microphoneListFragment2;
    private CommunityViewPager communityViewPager;//viewpager適配器
    /**
     * Mirrors the pager's selected page and starts at 0; the click handlers, chooseTabChatList and
     * onPageSelected update it, and refreshData reads it.
     */
    private int currentIndex = 0;
    /**
     * These pixel sizes and resolved colors are filled in by initView and used with
     * COMPLEX_UNIT_PX, so the pixel values are not scaled again as sp.
     */
    int tabSelectedSize;
    int tabDefaultSize;
    int tabSelectedColor;
    int tabDefaultColor;
    @BindView(R.id.tv_accost_type)
    TextView tv_accost_type;
    @BindView(R.id.ll_accost)
    LinearLayout llAccost;
    @BindView(R.id.iv_rank)
    ImageView ivRank;
    @Override
    protected MicrophonePresenter getPresenter() {
        return new MicrophonePresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_microphone;
    }

    @Override
    protected void loadData() {
    }

    @Override
    protected void initView() {
        super.initView();
        // Paired with the guarded unregister in onDestroy; while registered, onEvent receives
        // AccostRefreshEvent posts.
        EventBus.getDefault().register(this);
        tabSelectedSize = getResources().getDimensionPixelSize(R.dimen.dimen_17);
        tabDefaultSize = getResources().getDimensionPixelSize(R.dimen.dimen_16);
        tabSelectedColor = getResources().getColor(R.color.text_222222_color);
        tabDefaultColor = getResources().getColor(R.color.text_seventy_222222_color);
        int statusBarHeight = CommonUtil.getStatusHeightPx(mActivity);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelOffset(R.dimen.dimen_44));
        // The top margin equals the status bar height, so the fixed 44-dimen title bar is drawn
        // below the status bar instead of under it.
        layoutParams.setMargins(0, statusBarHeight, 0, 0);
        layoutTitle.setLayoutParams(layoutParams);

        // The pager must be set up before the remaining steps, because the tab click handlers
        // below call viewPager.setCurrentItem.
        initViewPager();
        // userData is read without a null check, so the application's user data must already be
        // loaded when this view is built.
        UserData userData = MyApplication.getInstance().getAllUserData();
        tvAccostTime.setText(String.valueOf(userData.getTodayRemainAccostCount()));
        // When page 0 is showing, sets the first tab styling directly, with recommend selected and
        // new deselected, rather than through the page listener.
        if (currentIndex == 0) {
            tvNew.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabDefaultSize);
            tvNew.setTextColor(tabDefaultColor);
            lineNew.setVisibility(View.GONE);

            tvRecommend.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabSelectedSize);
            tvRecommend.setTextColor(tabSelectedColor);
            lineRecommend.setVisibility(View.VISIBLE);
        }

        layoutRecommend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the tab that is already selected does nothing; on a real switch,
                // onPageSelected restyles the tabs.
                if (currentIndex == 0) {
                    return;
                }
                currentIndex = 0;
                viewPager.setCurrentItem(0);
            }
        });

        layoutNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (currentIndex == 1) {
                    return;
                }
                currentIndex = 1;
                viewPager.setCurrentItem(1);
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
    public void onDestroy() {
        fragmentList = null;
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    public void refreshAccostCount() {
    }

    /**
     * No threadMode is given, so EventBus uses its default and delivers the event on the posting
     * thread.
     */
    @Subscribe
    public void onEvent(AccostRefreshEvent accostRefreshEvent) {
        refreshAccostCount();
    }

    private void initViewPager() {
        fragmentList = new ArrayList<>();
        microphoneListFragment1 = new OrderListFragment();
        microphoneListFragment2 = MicrophoneListFragment.newInstance("2");
        fragmentList.add(microphoneListFragment1);
        fragmentList.add(microphoneListFragment2);
        communityViewPager = new CommunityViewPager(getChildFragmentManager(), 1, fragmentList);
        viewPager.setAdapter(communityViewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            // For example, selecting page 1 by swipe or by tap gives tvNew the selected size and
            // color and shows lineNew, and hides lineRecommend. currentIndex is then set to 1, so
            // swipes and taps leave the same state.
            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    tvNew.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabDefaultSize);
                    tvNew.setTextColor(tabDefaultColor);
                    lineNew.setVisibility(View.GONE);

                    tvRecommend.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabSelectedSize);
                    tvRecommend.setTextColor(tabSelectedColor);
                    lineRecommend.setVisibility(View.VISIBLE);
                } else {
                    tvNew.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabSelectedSize);
                    tvNew.setTextColor(tabSelectedColor);
                    lineNew.setVisibility(View.VISIBLE);

                    tvRecommend.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabDefaultSize);
                    tvRecommend.setTextColor(tabDefaultColor);
                    lineRecommend.setVisibility(View.GONE);
                }
                currentIndex = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // With only two pages, a limit of 2 keeps both list fragments attached, so switching tabs
        // does not tear down either page.
        viewPager.setOffscreenPageLimit(2);
        // When CommonUtil.isCheckVersion returns true, the recommend tab is hidden and the pager
        // opens on page 1, so only the second list can be reached through a tab.
        if (CommonUtil.isCheckVersion(getActivity())) {
            layoutRecommend.setVisibility(View.GONE);
            currentIndex = 1;
            viewPager.setCurrentItem(1);
        } else {
            layoutRecommend.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onSummonDetailSuccess(SummonData summonData, int type) {

    }

    @Override
    public void onRandGirlSuccess(List<String> categoryId) {

    }

    @Override
    public void onVoiceList(String pageNum, List<UserInfo> list) {

    }

    @Override
    public void onVoiceError(String code) {

    }


    /**
     * Forwards the refresh only while page 1 is showing; on page 0 the call does nothing. The null
     * check covers calls made before initViewPager has run.
     */
    public void refreshData() {
        if (currentIndex == 1) {
            if (microphoneListFragment2 == null) {
                return;
            }
            microphoneListFragment2.refreshData();
        }
    }

    /**
     * Refreshes the order list whichever page is currently showing.
     */
    public void refreshOrderList() {
        if (microphoneListFragment1 == null) {
            return;
        }
        microphoneListFragment1.refreshList();
    }

    @Override
    public void onLuckGift(List<UserInfo> list) {

    }

    /**
     * Switches to page 1 even while the recommend tab is visible, and onPageSelected then restyles
     * the tabs. viewPager must already be bound, so this must be called after initView.
     */
    public void chooseTabChatList() {
        currentIndex = 1;
        viewPager.setCurrentItem(1);
    }
}

/*
 * Shows income leaderboards in a ViewPager whose pages are built only after the presenter delivers
 * data. initData places the title bar below the status bar, requests the totals and shapes the
 * header by the user's sex value. For 1 there is a single "yesterday" title with no tab strip or
 * right button. Any other value gets a right button that opens a description dialog, plus the tab
 * strip. When onList fires, initViewPager creates the pages and links tab rows and page changes so
 * the selected tab is bold and underlined.
 */
package com.renvorio.hth.view.community.activity;

import android.graphics.Typeface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.renvorio.hth.R;
import com.renvorio.hth.application.MyApplication;
import com.renvorio.hth.base.activity.BaseMvpActivity;
import com.renvorio.hth.entiy.VersionData;
import com.renvorio.hth.entiy.community.YesterdayRankData;
import com.renvorio.hth.presenter.community.IncomeRankContract;
import com.renvorio.hth.presenter.community.IncomeRankPresenter;
import com.renvorio.hth.utils.CommonUtil;
import com.renvorio.hth.view.club.dialog.CommonDialogFragment;
import com.renvorio.hth.view.community.adapter.IncomeRankViewPager;
import com.renvorio.hth.view.community.fragment.IncomeRankFragment;
import com.renvorio.hth.widget.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 收入排行
 */
public class IncomeRankActivity extends BaseMvpActivity<IncomeRankPresenter> implements IncomeRankContract.View {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.title)
    RelativeLayout title;
    @BindView(R.id.viewPager)
    NoScrollViewPager viewPager;
    @BindView(R.id.tv_gift)
    TextView tvGift;
    @BindView(R.id.line_gift)
    TextView lineGift;
    @BindView(R.id.layout_gift_rank)
    LinearLayout layoutGiftRank;
    @BindView(R.id.tv_voice)
    TextView tvVoice;
    @BindView(R.id.line_voice)
    TextView lineVoice;
    @BindView(R.id.layout_voice_rank)
    LinearLayout layoutVoiceRank;
    @BindView(R.id.tv_chat)
    TextView tvChat;
    @BindView(R.id.line_chat)
    TextView lineChat;
    @BindView(R.id.layout_chat_rank)
    LinearLayout layoutChatRank;
    @BindView(R.id.layout_tab)
    LinearLayout layoutTab;

    /**
     * Page 0, built from the yesterday list.
     */
    private IncomeRankFragment yesterdayFragment;
    /**
     * Page 1, built only when the user's sex value is 2.
     */
    private IncomeRankFragment dayFragment;
    private IncomeRankFragment thirdFragment;
    /**
     * Last selected page index, written by both the tab taps and the page change listener.
     */
    private int currentIndex;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_income_rank;
    }

    @Override
    protected void initData() {
        CommonUtil.hideStatusBar(this, true);
        // Because the status bar is hidden, the title bar is given a top margin equal to the
        // status bar height so it sits below that area, with the dimen_44 resource as its height.
        int statusHeight = CommonUtil.getStatusHeightPx(this);
        RelativeLayout.LayoutParams toolbarlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelOffset(R.dimen.dimen_44));
        toolbarlp.setMargins(0, statusHeight, 0, 0);
        title.setLayoutParams(toolbarlp);

        // The pages do not exist yet; they are created only when the presenter later calls onList.
        mPresenter.getTotalRank();

        // Sex value 1 sees one page, so the tab strip and the explanation button are hidden.
        if(MyApplication.getInstance().getUserData().getSex() == 1) {
            tvTitle.setText("昨日排行榜");
            tvRight.setVisibility(View.GONE);
            layoutTab.setVisibility(View.GONE);
        }else {
            tvTitle.setText("排行榜");
            tvRight.setVisibility(View.VISIBLE);
            tvRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VersionData versionData = MyApplication.getInstance().getVersionData();
                    // If the version data has not been loaded, the tap does nothing.
                    if(versionData  != null ) {
                        CommonDialogFragment dialogFragment = CommonDialogFragment.newInstance(versionData.getDayAwardDes(), "确定", R.drawable.pink_button_gradient_shape_bg);
                        dialogFragment.setCommonDialogCallBack(new CommonDialogFragment.CommonDialogCallBack() {
                            @Override
                            public void onClickCallBack() {

                            }
                        });
                        dialogFragment.show(getSupportFragmentManager(), "CommonDialogFragment");
                    }
                }
            });

            layoutTab.setVisibility(View.VISIBLE);
        }


    }

    @Override
    protected void onClick() {

    }

    @Override
    protected IncomeRankPresenter getPresenter() {
        return new IncomeRankPresenter();
    }

    /**
     * Rebuilt from scratch on every onList call.
     */
    private List<IncomeRankFragment> fragmentList;

    /**
     * Each delivery replaces the adapter and page list with new fragments built from this data.
     */
    @Override
    public void onList(YesterdayRankData yesterdayRankData) {
        initViewPager(yesterdayRankData);
    }

    private void initViewPager(YesterdayRankData yesterdayRankData) {
        fragmentList = new ArrayList<>();
        yesterdayFragment = IncomeRankFragment.newInstance(yesterdayRankData.getYesterdayRankList(), 0);
        fragmentList.add(yesterdayFragment);
        // Only value 2 adds the second page. For example, with two pages, tapping the chat row
        // asks for item 2, and ViewPager clamps that to the last index, 1. With one page every tab
        // stays on 0.
        if (MyApplication.getInstance().getUserData().getSex() == 2) {
            dayFragment = IncomeRankFragment.newInstance(yesterdayRankData.getDayRankList(), 1);
            fragmentList.add(dayFragment);
        }
        // With this behaviour only the visible page reaches the resumed state; the others are held
        // at started.
        IncomeRankViewPager homeViewPager = new IncomeRankViewPager(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, fragmentList);
        viewPager.setAdapter(homeViewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentIndex = position;
                if (position == 1) {
                    setTitleTab(tvGift, lineGift, Typeface.NORMAL);
                    setTitleTab(tvVoice, lineVoice, Typeface.BOLD);
                    setTitleTab(tvChat, lineChat, Typeface.NORMAL);
                } else if (position == 0) {
                    setTitleTab(tvGift, lineGift, Typeface.BOLD);
                    setTitleTab(tvVoice, lineVoice, Typeface.NORMAL);
                    setTitleTab(tvChat, lineChat, Typeface.NORMAL);
                } else {
                    setTitleTab(tvGift, lineGift, Typeface.NORMAL);
                    setTitleTab(tvVoice, lineVoice, Typeface.NORMAL);
                    setTitleTab(tvChat, lineChat, Typeface.BOLD);
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        layoutGiftRank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index is set here as well as in onPageSelected, because selecting the page
                // already shown does not fire onPageSelected.
                currentIndex = 0;
                viewPager.setCurrentItem(0);
            }
        });
        layoutVoiceRank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentIndex = 1;
                viewPager.setCurrentItem(1);
            }
        });
        layoutChatRank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentIndex = 2;
                viewPager.setCurrentItem(2);
            }
        });
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }

    // The selected tab is bold and shows its underline
    private void setTitleTab(TextView title, TextView line, int style) {
        // Any style other than BOLD hides the underline, so only a bold tab counts as selected.
        title.setTypeface(null, style);
        line.setVisibility(style == Typeface.BOLD ? View.VISIBLE : View.GONE);
    }

}

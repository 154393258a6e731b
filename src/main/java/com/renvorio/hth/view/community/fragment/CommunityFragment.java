/*
 * Hosts the community screen: a title bar under the status bar, three tabs over a pager of three
 * feed fragments, a prize wheel icon and a publish button. Tab taps, page changes and refreshData
 * share currentIndex, which tracks the page being shown. Tab styling (size, color, underline)
 * changes only in onPageSelected. initView therefore sets the starting look by hand and must
 * attach the page listener before any setCurrentItem call. Publishing is gated by sex, community
 * certification, VIP state and the day's free post count.
 */
package com.renvorio.hth.view.community.fragment;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.renvorio.hth.R;
import com.renvorio.hth.application.MyApplication;
import com.renvorio.hth.base.fragment.BaseMvpFragment;
import com.renvorio.hth.entiy.VersionData;
import com.renvorio.hth.entiy.community.SkillTemplateData;
import com.renvorio.hth.entiy.community.SummonData;
import com.renvorio.hth.entiy.community.TopicData;
import com.renvorio.hth.entiy.dynamic.DynamicData;
import com.renvorio.hth.entiy.login.UserData;
import com.renvorio.hth.entiy.login.UserInfo;
import com.renvorio.hth.presenter.community.CommunityTopContract;
import com.renvorio.hth.presenter.community.CommunityTopPresenter;
import com.renvorio.hth.utils.CommonUtil;
import com.renvorio.hth.utils.GlideUtils;
import com.renvorio.hth.view.club.activity.PublishDynamicActivity;
import com.renvorio.hth.view.community.adapter.CommunityViewPager;
import com.renvorio.hth.view.main.activity.WebviewActivity;
import com.renvorio.hth.view.microphone.dialog.RechargeNoticeFragment;
import com.renvorio.hth.widget.NoScrollViewPager;
import com.renvorio.hth.widget.RechargeDialogFragment;

import java.util.ArrayList;
import java.util.List;

public class CommunityFragment extends BaseMvpFragment<CommunityTopPresenter> implements CommunityTopContract.View, View.OnClickListener {

    @BindView(R.id.iv_prize)
    ImageView ivPrize;
    @BindView(R.id.title)
    RelativeLayout title;
    @BindView(R.id.layout_recommend)
    LinearLayout layoutRecommend;
    @BindView(R.id.layout_new)
    LinearLayout layoutNew;
    @BindView(R.id.layout_discover)
    LinearLayout layoutDiscover;
    @BindView(R.id.line_recommend)
    TextView lineRecommend;
    @BindView(R.id.line_new)
    TextView lineNew;
    @BindView(R.id.line_discover)
    TextView lineDiscover;
    @BindView(R.id.iv_publish_dynamic)
    ImageView ivPublishDynamic;
    @BindView(R.id.iv_dynamic_check)
    ImageView ivDynamicCheck;

    /**
     * Page order is index 0 list fragment "2", index 1 list fragment "1", index 2 recommend
     * fragment "0"; the numbers in the field names do not match the page positions.
     */
    private List<Fragment> fragmentList;
    private CommunityViewPager communityViewPager;
    private CommunityListFragment communityListFragment1;
    private CommunityListFragment communityListFragment2;
    private CommunityRecommendFragment communityListFragment3;

    private static final int REQUEST_CODE_FACE = 3;
    private static final int PUBLISH_DYNAMIC_REQUEST = 1;
    /**
     * Index of the shown page, written by tab taps and onPageSelected and read by refreshData.
     */
    private int currentIndex = 0;
    boolean showDynamicNotice = false;

    /**
     * Tab text sizes in pixels and tab colors, read once in initView from resources.
     */
    int tabSelectedSize;
    int tabDefaultSize;
    int tabSelectedColor;
    int tabDefaultColor;
    @BindView(R.id.tv_recommend)
    TextView tvRecommend;
    @BindView(R.id.tv_new)
    TextView tvNew;
    @BindView(R.id.tv_discover)
    TextView tvDiscover;
    @BindView(R.id.view_pager)
    NoScrollViewPager viewPager;

    @Override
    protected CommunityTopPresenter getPresenter() {
        return new CommunityTopPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_community;
    }

    @Override
    protected void initView() {
        super.initView();


        tabSelectedSize = getResources().getDimensionPixelSize(R.dimen.dimen_17);
        tabDefaultSize = getResources().getDimensionPixelSize(R.dimen.dimen_16);
        tabSelectedColor = getResources().getColor(R.color.text_222222_color);
        tabDefaultColor = getResources().getColor(R.color.text_seventy_222222_color);

        // The title bar gets a top margin equal to the status bar height and a fixed dimen_44
        // height, so it is not drawn under the status bar.
        int statusHeight = CommonUtil.getStatusHeightPx(mActivity);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelOffset(R.dimen.dimen_44));
        layoutParams.setMargins(0, statusHeight, 0, 0);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        title.setLayoutParams(layoutParams);


        // Starting state: New (page 0) is selected and Recommend is plain; Discover keeps its
        // layout style until the first page change.
        tvRecommend.setTextSize(TypedValue.COMPLEX_UNIT_PX,tabDefaultSize);
        tvRecommend.setTextColor(tabDefaultColor);
        lineRecommend.setVisibility(View.GONE);

        tvNew.setTextSize(TypedValue.COMPLEX_UNIT_PX,tabSelectedSize);
        tvNew.setTextColor(tabSelectedColor);
        lineNew.setVisibility(View.VISIBLE);
        // The label of the page 0 tab depends on the user's sex: value 1 gets one label and any
        // other value the other. getUserData must be non-null here.
        if (MyApplication.getInstance().getUserData().getSex() == 1) {
            tvNew.setText("女生");
        } else {
            tvNew.setText("男生");
        }

        // Tab to page mapping is Recommend to 1, New to 0 and Discover to 2, matching the branches
        // in onPageSelected.
        layoutRecommend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                currentIndex = 1;
                viewPager.setCurrentItem(1);
            }
        });
        layoutNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                currentIndex = 0;
                viewPager.setCurrentItem(0);
            }
        });
        layoutDiscover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                currentIndex = 2;
                viewPager.setCurrentItem(2);
            }
        });

        // Must run before the setCurrentItem call below, so the adapter and page listener exist
        // when the pager switches.
        initViewPager();

        // Users with sex 2 start on page 1; that page change fires onPageSelected, which moves the
        // highlight to Recommend.
        if (MyApplication.getInstance().getUserData().getSex() == 2) {
            viewPager.setCurrentItem(1);
        }

        VersionData versionData = MyApplication.getInstance().getVersionData();
        if(versionData != null){
            // The icon is shown only when the flag is 1. With no version data, the icon keeps the
            // visibility set in the layout.
            if (versionData.getIsTurntableOpen() == 1) { //是否开启大转盘
                GlideUtils.showSmallImage(ivPrize, versionData.getTurntableIconUrl());
                ivPrize.setVisibility(View.VISIBLE);
            } else {
                ivPrize.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View view) {


    }



    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void loadData() {

    }

    private void initViewPager() {
        fragmentList = new ArrayList<>();
        communityListFragment2 = CommunityListFragment.newInstance("2", "");
        communityListFragment1 = CommunityListFragment.newInstance("1", "");
        communityListFragment3 = CommunityRecommendFragment.newInstance("0", "");

        fragmentList.add(communityListFragment2);
        fragmentList.add(communityListFragment1);
        fragmentList.add(communityListFragment3);
        communityViewPager = new CommunityViewPager(getChildFragmentManager(), 1, fragmentList);
        viewPager.setAdapter(communityViewPager);
        // A limit of 3 covers both other pages from any position, so all three fragments stay
        // created while switching tabs.
        viewPager.setOffscreenPageLimit(3);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentIndex = position;
                if (position == 1) {
                    tvNew.setTextSize(TypedValue.COMPLEX_UNIT_PX,tabDefaultSize);
                    tvNew.setTextColor(tabDefaultColor);
                    lineNew.setVisibility(View.GONE);

                    tvRecommend.setTextSize(TypedValue.COMPLEX_UNIT_PX,tabSelectedSize);
                    tvRecommend.setTextColor(tabSelectedColor);
                    lineRecommend.setVisibility(View.VISIBLE);

                    tvDiscover.setTextSize(TypedValue.COMPLEX_UNIT_PX,tabDefaultSize);
                    tvDiscover.setTextColor(tabDefaultColor);
                    lineDiscover.setVisibility(View.GONE);

                } else if (position == 0) {
                    tvNew.setTextSize(TypedValue.COMPLEX_UNIT_PX,tabSelectedSize);
                    tvNew.setTextColor(tabSelectedColor);
                    lineNew.setVisibility(View.VISIBLE);

                    tvRecommend.setTextSize(TypedValue.COMPLEX_UNIT_PX,tabDefaultSize);
                    tvRecommend.setTextColor(tabDefaultColor);
                    lineRecommend.setVisibility(View.GONE);

                    tvDiscover.setTextSize(TypedValue.COMPLEX_UNIT_PX,tabDefaultSize);
                    tvDiscover.setTextColor(tabDefaultColor);
                    lineDiscover.setVisibility(View.GONE);
                } else {
                    tvDiscover.setTextSize(TypedValue.COMPLEX_UNIT_PX,tabSelectedSize);
                    tvDiscover.setTextColor(tabSelectedColor);
                    lineDiscover.setVisibility(View.VISIBLE);

                    tvRecommend.setTextSize(TypedValue.COMPLEX_UNIT_PX,tabDefaultSize);
                    tvRecommend.setTextColor(tabDefaultColor);
                    lineRecommend.setVisibility(View.GONE);


                    tvNew.setTextSize(TypedValue.COMPLEX_UNIT_PX,tabDefaultSize);
                    tvNew.setTextColor(tabDefaultColor);
                    lineNew.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    @Override
    public void onSkillList(List<SkillTemplateData> list) {

    }

    @Override
    public void onTopicList(List<TopicData> list) {

    }

    @Override
    public void addSuccess() {

    }

    @Override
    public void onDynamicListSuccess(List<DynamicData> list) {

    }

    @Override
    public void onSummonDetailSuccess(SummonData summonData) {

    }

    @OnClick({R.id.iv_prize, R.id.iv_publish_dynamic})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_prize: //抽奖
                VersionData versionData = MyApplication.getInstance().getVersionData();
                if (versionData == null) {
                    return;
                }
                UserInfo userData = MyApplication.getInstance().getUserData();
                // The user id and token are appended as a fresh query string. For example, base
                // URL "base" with user 7 and token "t" gives "base?user_id=7&token=t". The base
                // URL must not already carry a query.
                String url = versionData.getTurntableUrl() + "?user_id=" + userData.getUserId() + "&token=" + userData.getToken();
                WebviewActivity.enterWebViewActivity(mActivity, url);
                break;
            case R.id.iv_publish_dynamic:
                UserData allUserData = MyApplication.getInstance().getAllUserData();
                UserInfo info = allUserData.getUserInfo();
                // Sex 2 users cannot publish until community certification is 1; they get a review
                // pending toast instead.
                if (info.getSex() == 2 && info.getIsCommunityCertification() != 1) { //如果女神未通过审核
                    showToast("资料审核中，通过后解锁全部功能");
                    return;
                }

                // A sex 1 user who is not VIP and has no free posts left today gets a recharge
                // notice instead of publishing. When the notice hides with success, the recharge
                // dialog opens on the same child manager. VIP users and users with free posts left
                // go straight to publishing.
                if (info.getSex() == 1 && info.getVip() == 0 && allUserData.getTodayRemainFreeCountOfDynamic() == 0) { //不是vip，并且今日发布动态次数为0
                    RechargeNoticeFragment fragment = new RechargeNoticeFragment();
                    fragment.setHideSuccessListener(() -> new RechargeDialogFragment().show(getChildFragmentManager(), "RechargeDialogFragment"));
                    fragment.show(getChildFragmentManager(), "RechargeNoticeFragment");
                    return;
                }

                // PUBLISH_DYNAMIC_REQUEST tags the result that the publish screen returns to this
                // fragment.
                PublishDynamicActivity.enterPublishDynamicActivity(this, null, PUBLISH_DYNAMIC_REQUEST);
                break;
        }
    }


    /**
     * Refreshes the list fragment on the shown page. Page 2 and any other index do nothing, and a
     * fragment that is still null before initViewPager is skipped.
     */
    public void refreshData() {
        switch (currentIndex) {
            case 0:
                if (communityListFragment2 == null) {
                    return;
                }
                communityListFragment2.refreshData();
                break;
            case 1:
                if (communityListFragment1 == null) {
                    return;
                }
                communityListFragment1.refreshData();
                break;
        }
    }





}

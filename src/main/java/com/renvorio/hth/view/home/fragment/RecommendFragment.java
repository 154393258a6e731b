/*
 * Shows a pager of per-user video pages, filled in batches fetched city by city through
 * UserListPresenter. getIndexPageData resets everything and requests the first city code.
 * setHomeList appends each batch, creates the adapter only once, and keeps calling loadMore until
 * enough users are loaded or the cities run out. fragmentList and userInfos grow together, so a
 * pager position indexes both, while page is the index into cityCodes and noData stops further
 * paging. Page changes post a RecommendUserChangeEvent and trigger prefetching once the user
 * passes the middle of the list.
 */
package com.renvorio.hth.view.home.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.renvorio.hth.R;
import com.renvorio.hth.application.MyApplication;
import com.renvorio.hth.base.fragment.BaseMvpFragment;
import com.renvorio.hth.entiy.login.UserData;
import com.renvorio.hth.entiy.login.UserInfo;
import com.renvorio.hth.event.RecommendUserChangeEvent;
import com.renvorio.hth.presenter.home.UserListContract;
import com.renvorio.hth.presenter.home.UserListPresenter;
import com.renvorio.hth.utils.CommonUtil;
import com.renvorio.hth.view.home.adapter.RecommendViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class RecommendFragment extends BaseMvpFragment<UserListPresenter> implements UserListContract.View {
    @BindView(R.id.viewpager)
    ViewPager2 viewpager;
    @BindView(R.id.swipeLayout)
    SmartRefreshLayout swipeLayout;
    @BindView(R.id.layoutNoData)
    LinearLayout layoutNoData;
    @BindView(R.id.tv_refresh)
    TextView tvRefresh;
    @BindView(R.id.layoutNoNetwork)
    LinearLayout layoutNoNetwork;

    private static final String REQUEST_TYPE = "type";
    /**
     * Parallel to userInfos: index i holds the page built for userInfos.get(i).
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    private List<UserInfo> userInfos = new ArrayList<>();
    /**
     * Read once when the fragment is created; its id and token go into every list request.
     */
    private UserInfo userInfo = MyApplication.getInstance().getUserData();
    private RecommendViewPagerAdapter adapter;
    private UserInfo targetUserInfo;
    /**
     * Stays 0 until a page other than the first is selected; refreshData and setHomeList rely on
     * it.
     */
    private int targetUserPosition;

    private String requestType;
    /**
     * Split on ";" from the stored city data; page walks through it and paging ends at its length.
     */
    private String[] cityCodes;
    private int page = 0;
    private boolean noData = false;
    private String userType;

    public static RecommendFragment newInstance(String type) {
        RecommendFragment homeVideoFragment = new RecommendFragment();
        Bundle bundle = new Bundle();
        bundle.putString(REQUEST_TYPE, type);
        homeVideoFragment.setArguments(bundle);
        return homeVideoFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recommend;
    }

    @Override
    protected UserListPresenter getPresenter() {
        return new UserListPresenter();
    }

    @Override
    protected void initView() {
        super.initView();
        requestType = getArguments().getString(REQUEST_TYPE);
        swipeLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getIndexPageData();
            }
        });
        tvRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getIndexPageData();
            }
        });
    }

    private void getIndexPageData() {
        // Both lists are cleared before setAteenVideo so that any entry it adds lands at index 0
        // ahead of fetched users.
        fragmentList.clear();
        userInfos.clear();
        targetUserPosition = 0;
        targetUserInfo = null;
        setAteenVideo();
        page = 0;
        noData = false;
        // The sequence list is preferred when present, otherwise the plain city code is split;
        // userType starts at "4" for requestType "1" in both cases and differs only for other
        // types ("1" versus "3").
        if (MyApplication.getInstance().getCityData() != null && MyApplication.getInstance().getCityData().getSequence() != null) {
            cityCodes = MyApplication.getInstance().getCityData().getSequence().split(";");
            if ("1".equals(requestType)) {
                userType = "4";
            } else {
                userType = "1";
            }
        } else {
            cityCodes = MyApplication.getInstance().getCityCode().split(";");
            if ("1".equals(requestType)) {
                userType = "4";
            } else {
                userType = "3";
            }
        }
        // Always starts at cityCodes[0] because page was just reset.
        mPresenter.getHomeUserList(userInfo.getUserId(), userInfo.getToken(), cityCodes[page],userType);
    }

    @Override
    protected void loadData() {
        getIndexPageData();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        GSYVideoManager.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        GSYVideoManager.releaseAllVideos();
    }

    @Override
    public void setHomeList(List<UserInfo> list) {
        // Ends the pull-to-refresh animation even when the batch is empty.
        swipeLayout.finishRefresh();
        List<Fragment> fragmentList1 = new ArrayList<>();
        for (UserInfo userInfo : list) {
            fragmentList1.add(HomeVideoFragment.newInstance(userInfo));
        }
        // The adapter is built once; later batches are appended to the same list and handed back
        // to it.
        if (adapter != null) {
            fragmentList.addAll(fragmentList1);
            userInfos.addAll(list);
            adapter.setUserInfos(fragmentList);
            // While the pager still sits on the first page, the first entry is re-announced so
            // listeners track it after a refresh.
            if (targetUserPosition == 0 && userInfos.size() > 0) {
                EventBus.getDefault().post(new RecommendUserChangeEvent(userInfos.get(0)));
            }
        } else {
            fragmentList.addAll(fragmentList1);
            userInfos.addAll(list);
            // The page-change callback is registered only here, so it is attached once per
            // fragment instance.
            adapter = new RecommendViewPagerAdapter(this, fragmentList);
            viewpager.setAdapter(adapter);
            viewpager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
                @Override
                public void onPageScrollStateChanged(int state) {
                    super.onPageScrollStateChanged(state);
                }

                @Override
                public void onPageSelected(int position) {
                    super.onPageSelected(position);
                    // Guards against positions beyond the user list.
                    if (userInfos.size() > position) {
                        targetUserPosition = position;
                        targetUserInfo = userInfos.get(position);
                        EventBus.getDefault().post(new RecommendUserChangeEvent(targetUserInfo));
                        if (!noData) {
                            // 滑过一半时加载更多
                            if (position > userInfos.size() / 2) {
                                loadMore();
                            }
                        }
                    }
                }
            });

        }
        // Threshold is 50 per city step: with page 0 and 30 users another batch is requested at
        // once, and with page 2 the target is 150, so short batches chain requests until the
        // target is reached or noData is set.
        if (userInfos.size() < ((page + 1) * 50)) {
            loadMore();
        }
        // Visibility follows the list size after the batch is merged, so an empty first result
        // shows the no-data layout.
        if (userInfos.size() == 0) {
            layoutNoNetwork.setVisibility(View.GONE);
            layoutNoData.setVisibility(View.VISIBLE);
            viewpager.setVisibility(View.GONE);
        } else {
            layoutNoNetwork.setVisibility(View.GONE);
            layoutNoData.setVisibility(View.GONE);
            viewpager.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void getFail(String errorMsg) {
        // Passing false marks the refresh as failed in SmartRefreshLayout.
        swipeLayout.finishRefresh(false);
        if (userInfos.size() == 0) {
            // Only this exact network-error message selects the no-network layout; any other
            // message shows the no-data layout.
            if (errorMsg.equals("网络错误")) {
                layoutNoNetwork.setVisibility(View.VISIBLE);
                layoutNoData.setVisibility(View.GONE);
                viewpager.setVisibility(View.GONE);
            } else {
                layoutNoNetwork.setVisibility(View.GONE);
                layoutNoData.setVisibility(View.VISIBLE);
                viewpager.setVisibility(View.GONE);
            }
        } else {
            layoutNoNetwork.setVisibility(View.GONE);
            layoutNoData.setVisibility(View.GONE);
            viewpager.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onTokenExpired() {
        CommonUtil.clearLoginStatus(mActivity, "登录信息已过期，请重新登录");
    }

    /**
     * For requestType "0", the first city is queried twice while it has fewer than 50 users:
     * userType "1" switches to "2" on the same city, and the next call moves to page 1 with "3".
     * Every other path advances one city and, for type "0", uses "3". Other request types keep
     * their userType and just advance the page.
     */
    private void loadMore() {
        if (noData) {
            return;
        }
        if ("0".equals(requestType)) {
            if (page == 0 && userInfos.size() < 50) {
                if ("1".equals(userType)) {
                    userType = "2";
                } else {
                    // 加载下一个城市的用户
                    page++;
                    userType="3";
                }
            } else {
                // 加载下一个城市的用户
                page++;
                userType="3";
            }

        } else {
            // 加载下一个城市的用户
            page++;
        }
        // Once page passes the last city code no request is made and noData stops all later calls.
        if (page < cityCodes.length) {
            mPresenter.getHomeUserList(userInfo.getUserId(), userInfo.getToken(), cityCodes[page],userType);
        } else {
            noData = true;
        }
    }

    /**
     * Null until a page has been selected.
     */
    UserInfo getCurrentUser() {
        return targetUserInfo;
    }

    private void setAteenVideo() {
        UserData userData = MyApplication.getInstance().getAllUserData();
        // The extra entry is added only when getClub() returns null.
        if (userData.getClub() != null) {
            return;
        }
        // Built from the version data's introduction video and cover, with position and online
        // status flagged hidden.
        UserInfo userInfo = new UserInfo();
        userInfo.setUserId("3");
        userInfo.setIsHideBeauty(0);
        userInfo.setBeautyVideo(MyApplication.getInstance().getVersionData().getIntroductionVideoUrl());
        userInfo.setBeautyCover(MyApplication.getInstance().getVersionData().getIntroductionVideoCover());
        userInfo.setIsHidePosition(1);
        userInfo.setIsHideOnline(1);
        userInfo.setNickname("心心客服");
        userInfos.add(userInfo);
        fragmentList.add(HomeVideoFragment.newInstance(userInfo));
    }

    public void refreshData() {
        // Already on the first page, so nothing to scroll.
        if (targetUserPosition == 0) {
            return;
        }
        if (userInfos.size() > 0) {
            viewpager.setCurrentItem(0, true);
        }
    }
}

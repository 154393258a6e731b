/*
 * Shows the game activity ranking. The first three entries fill three fixed podium slots with
 * avatar, nickname and formatted income. The remaining entries go into a list, which is padded
 * with blank rows up to a total count taken from the app's version data. loadData and every
 * pull-down ask the presenter for the ranking, and the result comes back through onList. onList
 * always resets the podium to placeholders first, so a slot with no entry never keeps an earlier
 * user. Tapping a list row, a podium avatar or a podium name opens that user's homepage.
 */
package com.renvorio.hth.view.community.fragment;

import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.renvorio.hth.R;
import com.renvorio.hth.application.MyApplication;
import com.renvorio.hth.base.fragment.BaseMvpFragment;
import com.renvorio.hth.entiy.VersionData;
import com.renvorio.hth.entiy.community.ActivityRankData;
import com.renvorio.hth.presenter.community.ActivityRankContract;
import com.renvorio.hth.presenter.community.ActivityRankPresenter;
import com.renvorio.hth.utils.GlideUtils;
import com.renvorio.hth.view.community.adapter.RankItemAdapter;
import com.renvorio.hth.view.main.activity.WebviewActivity;
import com.renvorio.hth.view.my.activity.UserHomepageActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ActivityRankFragment extends BaseMvpFragment<ActivityRankPresenter> implements ActivityRankContract.View{

    @BindView(R.id.recycleView)
    RecyclerView recycleView;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;
    @BindView(R.id.iv_game_icon)
    ImageView ivGameIcon;
    @BindView(R.id.iv_rank_2)
    ImageView ivRank2;
    @BindView(R.id.tv_name_2)
    TextView tvName2;
    @BindView(R.id.tv_income_2)
    TextView tvIncome2;
    @BindView(R.id.iv_rank_1)
    ImageView ivRank1;
    @BindView(R.id.tv_name_1)
    TextView tvName1;
    @BindView(R.id.tv_income_1)
    TextView tvIncome1;
    @BindView(R.id.iv_rank_3)
    ImageView ivRank3;
    @BindView(R.id.tv_name_3)
    TextView tvName3;
    @BindView(R.id.tv_income_3)
    TextView tvIncome3;

    RankItemAdapter adapter;
    /**
     * Defaults to 10 rows overall (3 podium slots plus 7 list rows) when no version data is
     * loaded; initView replaces it with the configured award user count.
     */
    private int totalRankCount = 10; //总共显示多少个排行榜数据

    @Override
    protected void initView(){
        super.initView();
        recycleView.setLayoutManager(new LinearLayoutManager(mActivity));
        VersionData versionData = MyApplication.getInstance().getVersionData();
        if(versionData != null){
            GlideUtils.showBigImage(ivGameIcon,versionData.getGameBackgroudUrl(),R.mipmap.pic_placeholder);
            totalRankCount = versionData.getGameAwardUserCount();
        }

        // A pull-down only starts a new fetch; onList turns the spinner off when the result
        // arrives.
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mPresenter.getGameRank();
            }
        });

        adapter = new RankItemAdapter();
        recycleView.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The adapter holds only entries after the first three, plus padding beans, so
                // position 0 here is rank 4.
                ActivityRankData.GameRankListBean item = (ActivityRankData.GameRankListBean) adapter.getItem(position);
                if(item == null){
                    return;
                }
                UserHomepageActivity.enterUserHomepageActivity(ActivityRankFragment.this, item.getUserId());
            }
        });
    }

    @Override
    protected void loadData() {
        mPresenter.getGameRank();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_activity_rank;
    }

    @Override
    protected ActivityRankPresenter getPresenter() {
        return new ActivityRankPresenter();
    }

    @Override
    public void onList(ActivityRankData data) {
        // Stops the spinner started by a pull-down; on the first load it is not refreshing, so
        // nothing changes.
        if(swipeLayout.isRefreshing()){
            swipeLayout.setRefreshing(false);
        }

        // All three slots are reset before filling, so a shorter list leaves the extra slots on
        // placeholders. For example, one entry leaves slots 2 and 3 showing the icon and dashes.
        resetData(ivRank1,tvName1,tvIncome1);
        resetData(ivRank2,tvName2,tvIncome2);
        resetData(ivRank3,tvName3,tvIncome3);

        List<ActivityRankData.GameRankListBean> gameRankList = data.getGameRankList();

        // A null list is treated as empty: the podium stays on placeholders and the list becomes
        // all padding.
        if(gameRankList == null){
            gameRankList = new ArrayList<>();
        }

        //前三数据
        List<ActivityRankData.GameRankListBean> otherList = new ArrayList<>(); //其他排名
        // Indexes 0 to 2 map to slots 1 to 3 in that order; index 3 onward goes to the list in the
        // order received.
        for (int i = 0; i < gameRankList.size(); i++) {
            if (i < 3) {
                switch (i) {
                    case 0:
                        setRankData(ivRank1, tvName1, tvIncome1, gameRankList.get(i));
                        break;
                    case 1:
                        setRankData(ivRank2, tvName2, tvIncome2, gameRankList.get(i));
                        break;
                    case 2:
                        setRankData(ivRank3, tvName3, tvIncome3, gameRankList.get(i));
                        break;
                }
            } else {
                otherList.add(gameRankList.get(i));
            }
        }

        // Example: a total of 10 with 5 entries gives 2 list entries and padCount 5, so 7 rows.
        // With 12 entries padCount is -2, the loop doesn't run, and all 9 remaining entries are
        // shown.
        int padCount = totalRankCount-3 - otherList.size(); //不足总数时补足空数据
        for (int i = 0; i < padCount; i++) {
            otherList.add(new ActivityRankData.GameRankListBean());
        }

        // Replaces the whole list on each result rather than appending to it.
        adapter.setNewData(otherList);
    }

    /**
     * Opens the game description page from version data; nothing happens while version data is not
     * loaded.
     */
    @OnClick(R.id.view_game_desc)
    public void onViewClicked() {
        VersionData versionData = MyApplication.getInstance().getVersionData();
        if(versionData != null){
            WebviewActivity.enterWebViewActivity(mActivity,versionData.getGameDes());
        }
    }

    /**
     * Placeholder state for a podium slot that has no entry in the current result.
     */
    private void resetData(ImageView iv, TextView tvName, TextView tvIncome) {
        iv.setImageResource(R.mipmap.hth_icon);
        iv.setOnClickListener(null);
        tvName.setText("--");
        tvName.setOnClickListener(null);
        tvIncome.setText("- -");
    }

    private void setRankData(ImageView iv, TextView tvName, TextView tvIncome, final ActivityRankData.GameRankListBean gameRankListBean) {
        GlideUtils.showBigImage(iv, gameRankListBean.getAvatar(),R.mipmap.hth_icon);
        tvName.setText(gameRankListBean.getNickname());

        Typeface typeface = Typeface.createFromAsset(mActivity.getAssets(), "fonts/bebasneue.otf");
        // "#,###" groups thousands and drops the fraction. For example, "12345.6" is rounded and
        // shown as "12,346".
        DecimalFormat decimalFormat = new DecimalFormat("#,###");
        // getGameIncome must hold a numeric string, since parseDouble throws on null or
        // non-numeric text.
        double income = Double.parseDouble(gameRankListBean.getGameIncome());
        String format = decimalFormat.format(income);
        tvIncome.setText(format);
        tvIncome.setTypeface(typeface);


        //设置排行榜条目点击跳转事件
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserHomepageActivity.enterUserHomepageActivity(ActivityRankFragment.this, gameRankListBean.getUserId());
            }
        });
        // Both the avatar and the name open the homepage of the bean captured for this slot.
        tvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserHomepageActivity.enterUserHomepageActivity(ActivityRankFragment.this, gameRankListBean.getUserId());
            }
        });
    }

    @Override
    public void onDestroy() {
        // Drops the adapter reference before the base class teardown runs.
        adapter = null;
        super.onDestroy();
    }
}

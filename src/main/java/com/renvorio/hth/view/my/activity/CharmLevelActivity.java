/*
 * Shows the current user's charm level on one screen. initView loads the user info from
 * MyApplication, and initData depends on that field being set first. It writes the nickname, the
 * level from CommonUtil, and a progress bar out of 100 with the points remaining to the next
 * level.
 */
package com.renvorio.hth.view.my.activity;

import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.renvorio.hth.R;
import com.renvorio.hth.application.MyApplication;
import com.renvorio.hth.base.activity.BaseActivity;
import com.renvorio.hth.entiy.login.UserInfo;
import com.renvorio.hth.utils.CommonUtil;
import com.renvorio.hth.utils.TitleBar;

public class CharmLevelActivity extends BaseActivity {

    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.tv_charm_level)
    TextView tvCharmLevel;
    @BindView(R.id.progress_bar_crowd_fund)
    ProgressBar progressBarCrowdFund;
    @BindView(R.id.tv_next_level_remain)
    TextView tvNextLevelRemain;
    private UserInfo userInfo;

    @Override
    protected void onClick() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_charm_level;
    }

    @Override
    protected void initView() {
        new TitleBar(this).setTitle("魅力值");
        userInfo = MyApplication.getInstance().getUserData();
    }

    @Override
    protected void initData() {
        tvNickname.setText(userInfo.getNickname());
        tvCharmLevel.setText(String.format("魅力%d", CommonUtil.getCharmLevel(userInfo.getCharmValue())));
        int charmValue = userInfo.getCharmValue();
        // The points past the last full hundred: 357 gives 57, so progress is 57 and the text
        // shows 43 remaining.
        int charmRank = charmValue % 100;
        String remindMsg = "距离下一级还需" + (100 - charmRank) + "魅力";
        progressBarCrowdFund.setMax(100);
        progressBarCrowdFund.setProgress(charmRank);
        tvNextLevelRemain.setText(remindMsg);
    }
}

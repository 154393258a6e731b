/*
 * Shows how long a summon has left and how many replies it has, from the SummonData passed in by
 * the opening fragment.
 */
package com.renvorio.hth.view.community.activity;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.renvorio.hth.R;
import com.renvorio.hth.base.activity.BaseActivity;
import com.renvorio.hth.entiy.community.SummonData;
import com.renvorio.hth.utils.TimeUtil;

/**
 * A man's live summon: the time it has left and how many women have replied.
 */
public class SummonDetailActivity extends BaseActivity {

    /**
     * The summon travels whole as an Intent extra and is read back in initView with
     * getSerializableExtra. A launch without it fails there on a null.
     */
    public static void enterSummonDetailActivity(Fragment fragment, SummonData summonData) {
        fragment.startActivity(new Intent(fragment.getActivity(), SummonDetailActivity.class).putExtra("summonData", summonData));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_summon_detail;
    }

    @Override
    protected void initView() {
        SummonData data = (SummonData) getIntent().getSerializableExtra("summonData");
        // An empty remaining-time string is taken to mean the summon has ended. Any other value is
        // prefixed with 剩余.
        String remain = TimeUtil.getRemainTimeUntilEndTime(data.getSummon().getExpireTime());
        ((TextView) findViewById(R.id.tv_remain_time)).setText(remain.isEmpty() ? "召唤已结束" : "剩余" + remain);
        ((TextView) findViewById(R.id.tv_reply_count)).setText(data.getSummon().getCommentCount() + "人回复");
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onClick() {
        findViewById(R.id.rl_btn_back).setOnClickListener(v -> finish());
    }
}

/*
 * Shows the signed-in user's VIP level screen. initView reads the user from MyApplication and,
 * only when getSex() returns 1, shows layoutManPower and fills it with privilege images, split
 * into locked and unlocked lists by VIP level. initData then writes the nickname and level, and
 * sets a progress bar and prompt from what remains until the next level: money figures when
 * getSex() is 1, diamond figures otherwise. userInfo is shared between the two steps, so initData
 * relies on initView having run first.
 */
package com.renvorio.hth.view.my.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.renvorio.hth.R;
import com.renvorio.hth.application.MyApplication;
import com.renvorio.hth.base.activity.BaseActivity;
import com.renvorio.hth.entiy.login.UserInfo;
import com.renvorio.hth.utils.CommonUtil;
import com.renvorio.hth.utils.TitleBar;

public class VipLevelActivity extends BaseActivity {
    @BindView(R.id.tv_vip_level)
    TextView tvVipLevel;
    @BindView(R.id.layout_user_vip)
    FrameLayout layoutUserVip;
    @BindView(R.id.tv_next_level_remain)
    TextView tvNextLevelRemain;
    @BindView(R.id.progress_bar_crowd_fund)
    ProgressBar progressBarCrowdFund;
    @BindView(R.id.ll_vip_level)
    LinearLayout llVipLevel;
    @BindView(R.id.ll_friend_limit)
    LinearLayout llFriendLimit;
    @BindView(R.id.ll_un_lock_privilege)
    LinearLayout llUnLockPrivilege;
    @BindView(R.id.ll_lock_privilege)
    LinearLayout llLockedPrivilege;
    @BindView(R.id.tv_nick_name)
    TextView tvNickName;
    @BindView(R.id.layout_man_power)
    LinearLayout layoutManPower;

    private UserInfo userInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_vip_level;
    }

    @Override
    protected void initView() {
        new TitleBar(this).setTitle("VIP等级以特权");
        userInfo = MyApplication.getInstance().getUserData();
        // Any value other than 1 hides the privilege section and skips building its rows, so both
        // lists stay empty.
        if (userInfo.getSex() == 1) {
            layoutManPower.setVisibility(View.VISIBLE);
            initVipPrivilegeList();
        } else {
            layoutManPower.setVisibility(View.GONE);
        }
        initVipLevelFriendLimit();
    }

    private void initVipPrivilegeList() {

        // These empty defaults are always replaced, because the four ranges below cover every int:
        // under 6, 6 to 19, 20 to 24 and over 24.
        int[] lockPrivilege = new int[]{};
        int[] unLockPrivilege = new int[]{};
        // The three badges move from locked to unlocked as the level passes 6, 20 and 25. For
        // example, VIP 10 gives locked {vip20, vip25} and unlocked {vip6}; VIP 5 or a negative
        // value locks all three; VIP 25 unlocks all three.
        if (userInfo.getVip() < 6) {
            lockPrivilege = new int[]{R.mipmap.club_bg_my_grade_vip6, R.mipmap.club_bg_my_grade_vip20, R.mipmap.club_bg_my_grade_vip25};
            unLockPrivilege = new int[]{};
        } else if (userInfo.getVip() > 5 && userInfo.getVip() < 20) {
            lockPrivilege = new int[]{R.mipmap.club_bg_my_grade_vip20, R.mipmap.club_bg_my_grade_vip25};
            unLockPrivilege = new int[]{R.mipmap.club_bg_my_grade_vip6};
        } else if (userInfo.getVip() > 19 && userInfo.getVip() < 25) {
            lockPrivilege = new int[]{R.mipmap.club_bg_my_grade_vip25};
            unLockPrivilege = new int[]{R.mipmap.club_bg_my_grade_vip6, R.mipmap.club_bg_my_grade_vip20};
        } else if (userInfo.getVip() > 24) {
            lockPrivilege = new int[]{};
            unLockPrivilege = new int[]{R.mipmap.club_bg_my_grade_vip6, R.mipmap.club_bg_my_grade_vip20, R.mipmap.club_bg_my_grade_vip25};
        }
        LayoutInflater inflater = LayoutInflater.from(this);
        for (int drawableId : lockPrivilege) {
            // Passing the parent with attachToRoot false gives the row layout params for this
            // container, while addView below does the actual attach. Locked rows keep their lock
            // icon visible.
            View privilegeView = inflater.inflate(R.layout.item_vip_lelve_info_list, llLockedPrivilege, false);
            ImageView imageView = privilegeView.findViewById(R.id.iv_vip_info);
            imageView.setImageResource(drawableId);
            llLockedPrivilege.addView(privilegeView);
        }
        for (int drawableId : unLockPrivilege) {
            View privilegeView = inflater.inflate(R.layout.item_vip_lelve_info_list, llUnLockPrivilege, false);
            ImageView imageView = privilegeView.findViewById(R.id.iv_vip_info);
            imageView.setImageResource(drawableId);
            privilegeView.findViewById(R.id.iv_lock).setVisibility(View.GONE);
            llUnLockPrivilege.addView(privilegeView);
        }

        // Runs after both lists are filled, so the locked rows are still built but their container
        // is hidden. The unlocked list is unaffected.
        if (CommonUtil.isHideParty()){
            llLockedPrivilege.setVisibility(View.GONE);
        }

    }

    /**
     * Pairs each vip_levels entry with the friend_limit_list entry at the same index and adds one
     * text row to each column. friend_limit_list must be at least as long as vip_levels, or
     * indexing throws ArrayIndexOutOfBoundsException.
     */
    private void initVipLevelFriendLimit() {
        String[] vipLevels = getResources().getStringArray(R.array.vip_levels);
        String[] friendLimitArray = getResources().getStringArray(R.array.friend_limit_list);
        LayoutInflater inflater = LayoutInflater.from(this);
        for (int i = 0; i < vipLevels.length; i++) {
            String strVipLevel = vipLevels[i];
            TextView textView = (TextView) inflater.inflate(R.layout.item_vip_level, llVipLevel, false);
            textView.setText(strVipLevel);
            llVipLevel.addView(textView);

            String strFriendLimit = friendLimitArray[i];
            TextView friendLimit = (TextView) inflater.inflate(R.layout.item_friend_limit, llFriendLimit, false);
            friendLimit.setText(strFriendLimit);
            llFriendLimit.addView(friendLimit);
        }
    }

    @Override
    protected void onClick() {
    }

    @Override
    protected void initData() {

        tvNickName.setText(userInfo.getNickname());
        tvVipLevel.setText(String.format("VIP%d", userInfo.getVip()));
        int max = 0, progress = 0;
        String prompt = "";
        if (userInfo.getSex() == 1) {
            // Float.parseFloat throws if the total is null or not numeric. The int cast truncates
            // toward zero: for example, a need of 500 and a total of 120.5 leave 379.5, which is
            // shown as 379.
            float allCharge = Float.parseFloat(userInfo.getTotalPayMoney());
            int nextVipnNeedCharge = (int) (userInfo.getNextVipNeedMoney() - allCharge);
            int vip = userInfo.getVip();
            // Level 0 is raised to 1 so the maximum comes from MoneyOfVip(2). Progress is that
            // maximum minus the remaining amount, and ProgressBar clamps a negative result to 0
            // and a larger one to max.
            if (vip == 0) vip = 1;
            max = CommonUtil.MoneyOfVip(vip + 1);
            prompt = "距离下一级还需充值 ¥ " + nextVipnNeedCharge;
            progress = max - nextVipnNeedCharge;
        } else {

            int currentDiamond = Integer.parseInt(userInfo.getTotalConsumeDiamond());
            // At level 0 the fixed 12000 replaces getNextVipNeedDiamond as the target before the
            // consumed total is subtracted. Integer.parseInt throws NumberFormatException on a
            // null or non-integer string.
            int nextLevelDiamond = (userInfo.getVip() == 0) ? 12000 : userInfo.getNextVipNeedDiamond();
            nextLevelDiamond = nextLevelDiamond - currentDiamond;
            int vip = userInfo.getVip();
            if (vip == 0) vip = 1;
            // The maximum is the same MoneyOfVip lookup scaled by 12, with level 0 again raised to
            // 1. Progress is that maximum minus the remaining diamonds.
            max = CommonUtil.MoneyOfVip(vip + 1) * 12;
            progress = max - nextLevelDiamond;
            prompt = "距离下一级还需消费" + nextLevelDiamond + "心心";
        }
        progressBarCrowdFund.setMax(max);
        // 设置进度条的进度
        progressBarCrowdFund.setProgress(progress);
        tvNextLevelRemain.setText(prompt);

    }
}

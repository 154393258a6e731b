/*
 * Hosts UserDetailFragment for one user, whose id arrives as the "targetId" extra from either
 * static launcher.
 */
package com.renvorio.hth.view.club.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.renvorio.hth.R;
import com.renvorio.hth.base.activity.BaseActivity;
import com.renvorio.hth.utils.CommonUtil;
import com.renvorio.hth.view.my.fragment.UserDetailFragment;

public class UserDetailActivity extends BaseActivity {

    /**
     * This overload builds the intent from the fragment's activity and starts it through the
     * fragment.
     */
    public static void enterUserDetailActivity(Fragment fragment, String targetId){
        Intent intent = new Intent(fragment.getActivity(), UserDetailActivity.class);
        intent.putExtra("targetId", targetId);
        fragment.startActivity(intent);
    }
    public static void enterUserDetailActivity(Context context, String targetId){
        Intent intent = new Intent(context, UserDetailActivity.class);
        intent.putExtra("targetId", targetId);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_detail;
    }

    @Override
    protected void initView() {
        String targetId = getIntent().getStringExtra("targetId");
        // With a missing or empty id the screen shows only its layout: no fragment is added and
        // the status bar is left as it is.
        if (TextUtils.isEmpty(targetId)){
            return;
        }
        CommonUtil.hideStatusBar(this,true);
        UserDetailFragment userDetailFragment = new UserDetailFragment();
        // The whole extras bundle, targetId included, becomes the fragment's arguments.
        userDetailFragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fragment_container, userDetailFragment).commit();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onClick() {

    }

}

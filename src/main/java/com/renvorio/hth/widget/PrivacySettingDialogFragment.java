/*
 * Shows a bottom-aligned dialog of privacy switches and keeps each one in step with either the
 * stored user data or the Hyphenate push settings. onViewCreated reads the cached UserInfo, hides
 * or disables switches by sex and VIP level, sets each switch's starting state, and only then
 * attaches listeners that forward changes to the presenter. The View callbacks onSwitchHide...Back
 * write the resulting flag into the app-wide UserData. The do-not-disturb switch is driven by a
 * row click instead. Its push configs are read locally or fetched on a worker thread by
 * getPushConfigs, and both the fetch and the toggle post their UI updates back through mActivity.
 */
package com.renvorio.hth.widget;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMPushConfigs;
import com.hyphenate.exceptions.HyphenateException;
import com.renvorio.hth.R;
import com.renvorio.hth.application.MyApplication;
import com.renvorio.hth.base.fragment.BaseMvpDialogFragment;
import com.renvorio.hth.easemob.DemoHelper;
import com.renvorio.hth.easemob.DemoModel;
import com.renvorio.hth.entiy.login.UserData;
import com.renvorio.hth.entiy.login.UserInfo;
import com.renvorio.hth.presenter.my.PrivacySettingContract;
import com.renvorio.hth.presenter.my.PrivacySettingPresenter;

import java.util.Objects;

public class PrivacySettingDialogFragment extends BaseMvpDialogFragment<PrivacySettingContract.Presenter> implements PrivacySettingContract.View {
    @BindView(R.id.switch_hide_push_msg)
    SwitchButton switchHidePushMsg;
    @BindView(R.id.switch_hide_location)
    SwitchButton switchHideLocation;
    @BindView(R.id.switch_hide_online_status)
    SwitchButton switchHideOnlineStatus;
    @BindView(R.id.switch_hide_identity)
    SwitchButton switchHideIdentity;
    @BindView(R.id.switch_close_push)
    SwitchButton switchClosePush;
    @BindView(R.id.layout_close_push)
    RelativeLayout layout_close_push;

    /**
     * Push settings from the Hyphenate SDK. This is null until read locally or fetched, and it is
     * assigned from a worker thread in getPushConfigs. The row click refuses to toggle while it is
     * null.
     */
    private EMPushConfigs mPushConfigs;

    /** True while a do-not-disturb change is running, so further row clicks are ignored. */
    private volatile boolean mToggling;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without a parent, so its root layout params are dropped; onStart
        // sets the width instead.
        View rootView = inflater.inflate(R.layout.dialog_fragment_privacy_setting, null);
        return rootView;
    }

    @Override
    protected PrivacySettingContract.Presenter getPresenter() {
        return new PrivacySettingPresenter();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        UserInfo userInfo = MyApplication.getInstance().getUserData();

        // A sex value of 2 hides the whole identity and online-status rows, not just the switches,
        // because the switches' parent views are the ones hidden.
        if (userInfo.getSex()==2) {
            View iden_v = (View) switchHideIdentity.getParent();
            iden_v.setVisibility(View.GONE);
            View online_v = (View) switchHideOnlineStatus.getParent();
            online_v.setVisibility(View.GONE);
        }
        // VIP levels below 12 leave the online-status switch visible but untappable; the identity
        // switch gets the same rule further down.
        if (userInfo.getVip()<12){
            switchHideOnlineStatus.setEnabled(false);
        }

        final DemoModel settingsModel = DemoHelper.getInstance().getModel();
        mPushConfigs = EMClient.getInstance().pushManager().getPushConfigs();
        if(mPushConfigs == null){
            //如果在获取属性为空或者出错情况下，需要在网络中重新获取SDK的属性
            getPushConfigs();
        }else{
            // The switch mirrors isNoDisturbOn directly, so checked means do-not-disturb is on.
            switchClosePush.setChecked(mPushConfigs.isNoDisturbOn());
        }

        // The switch only displays state. Taps land on layout_close_push, whose listener changes
        // the push settings and then flips the switch itself.
        switchClosePush.setEnabled(false);
        layout_close_push.setOnClickListener(v -> {
            // Without configs nothing can be toggled, so this click only retries the fetch; the
            // user must tap again once it completes.
            if(mPushConfigs == null){
                getPushConfigs();
                return;
            }

            if(mToggling)
                return;
            mToggling = true;

            // The SDK push calls run on a new thread rather than the UI thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // switchClosePush becomes null once the bindings are cleared, so a thread
                        // that outlives the view exits here.
                        if(switchClosePush == null) {
                            mToggling = false;
                            return;
                        }
                        // The click reverses the current state. When checked (do-not-disturb on),
                        // it enables offline push and records notifications as on. When unchecked,
                        // it disables offline push with the arguments 0 and 24 and records
                        // notifications as off.
                        if(switchClosePush.isChecked()){
                            settingsModel.setSettingMsgNotification(true);
                            EMClient.getInstance().pushManager().enableOfflinePush();
                        }else{
                            settingsModel.setSettingMsgNotification(false);
                            EMClient.getInstance().pushManager().disableOfflinePush(0, 24);
                        }
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The switch flips only after the SDK call returned without an
                                // exception. On failure the old state stays and a retry toast is
                                // shown instead.
                                mToggling = false;
                                if(switchClosePush == null)
                                    return;
                                switchClosePush.setChecked(!switchClosePush.isChecked());
                            }
                        });
                    } catch (HyphenateException e) {
                        e.printStackTrace();
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mToggling = false;
                                showToast("设置失败，请重试");
                            }
                        });
                    }
                }
            }).start();
        });

        // Each switch's starting state is set before its listener is attached, so restoring the
        // stored value does not send a change to the presenter.
        switchHideOnlineStatus.setChecked(userInfo.getIsHideOnline() == 1);
        switchHideOnlineStatus.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                mPresenter.switchHideOnline(isChecked);
            }
        });

        if (userInfo.getVip()<12){
            switchHideIdentity.setEnabled(false);
        }

        switchHideIdentity.setChecked(userInfo.getIsHideIdentity() == 1);
        switchHideIdentity.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                mPresenter.switchHideIdentity(isChecked);
            }
        });
        switchHideLocation.setChecked(userInfo.getIsHidePosition() == 1);
        switchHideLocation.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                mPresenter.switchHidePosition(isChecked);
            }
        });
        switchHidePushMsg.setChecked(userInfo.getIsHidePush() == 1);
        switchHidePushMsg.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                mPresenter.switchHidePush(isChecked);
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // requireNonNull throws if the fragment has no dialog. By onStart the dialog window
        // exists, so the attributes set here take effect.
        Window window = Objects.requireNonNull(getDialog()).getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setWindowAnimations(R.style.BottomDialog);
        WindowManager.LayoutParams lp = window.getAttributes();
        // Pins the dialog to the bottom edge and stretches it to the full screen width in pixels.
        lp.gravity = Gravity.BOTTOM;
        lp.width = getResources().getDisplayMetrics().widthPixels;
        window.setAttributes(lp);
    }

    @Override
    public void onSwitchHidePushBack(boolean isChecked) {
        // Each of these callbacks reads the whole UserData, sets one flag to 1 for checked or 0
        // for unchecked, and writes the object back through setUserData.
        UserData userData = MyApplication.getInstance().getAllUserData();
        userData.getUserInfo().setIsHidePush(isChecked ? 1 : 0);
        MyApplication.getInstance().setUserData(userData);
    }

    @Override
    public void onSwitchHidePositionBack(boolean isChecked) {
        UserData userData = MyApplication.getInstance().getAllUserData();
        userData.getUserInfo().setIsHidePosition(isChecked ? 1 : 0);
        MyApplication.getInstance().setUserData(userData);
    }

    @Override
    public void onSwitchHideOnlineBack(boolean isChecked) {
        UserData userData = MyApplication.getInstance().getAllUserData();
        userData.getUserInfo().setIsHideOnline(isChecked ? 1 : 0);
        MyApplication.getInstance().setUserData(userData);
    }

    @Override
    public void onSwitchHideIdentityBack(boolean isChecked) {
        UserData userData = MyApplication.getInstance().getAllUserData();
        userData.getUserInfo().setIsHideIdentity(isChecked ? 1 : 0);
        MyApplication.getInstance().setUserData(userData);
    }

    /**
     * Fetches push configs from the server on a worker thread behind a progress indicator. On the
     * UI thread it then hides the progress and sets the switch, or dismisses the dialog if the
     * view was unbound meanwhile. A failure hides the progress and shows a retry toast, leaving
     * mPushConfigs unchanged.
     */
    public void getPushConfigs() {
        showProgress("");
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    mPushConfigs = EMClient.getInstance().pushManager().getPushConfigsFromServer();
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissProgress();
                            if (switchClosePush==null){
                                dismiss();
                                return;
                            }
                            switchClosePush.setChecked(mPushConfigs.isNoDisturbOn());
                        }
                    });
                } catch (HyphenateException e) {
                    e.printStackTrace();
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissProgress();
                            showToast("获取数据失败，请重试");
                        }
                    });
                }
            }
        }).start();
    }
}

/*
 * Settings screen. On startup it fills in the cache size, the version text, an optional official
 * account id, the call-hiding switch and the offline-push switch. Users with sex 2 also get a
 * voice price row and its options. Taps reach onClick through the bound views and open another
 * screen or web page, copy text, clear the cache or change a setting. Slow work runs on plain
 * threads and returns to the UI through runOnUiThread or the Handler. Changes the presenter
 * confirms come back through the CallOpenContract.View callbacks, which write the new value into
 * the UserData held by MyApplication.
 */
package com.renvorio.hth.view.my.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cretin.www.cretinautoupdatelibrary.utils.AppUpdateUtils;
import com.google.gson.Gson;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMPushConfigs;
import com.hyphenate.exceptions.HyphenateException;
import com.renvorio.hth.R;
import com.renvorio.hth.application.Constants;
import com.renvorio.hth.application.MyApplication;
import com.renvorio.hth.base.activity.BaseMvpActivity;
import com.renvorio.hth.easemob.DemoHelper;
import com.renvorio.hth.easemob.DemoModel;
import com.renvorio.hth.entiy.VersionData;
import com.renvorio.hth.entiy.login.UserData;
import com.renvorio.hth.entiy.login.UserInfo;
import com.renvorio.hth.presenter.my.CallOpenContract;
import com.renvorio.hth.presenter.my.CallOpenPresenter;
import com.renvorio.hth.utils.CommonUtil;
import com.renvorio.hth.utils.DataCleanManager;
import com.renvorio.hth.utils.TitleBar;
import com.renvorio.hth.view.login.activity.LoginActivity;
import com.renvorio.hth.view.main.activity.WebviewActivity;
import com.renvorio.hth.view.my.dialog.SelectListDialogFragment;
import com.renvorio.hth.widget.PrivacySettingDialogFragment;
import com.renvorio.hth.widget.SwitchButton;
import com.renvorio.hth.wxapi.WXEntryActivity;

import java.util.ArrayList;
import java.util.List;

//设置
public class SettingActivity extends BaseMvpActivity<CallOpenPresenter> implements CallOpenContract.View, View.OnClickListener {


    @BindView(R.id.tv_copy_id)
    TextView tvCopyId;
    @BindView(R.id.tv_privacy_setting)
    TextView tvPrivacySetting;
    @BindView(R.id.tv_update_version)
    TextView tvUpdateVersion;
    @BindView(R.id.tv_clear_cache)
    TextView tvClearCache;
    @BindView(R.id.tv_cache_size)
    TextView tvCacheSize;

    @BindView(R.id.copy_account)
    TextView copyAccount;
    @BindView(R.id.tv_logout)
    TextView tvLogout;
    @BindView(R.id.tv_official_wechatId)
    TextView tvOfficialWechatId;
    @BindView(R.id.layout_wechatId)
    LinearLayout layoutWechatId;
    @BindView(R.id.switch_close_call)
    SwitchButton switchCloseCall;
    /**
     * Push settings from EMClient. This is null until read locally in initData or fetched by
     * getPushConfigs, and the push row refuses to toggle while it is still null.
     */
    private EMPushConfigs mPushConfigs;
    /** True while a push setting change is running, so the row ignores further taps. */
    private boolean mPushBusy;
    @BindView(R.id.layout_voice_price)
    RelativeLayout layoutVoicePrice;
    @BindView(R.id.tv_voice_price)
    TextView tvVoicePrice;
    @BindView(R.id.layout_call_close)
    RelativeLayout layout_call_close;
    @BindView(R.id.tv_new_version_notice)
    TextView tvNewVersionNotice;
    @BindView(R.id.layout_close_push)
    RelativeLayout layoutPushClose;
    @BindView(R.id.switch_close_push)
    SwitchButton switchClosePush;



    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    /**
     * Base-class click hook left empty, because every click is routed to onClick(View) through the
     * view bindings.
     */
    @Override
    protected void onClick() {}

    @Override
    protected CallOpenPresenter getPresenter() {
        return new CallOpenPresenter();
    }

    @Override
    protected void initView() {
        super.initView();
        new TitleBar(this).setTitle("设置");
    }

    /**
     * Labels for the voice price picker, one per charm level. They are filled in initData only for
     * users with sex 2, and the list is set to null in onDestroy.
     */
    List<String> priceOptions = new ArrayList<>();

    @Override
    protected void initData() {
        // If measuring the cache fails, the size label keeps its layout text rather than being
        // blanked.
        String totalCacheSize = null;
        try {
            totalCacheSize = DataCleanManager.getTotalCacheSize(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (totalCacheSize != null)
            tvCacheSize.setText(totalCacheSize);

        VersionData versionData = MyApplication.getInstance().getVersionData();
        // Without version data from MyApplication, the new-version notice keeps its layout default
        // and the official account row is hidden.
        if (versionData != null){
            if (CommonUtil.haveLatestVersion(this)){
                //有最新版本
                tvNewVersionNotice.setVisibility(View.VISIBLE);
            }else {
                tvNewVersionNotice.setVisibility(View.GONE);
            }

            // The flag "1" hides the official account row. Any other value, null included, shows
            // the row with the id from the version data.
            if ("1".equals(versionData.getIsHideWechat())){
                layoutWechatId.setVisibility(View.GONE);
            }else {
                layoutWechatId.setVisibility(View.VISIBLE);
                tvOfficialWechatId.setText(versionData.getWechat());
            }
        }else {
            layoutWechatId.setVisibility(View.GONE);
        }

        tvUpdateVersion.setText(String.format("版本[%s]", CommonUtil.getAppVersionName(this)));

        UserInfo userInfo = MyApplication.getInstance().getUserData();

        // Checked means isAvi == 1. The state is set before the listener is attached, so this
        // initial value does not call the presenter.
        switchCloseCall.setChecked(userInfo.getIsAvi() == 1);
        switchCloseCall.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // Sends the new state to the presenter. The stored user data changes in
                // onSwitchHideCall when the presenter reports back.
                mPresenter.switchHideCall(isChecked);
            }
        });

        DemoModel settingsModel = DemoHelper.getInstance().getModel();



        // Uses locally held configs if there are any; otherwise they are fetched from the server
        // on a worker thread. Checked means do-not-disturb is off, so notifications are on.
        mPushConfigs = EMClient.getInstance().pushManager().getPushConfigs();
        if (mPushConfigs == null) {
            getPushConfigs();
        } else {
            switchClosePush.setChecked(!mPushConfigs.isNoDisturbOn());
        }

        // Disabled so that tapping the switch itself does nothing. The whole row handles the
        // toggle and flips the switch only after the push manager call returns.
        switchClosePush.setEnabled(false);

        layoutPushClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Configs are still missing, for example because the first fetch failed, so the
                // tap retries the fetch instead of toggling.
                if (mPushConfigs == null){
                    getPushConfigs();
                    return;
                }
                if (mPushBusy) return;
                mPushBusy = true;
                // Push manager calls can block, so they run off the UI thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // unbind nulls this field when the screen is torn down, so a thread
                            // that runs late stops here.
                            if (switchClosePush == null) return;
                            // Checked means notifications are on, so the tap turns them off: the
                            // local model is updated and offline push is disabled for hours 0 to
                            // 24. Otherwise both are turned back on.
                            if (switchClosePush.isChecked()) {
                                settingsModel.setSettingMsgNotification(false);
                                EMClient.getInstance().pushManager().disableOfflinePush(0, 24);
                            } else {
                                settingsModel.setSettingMsgNotification(true);
                                EMClient.getInstance().pushManager().enableOfflinePush();
                            }
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Runs on the UI thread and only after the push call returned
                                    // without an exception, so a failure leaves the switch as it
                                    // was.
                                    mPushBusy = false;
                                    if (switchClosePush == null) return;
                                    switchClosePush.setChecked(!switchClosePush.isChecked());
                                }
                            });
                        } catch (HyphenateException e) {
                            e.printStackTrace();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mPushBusy = false;
                                    showToast("设置失败，请重试");
                                }
                            });
                        }
                    }
                }).start();
            }
        });

        // Only sex value 2 shows the voice price row.
        if (userInfo.getSex() == 2){
            layoutVoicePrice.setVisibility(View.VISIBLE);
            tvVoicePrice.setText(String.format("%s心心/分钟", CommonUtil.getIntMoney(userInfo.getVoicePrice())));
            // Adds one option per charm level, reading voicePrice from index 1. For example, charm
            // level 3 gives 10, 15 and 20 心心/分钟, and level 0 leaves the list empty.
            for (int i = 1;i<=userInfo.getCharmLevel();i++){
                priceOptions.add(voicePrice[i] + "心心/分钟");
            }
        }else {
            layoutVoicePrice.setVisibility(View.GONE);
        }
    }

    /**
     * Price per minute by charm level. The loop in initData skips index 0, so level n offers
     * entries 1 to n.
     */
    int voicePrice[] = {10,10,15,20,30,40,50,60,70,80,90};

    @OnClick({R.id.tv_user_agreement, R.id.tv_privacy_setting, R.id.layout_about, R.id.layout_clear_cache
            , R.id.tv_logout,
            R.id.tv_copy_id, R.id.layout_voice_price,R.id.tv_delete_account,R.id.tv_user_secret,
            R.id.tv_power_setting,R.id.tv_teen_model,R.id.iv_invite,R.id.tv_user_setting})
    @Override
    public void onClick(View v) {
        // Handles every view bound to onClick. Each case either opens another screen or web page,
        // or acts in place.
        switch (v.getId()) {
            case R.id.tv_user_setting: //个人设置
                startActivity(new Intent(SettingActivity.this,EditPersonalInfoActivity.class));
                break;
            case R.id.iv_invite: //邀请
                startActivity(new Intent(SettingActivity.this, WXEntryActivity.class));
                break;
            case R.id.tv_teen_model: //青少年模式

                UserInfo userInfo = MyApplication.getInstance().getUserData();
                // The teen mode page gets the user id and token as query parameters, read from
                // MyApplication at the moment of the tap.
                WebviewActivity.enterWebViewActivity(this, String.format("%s?user_id=%s&token=%s",
                        Constants.TEEN_MODEL_URL,userInfo.getUserId(),userInfo.getToken()));
                break;
            case R.id.tv_power_setting: //权限设置
                WebviewActivity.enterWebViewActivity(this, Constants.USER_GUIDE);
                break;
            case R.id.tv_user_secret://用户隐私政策
                WebviewActivity.enterWebViewActivity(this, Constants.USER_SECRET_URL);
                break;
            case R.id.tv_delete_account: //注销账户
                startActivity(new Intent(this,ConfirmCancelActivity.class));
                break;
            case R.id.layout_voice_price:
                // Shows the options built in initData. A pick is handled by the listener set in
                // showOptionDialogFragment.
                showOptionDialogFragment(priceOptions.toArray(new String[0]),"设置连麦价格");
                break;
            case R.id.layout_clear_cache:
                // The Handler dismisses this progress once the worker thread reports that the
                // clear is done.
                showProgress("正在清除...");
                delCacheDir();
                break;
            case R.id.layout_about:
                // The update flow starts only when version data exists and CommonUtil reports a
                // newer version; otherwise the tap does nothing. The data is handed to
                // AppUpdateUtils as Gson JSON.
                if (MyApplication.getInstance().getVersionData() != null) {
                    if (CommonUtil.haveLatestVersion(this)){
                        AppUpdateUtils.getInstance().checkUpdate(new Gson().toJson(MyApplication.getInstance().getVersionData()));
                    }
                }
                break;
            case R.id.tv_user_agreement:
                WebviewActivity.enterWebViewActivity(this, Constants.USER_AGREEMENT_URL);
                break;
            case R.id.tv_privacy_setting:
                PrivacySettingDialogFragment fragment = new PrivacySettingDialogFragment();
                fragment.show(getSupportFragmentManager().beginTransaction(), "privacySetting");
                break;
            case R.id.tv_logout: //退出登录
                logOut();
                break;
            case R.id.tv_copy_id: //复制微信号
                //得到ClipboardManager对象
                ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                //创建一个新的文本clip对象
                ClipData clipData = ClipData.newPlainText("Label", tvOfficialWechatId.getText().toString());
                //把clip对象放在剪贴板中
                clipboardManager.setPrimaryClip(clipData);
                showToast("复制成功");
                break;
            default:
                break;
        }
    }


    private void logOut() {
        // Logs out through DemoHelper, then starts LoginActivity in a cleared new task, so no
        // earlier screen remains on the back stack.
        DemoHelper.getInstance().logout(true, null);
        Intent intent = new Intent(this, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /**
     * clearAllCache runs before the message with arg1 = 1 is sent, so the Handler measures the
     * cache after the deletion.
     */
    private void delCacheDir() {
        Runnable r = new Runnable() {
            @Override
            public void run() {//另起线程，避免阻塞主线程
                Message m = handler.obtainMessage();
                DataCleanManager.clearAllCache(SettingActivity.this);//执行删除
                m.arg1 = 1;
                handler.sendMessage(m);
            }
        };
        new Thread(r).start();
    }

    /**
     * Created as a field, on the thread that builds the activity, so handleMessage runs there.
     * Only arg1 == 1 is acted on.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.arg1 == 1) {
                try {
                    // Unlike initData, this appends "B" to the measured size.
                    tvCacheSize.setText(DataCleanManager.getTotalCacheSize(SettingActivity.this) + "B");//重新设置缓存大小
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dismissProgress();
                showToast("清除成功");
            }
        }
    };

    @Override
    protected void onDestroy() {
        priceOptions = null;
        // Pending messages are dropped, so a clear that finishes after the screen closes does not
        // touch its views.
        if (handler != null){
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    @Override
    public void onSwitchHideCall(boolean isAvailable) {
        // Writes isAvi (1 when taking calls, 0 otherwise) into the shared UserData and stores it back,
        // so later getUserData reads see the change.
        UserData userData = MyApplication.getInstance().getAllUserData();
        userData.getUserInfo().setIsAvi(isAvailable ? 1 : 0);
        MyApplication.getInstance().setUserData(userData);
    }

    @Override
    public void onSwitchVoiceMatchSuccess(boolean isMatch) {
        // Same pattern for isAvmi: 1 when matching is on, 0 when off.
        UserData userData = MyApplication.getInstance().getAllUserData();
        userData.getUserInfo().setIsAvmi(isMatch ? 1 : 0);
        MyApplication.getInstance().setUserData(userData);
    }


    @Override
    public void onUpdatePriceSuccess(String price) {
        // Stores the confirmed price and shows it as given, without the getIntMoney formatting
        // used in initData.
        UserData userData = MyApplication.getInstance().getAllUserData();
        userData.getUserInfo().setVoicePrice(price);
        MyApplication.getInstance().setUserData(userData);
        tvVoicePrice.setText(String.format("%s心心/分钟", price));
    }

    public int getVoicePriceLimit(int count) {
        return count;
    }
    private void showOptionDialogFragment(String[] options, String title) {
        SelectListDialogFragment fragment = new SelectListDialogFragment(options, title);
        fragment.setChooseOptionListener((option) -> {

            // Options read like "20心心/分钟", so the text before "心心" is the number sent to the
            // presenter, here "20".
            mPresenter.updatePrice(option.split("心心")[0]);

        });

        fragment.show(getSupportFragmentManager(), title);
    }

    /**
     * Shows progress while fetching the configs from the server on a worker thread. On success
     * mPushConfigs is set and the switch updated; on failure mPushConfigs stays null, so the next
     * tap on the row retries.
     */
    public void getPushConfigs(){
        showProgress("");
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    mPushConfigs = EMClient.getInstance().pushManager().getPushConfigsFromServer();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissProgress();
                            switchClosePush.setChecked(!mPushConfigs.isNoDisturbOn());
                        }
                    });
                } catch (HyphenateException e) {
                    e.printStackTrace();

                    runOnUiThread(new Runnable() {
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

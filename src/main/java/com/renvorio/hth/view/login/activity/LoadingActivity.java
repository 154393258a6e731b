/*
 * Startup screen that decides where the app goes next. On first launch a consent dialog must be
 * confirmed before the version check runs; otherwise the check starts at once. If the version
 * check succeeds and the user is logged in, syncEasemobData loads chat data on a background thread
 * and opens MainActivity; otherwise LoginActivity opens. Version and user-load failures show a
 * retry dialog that restarts the version check. onLoadUserInfoBack follows the same route, with a
 * teen-mode branch that opens a web page instead.
 */
package com.renvorio.hth.view.login.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.cjt2325.cameralibrary.util.LogUtil;
import com.hyphenate.chat.EMClient;
import com.hyphenate.util.EasyUtils;
import com.renvorio.hth.R;
import com.renvorio.hth.application.Constants;
import com.renvorio.hth.application.MyApplication;
import com.renvorio.hth.base.activity.BaseMvpActivity;
import com.renvorio.hth.easemob.DemoHelper;
import com.renvorio.hth.entiy.login.DeviceData;
import com.renvorio.hth.entiy.login.UserData;
import com.renvorio.hth.entiy.login.UserInfo;
import com.renvorio.hth.presenter.MainContract;
import com.renvorio.hth.presenter.MainPresenter;
import com.renvorio.hth.utils.CommonUtil;
import com.renvorio.hth.utils.SPUtil;
import com.renvorio.hth.utils.UniqueIDUtils;
import com.renvorio.hth.view.MainActivity;
import com.renvorio.hth.view.club.activity.VideoCallActivity;
import com.renvorio.hth.view.login.dialog.PersonalDialogFragment;
import com.renvorio.hth.view.main.activity.WebviewActivity;

public class LoadingActivity extends BaseMvpActivity<MainPresenter> implements MainContract.View {
    /**
     * Minimum time in milliseconds the screen stays up while chat data loads.
     */
    private final static int sleepTime = 1000;
    private AlertDialog.Builder exceptionBuilder;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_loading;
    }

    @Override
    protected MainPresenter getPresenter() {
        return new MainPresenter();
    }

    @Override
    protected void initView() {
        super.initView();
    }

    @Override
    protected void initData() {
        // The helper's handler is bound to the main looper before any presenter call can reach it.
        DemoHelper.getInstance().initHandler(getMainLooper());
        // 是否是第一次进入
        boolean first = SPUtil.getBoolean("not_first_in");
        // Any value other than a stored true counts as a first launch.
        if(!first) {
            PersonalDialogFragment personalDialogFragment = new PersonalDialogFragment();
            personalDialogFragment.show(getSupportFragmentManager(), "PersonalDialogFragment");
            personalDialogFragment.setClickListener(new PersonalDialogFragment.ClickListener() {
                @Override
                public void onClick() {
                    // On first launch the power init and the version check run only after the user
                    // confirms, and the dialog cannot be dismissed any other way.
                    MyApplication.getInstance().userConfirmPowerInit();
                    mPresenter.getVersion();
                }
            });
            personalDialogFragment.setCancelable(false);
        } else {
            mPresenter.getVersion();
        }
        String channel = CommonUtil.getChannelName();
        LogUtil.e("11111");
        // An activation report is uploaded with the device OAID only for one channel name; the
        // other branch does nothing.
        if ("vivo".equals(channel)) {
            LogUtil.e("22222");
            DeviceData deviceData = UniqueIDUtils.getOAID(this);
            mPresenter.uploadVivoActiveData(deviceData, "ACTIVATION");
        } else if ("oppo".equals(channel)) {

        }


    }


    @Override
    protected void onClick() {
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void addSuccess() {
    }

    @Override
    public void addFail(String errorMsg) {
    }

    @Override
    public void onLoadUserInfoBack(boolean isSuccess, UserData userData) {
        // The token is read before setUserData replaces the stored user, then copied onto the new
        // user info so it is kept.
        String token = MyApplication.getInstance().getUserData().getToken();
        userData.getUserInfo().setToken(token);
        MyApplication.getInstance().setUserData(userData);
        UserInfo userInfo = userData.getUserInfo();
        // Teen mode applies when the stored teen password is longer than one character; the user
        // id and token go into the page URL and this screen closes.
        if (userInfo.getTeenModePassword() != null && userInfo.getTeenModePassword().length() > 1) {
            //走青少年模式
            String url = String.format("%s?user_id=%s&token=%s&type=login", Constants.TEEN_MODEL_URL, userInfo.getUserId(), userInfo.getToken());
            WebviewActivity.enterWebViewActivity(this, url);
            finish();
        } else {
            //正常模式走正常逻辑
            new Thread(() -> {
                if (DemoHelper.getInstance().isLoggedIn()) {
                    long start = System.currentTimeMillis();
                    // ** 免登陆情况 加载所有本地群和会话
                    // ** manually load all local groups and conversations
                    EMClient.getInstance().chatManager().loadAllConversations();
                    EMClient.getInstance().groupManager().loadAllGroups();

                    long costTime = System.currentTimeMillis() - start;
                    //wait
                    if (sleepTime - costTime > 0) {
                        try {
                            Thread.sleep(sleepTime - costTime);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    String topActivityName = EasyUtils.getTopActivityName(EMClient.getInstance().getContext());
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissProgress();
                        }
                    });
                    // if VideoCallActivity is on top, do not start MainActivity from LoadingActivity
                    if (topActivityName == null || !topActivityName.equals(VideoCallActivity.class.getName())) {
                        startActivity(new Intent(this, MainActivity.class));
                    }
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissProgress();
                        }
                    });
                    startActivity(new Intent(this, LoginActivity.class));
                }
                // The screen finishes in both branches once the next screen has been chosen.
                finish();
            }).start();
        }
    }

    @Override
    public void onTokenExpired() {
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }


    @Override
    public void onVersionSuccess() {
        // Depends on the application's login flag; the chat SDK's own login state is checked
        // later, inside syncEasemobData.
        if (MyApplication.getInstance().isLogin()) {
            syncEasemobData();
        } else {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        }
    }

    @Override
    public void onVersionFail() {
        showExceptionDialog();
    }

    @Override
    public void onRelationCount(int count) {

    }

    @Override
    public void onLoadUserFail() {
        showExceptionDialog();
    }

    private void showExceptionDialog() {
        // Skipped while the activity is finishing, so no dialog is shown on a closing window.
        if (!isFinishing()) {
            // One builder is reused, but each failure creates and shows a new dialog from it.
            if (exceptionBuilder == null) {
                exceptionBuilder = new AlertDialog.Builder(this);
            }
            exceptionBuilder.setTitle("提示");
            exceptionBuilder.setMessage("网络错误，请检查网络～");
            exceptionBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // OK restarts the chain from the version check, which leads back to the sync
                    // or login path on success.
                    mPresenter.getVersion();
                }
            });
            exceptionBuilder.setCancelable(false);
            exceptionBuilder.create().show();
        }
    }

    public void syncEasemobData() {
        // The body matches the normal-mode branch of onLoadUserInfoBack: load conversations and
        // groups, keep the screen up for at least sleepTime, then pick MainActivity or
        // LoginActivity.
        new Thread(() -> {
            if (DemoHelper.getInstance().isLoggedIn()) {
                long start = System.currentTimeMillis();
                // ** 免登陆情况 加载所有本地群和会话
                // ** manually load all local groups and conversations
                EMClient.getInstance().chatManager().loadAllConversations();
                EMClient.getInstance().groupManager().loadAllGroups();

                long costTime = System.currentTimeMillis() - start;
                //wait
                if (sleepTime - costTime > 0) {
                    try {
                        Thread.sleep(sleepTime - costTime);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                String topActivityName = EasyUtils.getTopActivityName(EMClient.getInstance().getContext());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgress();
                    }
                });
                // if VideoCallActivity is on top, do not start MainActivity from LoadingActivity
                if (topActivityName == null || !topActivityName.equals(VideoCallActivity.class.getName())) {
                    startActivity(new Intent(this, MainActivity.class));
                }
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgress();
                    }
                });
                startActivity(new Intent(this, LoginActivity.class));
            }
            finish();
        }).start();
    }
}

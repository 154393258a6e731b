/*
 * Reads a mobile number and an SMS code and checks that the number is 1 followed by ten digits.
 * LoginPresenter then either sends a code or logs in, and reports back through LoginContract.View.
 * On success the user data is saved, the chat SDK logs in with an id built from the user id, and
 * the main screen replaces the task. A new number opens PerfectInformationActivity, carrying the
 * number and the code. A progress dialog is shown on login and dismissed on each outcome.
 */
package com.renvorio.hth.view.login.activity;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.renvorio.hth.R;
import com.renvorio.hth.application.MyApplication;
import com.renvorio.hth.base.activity.BaseMvpActivity;
import com.renvorio.hth.easemob.DemoHelper;
import com.renvorio.hth.easemob.db.DemoDBManager;
import com.renvorio.hth.entiy.login.UserData;
import com.renvorio.hth.presenter.login.LoginContract;
import com.renvorio.hth.presenter.login.LoginPresenter;
import com.renvorio.hth.view.MainActivity;

/**
 * Sign-in by mobile number and SMS code. A known number signs in to the server and to chat and
 * opens the main screen; a new number goes on to registration with its number and code.
 */
public class LoginActivity extends BaseMvpActivity<LoginPresenter> implements LoginContract.View {
    private EditText etMobile;
    private EditText etCode;

    @Override
    protected LoginPresenter getPresenter() {
        return new LoginPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView() {
        etMobile = findViewById(R.id.et_mobile);
        etCode = findViewById(R.id.et_code);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onClick() {
        // The number is validated before a code is requested, so a bad number only shows a toast.
        findViewById(R.id.tv_get_code).setOnClickListener(v -> {
            if (checkMobile()) {
                mPresenter.getCode(mobile());
            }
        });
        findViewById(R.id.tv_login).setOnClickListener(v -> {
            if (!checkMobile()) {
                return;
            }
            // An empty code stops the login before the progress dialog appears.
            if (etCode.getText().toString().trim().isEmpty()) {
                showToast("请输入验证码");
                return;
            }
            // Dismissed in onLoginFail, onNewUser and both chat-login callbacks.
            showProgress("正在登录...");
            mPresenter.login(mobile(), etCode.getText().toString().trim());
        });
    }

    private String mobile() {
        return etMobile.getText().toString().trim();
    }

    private boolean checkMobile() {
        // Requires exactly 11 digits starting with 1: 1 followed by ten digits passes, while ten
        // digits or a leading 2 fails. The text is trimmed first.
        if (!mobile().matches("1\\d{10}")) {
            showToast("请输入正确的手机号");
            return false;
        }
        return true;
    }

    @Override
    public void onCodeSent() {
        ((TextView) findViewById(R.id.tv_get_code)).setText("已发送");
        showToast("验证码已发送");
    }

    @Override
    public void onLoginSuccess(UserData userData) {
        // The user data is saved before the chat login, so it is stored even if the chat login
        // then fails.
        MyApplication.getInstance().saveUserData(userData);
        DemoDBManager.getInstance().closeDB();
        DemoHelper.getInstance().setCurrentUserName(userData.getUserInfo().getNickname());
        // The chat account id is htho.user. plus the server user id, with a fixed password.
        EMClient.getInstance().login("htho.user." + userData.getUserInfo().getUserId(), "111111", new EMCallBack() {
            @Override
            public void onSuccess() {
                // Conversations are loaded before leaving this screen, so the main screen finds
                // them loaded.
                EMClient.getInstance().chatManager().loadAllConversations();
                // UI work is posted to the main thread, whatever thread the SDK uses for the
                // callback.
                runOnUiThread(() -> {
                    dismissProgress();
                    MyApplication.getInstance().setIsLogin(true);
                    // CLEAR_TASK with NEW_TASK makes the main screen the only activity, so back
                    // does not return to login.
                    startActivity(new Intent(LoginActivity.this, MainActivity.class)
                            .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                });
            }

            @Override
            public void onError(int code, String error) {
                runOnUiThread(() -> {
                    dismissProgress();
                    showToast("登录失败：" + error);
                });
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
    }

    @Override
    public void onNewUser() {
        dismissProgress();
        // Registration receives the trimmed number and code so they need not be entered again.
        startActivity(new Intent(this, PerfectInformationActivity.class)
                .putExtra("mobile", mobile()).putExtra("code", etCode.getText().toString().trim()));
    }

    @Override
    public void onLoginFail(String msg) {
        dismissProgress();
        showToast(msg);
    }
}

/*
 * Runs account cancellation by SMS code. It shows the user's mobile number masked, asks
 * CancelAccountPresenter for a code, and submits the entered code for confirmation. The presenter
 * calls back into setTextViewCountDown to start a 60-second resend countdown, into setButtonEnable
 * to re-enable the resend view, and into goToNextPage once cancellation succeeds. That last step
 * logs out through DemoHelper and opens LoginActivity in a fresh task. A single CountDownTimer is
 * built in initData, started for each code request and cancelled in onDestroy.
 */
package com.renvorio.hth.view.my.activity;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.renvorio.hth.R;
import com.renvorio.hth.application.MyApplication;
import com.renvorio.hth.base.activity.BaseMvpActivity;
import com.renvorio.hth.easemob.DemoHelper;
import com.renvorio.hth.entiy.login.UserInfo;
import com.renvorio.hth.presenter.my.CancelAccountContract;
import com.renvorio.hth.presenter.my.CancelAccountPresenter;
import com.renvorio.hth.utils.CommonUtil;
import com.renvorio.hth.utils.TitleBar;
import com.renvorio.hth.view.login.activity.LoginActivity;

public class CancelAccountActivity extends BaseMvpActivity<CancelAccountPresenter> implements CancelAccountContract.View{
    @BindView(R.id.et_mobile)
    TextView etMobile;
    @BindView(R.id.tv_countdown)
    TextView tvCountdown;
    @BindView(R.id.et_code)
    EditText etCode;
    private CountDownTimer timer;

    @Override
    protected void onClick() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cancel_account;
    }

    @Override
    protected void initData() {

        TitleBar toolbar = new TitleBar(this);
        toolbar.setTitle("账户注销");
        UserInfo userInfo = MyApplication.getInstance().getUserData();
        etMobile.setText(settingphone(userInfo.getMobile()));
        // Counts 60 seconds in 1-second ticks; the one timer is restarted for each code request,
        // so it must exist before setTextViewCountDown runs.
        timer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (tvCountdown != null) {
                    // Whole seconds left, truncated: 59500 ms shows as 59s.
                    String time = String.valueOf((millisUntilFinished / 1000));
                    String str = String.format("<font color=\"#000000\">%ss</font>&nbsp;&nbsp;后重新获取", time);
                    tvCountdown.setText(CommonUtil.htmlToCharSequence(str));
                }

            }

            @Override
            public void onFinish() {
                tvCountdown.setEnabled(true);
                tvCountdown.setText("重新获取");
            }
        };

    }

    /**
     * 给手机号打马
     */
    public static String settingphone(String mobile) {
        // Keeps the first three and last four of eleven digits, so 13812345678 becomes
        // 138****5678. A string without eleven consecutive digits comes back unchanged.
        String dest = mobile.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
        return dest;
    }

    @Override
    protected CancelAccountPresenter getPresenter() {
        return new CancelAccountPresenter();
    }

    @OnClick({R.id.tv_confirm, R.id.tv_countdown})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.tv_confirm:
                // A code made only of spaces is empty after trim() and is rejected before any
                // request.
                if (etCode.getText().toString().trim().length() < 1) {
                    showToast("请输入验证码");
                    return;
                }
                showProgress("");
                mPresenter.confirmCode(etCode.getText().toString().trim());
                break;
            case R.id.tv_countdown:
                // Disabled before the request so repeat taps cannot ask for several codes;
                // setButtonEnable or the timer's finish turns it back on.
                tvCountdown.setEnabled(false);
                mPresenter.getCode(MyApplication.getInstance().getUserData().getMobile());
                break;
        }
    }

    @Override
    public void setTextViewCountDown() {
        timer.start();
    }

    @Override
    public void goToNextPage() {
        showToast("注销成功");
        DemoHelper.getInstance().logout(true, null);
        Intent intent = new Intent(CancelAccountActivity.this, LoginActivity.class);
        // NEW_TASK with CLEAR_TASK removes every activity in this task, so Back cannot return to
        // the cancelled account's screens.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Override
    public void setButtonEnable() {
        tvCountdown.setEnabled(true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch that no view handles hides the soft keyboard when something has focus, and
        // reports whether it was hidden.
        if (getCurrentFocus() != null) {
            InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            return manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDestroy() {
        // Cancels before super.onDestroy so no tick touches the views after teardown; stopTimer
        // nulls the timer, so a second call does nothing.
        stopTimer();
        super.onDestroy();
    }

    public void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}

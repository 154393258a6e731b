/*
 * Lists fixed reasons as radio buttons, then sends the chosen one with the typed text, the
 * reported user and the report id. The screen closes only on success, so a failed report can be
 * sent again.
 */
package com.renvorio.hth.view.club.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.renvorio.hth.R;
import com.renvorio.hth.application.MyApplication;
import com.renvorio.hth.base.activity.BaseActivity;
import com.renvorio.hth.entiy.login.UserInfo;
import com.renvorio.hth.model.https.RetrofitClient;
import com.renvorio.hth.utils.GlideUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Reports a user (type 2) or one of their moments (type 1, by id): a reason and an optional
 * description go to the server.
 */
public class ReportActivity extends BaseActivity {
    /**
     * One radio button is added per entry, in this order.
     */
    private static final String[] REASONS = {"色情低俗", "骚扰谩骂", "广告诈骗", "其他"};

    /**
     * reportId is the moment's id for type 1; userId is the reported user.
     */
    public static void enterReportActivity(Activity activity, String reportId, int sex, String avatar, String nickname, String userId, int type) {
        Intent intent = new Intent(activity, ReportActivity.class);
        intent.putExtra("reportId", reportId);
        intent.putExtra("sex", sex);
        intent.putExtra("avatar", avatar);
        intent.putExtra("nickname", nickname);
        intent.putExtra("userId", userId);
        intent.putExtra("type", type);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_report;
    }

    @Override
    protected void initView() {
        GlideUtils.showImage((ImageView) findViewById(R.id.iv_avatar), getIntent().getStringExtra("avatar"));
        ((TextView) findViewById(R.id.tv_nick_name)).setText(getIntent().getStringExtra("nickname"));
        RadioGroup reasons = findViewById(R.id.radio_reason);
        for (String reason : REASONS) {
            RadioButton button = new RadioButton(this);
            // Each button needs its own id for the RadioGroup to keep a single choice and to
            // report it.
            button.setId(android.view.View.generateViewId());
            button.setText(reason);
            reasons.addView(button);
        }
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onClick() {
        findViewById(R.id.rl_btn_back).setOnClickListener(v -> finish());
        findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            RadioGroup reasons = findViewById(R.id.radio_reason);
            // -1 means no button is checked.
            if (reasons.getCheckedRadioButtonId() == -1) {
                showToast("请选择举报原因");
                return;
            }
            // The reason is sent as the button's text, not as an index.
            String reason = ((RadioButton) findViewById(reasons.getCheckedRadioButtonId())).getText().toString();
            // The description may be empty; it is sent as typed.
            String content = ((EditText) findViewById(R.id.et_content)).getText().toString();
            UserInfo me = MyApplication.getInstance().getUserData();
            // A missing "type" extra is sent as 2.
            RetrofitClient.getService().report(me.getUserId(), me.getToken(), getIntent().getStringExtra("userId"),
                    getIntent().getStringExtra("reportId"), getIntent().getIntExtra("type", 2), reason, content)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(data -> {
                        // On success, a success toast is shown and the screen closes; on a
                        // refusal, the server's message is shown and the screen stays open.
                        showToast(data.getCode() == 1 ? "举报成功" : data.getMsg());
                        if (data.getCode() == 1) {
                            finish();
                        }
                    }, error -> showToast("网络错误"));
        });
    }
}

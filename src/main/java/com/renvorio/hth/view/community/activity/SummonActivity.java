/*
 * Lets the user type a summon and publish it to the server, under a line showing the free summon
 * count passed in by the opening fragment. Success closes the screen; any other outcome keeps it
 * open with a toast.
 */
package com.renvorio.hth.view.community.activity;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.renvorio.hth.R;
import com.renvorio.hth.application.MyApplication;
import com.renvorio.hth.base.activity.BaseActivity;
import com.renvorio.hth.entiy.login.UserInfo;
import com.renvorio.hth.model.https.RetrofitClient;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 召唤伊人: a man publishes a summon (what he wants to talk about); the server hands it to the
 * women's order lists. The free summons left ("freeCount") are shown.
 */
public class SummonActivity extends BaseActivity {

    /**
     * freeCount goes in as an Intent extra; initView reads it back with a default of 0, so a
     * launch without it shows zero free summons.
     */
    public static void enterSummonActivity(Fragment fragment, int freeCount) {
        fragment.startActivity(new Intent(fragment.getActivity(), SummonActivity.class).putExtra("freeCount", freeCount));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_summon;
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.tv_free_count)).setText("今日免费召唤" + getIntent().getIntExtra("freeCount", 0) + "次");
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onClick() {
        findViewById(R.id.rl_btn_back).setOnClickListener(v -> finish());
        findViewById(R.id.tv_publish).setOnClickListener(v -> {
            // Trimming makes text of only spaces count as empty, so it is refused before any
            // request is sent.
            String content = ((EditText) findViewById(R.id.et_content)).getText().toString().trim();
            if (content.isEmpty()) {
                showToast("请输入召唤内容");
                return;
            }
            UserInfo me = MyApplication.getInstance().getUserData();
            // Only the content argument is filled; the other three string arguments are sent
            // empty. The call runs on an IO thread and its result comes back on the main thread,
            // because toast and finish touch the UI.
            RetrofitClient.getService().chatOrders(me.getUserId(), me.getToken(), "", "", content, "")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(data -> {
                        // Code 1 means success: it shows 召唤成功 and closes the screen. Any other
                        // code shows the server's message and leaves the text in place for another
                        // try. A network error only shows a toast.
                        showToast(data.getCode() == 1 ? "召唤成功" : data.getMsg());
                        if (data.getCode() == 1) {
                            finish();
                        }
                    }, error -> showToast("网络错误"));
        });
    }
}

/*
 * Collects bar name, party time and award, and requires all three before anything is sent. It then
 * posts them with the user's id and token and the target user's id to holdParty. On a reply with
 * code 1 it returns RESULT_OK with the server's data and the entered values, then finishes. Any
 * other reply or a network error only shows a toast and keeps the form open.
 */
package com.renvorio.hth.view.fun.activity;

import android.content.Intent;
import android.widget.EditText;

import com.renvorio.hth.R;
import com.renvorio.hth.application.MyApplication;
import com.renvorio.hth.base.activity.BaseActivity;
import com.renvorio.hth.entiy.club.MemberData;
import com.renvorio.hth.entiy.login.UserInfo;
import com.renvorio.hth.model.https.RetrofitClient;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Holds a party for the chat's peer ("targetUser"): bar, time and award go to the server, and the
 * held party is answered as "partyData" with its bar, time and award.
 */
public class HoldFunPartyActivity extends BaseActivity {

    /**
     * Holds the request's subscription. It is cleared in onDestroy, so a reply arriving after the
     * screen is gone does not call setResult or finish.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_hold_fun_party;
    }

    @Override
    protected void initView() {
        findViewById(R.id.rl_btn_back).setOnClickListener(v -> finish());
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onClick() {
        findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            String barName = ((EditText) findViewById(R.id.et_bar_name)).getText().toString().trim();
            String partyDate = ((EditText) findViewById(R.id.et_party_time)).getText().toString().trim();
            String partyAward = ((EditText) findViewById(R.id.et_party_award)).getText().toString().trim();
            // A blank field in any of the three stops the request with one shared toast.
            if (barName.isEmpty() || partyDate.isEmpty() || partyAward.isEmpty()) {
                showToast("请填写完整派对信息");
                return;
            }
            // targetUser is optional. Without it an empty user id is sent.
            MemberData target = (MemberData) getIntent().getSerializableExtra("targetUser");
            UserInfo me = MyApplication.getInstance().getUserData();
            disposables.add(RetrofitClient.getService().holdParty(me.getUserId(), me.getToken(), target == null ? "" : target.getUserId(),
                    barName, partyDate, partyAward)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(data -> {
                        // Any code other than 1 shows the server's message and returns without a
                        // result, so the caller sees no RESULT_OK.
                        if (data.getCode() != 1) {
                            showToast(data.getMsg());
                            return;
                        }
                        // The caller gets the server's data plus the values typed here. barIcon is
                        // always an empty string.
                        setResult(RESULT_OK, new Intent().putExtra("partyData", data.getData()).putExtra("barName", barName)
                                .putExtra("barIcon", "").putExtra("partyDate", partyDate).putExtra("partyAward", partyAward));
                        finish();
                    }, error -> showToast("网络错误")));
        });
    }

    @Override
    protected void onDestroy() {
        // Clearing disposes the pending request before the activity goes away.
        disposables.clear();
        super.onDestroy();
    }
}

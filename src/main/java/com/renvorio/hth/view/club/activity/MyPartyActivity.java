/*
 * Reuses the member-picker layout for its list and back button, and fills the list with one text
 * row per party from the server.
 */
package com.renvorio.hth.view.club.activity;

import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.renvorio.hth.R;
import com.renvorio.hth.application.MyApplication;
import com.renvorio.hth.base.activity.BaseActivity;
import com.renvorio.hth.easemob.domain.EaseParty;
import com.renvorio.hth.entiy.login.UserInfo;
import com.renvorio.hth.model.https.RetrofitClient;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * "我的派对": the parties the user holds or has joined, from the server.
 */
public class MyPartyActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        // The same layout as PickAtUserActivity supplies R.id.list and rl_btn_back.
        return R.layout.activity_pick_at_user;
    }

    @Override
    protected void initView() {
        findViewById(R.id.rl_btn_back).setOnClickListener(v -> finish());
    }

    @Override
    protected void initData() {
        UserInfo me = MyApplication.getInstance().getUserData();
        RetrofitClient.getService().getMyPartyList(me.getUserId(), me.getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                    // On a refusal, the server's message is shown and the list stays empty.
                    if (data.getCode() != 1) {
                        showToast(data.getMsg());
                        return;
                    }
                    List<String> rows = new ArrayList<>();
                    for (EaseParty party : data.getData()) {
                        // Each row joins the bar name, party time and award with two spaces, e.g.
                        // "Bar A  20:00  100".
                        rows.add(party.getBar_name() + "  " + party.getParty_time() + "  " + party.getParty_award());
                    }
                    ((ListView) findViewById(R.id.list)).setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
                }, error -> showToast("网络错误"));
    }

    @Override
    protected void onClick() {
    }
}

/*
 * Fetches the club named by the "clubId" extra and fills the title and a plain name list from the
 * answer.
 */
package com.renvorio.hth.view.club.activity;

import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.renvorio.hth.R;
import com.renvorio.hth.application.MyApplication;
import com.renvorio.hth.base.activity.BaseActivity;
import com.renvorio.hth.entiy.club.ClubData;
import com.renvorio.hth.entiy.club.MemberData;
import com.renvorio.hth.entiy.login.UserInfo;
import com.renvorio.hth.model.https.RetrofitClient;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * A club's details ("clubId"): its name and members, loaded from the server.
 */
public class GroupDetailsActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_group_details;
    }

    @Override
    protected void initView() {
        findViewById(R.id.rl_btn_back).setOnClickListener(v -> finish());
    }

    @Override
    protected void initData() {
        UserInfo me = MyApplication.getInstance().getUserData();
        // A missing "clubId" extra is sent as 0.
        RetrofitClient.getService().getClubDetail(me.getUserId(), me.getToken(), getIntent().getIntExtra("clubId", 0))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                    // On a refusal, the title and the list stay as the layout left them.
                    if (data.getCode() != 1) {
                        showToast(data.getMsg());
                        return;
                    }
                    ClubData club = data.getData();
                    ((TextView) findViewById(R.id.tv_title)).setText(club.getName() + "(" + club.getMemberList().size() + ")");
                    List<String> names = new ArrayList<>();
                    // Rows follow the server's member order, one nickname each.
                    for (MemberData member : club.getMemberList()) {
                        names.add(member.getNickname());
                    }
                    ((ListView) findViewById(R.id.list)).setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
                }, error -> showToast("网络错误"));
    }

    @Override
    protected void onClick() {
    }
}

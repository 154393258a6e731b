/*
 * Lists the current user's invite records in a RecyclerView. initView attaches the adapter while
 * it is still empty, and initData fetches the records once and hands them to it. When the call
 * fails it shows the server's message or a network error instead.
 */
package com.renvorio.hth.view.my.activity;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renvorio.hth.R;
import com.renvorio.hth.application.MyApplication;
import com.renvorio.hth.base.activity.BaseActivity;
import com.renvorio.hth.entiy.login.UserInfo;
import com.renvorio.hth.model.https.RetrofitClient;
import com.renvorio.hth.utils.TitleBar;
import com.renvorio.hth.view.my.adapter.InviteRecordListAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 邀请记录: the users who signed up with the user's invite code, from the server.
 */
public class InviteRecordActivity extends BaseActivity {
    /**
     * Created with the activity so initView can attach it before any data exists.
     */
    private final InviteRecordListAdapter adapter = new InviteRecordListAdapter();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_invite_record;
    }

    @Override
    protected void initView() {
        new TitleBar(this).setTitle("邀请记录");
        RecyclerView recyclerView = findViewById(R.id.recycleView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        UserInfo me = MyApplication.getInstance().getUserData();
        RetrofitClient.getService().inviteRecordList(me.getUserId(), me.getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                    if (data.getCode() == 1) {
                        // setNewData replaces whatever the adapter held; on a failure code nothing
                        // is set and the list stays empty.
                        adapter.setNewData(data.getData());
                    } else {
                        showToast(data.getMsg());
                    }
                }, error -> showToast("网络错误"));
    }

    @Override
    protected void onClick() {
    }
}

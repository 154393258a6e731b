/*
 * Shows one side of the current user's gift record as a plain list. enterGiftBookActivity passes
 * the side as a type extra, and initView titles the screen from it. initData then fetches the
 * whole gift map and renders either the sent or the received entries. Type "0" means sent, and any
 * other value, or none, means received.
 */
package com.renvorio.hth.view.my.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.renvorio.hth.R;
import com.renvorio.hth.application.MyApplication;
import com.renvorio.hth.base.activity.BaseActivity;
import com.renvorio.hth.entiy.login.UserInfo;
import com.renvorio.hth.entiy.my.GiftListBean;
import com.renvorio.hth.model.https.RetrofitClient;
import com.renvorio.hth.utils.TitleBar;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 礼物簿: the gifts the user sent ("0") or received ("1"), each with its count.
 */
public class GiftBookActivity extends BaseActivity {

    public static void enterGiftBookActivity(Activity activity, String type) {
        activity.startActivity(new Intent(activity, GiftBookActivity.class).putExtra("type", type));
    }

    @Override
    protected int getLayoutId() {
        // The layout only needs a ListView with id list, which initData fills.
        return R.layout.activity_pick_at_user;
    }

    @Override
    protected void initView() {
        new TitleBar(this).setTitle("0".equals(getIntent().getStringExtra("type")) ? "送出的礼物" : "收到的礼物");
    }

    @Override
    protected void initData() {
        UserInfo me = MyApplication.getInstance().getUserData();
        // The user's own id goes in twice: once beside the token and once as the user whose gifts
        // are listed.
        RetrofitClient.getService().giftMap(me.getUserId(), me.getToken(), me.getUserId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                    if (data.getCode() != 1) {
                        showToast(data.getMsg());
                        return;
                    }
                    List<GiftListBean.GiftTempListBean> gifts = "0".equals(getIntent().getStringExtra("type"))
                            ? data.getData().getSendGifttempList() : data.getData().getReceiveGifttempList();
                    List<String> rows = new ArrayList<>();
                    for (GiftListBean.GiftTempListBean gift : gifts) {
                        // A gift named Rose with count 3 becomes the row "Rose ×3", and an empty
                        // list gives an empty screen.
                        rows.add(gift.getName() + " ×" + gift.getCount());
                    }
                    ((ListView) findViewById(R.id.list)).setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
                }, error -> showToast("网络错误"));
    }

    @Override
    protected void onClick() {
    }
}

/*
 * The message travels in a static field and the photo data as JSON in the intent. initData decides
 * whether the viewer has already paid and shows the clear or the mosaic picture. A successful
 * payment stores the clear picture's address in the message and posts it, so the chat can update
 * its copy.
 */
package com.renvorio.hth.view.club.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.hyphenate.chat.EMMessage;
import com.renvorio.hth.R;
import com.renvorio.hth.application.MyApplication;
import com.renvorio.hth.base.activity.BaseActivity;
import com.renvorio.hth.easemob.domain.EaseRedpacketPhoto;
import com.renvorio.hth.entiy.login.UserInfo;
import com.renvorio.hth.event.TypePhotoHandleEvent;
import com.renvorio.hth.model.https.RetrofitClient;
import com.renvorio.hth.utils.GlideUtils;
import com.renvorio.hth.widget.RechargeDialogFragment;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * A red-packet photo: the sender and anyone who paid see it clearly; others see the mosaic copy
 * until they pay its price in diamonds to the sender.
 */
public class RedpacketPhotoActivity extends BaseActivity {
    /**
     * Hand-over slot for the message; it stays set after the screen opens and is read again when
     * paying.
     */
    private static EMMessage photoMessage;
    private EaseRedpacketPhoto photo;
    private ImageView ivPhoto;
    private TextView tvPay;

    public static void enterRedpacketPhotoActivity(Activity activity, EMMessage message, EaseRedpacketPhoto photo) {
        photoMessage = message;
        activity.startActivity(new Intent(activity, RedpacketPhotoActivity.class)
                .putExtra("photo", new Gson().toJson(photo)));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_redpacket_photo;
    }

    @Override
    protected void initView() {
        ivPhoto = findViewById(R.id.iv_photo);
        tvPay = findViewById(R.id.tv_pay);
    }

    @Override
    protected void initData() {
        // The photo comes back from the JSON written by enterRedpacketPhotoActivity.
        photo = new Gson().fromJson(getIntent().getStringExtra("photo"), EaseRedpacketPhoto.class);
        // Counts as paid with no message, for one's own sent message, or when the message's
        // "isDeal" attribute is true; otherwise the pay button shows, which also means
        // photoMessage is non-null whenever paying is possible.
        boolean paid = photoMessage == null || photoMessage.direct() == EMMessage.Direct.SEND
                || photoMessage.getBooleanAttribute("isDeal", false);
        show(paid);
    }

    private void show(boolean paid) {
        // With no mosaic address, the clear picture is shown even when unpaid.
        GlideUtils.showImage(ivPhoto, paid || photo.getMosaicPhotoUrl() == null ? photo.getUrl() : photo.getMosaicPhotoUrl());
        tvPay.setVisibility(paid ? TextView.GONE : TextView.VISIBLE);
        // The price text is set even while the button is hidden; e.g. a price of 50 reads
        // "支付50钻石查看".
        tvPay.setText("支付" + photo.getDiamond() + "钻石查看");
    }

    @Override
    protected void onClick() {
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        tvPay.setOnClickListener(v -> {
            UserInfo me = MyApplication.getInstance().getUserData();
            // The sender's id is the message's from field without the "htho.user." prefix; the
            // price and mosaic address are sent with it.
            RetrofitClient.getService().payRedpacketPhoto(me.getUserId(), me.getToken(),
                    photoMessage.getFrom().replace("htho.user.", ""), photo.getDiamond(), photo.getMosaicPhotoUrl())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(data -> {
                        if (data.getCode() == 1) {
                            // The paid answer is the picture itself; the message keeps it.
                            photo.setUrl(data.getData());
                            // The message's "message_content" attribute is rewritten with the
                            // updated photo JSON before the event goes out.
                            photoMessage.setAttribute("message_content", new Gson().toJson(photo));
                            show(true);
                            EventBus.getDefault().post(new TypePhotoHandleEvent(photoMessage));
                        } else if (data.getMsg().contains("心心不足")) {
                            RechargeDialogFragment.newInstance("0", me.getUserId()).show(getSupportFragmentManager(), "RechargeDialogFragment");
                        } else {
                            showToast(data.getMsg());
                        }
                    }, error -> showToast("网络错误"));
        });
    }
}

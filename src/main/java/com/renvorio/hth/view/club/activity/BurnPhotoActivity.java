/*
 * The caller puts the message in a static field and sends only the picture URL in the intent; a
 * tap on the picture closes the screen.
 */
package com.renvorio.hth.view.club.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;

import com.hyphenate.chat.EMMessage;
import com.renvorio.hth.R;
import com.renvorio.hth.base.activity.BaseActivity;
import com.renvorio.hth.event.TypePhotoHandleEvent;
import com.renvorio.hth.utils.GlideUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Shows a burn-after-reading photo once: opening it burns the message, so the chat shows it as
 * burnt from then on.
 */
public class BurnPhotoActivity extends BaseActivity {
    /**
     * Hand-over slot for one message, set just before the activity starts.
     */
    private static EMMessage burnMessage;

    public static void enterBurnPhotoActivity(Activity activity, EMMessage message, String url) {
        burnMessage = message;
        activity.startActivity(new Intent(activity, BurnPhotoActivity.class).putExtra("url", url));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_burn_photo;
    }

    @Override
    protected void initView() {
        GlideUtils.showImage((ImageView) findViewById(R.id.iv_photo), getIntent().getStringExtra("url"));
        findViewById(R.id.iv_photo).setOnClickListener(v -> finish());
    }

    @Override
    protected void initData() {
        // Clearing the slot after posting means a second initData posts nothing, so the burn event
        // goes out once per enterBurnPhotoActivity call.
        if (burnMessage != null) {
            EventBus.getDefault().post(new TypePhotoHandleEvent(burnMessage));
            burnMessage = null;
        }
    }

    @Override
    protected void onClick() {
    }
}

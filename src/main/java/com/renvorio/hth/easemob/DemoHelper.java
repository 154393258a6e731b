package com.renvorio.hth.easemob;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMOptions;
import com.renvorio.hth.application.Constants;

/**
 * The app's side of the chat client: starts it and keeps the signed-in user's chat state.
 */
public class DemoHelper {
    private static final DemoHelper INSTANCE = new DemoHelper();
    private Handler handler;

    public static DemoHelper getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        EMOptions options = new EMOptions();
        options.setRestServer(Constants.BASE_URL);
        EMClient.getInstance().init(context, options);
    }

    /** Chat events that change the screen are handed to this looper. */
    public void initHandler(Looper looper) {
        handler = new Handler(looper);
    }

    public boolean isLoggedIn() {
        return EMClient.getInstance().isLoggedInBefore();
    }
}

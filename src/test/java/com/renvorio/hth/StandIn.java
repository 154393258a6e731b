package com.renvorio.hth;

import android.content.Context;
import android.graphics.Bitmap;

import com.lcw.library.imagepicker.data.MediaFile;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.renvorio.hth.application.MyApplication;
import com.renvorio.hth.entiy.login.UserData;
import com.renvorio.hth.entiy.login.UserInfo;
import com.renvorio.hth.model.https.RetrofitClient;
import com.renvorio.hth.standin.StandInServer;
import com.renvorio.hth.utils.SPUtil;
import com.renvorio.hth.utils.UpyunUtil;
import com.renvorio.hth.utils.Utils;

import com.bumptech.glide.request.target.ViewTarget;
import butterknife.internal.DebouncingOnClickListener;

import org.junit.rules.ExternalResource;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Runs the stand-in server, with fresh data, around each test; signs users in as the app would hold them. */
public class StandIn extends ExternalResource {
    public StandInServer server;

    @Override
    protected void before() throws Throwable {
        server = StandInServer.start();
    }

    @Override
    protected void after() {
        StandInServer.stop();
        // A device starts each run in a new process; Robolectric keeps Glide's static tag state
        // between tests, which MyApplication.onCreate's ViewTarget.setTagId then refuses.
        // Likewise ButterKnife's tap debounce, which a posted runnable re-enables (Robolectric drops
        // the runnables still queued when a test ends), and the app's own double-tap guard.
        try {
            Field used = ViewTarget.class.getDeclaredField("isTagUsedAtLeastOnce");
            used.setAccessible(true);
            used.setBoolean(null, false);
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
            Field lastClick = Utils.class.getDeclaredField("lastClickTime");
            lastClick.setAccessible(true);
            lastClick.setLong(null, 0);
            // Nor do the screens a test leaves open keep hearing the next test's events.
            Field bus = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Leaves the app as a previous session of the user would have: consent given, the version
     * record and the user stored (with a fresh token), and signed in to chat.
     */
    public UserData signIn(String userId) {
        String token = server.signIn(userId);
        UserData userData = RetrofitClient.getService().loadUserInfo(userId, token).blockingFirst().getData();
        SPUtil.saveboolean("not_first_in", true);
        MyApplication.getInstance().userConfirmPowerInit();
        MyApplication.getInstance().setUserData(userData);
        MyApplication.getInstance().setVersionData(RetrofitClient.getService().getVersion().blockingFirst().getData());
        MyApplication.getInstance().setIsLogin(true);
        chatLogin(userId);
        return userData;
    }

    /** Signs the user in to chat, as the app does after its own sign-in. */
    public static void chatLogin(String userId) {
        CountDownLatch done = new CountDownLatch(1);
        String[] error = new String[1];
        EMClient.getInstance().login("htho.user." + userId, "111111", new EMCallBack() {
            @Override
            public void onSuccess() {
                done.countDown();
            }

            @Override
            public void onError(int code, String message) {
                error[0] = message;
                done.countDown();
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
        try {
            if (!done.await(10, TimeUnit.SECONDS) || error[0] != null) {
                throw new AssertionError("chat login failed: " + error[0]);
            }
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** A token for the user, as another device of theirs would sign in (the app's own user keeps its token). */
    /** Makes the talk relation through the server, as a man's first message with a free card does. */
    public void relate(String manId, String womanId) {
        server.users.get(manId).addProperty("freeTalkCardCount", 1);
        RetrofitClient.getService().talkRelation(manId, token(manId), womanId, "你好", 2, null).blockingFirst();
    }

    public String token(String userId) {
        UserData stored = MyApplication.getInstance().getAllUserData();
        UserInfo me = stored == null ? null : stored.getUserInfo();
        if (me != null && userId.equals(me.getUserId()) && me.getToken() != null) {
            return me.getToken();
        }
        return server.signIn(userId);
    }

    /** Publishes a free moment as the user, as their app would; returns its id. */
    public String post(String userId, String content, String topicId) {
        return RetrofitClient.getService().publishDynamic(userId, token(userId), content, null, "0", 1, topicId, null)
                .blockingFirst().getData().getDynamicId();
    }

    /** Recharges the user through a paid answer (test-only): the order, then its paid report. */
    public void paidRecharge(String userId, int payTemplateId) {
        String token = token(userId);
        String orderId = RetrofitClient.getService().recharge(userId, token, payTemplateId, "2", null).blockingFirst().getData().getOrderId();
        RetrofitClient.getService().rechargePaid(userId, token, orderId).blockingFirst();
    }

    /** A small photo in the app's cache, as the image picker hands it back. */
    public static ArrayList<MediaFile> photo(Context context) throws Exception {
        File file = new File(context.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<MediaFile> files = new ArrayList<>();
        files.add(new MediaFile(file.getPath(), false));
        return files;
    }

    /** Uploads the file through the app's uploader, as a screen would; returns its URL. */
    public static String upload(File file) throws Exception {
        CompletableFuture<String> uploaded = new CompletableFuture<>();
        UpyunUtil.getInstance().setUploadSuccessfulListener(new UpyunUtil.UploadSuccessful() {
            @Override
            public void onUploadSuccessful(String url) {
                uploaded.complete(url);
            }

            @Override
            public void onUploadFail(String msg) {
                uploaded.completeExceptionally(new AssertionError(msg));
            }
        });
        UpyunUtil.getInstance().formUpload("", file.getPath(), false);
        Waits.until(uploaded::isDone);
        return uploaded.get();
    }

    /** A six-second voice clip, uploaded as the recorder's screens do; returns its URL. */
    public static String clip() throws Exception {
        File file = File.createTempFile("clip", ".mp3");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{1, 2, 3, 4});
        }
        return upload(file) + "?duration=6";
    }

    /** The target as the viewer's app loads them. */
    public UserData userDataOf(String viewer, String target) {
        return RetrofitClient.getService().getUserDetail(viewer, token(viewer), target).blockingFirst().getData();
    }
}

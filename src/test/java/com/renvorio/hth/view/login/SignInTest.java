/*
 * Signs in and registers through LoginActivity and PerfectInformationActivity against the server
 * held by the StandIn rule, reading its smsCodes and users maps to get codes and check what was
 * stored. The @Before step marks consent as given and runs the consent init directly, so no dialog
 * blocks the screens. submitLogin requests a code, waits for the server to record it, and submits.
 * register follows a fresh number into the form, returns an avatar as a picker result, and submits
 * the form. The tests then check the next started activity, the toasts and the server's user
 * records.
 */
package com.renvorio.hth.view.login;

import static com.renvorio.hth.Waits.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.RadioButton;

import com.google.gson.JsonObject;
import com.hyphenate.chat.EMClient;
import com.renvorio.hth.R;
import com.renvorio.hth.StandIn;
import com.renvorio.hth.Waits;
import com.renvorio.hth.application.MyApplication;
import com.renvorio.hth.utils.SPUtil;
import com.renvorio.hth.view.MainActivity;
import com.renvorio.hth.view.login.activity.LoginActivity;
import com.renvorio.hth.view.login.activity.PerfectInformationActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/** Sign-in by SMS code and registration through the complete-profile form, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    /**
     * JUnit builds a new test instance per method, so each test gets its own rule and server.
     */
    @Rule
    public StandIn standIn = new StandIn();

    @Before
    public void consent() {
        SPUtil.saveboolean("not_first_in", true);
        // Runs the same init that confirming consent would, since LoadingActivity is bypassed
        // here.
        MyApplication.getInstance().userConfirmPowerInit();
    }

    private LoginActivity submitLogin(String mobile, boolean rightCode) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_mobile)).setText(mobile);
        login.findViewById(R.id.tv_get_code).performClick();
        // The code must exist on the server before it can be typed, so this blocks until the
        // get-code request has reached it.
        Waits.until(() -> standIn.server.smsCodes.containsKey(mobile));
        ((EditText) login.findViewById(R.id.et_code)).setText(rightCode ? standIn.server.smsCodes.get(mobile) : "000000");
        // A wrong code is sent as "000000". The method returns right after the tap, leaving
        // callers to wait for the outcome.
        login.findViewById(R.id.tv_login).performClick();
        return login;
    }

    /** Registers through the form: avatar picked and uploaded, nickname, sex, invite code. */
    private PerfectInformationActivity register(String nickname, String inviteCode) throws Exception {
        // 13900000009 has no account, so the right code leads to the profile form, while the known
        // number in the first test leads to MainActivity.
        Intent form = next(submitLogin("13900000009", true));
        assertEquals(PerfectInformationActivity.class.getName(), form.getComponent().getClassName());
        PerfectInformationActivity activity = Robolectric.buildActivity(PerfectInformationActivity.class, form).setup().get();
        activity.findViewById(R.id.iv_user_avatar).performClick();
        Intent picker = next(activity);
        // An 8x8 PNG written to the cache dir gives the picker result a real file path to return.
        File avatar = new File(activity.getCacheDir(), "avatar.png");
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(avatar)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<String> paths = new ArrayList<>();
        paths.add(avatar.getPath());
        // The file path goes back under the "selectItems" key as a one-element list, answering the
        // picker intent read above.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("selectItems", paths));
        // A dialog shows while the picked avatar is handled; the form is filled only once it
        // closes.
        Waits.until(() -> !ShadowDialog.getLatestDialog().isShowing());
        ((EditText) activity.findViewById(R.id.et_nick_name)).setText(nickname);
        ((RadioButton) activity.findViewById(R.id.radio_girl)).setChecked(true);
        ((EditText) activity.findViewById(R.id.et_code)).setText(inviteCode);
        // Returns right after the tap; callers wait for the next screen or a toast.
        activity.findViewById(R.id.tv_confirm).performClick();
        return activity;
    }

    @Test
    public void knownNumberSignsInToTheServerAndChat() {
        Intent main = next(submitLogin("13800000001", true));
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The known number maps to user 1001, and the chat client logs in as that id with the
        // "htho.user." prefix.
        assertEquals("1001", MyApplication.getInstance().getUserData().getUserId());
        assertEquals("htho.user.1001", EMClient.getInstance().getCurrentUser());
    }

    @Test
    public void newNumberRegistersThroughTheForm() throws Exception {
        PerfectInformationActivity activity = register("新朋友", "QIANG01");
        assertEquals(MainActivity.class.getName(), next(activity).getComponent().getClassName());
        // The record is looked up by the id the app stored, so the fields checked belong to the
        // account this sign-up created.
        JsonObject created = standIn.server.users.get(MyApplication.getInstance().getUserData().getUserId());
        assertEquals("新朋友", created.get("nickname").getAsString());
        assertEquals("13900000009", created.get("mobile").getAsString());
        // Checking radio_girl is sent as sex 2, and invite code QIANG01 resolves to inviter 1001.
        assertEquals(2, created.get("sex").getAsInt());
        assertEquals("1001", created.get("inviterId").getAsString());
        assertTrue(created.has("uniqueCode"));
    }

    @Test
    public void takenNicknameAndBadInviteCodeAreRefused() throws Exception {
        // The first submit is refused over the nickname. The form is then corrected and sent again
        // with an invite code the server rejects, so each refusal is seen in turn.
        PerfectInformationActivity activity = register("小美", "");
        Waits.until(() -> "该昵称已被他人使用，请编辑后重试".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) activity.findViewById(R.id.et_nick_name)).setText("另一个名字");
        ((EditText) activity.findViewById(R.id.et_code)).setText("NOPE123");
        Thread.sleep(900); // Utils.isFastClick lets one tap through per 800 ms of wall time
        activity.findViewById(R.id.tv_confirm).performClick();
        Waits.until(() -> "邀请码有误，请重填或不填".equals(ShadowToast.getTextOfLatestToast()));
        // Neither refusal opens another screen, and the user count staying at five shows that
        // neither attempt created an account.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(5, standIn.server.users.size());
    }

    @Test
    public void wrongCodeAndMalformedNumberAreRefused() {
        LoginActivity login = submitLogin("13800000001", false);
        Waits.until(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) login.findViewById(R.id.et_mobile)).setText("12345");
        // The malformed number is refused on the device before any request, so its toast can be
        // read at once without waiting.
        login.findViewById(R.id.tv_login).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}

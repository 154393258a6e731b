/*
 * Drives the settings screen and the money screens reached from the My tab through Robolectric,
 * checking each tap against both the visible text and the user records kept by the standIn rule's
 * server. Most tests go through fromMyTab, which signs a user in, builds MainActivity, opens the
 * My tab and returns the intent that the tapped row started. open then builds that activity from
 * the intent. fromMyTab leaves main, mainController and my set, and later steps in a test rely on
 * them. Users 1001, 1002 and 1004 get different layouts and gates, and 1004's gates move with the
 * vip value a test gives it.
 */
package com.renvorio.hth.view.my;

import static com.renvorio.hth.Views.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hyphenate.chat.EMClient;
import com.renvorio.hth.R;
import com.renvorio.hth.StandIn;
import com.renvorio.hth.Waits;
import com.renvorio.hth.model.https.RetrofitClient;
import com.renvorio.hth.application.Constants;
import com.renvorio.hth.application.MyApplication;
import com.renvorio.hth.utils.SPUtil;
import com.renvorio.hth.view.login.activity.LoadingActivity;
import com.renvorio.hth.view.login.activity.LoginActivity;
import com.renvorio.hth.view.MainActivity;
import com.renvorio.hth.view.main.activity.WebviewActivity;
import com.renvorio.hth.view.my.activity.AssetRecordActivity;
import com.renvorio.hth.view.my.activity.BindAlipayActivity;
import com.renvorio.hth.view.my.activity.CancelAccountActivity;
import com.renvorio.hth.view.my.activity.CashOutActivity;
import com.renvorio.hth.view.my.activity.CertificationCardActivity;
import com.renvorio.hth.view.my.activity.CharmLevelActivity;
import com.renvorio.hth.view.my.activity.ConfirmCancelActivity;
import com.renvorio.hth.view.my.activity.EditPersonalInfoActivity;
import com.renvorio.hth.view.my.activity.SettingActivity;
import com.renvorio.hth.view.my.activity.VipLevelActivity;
import com.renvorio.hth.view.my.fragment.MyFragment;
import com.renvorio.hth.widget.PrivacySettingDialogFragment;
import com.renvorio.hth.wxapi.WXEntryActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** The settings screen and the money screens behind the My tab. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Rule that signs users in, hands out their tokens and exposes the server's users map and sms
     * codes, which the asserts read directly.
     */
    @Rule
    public StandIn standIn = new StandIn();


    /**
     * Set by fromMyTab; later steps read its started intents or tap its certification dialog
     * through it.
     */
    private MainActivity main;
    /**
     * Kept so a test can pause, stop and destroy one user's screens before signing in the next
     * user.
     */
    private org.robolectric.android.controller.ActivityController<MainActivity> mainController;
    /**
     * The My tab fragment from the last fromMyTab call; its child fragment manager is where the
     * certification dialog is looked up.
     */
    private MyFragment my;

    /** Signs the user in, taps the view on the My tab and returns what it started. */
    private Intent fromMyTab(String userId, int viewId) {
        standIn.signIn(userId);
        mainController = Robolectric.buildActivity(MainActivity.class).setup();
        main = mainController.get();
        Waits.tap(main.findViewById(R.id.tab_my));
        // The tab tap has just shown the fragment, so find can pick MyFragment out of the
        // activity's fragments here.
        my = find(main.getSupportFragmentManager(), MyFragment.class);
        // The tab's own reload (the profile, with its moments) lands first, so it can't undo a later change.
        Waits.until(() -> MyApplication.getInstance().getAllUserData().getDynamicList() != null);
        Waits.tap(my.getView().findViewById(viewId));
        // Null when the tap shows a dialog instead of starting an activity, as
        // cashOutWithoutCertificationIsRefused expects for an uncertified user.
        return shadowOf(main).getNextStartedActivity();
    }

    /**
     * Fails fast if the intent targets another screen, then builds that screen with the same
     * intent so its extras reach it; a null intent throws at getComponent.
     */
    private <T extends Activity> T open(Intent intent, Class<T> type) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Goes through the My tab's settings row, so the screen starts with the signed-in user's
     * profile already loaded.
     */
    private SettingActivity settings(String userId) {
        return open(fromMyTab(userId, R.id.tv_set), SettingActivity.class);
    }

    private static String text(Activity activity, int viewId) {
        return ((TextView) activity.findViewById(viewId)).getText().toString();
    }

    /**
     * Pops the next started intent, so each call consumes one start; it throws if nothing was
     * started.
     */
    private static String started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * Reads one field of the user's server record as a string, or null when the field is absent,
     * so asserts can tell an unset field from a set one.
     */
    private String stored(String userId, String field) {
        return standIn.server.users.get(userId).has(field) ? standIn.server.users.get(userId).get(field).getAsString() : null;
    }

    private static DialogFragment dialog(FragmentActivity activity, String tag) {
        // Showing a dialog fragment commits asynchronously; without flushing pending transactions
        // the tag lookup would find nothing.
        activity.getSupportFragmentManager().executePendingTransactions();
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void cacheSizeIsShownAndCleared() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        // Writes exactly 2048 bytes before the screen opens, which the cache row must show as 2048
        // / 1024 = 2.00KB.
        try (FileOutputStream out = new FileOutputStream(new File(app.getCacheDir(), "image.cache"))) {
            out.write(new byte[2048]);
        }
        SettingActivity screen = settings("1001");
        assertEquals("2.00KB", text(screen, R.id.tv_cache_size));
        Waits.tap(screen.findViewById(R.id.layout_clear_cache));
        // The success toast comes only after the clear finishes, so the label and the emptied
        // cache directory are checked after it appears.
        Waits.until(() -> "清除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("0B", text(screen, R.id.tv_cache_size));
        assertEquals(0, app.getCacheDir().list().length);
    }

    @Test
    public void versionRowOffersTheServersUpdateAndTheOfficialWechatIsCopied() {
        // The server's latest Android version is set to "2" while the app reports 1.0, so the
        // new-version notice must be visible.
        standIn.server.version().addProperty("androidLatestVersion", "2");
        SettingActivity screen = settings("1001");
        assertEquals("版本[1.0]", text(screen, R.id.tv_update_version));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_new_version_notice).getVisibility());
        Waits.tap(screen.findViewById(R.id.layout_about));
        // The update screen is started from the application context, so its intent is taken from
        // the application's shadow, not the activity's.
        Intent update = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.renvorio.hth.view.CustomActivity", update.getComponent().getClassName());

        assertEquals("hth_service", text(screen, R.id.tv_official_wechatId));
        Waits.tap(screen.findViewById(R.id.tv_copy_id));
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copying must put the exact shown id on the clipboard and confirm it with a toast.
        assertEquals("hth_service", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void callAndPushSwitchesReachTheServer() {
        SettingActivity screen = settings("1001");
        Waits.tap(screen.findViewById(R.id.switch_close_call));
        // Waits on the cached user first, so the server record is read only after the toggle's
        // request has come back.
        Waits.until(() -> MyApplication.getInstance().getUserData().getIsAvi() == 0);
        assertEquals("0", stored("1001", "isAvi"));

        TextView push = screen.findViewById(R.id.switch_close_push);
        // The push label is filled in after the screen loads, so the test waits for the on state
        // before toggling it off.
        Waits.until(() -> "开".contentEquals(push.getText()));
        Waits.tap(screen.findViewById(R.id.layout_close_push));
        Waits.until(() -> "关".contentEquals(push.getText()));
        // Turning push off must reach both the chat SDK's do-not-disturb setting and the locally
        // saved notification preference.
        assertTrue(EMClient.getInstance().pushManager().getPushConfigs().isNoDisturbOn());
        assertFalse(SPUtil.getBoolean("setting_msg_notification"));
    }

    @Test
    public void aWomanPicksAVoicePriceHerCharmLevelAllows() {
        SettingActivity man = settings("1001");
        // User 1001 gets no voice price row at all.
        assertEquals(View.GONE, man.findViewById(R.id.layout_voice_price).getVisibility());
        // His screens close before she signs in, so their late reloads don't bring him back.
        mainController.pause().stop().destroy();

        SettingActivity screen = settings("1002");
        // User 1002 starts at a price of 10.
        assertEquals("10心心/分钟", text(screen, R.id.tv_voice_price));
        Waits.tap(screen.findViewById(R.id.layout_voice_price));
        // The price dialog is found by its tag; its menu holds one row per price this user may
        // pick, here two, with 15 as the second.
        ViewGroup rows = dialog(screen, "设置连麦价格").getDialog().findViewById(R.id.layout_menu);
        assertEquals(2, rows.getChildCount());
        assertEquals("15心心/分钟", ((TextView) rows.getChildAt(1)).getText().toString());
        Waits.tap(rows.getChildAt(1));
        // The server record and the label are awaited separately, since the label may change after
        // the request returns.
        Waits.until(() -> "15".equals(stored("1002", "voicePrice")));
        Waits.until(() -> "15心心/分钟".equals(text(screen, R.id.tv_voice_price)));
    }

    /**
     * Each call runs fromMyTab again, so main and my now belong to this user's screens.
     */
    private View privacy(String userId) {
        SettingActivity screen = settings(userId);
        Waits.tap(screen.findViewById(R.id.tv_privacy_setting));
        return ((PrivacySettingDialogFragment) dialog(screen, "privacySetting")).getView();
    }

    @Test
    public void privacySwitchesFollowTheVipGates() {
        View low = privacy("1001");
        // Below the VIP gate the online-status and identity switches are disabled, while the
        // location and push switches still reach the server.
        assertFalse(low.findViewById(R.id.switch_hide_online_status).isEnabled());
        assertFalse(low.findViewById(R.id.switch_hide_identity).isEnabled());
        Waits.tap(low.findViewById(R.id.switch_hide_location));
        Waits.until(() -> "1".equals(stored("1001", "isHidePosition")));
        Waits.tap(low.findViewById(R.id.switch_hide_push_msg));
        Waits.until(() -> MyApplication.getInstance().getUserData().getIsHidePush() == 1);
        assertEquals("1", stored("1001", "isHidePush"));

        // Setting 1004's vip to 12 before signing in makes both gated switches usable for that
        // user.
        standIn.server.users.get("1004").addProperty("vip", 12);
        View high = privacy("1004");
        Waits.tap(high.findViewById(R.id.switch_hide_online_status));
        Waits.until(() -> "1".equals(stored("1004", "isHideOnline")));
        Waits.tap(high.findViewById(R.id.switch_hide_identity));
        Waits.until(() -> "1".equals(stored("1004", "isHideIdentity")));

        View woman = privacy("1002");
        // For 1002 the whole rows holding the two gated switches are hidden, checked on each
        // switch's parent, while the location switch stays visible.
        assertEquals(View.GONE, ((View) woman.findViewById(R.id.switch_hide_identity).getParent()).getVisibility());
        assertEquals(View.GONE, ((View) woman.findViewById(R.id.switch_hide_online_status).getParent()).getVisibility());
        assertEquals(View.VISIBLE, woman.findViewById(R.id.switch_hide_location).getVisibility());
    }

    @Test
    public void pagesAndScreensOpenFromSettings() {
        SettingActivity screen = settings("1001");
        // Each pair maps a view id name to the URL the web screen must receive; names are resolved
        // with getIdentifier so one loop covers all three rows.
        String[][] pages = {{"tv_user_agreement", Constants.USER_AGREEMENT_URL}, {"tv_user_secret", Constants.USER_SECRET_URL},
                {"tv_power_setting", Constants.USER_GUIDE}};
        for (String[] page : pages) {
            Waits.tap(screen.findViewById(screen.getResources().getIdentifier(page[0], "id", screen.getPackageName())));
            Intent intent = shadowOf(screen).getNextStartedActivity();
            assertEquals(WebviewActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(page[1], intent.getStringExtra(WebviewActivity.EXTRA_URL));
        }
        Waits.tap(screen.findViewById(R.id.tv_teen_model));
        // The teen-mode URL carries the user id and that user's token as query parameters, so the
        // expected string is built the same way.
        assertEquals(Constants.TEEN_MODEL_URL + "?user_id=1001&token=" + standIn.token("1001"),
                shadowOf(screen).getNextStartedActivity().getStringExtra(WebviewActivity.EXTRA_URL));
        Waits.tap(screen.findViewById(R.id.iv_invite));
        // The invite icon opens the same WXEntryActivity screen that ShareTest drives.
        assertEquals(WXEntryActivity.class.getName(), started(screen));
        Waits.tap(screen.findViewById(R.id.tv_user_setting));
        assertEquals(EditPersonalInfoActivity.class.getName(), started(screen));
    }

    @Test
    public void logoutEndsTheChatSessionAndOpensSignIn() {
        SettingActivity screen = settings("1001");
        // The chat session is checked before logout, so the later false shows that logout ended
        // it.
        assertTrue(EMClient.getInstance().isLoggedInBefore());
        Waits.tap(screen.findViewById(R.id.tv_logout));
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        // The clear-task flag removes the signed-in screens from the back stack.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertFalse(EMClient.getInstance().isLoggedInBefore());
        assertFalse(MyApplication.getInstance().isLogin());
        // A fresh LoadingActivity must route to sign-in, showing that the logged-out state
        // outlives the settings screen.
        LoadingActivity next = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        assertEquals(LoginActivity.class.getName(), Waits.next(next).getComponent().getClassName());
    }

    @Test
    public void theAccountIsCancelledOnlyWithTheRightSmsCode() {
        SettingActivity settings = settings("1002");
        Waits.tap(settings.findViewById(R.id.tv_delete_account));
        ConfirmCancelActivity confirm = open(shadowOf(settings).getNextStartedActivity(), ConfirmCancelActivity.class);
        Waits.tap(confirm.findViewById(R.id.tv_confirm));
        CancelAccountActivity screen = open(shadowOf(confirm).getNextStartedActivity(), CancelAccountActivity.class);
        // The number 13800000002 is shown with its middle four digits hidden, as 138****0002.
        assertEquals("138****0002", text(screen, R.id.et_mobile));
        Waits.tap(screen.findViewById(R.id.tv_countdown));
        // The code is read from the server's sms map, keyed by the full number, once the countdown
        // tap has requested it.
        Waits.until(() -> standIn.server.smsCodes.containsKey("13800000002"));
        String code = standIn.server.smsCodes.get("13800000002");

        ((EditText) screen.findViewById(R.id.et_code)).setText(code.equals("000000") ? "111111" : "000000");
        // The code typed above always differs from the real one: "111111" when the real code is
        // "000000", otherwise "000000"; the account must survive and nothing may start.
        Waits.tap(screen.findViewById(R.id.tv_confirm));
        Waits.until(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(standIn.server.users.containsKey("1002"));
        assertNull(shadowOf(screen).getNextStartedActivity());

        ((EditText) screen.findViewById(R.id.et_code)).setText(code);
        // With the real code the server record is removed, the chat session ends and sign-in
        // opens.
        Waits.tap(screen.findViewById(R.id.tv_confirm));
        // Peeks instead of popping so the intent stays queued for started to consume.
        Waits.until(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), started(screen));
        assertFalse(standIn.server.users.containsKey("1002"));
        assertFalse(EMClient.getInstance().isLoggedInBefore());
    }

    /**
     * Sets on the user's server record the two fields that the cash-out tests need for a certified
     * user; the bind screen shows the real name.
     */
    private void certify(String userId) {
        standIn.server.users.get(userId).addProperty("cardNo", "11010519491231002X");
        standIn.server.users.get(userId).addProperty("realName", "王小美");
    }

    @Test
    public void cashOutNeedsCertificationAndABoundAlipayAccountThenLowersTheBalance() {
        certify("1002");
        // 3000 diamonds show as =250元 after cash-all, a rate of 12 diamonds per yuan; the same
        // rate makes each 120-diamond withdrawal in recordsListTheWithdrawalsPageByPage read
        // ¥10.00.
        standIn.server.users.get("1002").addProperty("assetDiamond", "3000");
        CashOutActivity screen = open(fromMyTab("1002", R.id.rl_diamond), CashOutActivity.class);
        Waits.until(() -> "3000".equals(text(screen, R.id.tv_asset_diamond)));
        assertEquals("，5元的整数倍提现", text(screen, R.id.tv_diamond_rate));
        Waits.tap(screen.findViewById(R.id.tv_cash_all));
        assertEquals("3000", text(screen, R.id.edit_cash_count));
        assertEquals("=250元", text(screen, R.id.tv_money_number));
        Waits.tap(screen.findViewById(R.id.tv_confirm_cash_out));
        // With no bound Alipay account the cash-out is refused by a toast.
        assertEquals("请先绑定支付宝账号", ShadowToast.getTextOfLatestToast());

        Waits.tap(screen.findViewById(R.id.tv_ali_pay_account));
        Intent bindIntent = shadowOf(screen).getNextStartedActivity();
        BindAlipayActivity bind = open(bindIntent, BindAlipayActivity.class);
        assertEquals("王小美", text(bind, R.id.tv_realname));
        ((EditText) bind.findViewById(R.id.et_ali_pay_account)).setText("xm@example.com");
        ((EditText) bind.findViewById(R.id.et_ali_pay_account_again)).setText("xm@example.org");
        Waits.tap(bind.findViewById(R.id.tv_right));
        // Mismatched account entries are refused by a toast before the bind screen finishes.
        assertEquals("两次输入的支付宝账号不一致", ShadowToast.getTextOfLatestToast());
        ((EditText) bind.findViewById(R.id.et_ali_pay_account_again)).setText("xm@example.com");
        Waits.tap(bind.findViewById(R.id.tv_right));
        // A matching pair is stored on the server and the bind screen finishes.
        Waits.until(bind::isFinishing);
        assertEquals("xm@example.com", stored("1002", "alipayAccount"));
        // The two screens were built separately, so the bind screen's result is handed to the
        // cash-out screen by hand, which refreshes its account label.
        shadowOf(screen).receiveResult(bindIntent, Activity.RESULT_OK, shadowOf(bind).getResultIntent());
        assertEquals("xm@example.com", text(screen, R.id.tv_ali_pay_account));

        Waits.tap(screen.findViewById(R.id.tv_confirm_cash_out));
        Waits.until(() -> "已提交审核".equals(ShadowToast.getTextOfLatestToast()));
        // Cashing out all 3000 leaves a balance of 0 and exactly one withdrawal record.
        assertEquals("0", stored("1002", "assetDiamond"));
        assertEquals(1, standIn.server.users.get("1002").getAsJsonArray("withdrawals").size());
    }

    @Test
    public void cashOutWithoutCertificationIsRefused() {
        // Without certification the diamond row starts nothing and shows a dialog in MyFragment's
        // child fragment manager instead.
        assertNull(fromMyTab("1002", R.id.rl_diamond));
        my.getChildFragmentManager().executePendingTransactions();
        DialogFragment ask = (DialogFragment) my.getChildFragmentManager().findFragmentByTag("CertificationCardFragment");
        Waits.tap(ask.getView().findViewById(R.id.tv_confirm));
        assertEquals(CertificationCardActivity.class.getName(), started(main));
        // Even a CashOutActivity built with no intent refuses the request, and the server record
        // never gets a withdrawals array.
        CashOutActivity screen = Robolectric.buildActivity(CashOutActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.edit_cash_count)).setText("120");
        Waits.tap(screen.findViewById(R.id.tv_confirm_cash_out));
        assertEquals("请先完成实名认证", ShadowToast.getTextOfLatestToast());
        assertFalse(standIn.server.users.get("1002").has("withdrawals"));
    }

    @Test
    public void idCertificationChecksTheNumberBeforeAskingTheServer() {
        standIn.signIn("1002");
        CertificationCardActivity screen = Robolectric.buildActivity(CertificationCardActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.et_name)).setText("王小美");
        ((EditText) screen.findViewById(R.id.et_account)).setText("110105194912310021");
        // 110105194912310021 differs from the accepted number only in its last character; it is
        // refused with a toast and the server record gets no cardNo.
        Waits.tap(screen.findViewById(R.id.tv_confirm));
        assertEquals("身份证无效，不是合法的身份证号码", ShadowToast.getTextOfLatestToast());
        assertNull(stored("1002", "cardNo"));

        ((EditText) screen.findViewById(R.id.et_account)).setText("11010519491231002X");
        Waits.tap(screen.findViewById(R.id.tv_confirm));
        // Once the server accepts, the name keeps only its last character, the 18-character number
        // keeps its first and last with 16 stars between, and the cached user's certification
        // holds the real name.
        Waits.until(() -> "实名认证成功".equals(text(screen, R.id.tv_status)));
        assertEquals("**美", text(screen, R.id.et_name));
        assertEquals("1****************X", text(screen, R.id.et_account));
        assertEquals("11010519491231002X", stored("1002", "cardNo"));
        assertEquals("王小美", MyApplication.getInstance().getAllUserData().getCertification().getRealName());
    }

    @Test
    public void recordsListTheWithdrawalsPageByPage() {
        certify("1002");
        standIn.server.users.get("1002").addProperty("alipayAccount", "xm@example.com");
        // A balance of 1320 = 11 × 120, so the loop's eleven cash-outs, sent straight through the
        // Retrofit service, use it up exactly.
        standIn.server.users.get("1002").addProperty("assetDiamond", "1320");
        for (int i = 0; i < 11; i++) {
            // blockingFirst waits for each request, so all eleven withdrawals exist before the
            // screen opens.
            RetrofitClient.getService().cashOut("1002", standIn.token("1002"), "120").blockingFirst();
        }
        AssetRecordActivity screen = open(fromMyTab("1002", R.id.tv_income_record), AssetRecordActivity.class);
        Waits.tap(screen.findViewById(R.id.ll_auth));
        // At least ten rows must have arrived before the list is laid out.
        Waits.until(() -> withdrawList(screen) != null && withdrawList(screen).getAdapter().getItemCount() >= 10);
        RecyclerView rows = withdrawList(screen);
        // Laying the list out 20000 pixels tall gives it room for every row, and the next wait
        // then needs all 11 withdrawals in the adapter's data.
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 20000);
        Waits.until(() -> ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) rows.getAdapter()).getData().size() == 11);
        View first = rows.getLayoutManager().findViewByPosition(0);
        // A 120-diamond withdrawal appears as ¥10.00 with the pending-review status.
        assertEquals("提现申请  ¥10.00", ((TextView) first.findViewById(R.id.tv_content)).getText().toString());
        assertEquals("审核中", ((TextView) first.findViewById(R.id.tv_status)).getText().toString());
    }

    /**
     * Returns null until the WithdrawFragment exists and has a view, so wait conditions can poll
     * it before the tab has loaded.
     */
    private static RecyclerView withdrawList(AssetRecordActivity screen) {
        com.renvorio.hth.view.my.fragment.WithdrawFragment fragment =
                find(screen.getSupportFragmentManager(), com.renvorio.hth.view.my.fragment.WithdrawFragment.class);
        return fragment == null || fragment.getView() == null ? null : fragment.getView().findViewById(R.id.recycleView);
    }

    @Test
    public void vipAndCharmLevelsShowTheProgressToTheNextLevel() {
        standIn.signIn("1001");
        // The user signs in again after the recharge, so the VIP screen opened next starts from a
        // session made after it.
        standIn.paidRecharge("1001", 2);
        standIn.signIn("1001");
        VipLevelActivity vip = Robolectric.buildActivity(VipLevelActivity.class).setup().get();
        assertEquals("VIP1", text(vip, R.id.tv_vip_level));
        assertEquals("距离下一级还需充值 ¥ 24", text(vip, R.id.tv_next_level_remain));
        ProgressBar vipProgress = vip.findViewById(R.id.progress_bar_crowd_fund);
        // Progress 6 of a maximum of 30 leaves 30 − 6 = 24 to recharge, matching the
        // remaining-amount text.
        assertEquals(30, vipProgress.getMax());
        assertEquals(6, vipProgress.getProgress());
        assertEquals(3, ((ViewGroup) vip.findViewById(R.id.ll_lock_privilege)).getChildCount());
        assertEquals(12, ((ViewGroup) vip.findViewById(R.id.ll_friend_limit)).getChildCount());

        // A charm value of 357 must show level 2 with progress 57 and 43 still needed; 57 + 43 =
        // 100.
        standIn.server.users.get("1002").addProperty("charmValue", 357);
        standIn.signIn("1002");
        CharmLevelActivity charm = Robolectric.buildActivity(CharmLevelActivity.class).setup().get();
        assertEquals("魅力2", text(charm, R.id.tv_charm_level));
        assertEquals(57, ((ProgressBar) charm.findViewById(R.id.progress_bar_crowd_fund)).getProgress());
        assertEquals("距离下一级还需43魅力", text(charm, R.id.tv_next_level_remain));
    }
}

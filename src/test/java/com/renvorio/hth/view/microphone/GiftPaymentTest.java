/*
 * Exercises recharge and gift sending on a bare FragmentActivity host, with user 1001 signed in
 * and a package named com.tencent.mm installed so the WeChat Pay path is offered. Recharge
 * outcomes arrive through EventBus and onEvent collects them in rechargeEvents. order and
 * orderThroughWeChat open RechargeDialogFragment and tap through to payment. answer replays the
 * captured intent into WXPayEntryActivity and waits for the event. Balances are read straight from
 * the server's users map, and GiftDialogFragment outcomes are recorded as strings through the
 * listener that recording builds.
 */
package com.renvorio.hth.view.microphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.renvorio.hth.R;
import com.renvorio.hth.StandIn;
import com.renvorio.hth.Waits;
import com.renvorio.hth.entiy.club.GiftSendData;
import com.renvorio.hth.entiy.club.GiftTemplateData;
import com.renvorio.hth.event.RechargeEvent;
import com.renvorio.hth.view.club.dialog.ApplyClubDialog;
import com.renvorio.hth.widget.RechargeDialogFragment;
import com.renvorio.hth.wxapi.WXPayEntryActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Recharge through WeChat Pay (unpaid, or paid by a test-only answer) and gifts paid from the balance. */
@RunWith(RobolectricTestRunner.class)
public class GiftPaymentTest {
    @Rule
    public StandIn standIn = new StandIn();
    /**
     * Hosts every dialog under test; setUp builds it fresh for each test.
     */
    private FragmentActivity host;
    /**
     * RechargeEvent actions in arrival order; tests read index 0 for the first outcome.
     */
    private final List<String> rechargeEvents = new ArrayList<>();

    @Before
    public void setUp() {
        standIn.signIn("1001");
        // Installing a package under WeChat's name makes the package manager report it present for
        // this host.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        shadowOf(host.getPackageManager()).installPackage(weChat);
        // Registering lets onEvent receive the RechargeEvents posted on the default bus.
        EventBus.getDefault().register(this);
    }

    @Subscribe
    public void onEvent(RechargeEvent event) {
        rechargeEvents.add(event.getAction());
    }

    /** Orders the first recharge tile through the given pay button; returns the dialog. */
    private RechargeDialogFragment order(int payButton) {
        RechargeDialogFragment dialog = RechargeDialogFragment.newInstance("0");
        dialog.show(host.getSupportFragmentManager(), "RechargeDialogFragment");
        // Running pending transactions creates the dialog's view, so getView() is not null below.
        host.getSupportFragmentManager().executePendingTransactions();
        ViewGroup grid = dialog.getView().findViewById(R.id.grid_layout_recharge);
        // The grid fills later, so the tile count is checked only once a tile exists.
        Waits.until(() -> grid.getChildCount() > 0);
        assertEquals("first-time tiles are left out", 4, grid.getChildCount());
        // Picks the pay method, then taps the forward button to place the order.
        Waits.tap(dialog.getView().findViewById(payButton));
        Waits.tap(dialog.getView().findViewById(R.id.tv_pay_forward));
        return dialog;
    }

    /** Orders the first recharge tile through WeChat Pay; returns WeChat's answer to the app. */
    private Intent orderThroughWeChat() {
        order(R.id.wechat_pay_container);
        // A one-element array lets the polling lambda keep the intent it finds, since a lambda
        // cannot assign a local.
        Intent[] answer = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so it is captured in the same call
        // that ends the wait.
        Waits.until(() -> (answer[0] = shadowOf(host).getNextStartedActivity()) != null);
        assertEquals(WXPayEntryActivity.class.getName(), answer[0].getComponent().getClassName());
        return answer[0];
    }

    private void answer(Intent weChatAnswer) {
        // Launching WXPayEntryActivity with the answer intent delivers the payment result to the
        // app; the wait ends on the first RechargeEvent it posts.
        Robolectric.buildActivity(WXPayEntryActivity.class, weChatAnswer).setup();
        Waits.until(() -> !rechargeEvents.isEmpty());
    }

    private String diamonds(String userId) {
        // The balance as the server holds it, a string such as "60".
        return standIn.server.users.get(userId).get("assetDiamond").getAsString();
    }

    /** Records each sent gift as name x count, and each recharge prompt as "recharge". */
    private static GiftDialogFragment.IGiftSuccessListener recording(List<String> results) {
        return new GiftDialogFragment.IGiftSuccessListener() {
            @Override
            public void onSendGiftSuccess(GiftTemplateData giftData, int giftNumber, GiftSendData giftSendData) {
                // A gift named N sent ten times is recorded as "Nx10".
                results.add(giftData.getName() + "x" + giftNumber);
            }

            @Override
            public void onShowRecharge() {
                results.add("recharge");
            }
        };
    }

    /** Opens the chat gift sheet, recording into results, and taps the gift at index on its first page. */
    private GiftDialogFragment chooseGift(List<String> results, int index) {
        GiftDialogFragment gift = GiftDialogFragment.newInstance("1002", "1002", 1, false, true);
        gift.setGiftSuccessListener(recording(results));
        gift.show(host.getSupportFragmentManager(), "GiftDialogFragment");
        host.getSupportFragmentManager().executePendingTransactions();
        ViewGroup pages = gift.getView().findViewById(R.id.recycleView);
        // The sheet is paged: wait for the first page, then for its inner list to hold more than
        // index cells so the tap has a target.
        Waits.until(() -> pages.getChildCount() > 0);
        ViewGroup cells = pages.getChildAt(0).findViewById(R.id.recycler_view);
        Waits.until(() -> cells.getChildCount() > index);
        Waits.tap(cells.getChildAt(index));
        return gift;
    }

    @Test
    public void unpaidRechargeFailsAndCreditsNothing() {
        // Without the errcode extra the answer reads as unpaid: the first event is FAIL and the
        // balance stays 0.
        answer(orderThroughWeChat());
        assertEquals(RechargeEvent.FAIL, rechargeEvents.get(0));
        Waits.until(() -> "充值取消".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("0", diamonds("1001"));
    }

    @Test
    public void alipaysUnpaidAnswerIsShownAndCreditsNothing() {
        RechargeDialogFragment dialog = order(R.id.ali_pay_container);
        // The Alipay path needs no replayed answer. Its unpaid result shows as a toast, and the
        // pay button is enabled again afterwards.
        Waits.until(() -> "充值取消".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(dialog.getView().findViewById(R.id.tv_pay_forward).isEnabled());
        assertEquals("0", diamonds("1001"));
    }

    @Test
    public void paidAnswerCreditsTheTemplatesDiamonds() {
        // Test-only: WeChat answers this order paid.
        answer(orderThroughWeChat().putExtra("_wxapi_baseresp_errcode", 0));
        assertEquals(RechargeEvent.SUCCESS, rechargeEvents.get(0));
        // The first tile credits 60 diamonds to 1001, which starts at 0, and also sets vip to 1.
        assertEquals("60", diamonds("1001"));
        assertEquals(1, standIn.server.users.get("1001").get("vip").getAsInt());
    }

    @Test
    public void giftMovesDiamondsOrPromptsRecharge() {
        answer(orderThroughWeChat().putExtra("_wxapi_baseresp_errcode", 0));
        // The credit is awaited on the server before the sheet opens.
        Waits.until(() -> "60".equals(diamonds("1001")));
        standIn.signIn("1001");
        List<String> results = new ArrayList<>();
        GiftDialogFragment.IGiftSuccessListener listener = recording(results);
        GiftDialogFragment gift = GiftDialogFragment.newInstance("1002", "1002", 1, false, true);
        gift.setGiftSuccessListener(listener);
        gift.show(host.getSupportFragmentManager(), "GiftDialogFragment");
        host.getSupportFragmentManager().executePendingTransactions();
        // The gift list's adapter is set once the sheet's data has loaded, so the count buttons
        // are tapped only after that.
        Waits.until(() -> gift.getView().findViewById(R.id.recycleView) != null
                && ((androidx.recyclerview.widget.RecyclerView) gift.getView().findViewById(R.id.recycleView)).getAdapter() != null);
        // Ten of the sheet's starting gift cost 10 here: 1001 drops from 60 to 50 and 1002 rises
        // from 0 to 10.
        Waits.tap(gift.getView().findViewById(R.id.tv_ten));
        Waits.until(() -> !results.isEmpty());
        assertEquals("玫瑰x10", results.get(0));
        assertEquals("50", diamonds("1001"));
        assertEquals("10", diamonds("1002"));

        // A second sheet shares the listener, so results keeps growing. A hundred of the starting
        // gift, at 1 each, comes to 100 against the 50 held, so the listener gets a recharge
        // prompt and the balance stays at 50.
        GiftDialogFragment dear = GiftDialogFragment.newInstance("1002", "1002", 1, false, true);
        dear.setGiftSuccessListener(listener);
        dear.show(host.getSupportFragmentManager(), "GiftDialogFragment2");
        host.getSupportFragmentManager().executePendingTransactions();
        Waits.until(() -> ((androidx.recyclerview.widget.RecyclerView) dear.getView().findViewById(R.id.recycleView)).getAdapter() != null);
        Waits.tap(dear.getView().findViewById(R.id.tv_hundred));
        Waits.until(() -> results.size() == 2);
        assertEquals("recharge", results.get(1));
        assertEquals("50", diamonds("1001"));
    }

    @Test
    public void aQuickCountSendsTheChosenGift() {
        answer(orderThroughWeChat().putExtra("_wxapi_baseresp_errcode", 0));
        Waits.until(() -> "60".equals(diamonds("1001")));
        List<String> results = new ArrayList<>();
        // The gift at index 1 on the first page is chosen before the count; one of it costs 5,
        // taking 60 to 55.
        GiftDialogFragment gift = chooseGift(results, 1);
        Waits.tap(gift.getView().findViewById(R.id.tv_one));
        Waits.until(() -> !results.isEmpty());
        assertEquals("棒棒糖x1", results.get(0));
        assertEquals("55", diamonds("1001"));
    }

    @Test
    public void aBlindBoxGoesOnlyOneAtATime() {
        List<String> results = new ArrayList<>();
        // Index 5 holds the blind box. The ten and hundred taps are both refused with the same
        // toast, and nothing is sent.
        GiftDialogFragment gift = chooseGift(results, 5);
        Waits.tap(gift.getView().findViewById(R.id.tv_ten));
        Waits.tap(gift.getView().findViewById(R.id.tv_hundred));
        assertEquals("盲盒每次只能赠送一个", ShadowToast.getTextOfLatestToast());
        assertTrue(results.isEmpty());
    }

    @Test
    public void theLuckTabShowsTheLuckPanel() {
        GiftDialogFragment gift = GiftDialogFragment.newInstance("1002", "1002", 1, false, true);
        gift.show(host.getSupportFragmentManager(), "GiftDialogFragment");
        host.getSupportFragmentManager().executePendingTransactions();
        // Switching to the luck tab swaps which panel is visible.
        Waits.tap(gift.getView().findViewById(R.id.layout_luck_title));
        assertEquals(View.VISIBLE, gift.getView().findViewById(R.id.layout_luck_gift).getVisibility());
        assertEquals(View.GONE, gift.getView().findViewById(R.id.layout_gift).getVisibility());
    }

    @Test
    public void emptyBalanceOpensRechargeInsteadOfSending() {
        GiftDialogFragment gift = GiftDialogFragment.newInstance("1002", "1002", 1, false, true);
        // No listener is set and 1001 holds no diamonds in this test, so the send ends in the
        // low-balance toast.
        gift.setGiftSuccessListener(null);
        gift.show(host.getSupportFragmentManager(), "GiftDialogFragment");
        host.getSupportFragmentManager().executePendingTransactions();
        Waits.until(() -> ((androidx.recyclerview.widget.RecyclerView) gift.getView().findViewById(R.id.recycleView)).getAdapter() != null);
        Waits.tap(gift.getView().findViewById(R.id.tv_gift_send));
        // The send tap replaces this sheet with RechargeDialogFragment; running pending
        // transactions applies that swap before the lookups below.
        host.getSupportFragmentManager().executePendingTransactions();
        assertEquals("心心不足", ShadowToast.getTextOfLatestToast());
        assertNotNull(host.getSupportFragmentManager().findFragmentByTag("RechargeDialogFragment"));
        assertEquals("0", diamonds("1001"));
        // Neither balance moves, and the gift sheet's tag is gone because the sheet was dismissed.
        assertTrue(standIn.server.users.get("1002").get("assetDiamond").getAsString().equals("0"));
        assertNull(host.getSupportFragmentManager().findFragmentByTag("GiftDialogFragment"));
    }

    @Test
    public void applyClubDialogOrdersForAManAndHandsAWomanToTheHost() {
        // For 1001 the apply tap places a payment order, and the test waits until that order ends
        // in a FAIL event, leaving 0 diamonds.
        ApplyClubDialog man = ApplyClubDialog.newInstance("1001", "1");
        man.show(host.getSupportFragmentManager(), "ApplyClubDialog");
        host.getSupportFragmentManager().executePendingTransactions();
        Waits.tap(man.getView().findViewById(R.id.tv_apply));
        Waits.until(() -> rechargeEvents.contains(RechargeEvent.FAIL));
        assertEquals("0", diamonds("1001"));

        // After switching to 1002, the apply tap skips payment and calls the click callback
        // exactly once before the tap returns.
        standIn.signIn("1002");
        List<String> applied = new ArrayList<>();
        ApplyClubDialog woman = ApplyClubDialog.newInstance("1002", "1");
        woman.setApplyClubDialogClick(() -> applied.add("apply"));
        woman.show(host.getSupportFragmentManager(), "ApplyClubDialog2");
        host.getSupportFragmentManager().executePendingTransactions();
        Waits.tap(woman.getView().findViewById(R.id.tv_apply));
        assertEquals(1, applied.size());
    }
}

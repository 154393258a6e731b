/*
 * Tests one-to-one voice calls under Robolectric. The device user runs the real chat, profile and
 * call screens, while the other user's call-kit signals are sent as chat commands through
 * standIn.server. Helpers open a chat and find its call button, capture and build the
 * VideoCallActivity the call kit starts, and run CallPayService from each started-service intent.
 * VoiceData events on the default EventBus are collected while the test instance is registered,
 * between setUp and tearDown. Outcomes are checked in server diamond balances, the order number
 * held by MyApplication, and the call record kept in the EM conversation with the peer.
 */
package com.renvorio.hth.view.club;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.google.gson.JsonObject;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easecallkit.base.EaseCallType;
import com.hyphenate.easecallkit.utils.EaseMsgUtils;
import com.renvorio.hth.R;
import com.renvorio.hth.StandIn;
import com.renvorio.hth.Waits;
import com.renvorio.hth.application.MyApplication;
import com.renvorio.hth.entiy.community.VoiceData;
import com.renvorio.hth.model.https.RetrofitClient;
import com.renvorio.hth.view.CallPayService;
import com.renvorio.hth.view.club.activity.ChatActivity;
import com.renvorio.hth.view.club.activity.VideoCallActivity;
import com.renvorio.hth.view.club.dialog.ChatNoDiamondDialog;
import com.renvorio.hth.view.my.activity.UserHomepageActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Voice calls between two users. The user on this device runs the app; the other user's signals
 * reach it through the stand-in server, as their own call kit sends them.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceCallTest {
    @Rule
    public StandIn standIn = new StandIn();
    /**
     * Gets every VoiceData posted while this instance is registered. JUnit makes a new instance
     * per test, so each test starts with an empty list.
     */
    private final List<VoiceData> voiceData = new ArrayList<>();
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * With no thread mode given, EventBus delivers on the posting thread, so the list grows as
     * soon as the payment service posts.
     */
    @Subscribe
    public void onVoiceData(VoiceData data) {
        voiceData.add(data);
    }

    @Before
    public void setUp() {
        // Granted before any screen is built, so checks for recording and storage permission pass
        // without a prompt.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // Without this, this instance would stay registered and keep receiving events posted
        // during later tests.
        EventBus.getDefault().unregister(this);
    }

    private ChatActivity chat(String userId, String peerId) {
        standIn.signIn(userId);
        // chatType 1 with the peer's IM name, built from the same "htho.user." prefix that record
        // uses to find the conversation.
        Intent intent = new Intent(app, ChatActivity.class).putExtra("chatType", 1).putExtra("userId", "htho.user." + peerId);
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        // The peer's profile has arrived once the title menu shows.
        Waits.until(() -> chat.findViewById(R.id.layout_right_menu).getVisibility() == View.VISIBLE);
        return chat;
    }

    private static View callButton(ChatActivity chat) {
        ViewGroup menu = chat.findViewById(R.id.input_menu);
        // Reaches the button by a fixed child path in the input menu (child 3, then 0, then 0), so
        // any change to that layout breaks every call test.
        return ((ViewGroup) ((ViewGroup) menu.getChildAt(3)).getChildAt(0)).getChildAt(0);
    }

    private static DialogFragment dialog(FragmentManager manager, String tag) {
        // Running pending transactions first lets a dialog shown just before be found. The result
        // is null when no fragment has the tag, which some tests assert.
        manager.executePendingTransactions();
        return (DialogFragment) manager.findFragmentByTag(tag);
    }

    private static FragmentManager screenOf(ChatActivity chat) {
        // The chat's dialogs are looked up in the child fragment manager of the fragment that
        // ChatScreens.screen returns.
        return ChatScreens.screen(chat).getChildFragmentManager();
    }

    /** The call screen the call kit started, shown. */
    private VideoCallActivity callScreen() {
        // The one-element array lets the lambda keep the intent it pulled. Each poll takes the
        // next started activity, so starts of other classes are consumed and skipped until a
        // VideoCallActivity start appears.
        Intent[] started = new Intent[1];
        Waits.until(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null
                && VideoCallActivity.class.getName().equals(started[0].getComponent().getClassName()));
        return Robolectric.buildActivity(VideoCallActivity.class, started[0]).setup().get();
    }

    private static String channel(VideoCallActivity call) {
        // Tests send this channel back in their signals so the screen treats them as part of the
        // current call.
        return call.getIntent().getStringExtra(EaseMsgUtils.CALL_CHANNEL);
    }

    private static String state(VideoCallActivity call) {
        return ((TextView) call.findViewById(R.id.tv_call_state)).getText().toString();
    }

    /** The other user's call kit sends a signal. */
    private void signal(String from, String to, String channel, String signal, String result) {
        // Builds the call-kit attributes of signal, channel and an optional result, then sends
        // them as a CALL_ACTION command from one user to the other.
        JsonObject attributes = new JsonObject();
        attributes.addProperty(EaseMsgUtils.CALL_SIGNAL, signal);
        attributes.addProperty(EaseMsgUtils.CALL_CHANNEL, channel);
        if (result != null) {
            attributes.addProperty(EaseMsgUtils.CALL_RESULT, result);
        }
        // For an invite, result carries the call type's ordinal as text, for example
        // String.valueOf(SINGLE_VOICE_CALL.ordinal()). It is parsed into CALL_TYPE and removed
        // from CALL_RESULT, and voice order type 1 is added. A null result on an invite makes
        // parseInt throw.
        if (signal.equals(EaseMsgUtils.SIGNAL_INVITE)) {
            attributes.addProperty(EaseMsgUtils.CALL_TYPE, Integer.parseInt(result));
            attributes.remove(EaseMsgUtils.CALL_RESULT);
            attributes.addProperty(EaseMsgUtils.CALL_VOICE_ORDER_TYPE, 1);
        }
        standIn.server.chatCommand(from, to, EaseMsgUtils.CALL_ACTION, attributes);
    }

    private void runStartedService() {
        // Each call consumes one start intent: the first test runs it once after the answer and
        // once after the hang-up, then waits for the matching VoiceData count.
        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull(started);
        // Runs create and one startCommand with flags 0 and start id 1 on a service built from the
        // captured intent.
        Robolectric.buildService(CallPayService.class, started).create().startCommand(0, 1);
    }

    /** The call record the app kept in the chat with the peer. */
    private static String record(String peerId) {
        // Returns the text of the first message in the peer conversation whose message_type
        // attribute is voice_call, or null when no such message exists.
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation("htho.user." + peerId);
        for (EMMessage message : conversation.getAllMessages()) {
            if ("voice_call".equals(message.getStringAttribute("message_type", ""))) {
                return ((EMTextMessageBody) message.getBody()).getMessage();
            }
        }
        return null;
    }

    private String diamonds(String userId) {
        return standIn.server.users.get(userId).get("assetDiamond").getAsString();
    }

    @Test
    public void heCallsFromTheChatSheAnswersAndHangingUpPaysTheCall() {
        // A related pair with 100 diamonds: the confirm dialog shows 10, the call settles at 90
        // for the caller and 10 for the callee, and the order number during the call equals the
        // channel.
        standIn.relate("1001", "1002");
        standIn.server.users.get("1001").addProperty("assetDiamond", "100");
        ChatActivity chat = chat("1001", "1002");
        Waits.tap(callButton(chat));
        DialogFragment confirm = dialog(screenOf(chat), "VoiceCallConfirmDialog");
        assertEquals("10", ((TextView) confirm.getView().findViewById(R.id.tv_diamond)).getText().toString());
        Waits.tap(confirm.getView().findViewById(R.id.layout_voice));
        VideoCallActivity call = callScreen();
        // The extra defaults to true here, so this only passes when the outgoing call explicitly
        // sets isComingCall to false.
        assertFalse(call.getIntent().getBooleanExtra("isComingCall", true));
        assertEquals("正在等待对方接受邀请...", state(call));

        signal("1002", "1001", channel(call), EaseMsgUtils.SIGNAL_ANSWER, EaseMsgUtils.CALL_ANSWER_ACCEPT);
        Waits.until(() -> "通话中".equals(state(call)));
        assertEquals(channel(call), MyApplication.getInstance().getVoiceOrderNum());
        runStartedService();
        Waits.until(() -> voiceData.size() == 1);

        // Hanging up finishes the screen at once and starts the second payment run, which yields
        // the second VoiceData.
        Waits.tap(call.findViewById(R.id.tv_hangup));
        assertTrue(call.isFinishing());
        runStartedService();
        Waits.until(() -> voiceData.size() == 2);
        assertEquals("90", diamonds("1001"));
        assertEquals("10", diamonds("1002"));
        assertFalse(MyApplication.getInstance().isInVoice);
        assertTrue(record("1002").startsWith("通话时长"));
    }

    @Test
    public void herScreenRingsSheAnswersAndItClosesWhenHeHangsUp() {
        standIn.signIn("1002");
        // An invite from 1001 rings on 1002's device, and the caller's nickname from the server is
        // shown once it loads.
        signal("1001", "1002", "channel-1", EaseMsgUtils.SIGNAL_INVITE, String.valueOf(EaseCallType.SINGLE_VOICE_CALL.ordinal()));
        VideoCallActivity call = callScreen();
        assertEquals("邀请你语音通话", state(call));
        String caller = standIn.server.users.get("1001").get("nickname").getAsString();
        Waits.until(() -> caller.equals(((TextView) call.findViewById(R.id.tv_nick_name)).getText().toString()));
        assertEquals(View.VISIBLE, call.findViewById(R.id.tv_answer).getVisibility());
        Waits.tap(call.findViewById(R.id.tv_answer));
        assertEquals("通话中", state(call));
        // Services have their own queue, so building the call screen did not consume anything
        // here; null means answering started no payment service.
        assertNull("the callee pays nothing", shadowOf(app).getNextStartedService());

        signal("1001", "1002", "channel-1", EaseMsgUtils.SIGNAL_HANGUP, null);
        Waits.until(call::isFinishing);
        assertTrue(record("1001").startsWith("通话时长"));
    }

    @Test
    public void aCallFromHisProfileEndsWhenSheIsBusy() {
        standIn.server.users.get("1001").addProperty("assetDiamond", "100");
        standIn.signIn("1001");
        Intent intent = new Intent(app, UserHomepageActivity.class).putExtra("targetId", "1002");
        UserHomepageActivity profile = Robolectric.buildActivity(UserHomepageActivity.class, intent).setup().get();
        Waits.until(() -> profile.findViewById(R.id.btn_phone).getVisibility() == View.VISIBLE);
        Waits.tap(profile.findViewById(R.id.btn_phone));
        DialogFragment confirm = dialog(profile.getSupportFragmentManager(), "VoiceCallConfirmDialog");
        Waits.tap(confirm.getView().findViewById(R.id.layout_voice));
        VideoCallActivity call = callScreen();

        // A busy answer closes the call with a toast and a record, and no order number is left in
        // MyApplication.
        signal("1002", "1001", channel(call), EaseMsgUtils.SIGNAL_ANSWER, EaseMsgUtils.CALL_ANSWER_BUSY);
        Waits.until(call::isFinishing);
        assertEquals("对方正忙", ShadowToast.getTextOfLatestToast());
        assertEquals("对方忙线中", record("1002"));
        assertNull("no order is opened", MyApplication.getInstance().getVoiceOrderNum());
    }

    @Test
    public void herCallAnsweredOnHerOtherPhoneClosesHere() {
        standIn.signIn("1002");
        signal("1001", "1002", "channel-2", EaseMsgUtils.SIGNAL_INVITE, String.valueOf(EaseCallType.SINGLE_VOICE_CALL.ordinal()));
        VideoCallActivity call = callScreen();
        // An accept whose sender and receiver are both 1002 is the same user answering elsewhere,
        // so this device closes its ringing screen.
        signal("1002", "1002", "channel-2", EaseMsgUtils.SIGNAL_ANSWER, EaseMsgUtils.CALL_ANSWER_ACCEPT);
        Waits.until(call::isFinishing);
        assertEquals("已在其他设备接听", ShadowToast.getTextOfLatestToast());
        assertEquals("已在其他设备处理", record("1001"));
    }

    @Test
    public void aVideoCallSwitchedToVoiceDropsTheSwitch() {
        standIn.signIn("1002");
        signal("1001", "1002", "channel-3", EaseMsgUtils.SIGNAL_INVITE, String.valueOf(EaseCallType.SINGLE_VIDEO_CALL.ordinal()));
        VideoCallActivity call = callScreen();
        assertEquals("视频通话", call.getTitle().toString());
        assertEquals(View.VISIBLE, call.findViewById(R.id.tv_switch_voice).getVisibility());
        // The switch-to-voice signal hides the switch control and changes the title from video to
        // voice.
        signal("1001", "1002", "channel-3", EaseMsgUtils.SIGNAL_SWITCH_VOICE, null);
        Waits.until(() -> call.findViewById(R.id.tv_switch_voice).getVisibility() == View.GONE);
        assertEquals("语音通话", call.getTitle().toString());
    }

    @Test
    public void aCallIsRefusedWhenHerSwitchIsOffOrHisBalanceTooLow() {
        standIn.relate("1001", "1002");
        // With isAvi 0 the call tap only toasts, and no confirm dialog is shown.
        standIn.server.users.get("1002").addProperty("isAvi", 0);
        ChatActivity chat = chat("1001", "1002");
        Waits.tap(callButton(chat));
        assertEquals("对方已设为勿扰模式，先说点什么吧", ShadowToast.getTextOfLatestToast());
        assertNull(dialog(screenOf(chat), "VoiceCallConfirmDialog"));

        standIn.server.users.get("1002").addProperty("isAvi", 1);
        // Five diamonds is under the 10 shown in the first test. Confirming opens the balance-low
        // dialog, and its confirm opens the recharge dialog, while no call screen is started.
        standIn.server.users.get("1001").addProperty("assetDiamond", "5");
        ChatActivity again = chat("1001", "1002");
        Waits.tap(callButton(again));
        Waits.tap(dialog(screenOf(again), "VoiceCallConfirmDialog").getView().findViewById(R.id.layout_voice));
        DialogFragment low = dialog(screenOf(again), "HoldPartyBalanceNotEnoughDialogFragment");
        Waits.tap(low.getView().findViewById(R.id.tv_confirm));
        assertNotNull(dialog(screenOf(again), "RechargeDialogFragment"));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void anOrderLeftOpenIsSettledBeforeTheNextCall() {
        standIn.relate("1001", "1002");
        standIn.server.users.get("1001").addProperty("assetDiamond", "100");
        ChatActivity chat = chat("1001", "1002");
        // Opens order "left-open" on the server and waits for it with blockingFirst, then marks it
        // as the app's current order. The next call tap settles it first: the order number is
        // cleared and 100 becomes 90.
        RetrofitClient.getService().updateVoiceCall("1001", standIn.token("1001"), "1002", "left-open", 1)
                .blockingFirst();
        MyApplication.getInstance().setVoiceOrderNum("left-open");
        Waits.tap(callButton(chat));
        Waits.until(() -> dialog(screenOf(chat), "VoiceCallConfirmDialog") != null);
        assertNull(MyApplication.getInstance().getVoiceOrderNum());
        assertEquals("90", diamonds("1001"));
    }

    @Test
    public void sheCallsWithoutARelationAfterAccostingHim() {
        // 1002 calls 1001 without relate, sees a price of 24, and the call screen's username extra
        // is the callee's IM name.
        ChatActivity chat = chat("1002", "1001");
        Waits.tap(callButton(chat));
        DialogFragment confirm = dialog(screenOf(chat), "VoiceCallConfirmDialog");
        assertEquals("24", ((TextView) confirm.getView().findViewById(R.id.tv_diamond)).getText().toString());
        Waits.tap(confirm.getView().findViewById(R.id.layout_voice));
        VideoCallActivity call = callScreen();
        assertEquals("htho.user.1001", call.getIntent().getStringExtra("username"));
    }

    @Test
    public void theNoDiamondNoticeOffersRechargeOrTheVipPage() {
        standIn.signIn("1001");
        // A plain FragmentActivity hosts the dialog, and the UserInfo is parsed from JSON with an
        // empty avatar.
        androidx.fragment.app.FragmentActivity host = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
        com.renvorio.hth.entiy.login.UserInfo her = new com.google.gson.Gson().fromJson("{\"userId\":\"1002\",\"nickname\":\"小美\",\"avatar\":\"\"}",
                com.renvorio.hth.entiy.login.UserInfo.class);
        List<String> heard = new ArrayList<>();
        // Shows a fresh dialog for each of the two buttons. Afterwards the listener has fired once
        // and one started activity carries the USER_VIP URL, so each button leads to a different
        // one of the two.
        for (int button : new int[]{R.id.tv_confirm, R.id.tv_cancel}) {
            ChatNoDiamondDialog notice = ChatNoDiamondDialog.newInstance(her);
            notice.setHideSuccessListener(() -> heard.add("recharge"));
            notice.show(host.getSupportFragmentManager(), "ChatNoDiamondDialog");
            host.getSupportFragmentManager().executePendingTransactions();
            assertTrue(((TextView) notice.getView().findViewById(R.id.tv_first_content)).getText().toString().startsWith("当前畅聊卡已用完"));
            assertEquals(View.VISIBLE, notice.getView().findViewById(R.id.iv_vip_icon).getVisibility());
            Waits.tap(notice.getView().findViewById(button));
        }
        assertEquals(1, heard.size());
        assertTrue(shadowOf(host).getNextStartedActivity().getStringExtra(com.renvorio.hth.view.main.activity.WebviewActivity.EXTRA_URL)
                .startsWith(com.renvorio.hth.application.Constants.USER_VIP));
    }
}

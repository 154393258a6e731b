/*
 * Robolectric tests of ChatActivity reached the way a user reaches it: MainActivity, the message
 * tab, then a tap on a conversation row, whose started Intent is replayed into a new ChatActivity
 * held by the controller field. sendText seeds history by signing in as the sender, sending
 * through EMClient, waiting for success and logging out, so the next sign-in finds the message as
 * received. Assertions read rows from the message ListView's adapter. row() renders a single
 * EaseChatRowText with no activity so each message type's text can be checked. Several tests
 * switch users or stop the server midway, so the order of signIn, logout and send calls is part of
 * each scenario.
 */
package com.renvorio.hth.view.club;

import static com.renvorio.hth.view.club.ChatScreens.button;
import static com.renvorio.hth.view.club.ChatScreens.dialog;
import static com.renvorio.hth.view.club.ChatScreens.screen;
import static com.renvorio.hth.Views.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.MotionEvent;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.hyphenate.chat.EMVoiceMessageBody;
import com.renvorio.hth.easemob.widget.EaseVoiceRecorderView;
import com.renvorio.hth.easemob.widget.chatrow.EaseChatRowText;
import org.robolectric.android.controller.ActivityController;
import com.renvorio.hth.standin.StandInServer;
import org.greenrobot.eventbus.EventBus;
import org.robolectric.RuntimeEnvironment;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import static org.junit.Assert.assertFalse;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.renvorio.hth.R;
import com.renvorio.hth.StandIn;
import com.renvorio.hth.Views;
import com.renvorio.hth.Waits;
import com.renvorio.hth.easemob.DemoHelper;
import com.renvorio.hth.easemob.utils.MessageUtil;
import com.renvorio.hth.easemob.widget.EaseChatInputMenu;
import com.renvorio.hth.view.MainActivity;
import com.renvorio.hth.view.club.activity.ChatActivity;
import com.renvorio.hth.view.club.fragment.ClubMessageFragment;
import com.renvorio.hth.widget.RechargeDialogFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The chat screen: opening a chat, its history, sending and receiving. */
@RunWith(RobolectricTestRunner.class)
public class ChatScreenTest {
    /**
     * A rule that gives each test its own standIn, used for sign-in, user records and server
     * messages.
     */
    @Rule
    public StandIn standIn = new StandIn();


    private void sendText(String from, String to, String text) {
        standIn.signIn(from);
        // chatType 1 and the "htho.user." prefix address a one-to-one conversation.
        EMMessage message = MessageUtil.saveSendTextMessage(1, "htho.user." + to, text);
        EMClient.getInstance().chatManager().sendMessage(message);
        // The sender waits for SUCCESS before logging out, so the message has left the device and
        // will be there for the receiver's sign-in.
        Waits.until(() -> message.status() == EMMessage.Status.SUCCESS);
        DemoHelper.getInstance().logout(true, null);
    }

    /**
     * Set on every openFromMessageTab call and holding the newest chat, so the unload test can
     * take the first chat through pause, stop and destroy before opening another.
     */
    private ActivityController<ChatActivity> controller;

    /** Opens the signed-in user's message tab and taps the conversation with the peer. */
    private ChatActivity openFromMessageTab(String peerAccount) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Waits.tap(main.findViewById(R.id.tab_message));
        // The message tab's fragment and its view are created asynchronously after the tab tap, so
        // both must exist before the list is read.
        Waits.until(() -> find(main.getSupportFragmentManager(), ClubMessageFragment.class) != null
                && find(main.getSupportFragmentManager(), ClubMessageFragment.class).getView() != null);
        ListView list = find(main.getSupportFragmentManager(), ClubMessageFragment.class).getView().findViewById(R.id.list);
        Waits.until(() -> list.getAdapter().getCount() > 0);
        // Every row whose conversationId equals the full id, such as "htho.user.1002" or "g1001",
        // is clicked; if none matches, nothing is clicked and no Intent is recorded.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (peerAccount.equals(((EMConversation) list.getAdapter().getItem(i)).conversationId())) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
            }
        }
        // Robolectric only records the started Intent; the chat is built here from it so the test
        // holds its controller.
        Intent intent = shadowOf(main).getNextStartedActivity();
        controller = Robolectric.buildActivity(ChatActivity.class, intent).setup();
        return controller.get();
    }

    private static ListView rows(ChatActivity chat) {
        // Looks for a list with android.R.id.list under message_list, and otherwise falls back to
        // the first ListView found depth-first.
        ListView list = chat.findViewById(R.id.message_list).findViewById(android.R.id.list) != null
                ? chat.findViewById(android.R.id.list) : null;
        if (list == null) {
            list = findList((ViewGroup) chat.findViewById(R.id.message_list));
        }
        return list;
    }

    private static ListView findList(ViewGroup group) {
        // Depth-first over children in order; returns the first ListView met, or null when the
        // tree has none.
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof ListView) {
                return (ListView) child;
            }
            if (child instanceof ViewGroup) {
                ListView inner = findList((ViewGroup) child);
                if (inner != null) {
                    return inner;
                }
            }
        }
        return null;
    }

    private static String rowText(ListView list, int position) {
        // Builds a fresh row at the position and reads its tv_chatcontent, so only text rows can
        // be read this way.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.tv_chatcontent)).getText().toString();
    }

    @Test
    public void aConversationRowOpensTheChatWithThePeersTitleAndHistory() {
        sendText("1002", "1001", "在吗");
        standIn.signIn("1001");
        ChatActivity chat = openFromMessageTab("htho.user.1002");
        Waits.until(() -> ((TextView) chat.findViewById(R.id.tv_title)).getText().toString().contains("小美"));
        ListView list = rows(chat);
        Waits.until(() -> list.getAdapter().getCount() == 1);
        assertEquals("在吗", rowText(list, 0));
        // Opening the chat marks the received message read.
        assertEquals(0, EMClient.getInstance().chatManager().getConversation("htho.user.1002").getUnreadMsgCount());
    }

    /** The words a user sees in the view: texts of the views shown with all their containers. */
    private static java.util.List<String> shownWords(View view, java.util.List<String> words) {
        // A view that is not VISIBLE stops the walk, so texts inside hidden containers are left
        // out as well. Empty texts are skipped, and words come in pre-order.
        if (view.getVisibility() != View.VISIBLE) {
            return words;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            words.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            shownWords(((ViewGroup) view).getChildAt(i), words);
        }
        return words;
    }

    @Test
    public void aReceivedTextRowShowsOnlyItsTextAndACallNoticeItsWords() {
        sendText("1002", "1001", "在吗");
        // A call notice with an empty body; its row shows a fixed sentence rather than any body
        // text.
        standIn.server.chatMessage("1002", "1001", "", java.util.Map.of("message_type", "call_no_diamond"));
        standIn.signIn("1001");
        ListView list = rows(openFromMessageTab("htho.user.1002"));
        Waits.until(() -> list.getAdapter().getCount() == 2);
        assertEquals(java.util.List.of("在吗"), shownWords(list.getAdapter().getView(0, null, list), new java.util.ArrayList<>()));
        assertEquals(java.util.List.of("当前心心不足，语音自动挂断"), shownWords(list.getAdapter().getView(1, null, list), new java.util.ArrayList<>()));
    }

    private static EMMessage type(ChatActivity chat, String text) throws InterruptedException {
        EaseChatInputMenu input = chat.findViewById(R.id.input_menu);
        // The first EditText in the input menu takes the text, and the send button is then found
        // by its label.
        findEdit(input).setText(text);
        Thread.sleep(900);
        Waits.tap(find(input, "发送"));
        // The upload waits 200 ms after the message is shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // A one-slot array holds the result because the lambda can only capture effectively final
        // locals. The scan always reads the conversation with 1002, so callers must be in that
        // chat; when several messages carry the same text, the last one wins.
        EMMessage[] typed = new EMMessage[1];
        Waits.until(() -> {
            for (EMMessage message : EMClient.getInstance().chatManager().getConversation("htho.user.1002").getAllMessages()) {
                if (text.equals(((EMTextMessageBody) message.getBody()).getMessage())) {
                    typed[0] = message;
                }
            }
            return typed[0] != null;
        });
        return typed[0];
    }

    @Test
    public void aMansFirstTextNeedsTheRelationThenReachesThePeer() throws Exception {
        sendText("1002", "1001", "在吗");
        standIn.signIn("1001");
        ChatActivity chat = openFromMessageTab("htho.user.1002");
        Waits.until(() -> ((TextView) chat.findViewById(R.id.tv_title)).getText().toString().contains("小美"));
        // With no relation and no free talk card his first message fails, a single recharge dialog
        // opens, and the conversation's last message becomes the not-enough-hearts notice.
        EMMessage refused = type(chat, "没钱也想聊");
        Waits.until(() -> dialog(chat, "RechargeDialogFragment") != null);
        assertEquals("one recharge prompt", 1, screen(chat).getChildFragmentManager().getFragments().stream()
                .filter(fragment -> fragment instanceof RechargeDialogFragment).count());
        assertEquals(EMMessage.Status.FAIL, refused.status());
        assertEquals("当前心心不足", ((EMTextMessageBody) EMClient.getInstance().chatManager()
                .getConversation("htho.user.1002").getLastMessage().getBody()).getMessage());

        // One free talk card lets the next message through: it reaches SUCCESS, creates the
        // relation on the server, and uses up the card (0 afterwards).
        standIn.server.users.get("1001").addProperty("freeTalkCardCount", 1);
        EMMessage sent = type(chat, "你好呀");
        Waits.until(() -> sent.status() == EMMessage.Status.SUCCESS);
        assertTrue(standIn.server.related("1001", "1002"));
        DemoHelper.getInstance().logout(true, null);
        standIn.signIn("1002");
        Waits.until(() -> EMClient.getInstance().chatManager().getConversation("htho.user.1001") != null
                && "你好呀".equals(((EMTextMessageBody) EMClient.getInstance().chatManager().getConversation("htho.user.1001")
                .getLastMessage().getBody()).getMessage()));
        // Her own first message is kept on her device; of his, only the one he paid for arrived.
        assertEquals(2, EMClient.getInstance().chatManager().getConversation("htho.user.1001").getAllMessages().size());
        assertEquals(0, standIn.server.users.get("1001").get("freeTalkCardCount").getAsInt());
    }

    private static Map<String, String> text(String content) {
        // A mutable map of the attributes a text message carries; its message_content overrides
        // the shown body when it is not empty.
        Map<String, String> attributes = new HashMap<>();
        attributes.put("message_type", "text");
        attributes.put("message_content", content);
        return attributes;
    }

    @Test
    public void leavingUnloadsTheChatAndPullingDownLoadsOlderPages() throws Exception {
        standIn.signIn("1001");
        // Twenty-five messages numbered 1 to 25 in sending order, so the newest is the 25th.
        for (int i = 1; i <= 25; i++) {
            standIn.server.chatMessage("1002", "1001", "第" + i + "条", text("第" + i + "条"));
        }
        Waits.until(() -> EMClient.getInstance().chatManager().getConversation("htho.user.1002") != null
                && EMClient.getInstance().chatManager().getConversation("htho.user.1002").getAllMsgCount() == 25);
        ChatActivity first = openFromMessageTab("htho.user.1002");
        // On this first open the list shows all 25 stored messages.
        Waits.until(() -> rows(first).getAdapter().getCount() == 25);
        Fragment screen = screen(first);
        // The chat's fragment is registered with EventBus while open and must be unregistered once
        // the activity is destroyed through the controller.
        assertTrue(EventBus.getDefault().isRegistered(screen));
        first.onBackPressed();
        assertTrue(first.isFinishing());
        controller.pause().stop().destroy();
        assertFalse(EventBus.getDefault().isRegistered(screen));

        ChatActivity chat = openFromMessageTab("htho.user.1002");
        ListView list = rows(chat);
        // The reopened chat loads only the newest 20: 25 - 20 + 1 = 6, so its top row is the 6th
        // message.
        Waits.until(() -> list.getAdapter().getCount() == 20);
        assertEquals("第6条", rowText(list, 0));
        // A pull starts from the top of the list.
        list.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        // The list's parent is the SwipeRefreshLayout; its private listener is called directly, as
        // a pull-down gesture would call it.
        SwipeRefreshLayout pull = (SwipeRefreshLayout) list.getParent();
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(pull)).onRefresh();
        // After the refresh the 5 older messages are loaded, bringing the count to 25 with the 1st
        // message on top.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Waits.until(() -> list.getAdapter().getCount() == 25);
        assertEquals("第1条", rowText(list, 0));
    }

    @Test
    public void aClubChatLoadsTheClubAndItsMembers() {
        standIn.signIn("1002");
        // 1002 posts to the group g1001, so member 1003 finds a conversation to open in the
        // message tab.
        MessageUtil.sendGroupTextMessage("大家好", "g1001");
        Waits.until(() -> EMClient.getInstance().chatManager().getConversation("g1001").getLastMessage().status() == EMMessage.Status.SUCCESS);
        DemoHelper.getInstance().logout(true, null);
        standIn.signIn("1003");
        Waits.until(() -> EMClient.getInstance().chatManager().getConversation("g1001") != null);
        ChatActivity chat = openFromMessageTab("g1001");
        Waits.until(() -> ((TextView) chat.findViewById(R.id.tv_title)).getText().toString().contains("心动俱乐部"));
        Waits.until(() -> DemoHelper.getInstance().getClubList().get("g1001") != null);
        // Opening the club chat fills DemoHelper's club list; this club has 3 members.
        assertEquals(3, DemoHelper.getInstance().getClubList().get("g1001").getMemberList().size());
        assertEquals("大家好", rowText(rows(chat), 0));
    }

    @Test
    public void aRecordedVoiceMessageReachesThePeer() throws Exception {
        sendText("1002", "1001", "在吗");
        standIn.signIn("1001");
        standIn.server.users.get("1001").addProperty("freeTalkCardCount", 1);
        // The recorder needs RECORD_AUDIO; Robolectric grants it on the application shadow.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ChatActivity chat = openFromMessageTab("htho.user.1002");
        Waits.until(() -> ((TextView) chat.findViewById(R.id.tv_title)).getText().toString().contains("小美"));
        EaseChatInputMenu input = chat.findViewById(R.id.input_menu);
        // The voice toggle swaps the input for a press-to-talk button, found by its label.
        Waits.tap(find(input, "语音"));
        View speak = find(input, "按住 说话");
        // Press at event time 0 and release at 3000 ms, with three seconds of main-looper time
        // between, give a voice length of 3, which the row shows as 3".
        speak.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        EaseVoiceRecorderView recorder = chat.findViewById(R.id.voice_recorder);
        // The recorder's private file field points at the file being recorded into; it is read
        // after the press so the file is the current recording's.
        Field recording = EaseVoiceRecorderView.class.getDeclaredField("file");
        recording.setAccessible(true);
        // The microphone of a device writes the recording; here the test does.
        Files.write(((File) recording.get(recorder)).toPath(), new byte[]{'#', '!', 'A', 'M', 'R', '\n'});
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        speak.dispatchTouchEvent(MotionEvent.obtain(0, 3000, MotionEvent.ACTION_UP, 10, 10, 0));
        Waits.until(() -> EMClient.getInstance().chatManager().getConversation("htho.user.1002").getAllMessages().stream()
                .anyMatch(m -> m.getType() == EMMessage.Type.VOICE && m.status() == EMMessage.Status.SUCCESS));
        DemoHelper.getInstance().logout(true, null);
        standIn.signIn("1002");
        Waits.until(() -> EMClient.getInstance().chatManager().getConversation("htho.user.1001").getAllMessages().stream()
                .anyMatch(m -> m.getType() == EMMessage.Type.VOICE));
        EMMessage voice = EMClient.getInstance().chatManager().getConversation("htho.user.1001").getAllMessages().stream()
                .filter(m -> m.getType() == EMMessage.Type.VOICE).findFirst().get();
        // On the receiving side the body keeps the length of 3 and a server url under /files/.
        assertEquals(3, ((EMVoiceMessageBody) voice.getBody()).getLength());
        assertTrue(((EMVoiceMessageBody) voice.getBody()).getRemoteUrl().contains("/files/"));
        // His chat was created before the logout; its row is still rendered from its adapter and
        // shows the same length.
        assertEquals("3\"", voiceRow(chat).<TextView>findViewById(R.id.tv_length).getText().toString());

        Views.playableClips();
        View received = voiceRow(openFromMessageTab("htho.user.1001"));
        assertEquals("3\"", received.<TextView>findViewById(R.id.tv_length).getText().toString());
        Waits.tap(received.findViewById(R.id.layout_message_item));
        Waits.until(() -> Views.playing(received));
    }

    /** The chat's row for its voice message. */
    private static View voiceRow(ChatActivity chat) {
        ListView list = rows(chat);
        // Returns a fresh view of the first VOICE message in the list.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((EMMessage) list.getAdapter().getItem(i)).getType() == EMMessage.Type.VOICE) {
                return list.getAdapter().getView(i, null, list);
            }
        }
        throw new AssertionError("no voice row");
    }

    @Test
    public void aPickedImageIsUploadedAndSent() throws Exception {
        standIn.signIn("1003");
        // A group text first, so the message tab has a g1001 row to open.
        MessageUtil.sendGroupTextMessage("看图", "g1001");
        ChatActivity chat = openFromMessageTab("g1001");
        Waits.until(() -> ((TextView) chat.findViewById(R.id.tv_title)).getText().toString().contains("心动俱乐部"));
        ChatScreens.pickPhoto(chat, R.id.tv_first);
        // The message_type of an image starts with "image" and carries the size after it, so a
        // prefix test is used; the wait ends once the image message has been sent.
        Waits.until(() -> {
            EMMessage last = EMClient.getInstance().chatManager().getConversation("g1001").getLastMessage();
            return last.getStringAttribute("message_type", "").startsWith("image") && last.status() == EMMessage.Status.SUCCESS;
        });
        EMMessage image = EMClient.getInstance().chatManager().getConversation("g1001").getLastMessage();
        // The content holds the uploaded file's server path.
        assertTrue(image.getStringAttribute("message_content", "").contains("/files/"));
    }

    @Test
    public void aReceivedMessageShowsAtOnceIsReadAndAddsToAWomansCount() {
        sendText("1001", "1002", "在吗");
        standIn.signIn("1002");
        Waits.until(() -> EMClient.getInstance().chatManager().getConversation("htho.user.1001") != null);
        ChatActivity chat = openFromMessageTab("htho.user.1001");
        Waits.until(() -> ((TextView) chat.findViewById(R.id.tv_title)).getText().toString().contains("阿强"));
        TextView diamonds = chat.findViewById(R.id.tv_chat_diamond);
        // Her count starts at 0; one more received message while the chat is open must raise it to
        // 1.
        assertEquals("0", diamonds.getText().toString());
        ListView list = rows(chat);
        // The count before the new message, so the new row is expected at index before.
        int before = list.getAdapter().getCount();
        standIn.server.chatMessage("1001", "1002", "晚上好", text("晚上好"));
        Waits.until(() -> list.getAdapter().getCount() == before + 1);
        assertEquals("晚上好", rowText(list, before));
        // A message that arrives while the chat is open is marked read at once.
        assertEquals(0, EMClient.getInstance().chatManager().getConversation("htho.user.1001").getUnreadMsgCount());
        Waits.until(() -> "1".equals(diamonds.getText().toString()));
    }

    private View row(EMMessage.Direct direct, String type, String body, Map<String, String> attributes) {
        // A SEND message is addressed to 1002; a RECEIVE message gets its text body and sender set
        // here. Attributes are applied after message_type, so a message_type key in the map would
        // replace it.
        EMMessage message = direct == EMMessage.Direct.SEND ? EMMessage.createTxtSendMessage(body, "htho.user.1002")
                : EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        if (direct == EMMessage.Direct.RECEIVE) {
            message.addBody(new EMTextMessageBody(body));
            message.setFrom("htho.user.1002");
        }
        message.setAttribute("message_type", type);
        attributes.forEach(message::setAttribute);
        // Position 0 with null arguments; setUpView then fills the row for the message as the chat
        // list would.
        EaseChatRowText row = new EaseChatRowText(RuntimeEnvironment.getApplication(), message, 0, null, null);
        row.setUpView(message, 0, null);
        return row;
    }

    private static String shown(View row, int id) {
        // Reads the text of the view with the given id inside the rendered row.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void eachMessageTypeShowsItsText() {
        standIn.signIn("1001");
        EMMessage.Direct in = EMMessage.Direct.RECEIVE;
        // Empty message_content shows the body; non-empty content is shown instead of it.
        assertEquals("你好", shown(row(in, "text", "你好", text("")), R.id.tv_chatcontent));
        assertEquals("换个说法", shown(row(in, "text", "你好", text("换个说法")), R.id.tv_chatcontent));
        // An unknown message_type falls back to a fixed unrecognised-message text.
        assertEquals("未识别消息", shown(row(in, "hologram", "?", Map.of()), R.id.tv_chatcontent));
        assertEquals("通话时长 01:05", shown(row(in, "voice_call", "通话时长 01:05", Map.of()), R.id.tv_callcontent));
        assertEquals("当前心心不足，请前往充值", shown(row(in, "chat_no_diamond", "x", Map.of()), R.id.tv_no_diamond_content));
        assertEquals("小美进来了", shown(row(in, "talk_club_in", "小美进来了", Map.of()), R.id.tv_notice_message));
        assertEquals("双方已经成为好友", shown(row(in, "talk_relation_attention", "", Map.of()), R.id.tv_attention_type));
        // A notice row joins the name from message_content with a phrase chosen by notice_type.
        assertEquals("阿强 加入俱乐部", shown(row(in, "notice_message", "", Map.of("notice_type", "club_join", "message_content", "阿强")),
                R.id.tv_notice_message));
        assertEquals("阿强 设为了秘书", shown(row(in, "notice_message", "", Map.of("notice_type", "set_secret", "message_content", "阿强")),
                R.id.tv_notice_message));
        // Gift content is JSON; count "3" shows as "x3", and a labelUrl of the string "null" hides
        // the label icon.
        View gift = row(in, "gift", "", Map.of("message_content",
                "{\"gift_name\":\"玫瑰\",\"count\":\"3\",\"gift_diamond\":\"30\",\"labelUrl\":\"null\"}"));
        assertEquals("x3", shown(gift, R.id.tv_gift_count));
        assertEquals("玫瑰", shown(gift, R.id.tv_gift_name));
        assertEquals(View.GONE, gift.findViewById(R.id.iv_label).getVisibility());
    }

    @Test
    public void aMessageSentWithTheServerDownShowsTheFailedState() throws Exception {
        standIn.signIn("1003");
        MessageUtil.sendGroupTextMessage("大家好", "g1001");
        ChatActivity chat = openFromMessageTab("g1001");
        Waits.until(() -> ((TextView) chat.findViewById(R.id.tv_title)).getText().toString().contains("心动俱乐部"));
        // The server stops only after the chat has opened and shown its first message.
        StandInServer.stop();
        EaseChatInputMenu input = chat.findViewById(R.id.input_menu);
        findEdit(input).setText("掉线了");
        Thread.sleep(900);
        Waits.tap(find(input, "发送"));
        // The same 200 ms main-looper advance as in type(), to let the send proceed after the
        // message is shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        ListView list = rows(chat);
        // Two rows: the earlier group text and, at index 1, the failed one; its row shows the
        // failure icon and hides the progress bar.
        Waits.until(() -> list.getAdapter().getCount() == 2
                && ((EMMessage) list.getAdapter().getItem(1)).status() == EMMessage.Status.FAIL);
        View row = list.getAdapter().getView(1, null, list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.msg_status).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.progress_bar).getVisibility());
    }

    private static EditText findEdit(ViewGroup group) {
        // Depth-first over children in order; returns the first EditText met, or null when the
        // tree has none.
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof EditText) {
                return (EditText) child;
            }
            if (child instanceof ViewGroup) {
                EditText inner = findEdit((ViewGroup) child);
                if (inner != null) {
                    return inner;
                }
            }
        }
        return null;
    }

}

/*
 * Tests chat through the Hyphenate SDK against StandInServer, with StandIn signing users in for
 * each test. Delivery tests send as one user, then sign out with DemoHelper.logout, then sign in
 * as the recipient. They then wait on a listener or on a conversation appearing before reading
 * anything. Chat ids are "htho.user." plus the user id. System notices arrive in the "admin"
 * conversation.
 */
package com.renvorio.hth.easemob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import com.google.gson.Gson;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.exceptions.HyphenateException;
import com.renvorio.hth.StandIn;
import com.renvorio.hth.Waits;
import com.renvorio.hth.easemob.domain.EaseUser;
import com.renvorio.hth.easemob.utils.MessageUtil;
import com.renvorio.hth.view.MainActivity;
import com.renvorio.hth.view.login.activity.LoadingActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;


/** Chat through the stand-in: sign-in, messages between users, system notices, sign-out, the signed-in start. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    @Rule
    public StandIn standIn = new StandIn();

    @Test
    public void textFromOneUserReachesTheOthersConversationAndListener() throws HyphenateException {
        standIn.signIn("1001");
        // Builds a text message addressed to user 1002's chat id. The local copy belongs to user
        // 1001's session.
        EMMessage sent = MessageUtil.saveSendTextMessage(1, "htho.user.1002", "你好");
        EMClient.getInstance().chatManager().sendMessage(sent);
        // The send must reach SUCCESS before sign-out, or the message might never leave this
        // session.
        Waits.until(() -> sent.status() == EMMessage.Status.SUCCESS);
        // Signs 1001 out, so that 1002 is the only user signed in to chat.
        DemoHelper.getInstance().logout(true, null);

        standIn.signIn("1002");
        List<EMMessage> heard = new ArrayList<>();
        // EMMessageListener's onMessageReceived, the one method the anonymous listener below also
        // implements for plain messages, takes the list, so addAll collects every delivered batch.
        EMMessageListener listener = heard::addAll;
        EMClient.getInstance().chatManager().addMessageListener(listener);
        Waits.until(() -> !heard.isEmpty());
        // The listener is removed before asserting, so it cannot keep collecting later messages.
        EMClient.getInstance().chatManager().removeMessageListener(listener);

        // The conversation is keyed by the sender's chat id.
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation("htho.user.1001");
        EMMessage received = conversation.getLastMessage();
        assertEquals(EMMessage.Direct.RECEIVE, received.direct());
        // The message has not been opened, so exactly one is unread.
        assertEquals(1, conversation.getUnreadMsgCount());
        assertEquals("你好", ((EMTextMessageBody) received.getBody()).getMessage());
        // The sender's profile travels as JSON in the "message_userinfo" attribute. The expected
        // nickname and sex are those of user 1001, the signed-in sender.
        EaseUser sender = new Gson().fromJson(received.getStringAttribute("message_userinfo"), EaseUser.class);
        assertEquals("阿强", sender.getNickname());
        assertEquals("1", sender.getSex());
    }

    @Test
    public void helpersBuildTheTypesAndAttributesTheirReadersUse() throws HyphenateException {
        standIn.signIn("1002");
        // The type string carries the image's width and height as query parameters. The URL and
        // the online flag go into their own attributes.
        EMMessage image = MessageUtil.saveSendImageMessage(1, "htho.user.1001", "image?width=3&height=4", "http://x/a.jpg", "1");
        assertEquals("image?width=3&height=4", image.getStringAttribute("message_type"));
        assertEquals("http://x/a.jpg", image.getStringAttribute("message_content"));
        assertEquals("1", image.getStringAttribute("online"));
        // The push extension names the sender, here user 1002, next to the image label.
        assertTrue(image.getStringAttribute("em_apns_ext").contains("小美:[图片]"));

        // Stores a notice in 1001's conversation without sending it. The asserts show it gets type
        // chat_no_diamond and the SEND direction.
        MessageUtil.saveLocalSingleMessage("htho.user.1001", "htho.user.1002", false, "当前心心不足");
        EMMessage notice = EMClient.getInstance().chatManager().getConversation("htho.user.1001").getLastMessage();
        assertEquals("chat_no_diamond", notice.getStringAttribute("message_type"));
        assertEquals(EMMessage.Direct.SEND, notice.direct());

        List<EMMessage> commands = new ArrayList<>();
        EMMessageListener listener = new EMMessageListener() {
            @Override
            public void onMessageReceived(List<EMMessage> messages) {
            }

            @Override
            public void onCmdMessageReceived(List<EMMessage> messages) {
                commands.addAll(messages);
            }
        };
        // Sent as 1002 to group g1001. The assertions show the club notice arriving as an ordinary
        // group message and the ban as a command message.
        MessageUtil.sendNoticeMessage("阿强", "退出了俱乐部", "g1001", "club_exit");
        MessageUtil.sendClubBan("g1001", "1001", "1700000000000");
        DemoHelper.getInstance().logout(true, null);
        standIn.signIn("1001");
        // Added after 1001 signs in, so the listener hears what is delivered to that user.
        EMClient.getInstance().chatManager().addMessageListener(listener);
        // Waits for both deliveries, since the command and the group conversation can arrive in
        // either order.
        Waits.until(() -> !commands.isEmpty() && EMClient.getInstance().chatManager().getConversation("g1001") != null);
        EMClient.getInstance().chatManager().removeMessageListener(listener);
        EMMessage club = EMClient.getInstance().chatManager().getConversation("g1001").getLastMessage();
        assertEquals("notice_message", club.getStringAttribute("message_type"));
        assertEquals("club_exit", club.getStringAttribute("notice_type"));
        assertEquals("阿强", club.getStringAttribute("message_content"));
        assertEquals(EMMessage.ChatType.GroupChat, club.getChatType());
        // The ban is the only command sent, so it is the first one heard.
        assertEquals("club_ban", commands.get(0).getStringAttribute("message_type"));
        assertEquals("1001", commands.get(0).getStringAttribute("userId"));
        assertEquals("1700000000000", commands.get(0).getStringAttribute("expireTime"));
    }

    @Test
    public void systemNoticeLandsInTheAdminConversation() throws HyphenateException {
        standIn.signIn("1003");
        // The server pushes a text with the given attributes to user 1003.
        standIn.server.systemMessage("1003", "你的提现已到账", Map.of("message_type", "ETM_WithdrawSuccess"));
        Waits.until(() -> EMClient.getInstance().chatManager().getConversation("admin") != null);
        EMMessage notice = EMClient.getInstance().chatManager().getConversation("admin").getLastMessage();
        assertEquals("ETM_WithdrawSuccess", notice.getStringAttribute("message_type"));
        // The notice's sender is admin, the same id as its conversation.
        assertEquals("admin", notice.getFrom());
    }

    @Test
    public void logoutClearsTheSignedInUser() {
        standIn.signIn("1001");
        assertTrue(DemoHelper.getInstance().isLoggedIn());
        DemoHelper.getInstance().logout(true, null);
        assertFalse(DemoHelper.getInstance().isLoggedIn());
        // Logout clears both DemoHelper's flag and the SDK's current user.
        assertNull(EMClient.getInstance().getCurrentUser());
    }

    @Test
    public void signedInStartEndsOnMainActivity() {
        standIn.signIn("1002");
        // signIn has already stored the consent flag and the user, so LoadingActivity goes
        // straight on. Waits.next fails if no screen starts within ten seconds.
        LoadingActivity activity = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), Waits.next(activity).getComponent().getClassName());
    }
}

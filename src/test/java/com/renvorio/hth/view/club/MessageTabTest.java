/*
 * Robolectric tests drive the main activity's message tab end to end: the conversation list rows,
 * unread counts and the tab badge, taps that open a chat or the system notifications, the contacts
 * page, the notification screen's items, long-press deletion, and the face recheck flow. The
 * helpers send and sendText sign in as another user, send through the chat client and sign out, so
 * the messages are waiting when the test signs in as the receiver. Each test then calls
 * conversations(), which builds MainActivity, stores it in the shared field main and returns the
 * list. Inside that list, row() and position() read the rows. notifications() seeds five system
 * notices and opens the notification screen from the intent that a row tap starts.
 */
package com.renvorio.hth.view.club;

import static com.renvorio.hth.Views.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.renvorio.hth.R;
import com.renvorio.hth.StandIn;
import com.renvorio.hth.Waits;
import com.renvorio.hth.application.Constants;
import com.renvorio.hth.application.MyApplication;
import com.renvorio.hth.easemob.DemoHelper;
import com.renvorio.hth.easemob.utils.MessageUtil;
import com.renvorio.hth.entiy.club.MemberData;
import com.renvorio.hth.view.MainActivity;
import com.renvorio.hth.view.club.activity.ChatActivity;
import com.renvorio.hth.view.club.activity.ContextMenuActivity;
import com.renvorio.hth.view.club.activity.SystemNotificationActivity;
import com.renvorio.hth.view.club.fragment.ClubMessageFragment;
import com.renvorio.hth.view.home.activity.FaceCardActivity;
import com.renvorio.hth.view.login.activity.RealCertificationActivity;
import com.renvorio.hth.view.main.activity.WebviewActivity;
import com.renvorio.hth.view.club.activity.UserDetailActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

/** The message tab: conversations, contacts and the system notifications. */
@RunWith(RobolectricTestRunner.class)
public class MessageTabTest {
    /**
     * JUnit makes a new test instance per test method, so each test gets its own standIn with its
     * own server and sign-in state.
     */
    @Rule
    public StandIn standIn = new StandIn();
    /**
     * Set only by conversations(); any test that reads main or shadowOf(main) must call
     * conversations() first.
     */
    private MainActivity main;


    /** The sender signs in, sends the message and signs out again. */
    private void send(String from, EMMessage message) {
        // The sender must be signed in so the message goes out from that account.
        standIn.signIn(from);
        EMClient.getInstance().chatManager().sendMessage(message);
        // Waiting for SUCCESS makes sure the message has left this client before the sign-out
        // below.
        Waits.until(() -> message.status() == EMMessage.Status.SUCCESS);
        // Signing the sender out leaves the client free for the receiver's signIn in the calling
        // test.
        DemoHelper.getInstance().logout(true, null);
    }

    private void sendText(String from, String to, String text) {
        standIn.signIn(from);
        // The recipient id gets the "htho.user." prefix, so "1001" becomes "htho.user.1001", the
        // same id form the tests use to look up conversations. The chat type 1 is the value later
        // checked as the chatType extra.
        send(from, MessageUtil.saveSendTextMessage(1, "htho.user." + to, text));
    }

    /**
     * Builds the extra attributes for server.systemMessage: message_type picks the notice type and
     * content holds its JSON payload.
     */
    private static Map<String, String> notice(String type, String content) {
        Map<String, String> attributes = new HashMap<>();
        attributes.put("message_type", type);
        attributes.put("content", content);
        return attributes;
    }

    /** Opens the signed-in user's message tab and its conversation list. */
    private ListView conversations() {
        // Builds a fresh MainActivity on every call and replaces main.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Waits.tap(main.findViewById(R.id.tab_message));
        // Waits for the fragment's view as well as the fragment, because the list is looked up
        // inside that view.
        Waits.until(() -> find(main.getSupportFragmentManager(), ClubMessageFragment.class) != null
                && find(main.getSupportFragmentManager(), ClubMessageFragment.class).getView() != null);
        return find(main.getSupportFragmentManager(), ClubMessageFragment.class).getView().findViewById(R.id.list);
    }

    private static View row(ListView list, int position) {
        // Passing a null convertView makes the adapter inflate and bind a new row, so rows can be
        // read without the ListView ever being laid out.
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Scans rows by their name text and returns the first match; a missing name fails the test
     * with that name in the message.
     */
    private static int position(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(text(row(list, i), R.id.name))) {
                return i;
            }
        }
        throw new AssertionError("no row " + name);
    }

    @Test
    public void theConversationsAreKeptOnTheDeviceAcrossSignIn() {
        sendText("1002", "1001", "在吗");
        standIn.signIn("1001");
        // Waits until 1001's client holds the conversation with 1002 before signing out, so that
        // there is something stored on the device.
        Waits.until(() -> EMClient.getInstance().chatManager().getConversation("htho.user.1002") != null);
        DemoHelper.getInstance().logout(true, null);
        // Signing in starts the chat client anew: its memory is gone, the device's store is not.
        standIn.signIn("1001");
        // Only one conversation is expected, and its digest is the text 1002 sent before the two
        // sign-ins.
        ListView list = conversations();
        Waits.until(() -> list.getAdapter().getCount() == 1);
        assertEquals("在吗", text(row(list, 0), R.id.message));
    }

    @Test
    public void rowsShowNamesDigestsUnreadCountsAndThePinnedConversationFirst() {
        // Seeds five conversations: text from 1002 and from 3, an image from 1004, a locally saved
        // group-sending message and a system notice under "admin".
        sendText("1002", "1001", "在吗");
        sendText("3", "1001", "欢迎加入");
        standIn.signIn("1004");
        send("1004", MessageUtil.saveSendImageMessage(1, "htho.user.1001", "photo", "http://127.0.0.1:18765/files/a.jpg", "1"));
        standIn.signIn("1001");
        // The contact saved for 1004 supplies the name "少年" shown on that conversation's row.
        DemoHelper.getInstance().saveContact(new MemberData("1004", "少年", "", 1, 0, 0));
        // saveMessage stores the message locally without sending it, which creates the
        // "groupsending" conversation.
        EMClient.getInstance().chatManager().saveMessage(MessageUtil.saveSendTextMessage(1, "groupsending", "大家好"));
        standIn.server.systemMessage("1001", "欢迎来到谈个心", new HashMap<>());
        Waits.until(() -> EMClient.getInstance().chatManager().getConversation("admin") != null);
        // Marking the 1004 conversation with the "is_top" ext field is what the test expects to
        // move it to row 0 with its own background colour.
        EMClient.getInstance().chatManager().getConversation("htho.user.1004").setExtField("is_top");

        ListView list = conversations();
        Waits.until(() -> list.getAdapter().getCount() == 5);
        View pinned = row(list, 0);
        assertEquals("少年", text(pinned, R.id.name));
        // An image message shows the placeholder "[图片]" as its digest instead of any text.
        assertEquals("[图片]", text(pinned, R.id.message));
        assertEquals(0xFFF1F1F1, ((ColorDrawable) pinned.findViewById(R.id.list_itease_layout).getBackground()).getColor());
        View stranger = row(list, position(list, "小美"));
        assertEquals("在吗", text(stranger, R.id.message));
        assertEquals("1", text(stranger, R.id.unread_msg_number));
        // A conversation that is not pinned keeps the ordinary background, unlike the pinned row
        // above.
        assertEquals(0xFFFFFFFF, ((ColorDrawable) stranger.findViewById(R.id.list_itease_layout).getBackground()).getColor());
        assertEquals("欢迎加入", text(row(list, position(list, "心心")), R.id.message));
        assertEquals("欢迎来到谈个心", text(row(list, position(list, "系统通知")), R.id.message));
        View groupSending = row(list, position(list, "群发助手"));
        assertEquals("大家好", text(groupSending, R.id.message));
        // The group-sending row hides its unread count with INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, groupSending.findViewById(R.id.unread_msg_number).getVisibility());
    }

    @Test
    public void anArrivingMessageRaisesTheRowsUnreadCountAndTheTabBadge() {
        standIn.signIn("1001");
        standIn.server.systemMessage("1001", "第一条", new HashMap<>());
        ListView list = conversations();
        Waits.until(() -> list.getAdapter().getCount() == 1);
        // One system notice gives the "admin" row an unread count of 1; the second notice must
        // raise it to 2 and replace the digest.
        assertEquals("1", text(row(list, 0), R.id.unread_msg_number));
        standIn.server.systemMessage("1001", "第二条", new HashMap<>());
        Waits.until(() -> "2".equals(text(row(list, 0), R.id.unread_msg_number)));
        assertEquals("第二条", text(row(list, 0), R.id.message));
        // The row views built by row() are not attached to the activity, so this lookup by the
        // shared id finds the tab's badge.
        TextView badge = main.findViewById(R.id.unread_msg_number);
        Waits.until(() -> "2".contentEquals(badge.getText()));
        assertEquals(View.VISIBLE, badge.getVisibility());
    }

    @Test
    public void tappingARowOpensTheChatOrTheNotifications() {
        sendText("1002", "1001", "在吗");
        standIn.signIn("1001");
        standIn.server.systemMessage("1001", "欢迎来到谈个心", new HashMap<>());
        ListView list = conversations();
        Waits.until(() -> list.getAdapter().getCount() == 2);
        int chat = position(list, "小美");
        // The row position doubles as the item id.
        list.performItemClick(row(list, chat), chat, chat);
        // getNextStartedActivity removes the intent it returns, so each call sees the next
        // activity that was started.
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("htho.user.1002", opened.getStringExtra("userId"));
        // Expects the same chat type 1 that sendText used when it built the message.
        assertEquals(1, opened.getIntExtra("chatType", 0));
        int notices = position(list, "系统通知");
        list.performItemClick(row(list, notices), notices, notices);
        assertEquals(SystemNotificationActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theSecondPageListsTheContacts() {
        standIn.signIn("1001");
        DemoHelper.getInstance().saveContact(new MemberData("1002", "小美", "", 2, 300, 0));
        conversations();
        // The pager and its tab headers belong to the parent fragment that hosts
        // ClubMessageFragment, not to ClubMessageFragment itself.
        View tab = find(main.getSupportFragmentManager(), ClubMessageFragment.class).getParentFragment().getView();
        // Tapping the second header must switch the pager to page 1 and swap which indicator line
        // is visible.
        Waits.tap(tab.findViewById(R.id.layout_new));
        assertEquals(1, ((ViewPager2) tab.findViewById(R.id.viewpager)).getCurrentItem());
        assertEquals(View.VISIBLE, tab.findViewById(R.id.line_new).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.line_recommend).getVisibility());
        // The contact page's fragment is looked up only once it is resumed, and only then is its
        // list read.
        Waits.until(() -> find(main.getSupportFragmentManager(), com.renvorio.hth.contact.view.ContactFragment.class) != null
                && find(main.getSupportFragmentManager(), com.renvorio.hth.contact.view.ContactFragment.class).isResumed());
        ListView contacts = find(main.getSupportFragmentManager(), com.renvorio.hth.contact.view.ContactFragment.class)
                .getView().findViewById(R.id.list);
        // The contacts adapter's items are the contact names themselves.
        assertEquals("小美", contacts.getAdapter().getItem(0));
        contacts.performItemClick(contacts.getAdapter().getView(0, null, contacts), 0, 0);
        assertEquals("htho.user.1002", shadowOf(main).getNextStartedActivity().getStringExtra("userId"));
    }

    private SystemNotificationActivity notifications() {
        standIn.signIn("1001");
        // Five notices are sent in this order. The liked notice carries a nickname, user id and
        // date in its content, and the face certification failure is the only notice with message
        // text.
        standIn.server.systemMessage("1001", "", notice("ETM_DynamicBeLiked", "{\"nickname\":\"小美\",\"userId\":\"1002\",\"createdDate\":\"2026-12-01\"}"));
        standIn.server.systemMessage("1001", "", notice("ETM_RefundRedpacket", "{}"));
        standIn.server.systemMessage("1001", "", notice("ETM_RankNotice", "{}"));
        standIn.server.systemMessage("1001", "", notice("ETM_DayRedpacketBeGrab", "{}"));
        standIn.server.systemMessage("1001", "照片模糊", notice("ETM_BeautyCertificationFail", "{}"));
        ListView list = conversations();
        // All five notices land in the single "admin" conversation before its row is tapped.
        Waits.until(() -> list.getAdapter().getCount() == 1
                && EMClient.getInstance().chatManager().getConversation("admin").getAllMessages().size() == 5);
        list.performItemClick(row(list, 0), 0, 0);
        // Builds the notification screen from the intent that the row tap started, so it receives
        // the same extras the app would pass.
        return Robolectric.buildActivity(SystemNotificationActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /**
     * Measuring and laying out at a fixed 480 by 3000 makes the layout manager create child views.
     * findViewByPosition returns null for any position that was not laid out.
     */
    private static View notice(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 480, 3000);
        return list.getLayoutManager().findViewByPosition(position);
    }

    @Test
    public void notificationsShowEachTypesTextNewestFirstAndOpenTheirPages() {
        SystemNotificationActivity screen = notifications();
        RecyclerView list = screen.findViewById(R.id.rv_system_notification);
        assertEquals(3, list.getAdapter().getItemCount());
        // Newest first: the last notice sent, the face certification failure, is at position 0 and
        // the first one sent, the like, is at position 2.
        assertEquals("新的颜值卡未通过颜值认证，如需认证请重新提交 >", text(notice(list, 0), R.id.tv_content));
        assertTrue(text(notice(list, 1), R.id.tv_content).startsWith("全新升级等级特权"));
        assertEquals("小美点赞了你的动态，快去和TA打招呼吧 >", text(notice(list, 2), R.id.tv_content));
        // The time shown comes from createdDate in the notice's content JSON.
        assertEquals("2026-12-01", text(notice(list, 2), R.id.tv_time));
        assertEquals(3, EMClient.getInstance().chatManager().getConversation("admin").getAllMessages().size());
        assertEquals(0, EMClient.getInstance().chatManager().getConversation("admin").getUnreadMsgCount());

        notice(list, 0).performClick();
        assertEquals(FaceCardActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        notice(list, 1).performClick();
        // The rank notice opens a web page whose URL is Constants.USER_CHARM followed by the
        // signed-in user's id and token.
        assertEquals(Constants.USER_CHARM + "?user_id=1001&token=" + standIn.token("1001"),
                shadowOf(screen).getNextStartedActivity().getStringExtra(WebviewActivity.EXTRA_URL));
        notice(list, 2).performClick();
        Intent profile = shadowOf(screen).getNextStartedActivity();
        assertEquals(UserDetailActivity.class.getName(), profile.getComponent().getClassName());
        // The like notice opens the profile of the userId given in its content.
        assertEquals("1002", profile.getStringExtra("targetId"));
    }

    @Test
    public void aLongPressedNoticeIsDeletedFromTheConversation() {
        SystemNotificationActivity screen = notifications();
        RecyclerView list = screen.findViewById(R.id.rv_system_notification);
        // With three messages left, index 1 is the rank notice in either order, matching list
        // position 1.
        EMMessage rank = EMClient.getInstance().chatManager().getConversation("admin").getAllMessages().get(1);
        notice(list, 1).performLongClick();
        Intent menu = shadowOf(screen).getNextStartedActivity();
        // The long press starts ContextMenuActivity. The test drives it by hand and then feeds its
        // result code back through receiveResult with the same intent, so the screen's result
        // handling runs.
        ContextMenuActivity context = Robolectric.buildActivity(ContextMenuActivity.class, menu).setup().get();
        Waits.tap(context.findViewById(R.id.tv_delete));
        assertTrue(context.isFinishing());
        shadowOf(screen).receiveResult(menu, shadowOf(context).getResultCode(), null);
        // Deleting shrinks the list from 3 to 2 and removes the message from the conversation
        // itself.
        Waits.until(() -> list.getAdapter().getItemCount() == 2);
        assertNull(EMClient.getInstance().chatManager().getConversation("admin").getMessage(rank.getMsgId()));
        assertFalse(text(notice(list, 1), R.id.tv_content).startsWith("全新升级等级特权"));
    }

    @Test
    public void theFaceRecheckIsOfferedAgainAfterAFailureThenUploadsTheFaceForReview() {
        SystemNotificationActivity screen = notifications();
        // The face check screens are started only after these permissions are granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        screen.routeToBaseFace();
        Waits.until(() -> shadowOf(screen).peekNextStartedActivityForResult() != null);
        Intent failing = shadowOf(screen).getNextStartedActivity();
        RealCertificationActivity failed = Robolectric.buildActivity(RealCertificationActivity.class, failing).setup().get();
        // Tapping "检测失败" finishes the check with a failing result code. That code is handed back
        // to the notification screen.
        Waits.tap(find(failed.findViewById(android.R.id.content), "检测失败"));
        shadowOf(screen).receiveResult(failing, shadowOf(failed).getResultCode(), null);
        // The failed check's dialog offers it again.
        screen.getSupportFragmentManager().executePendingTransactions();
        DialogFragment retry = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("AuthenticationDialogFragment");
        // The dialog's first button starts a second check for result.
        Waits.tap(retry.getDialog().findViewById(R.id.tv_button_first));
        Waits.until(() -> shadowOf(screen).peekNextStartedActivityForResult() != null);
        Intent camera = shadowOf(screen).getNextStartedActivity();
        RealCertificationActivity check = Robolectric.buildActivity(RealCertificationActivity.class, camera).setup().get();
        Waits.tap(find(check.findViewById(android.R.id.content), "开始检测"));
        Waits.until(check::isFinishing);
        // Unlike the failed run, the successful check's result intent is passed back along with
        // its code.
        shadowOf(screen).receiveResult(camera, shadowOf(check).getResultCode(), shadowOf(check).getResultIntent());
        Waits.until(() -> "提交审核，请耐心等待".equals(ShadowToast.getTextOfLatestToast()));
        // The face upload is checked through the server's record for user 1001, whose faceUrl must
        // point under "/files/".
        assertTrue(standIn.server.users.get("1001").get("faceUrl").getAsString().contains("/files/"));
        // The locally held face data must now report status 1.
        assertEquals(1, MyApplication.getInstance().getAllUserData().getFaceData().getStatus());
    }
}

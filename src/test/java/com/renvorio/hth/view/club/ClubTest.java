/*
 * Robolectric tests that drive the club screens through whole user journeys against the server
 * state held by the standIn rule. Most scenarios sign a user in, open ChatActivity on group g1001
 * through club(), act on views and on dialogs found by tag, and poll with Waits.until for the
 * server and chat client to settle before asserting on view text, sent messages and diamond
 * balances. When a scenario switches users, it logs out through DemoHelper before the next signIn,
 * and messages() then reads the conversation of whoever is signed in. Per-user and per-club fields
 * such as assetDiamond, vip and openWeekdays are written straight onto standIn.server before a
 * screen reads them.
 */
package com.renvorio.hth.view.club;

import static com.renvorio.hth.view.club.ChatScreens.button;
import static com.renvorio.hth.view.club.ChatScreens.dialog;
import static com.renvorio.hth.view.club.ChatScreens.screen;
import static com.renvorio.hth.Views.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.renvorio.hth.R;
import com.renvorio.hth.StandIn;
import com.renvorio.hth.Views;
import com.renvorio.hth.Waits;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lcw.library.imagepicker.data.MediaFile;
import com.renvorio.hth.easemob.DemoHelper;
import com.renvorio.hth.easemob.domain.EaseUser;
import com.renvorio.hth.easemob.utils.MessageUtil;
import com.renvorio.hth.entiy.club.MemberData;
import com.renvorio.hth.entiy.club.PartyListData;
import com.renvorio.hth.view.club.dialog.ChooseClubMemberDialog;
import com.renvorio.hth.view.club.dialog.MemberDetailDialogFragment;
import com.renvorio.hth.view.club.dialog.RequestReturnRedPackageDialog;
import com.renvorio.hth.view.club.dialog.SkillVoiceDialogFragment;
import com.renvorio.hth.view.community.activity.SkillApplyActivity;
import com.renvorio.hth.view.club.dialog.ConfirmMeetAndSendRedPackageDialog;
import com.renvorio.hth.entiy.club.TopData;
import com.renvorio.hth.view.fun.activity.HoldFunPartyActivity;
import com.renvorio.hth.view.main.activity.VideoActivity;
import com.renvorio.hth.entiy.club.ClubData;
import com.renvorio.hth.model.https.RetrofitClient;
import com.renvorio.hth.view.club.activity.ChatActivity;
import com.renvorio.hth.view.club.activity.ClubGameActivity;
import com.renvorio.hth.view.club.activity.GroupDetailsActivity;
import com.renvorio.hth.view.club.activity.PickAtUserActivity;
import com.renvorio.hth.view.club.activity.RedPacketDetailActivity;
import com.renvorio.hth.view.MainActivity;
import com.renvorio.hth.view.club.fragment.ClubMessageFragment;
import com.renvorio.hth.view.club.fragment.ClubNewFragment;
import com.renvorio.hth.easemob.widget.EaseChatMessageList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/** The club chat of 心动俱乐部: 小美 (1002) owns it, 小雨 (1003) is an admin, 阿强 (1001) a member. */
@RunWith(RobolectricTestRunner.class)
public class ClubTest {
    @Rule
    public StandIn standIn = new StandIn();
    /**
     * Robolectric's application is the Context for every Intent built directly by these tests.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** The club as the server shows it to the user. */
    private ClubData clubOf(String userId) {
        // blockingFirst waits for the club detail call to finish, so the ClubData is complete
        // before it is put into an intent or compared. The call carries the user's own token from
        // standIn.
        return RetrofitClient.getService().getClubDetail(userId, standIn.token(userId), 1).blockingFirst().getData();
    }

    /** Signs the user in and opens the club's chat, as the club list does. */
    private ChatActivity club(String userId) {
        // The user is signed in before the activity is built, so the chat screen opens under that
        // user's session.
        standIn.signIn(userId);
        // Chat type 2 with conversation id g1001 and the ClubData fetched for this same user, so
        // the role and ban state the screen reads belong to the user who is signed in.
        Intent intent = new Intent(app, ChatActivity.class).putExtra("chatType", 2).putExtra("userId", "g1001")
                .putExtra("clubDetail", clubOf(userId));
        // setup() takes the activity through create, start and resume until it is visible, which
        // is what lets findViewById and the waits below see its views.
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        // Waiting on the title keeps the callers from tapping anything before the fragment has
        // bound the club's name.
        Waits.until(() -> ((TextView) chat.findViewById(R.id.tv_title)).getText().toString().contains("心动俱乐部"));
        // The screen holds the club's details once the server's answer has arrived.
        Waits.until(() -> detailsShown(chat));
        return chat;
    }

    /**
     * Reads the private clubDataDetail field of EaseChatFragment by reflection. If the field is
     * renamed, the lookup throws and club() fails at once with an AssertionError instead of
     * polling until it gives up.
     */
    private static boolean detailsShown(ChatActivity chat) {
        try {
            java.lang.reflect.Field details = com.renvorio.hth.view.club.fragment.EaseChatFragment.class.getDeclaredField("clubDataDetail");
            details.setAccessible(true);
            // Field.get is called on the activity's first fragment. If that fragment is not an
            // EaseChatFragment, this throws IllegalArgumentException, which the catch below does
            // not handle.
            return details.get(screen(chat)) != null;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }


    /**
     * Keeps the messages of the signed-in client's g1001 conversation whose message_type matches,
     * e.g. "red_packet", "finished_task" or "notice_message". A message without the attribute
     * reads as "" and is dropped. With no conversation yet, the result is an empty list, so a wait
     * such as size() == 1 keeps polling rather than throwing.
     */
    private static List<EMMessage> messages(String type) {
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation("g1001");
        return conversation == null ? new ArrayList<>() : conversation.getAllMessages().stream()
                .filter(m -> type.equals(m.getStringAttribute("message_type", ""))).collect(Collectors.toList());
    }

    private static ListView rows(ChatActivity chat) {
        // The chat's rows live in the ListView inside EaseChatMessageList. tapRow and the ban test
        // inflate rows from its adapter.
        return ((EaseChatMessageList) chat.findViewById(R.id.message_list)).getListView();
    }

    /** Taps the message's bubble as the chat list draws it. */
    private static void tapRow(ChatActivity chat, EMMessage message) {
        // When no view is named, the tap goes to the row's layout_message_item bubble.
        tapRow(chat, message, R.id.layout_message_item);
    }

    /**
     * Matches rows by message id, not by position, so other messages in the conversation don't
     * shift the target. The row is inflated with a null convertView, so the click lands on a view
     * bound by the adapter in the same way as the one on screen, not on the on-screen view itself.
     */
    private static void tapRow(ChatActivity chat, EMMessage message, int viewId) {
        ListView list = rows(chat);
        // Without this wait, an adapter that is not yet filled would skip the loop and end
        // straight at the AssertionError below.
        Waits.until(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (message.getMsgId().equals(((EMMessage) list.getAdapter().getItem(i)).getMsgId())) {
                list.getAdapter().getView(i, null, list).findViewById(viewId).performClick();
                // Idling the main looper runs what the click posted, such as a dialog commit,
                // before the caller looks that dialog up by tag.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no row for " + message.getMsgId());
    }

    private String diamonds(String userId) {
        // Balances are stored as strings in the server's user JSON. Callers compare them as text
        // when the amount is fixed ("20") and parse them as doubles when only a sum or a bound is
        // known.
        return standIn.server.users.get(userId).get("assetDiamond").getAsString();
    }

    /** He sends a red packet of 10 hearts in two shares from the club chat; returns its id. */
    private String sendPacket() {
        // Starting at 30 makes the balance check below exact: 30 - 10 = 20.
        standIn.server.users.get("1001").addProperty("assetDiamond", "30");
        ChatActivity chat = club("1001");
        Waits.tap(button(chat, "红包"));
        DialogFragment send = dialog(chat, "RedPacketSendDialog");
        // The send dialog opens with a share count of 2 already filled in. The test asserts that
        // value before relying on it as the packet's share count.
        assertEquals("2", ((EditText) send.getView().findViewById(R.id.et_count)).getText().toString());
        ((EditText) send.getView().findViewById(R.id.et_diamond)).setText("10");
        // Confirming with amount 10 and count 2 sends one packet message to g1001.
        Waits.tap(send.getView().findViewById(R.id.tv_confirm));
        // Waits for both the message and its SUCCESS send status, so the id read below comes from
        // a message the client finished sending.
        Waits.until(() -> messages("red_packet").size() == 1 && messages("red_packet").get(0).status() == EMMessage.Status.SUCCESS);
        // The sender is charged the whole 10 when the packet is sent, before anyone has grabbed.
        assertEquals("20", diamonds("1001"));
        // The packet's server id rides in the message_content attribute. Tests pass it to
        // standIn.server.redPacket to change the packet on the server.
        String id = messages("red_packet").get(0).getStringAttribute("message_content", "");
        // Logging out lets the caller's next club() sign in another member.
        DemoHelper.getInstance().logout(true, null);
        return id;
    }

    /** She taps the packet and opens it; returns what the open dialog says. */
    private String grab(ChatActivity chat) {
        // The newly signed-in session may not hold the packet message yet, so the tap waits until
        // it is in the conversation.
        Waits.until(() -> messages("red_packet").size() == 1);
        tapRow(chat, messages("red_packet").get(0));
        // The tap shows RedpacketDialogFragment in the chat fragment's child manager. dialog()
        // runs pending transactions first, so the lookup finds it.
        DialogFragment open = dialog(chat, "RedpacketDialogFragment");
        TextView result = open.getView().findViewById(R.id.tv_result);
        Waits.tap(open.getView().findViewById(R.id.tv_open));
        // tv_result stays empty until the grab answer arrives, so any text marks completion. That
        // text may be a success starting with "抢到" or a refusal such as "红包已过期" or "已领取过该红包".
        Waits.until(() -> result.length() > 0);
        return result.getText().toString();
    }

    @Test
    public void aRedPacketIsGrabbedOnceByEachMemberAndItsDetailNamesTheBestGrabber() {
        sendPacket();
        // 1003 takes the first of the two shares. A successful grab also starts
        // RedPacketDetailActivity, which is checked next.
        ChatActivity her = club("1003");
        assertTrue(grab(her).startsWith("抢到"));
        Intent detail = shadowOf(her).getNextStartedActivity();
        assertEquals(RedPacketDetailActivity.class.getName(), detail.getComponent().getClassName());
        RedPacketDetailActivity shown = Robolectric.buildActivity(RedPacketDetailActivity.class, detail).setup().get();
        // One share of two is taken, so the count line begins "1/2个被领取".
        Waits.until(() -> ((TextView) shown.findViewById(R.id.tv_grab_count)).getText().toString().startsWith("1/2个被领取"));
        // A second try by the same member is refused with the already-claimed text.
        assertEquals("已领取过该红包", grab(her));
        DemoHelper.getInstance().logout(true, null);

        ChatActivity owner = club("1002");
        // The owner takes the second and last share.
        assertTrue(grab(owner).startsWith("抢到"));
        RedPacketDetailActivity full = Robolectric.buildActivity(RedPacketDetailActivity.class, shadowOf(owner).getNextStartedActivity()).setup().get();
        RecyclerView grabbers = full.findViewById(R.id.recycleView);
        Waits.until(() -> grabbers.getAdapter() != null && grabbers.getAdapter().getItemCount() == 2);
        assertTrue(((TextView) full.findViewById(R.id.tv_grab_count)).getText().toString().startsWith("2/2个被领取"));
        // A RecyclerView that is never laid out has no child views. Measuring and laying it out in
        // a 480 by 2000 area gives getChildAt rows for both grabbers.
        grabbers.measure(0, 0);
        grabbers.layout(0, 0, 480, 2000);
        // Counts the rows whose tv_best marker is visible. Exactly one of the two grabbers may
        // carry it.
        int best = 0;
        for (int i = 0; i < 2; i++) {
            best += grabbers.getChildAt(i).findViewById(R.id.tv_best).getVisibility() == View.VISIBLE ? 1 : 0;
        }
        assertEquals(1, best);
        double hers = Double.parseDouble(diamonds("1003"));
        double owners = Double.parseDouble(diamonds("1002"));
        // The two balances add up to the 10 sent only if both members held 0 before grabbing. The
        // 0.001 delta absorbs the rounding of shares parsed as doubles.
        assertEquals(10.0, hers + owners, 0.001);
    }

    @Test
    public void anExpiredPacketCannotBeGrabbed() {
        // Setting the server record's expireTime to 0 expires the packet before anyone tries to
        // grab it.
        standIn.server.redPacket(sendPacket()).addProperty("expireTime", 0);
        ChatActivity her = club("1003");
        assertEquals("红包已过期", grab(her));
        // The refused grab leaves 1003's balance at 0.
        assertEquals("0", diamonds("1003"));
    }

    @Test
    public void aFormerMemberOpensTheClubFromTheMessageTabAndIsAskedToJoinInsteadOfGrabbing() {
        // Here the owner sends the packet, 10 out of 30, so the "20" check further down shows that
        // the former member's tap moved no diamonds.
        standIn.server.users.get("1002").addProperty("assetDiamond", "30");
        ChatActivity owner = club("1002");
        Waits.tap(button(owner, "红包"));
        DialogFragment send = dialog(owner, "RedPacketSendDialog");
        ((EditText) send.getView().findViewById(R.id.et_diamond)).setText("10");
        Waits.tap(send.getView().findViewById(R.id.tv_confirm));
        Waits.until(() -> messages("red_packet").size() == 1 && messages("red_packet").get(0).status() == EMMessage.Status.SUCCESS);
        DemoHelper.getInstance().logout(true, null);

        // 1001 leaves the club through the API before he signs in, so he reaches the chat as a
        // former member while the conversation is still listed in his message tab.
        RetrofitClient.getService().exitClub("1001", standIn.token("1001"), 1).blockingFirst();
        standIn.signIn("1001");
        // Starting from MainActivity covers the path a user takes from the message tab, not a
        // ChatActivity built by the test.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Waits.tap(main.findViewById(R.id.tab_message));
        ListView conversations = Views.find(main.getSupportFragmentManager(), ClubMessageFragment.class).getView().findViewById(R.id.list);
        // Exactly one conversation, the club's, is listed for 1001.
        Waits.until(() -> conversations.getAdapter().getCount() == 1);
        // performItemClick needs a view, so one is inflated from the adapter for position 0.
        conversations.performItemClick(conversations.getAdapter().getView(0, null, conversations), 0, 0);
        // A one-element array lets the polling lambda store the started intent, because lambdas
        // may only capture effectively final locals.
        Intent[] opened = new Intent[1];
        Waits.until(() -> (opened[0] = shadowOf(main).getNextStartedActivity()) != null);
        ChatActivity him = Robolectric.buildActivity(ChatActivity.class, opened[0]).setup().get();
        Waits.until(() -> ((TextView) him.findViewById(R.id.tv_title)).getText().toString().contains("心动俱乐部") && detailsShown(him));
        Waits.until(() -> messages("red_packet").size() == 1);
        tapRow(him, messages("red_packet").get(0));
        // Tapping the packet shows a CommonDialogFragment with the members-only text. The next
        // assertion checks that the open dialog never appears.
        DialogFragment join = dialog(him, "CommonDialogFragment");
        assertEquals("仅俱乐部成员可领取红包", ((TextView) join.getView().findViewById(R.id.tv_dialog_content)).getText().toString());
        assertEquals(null, dialog(him, "RedpacketDialogFragment"));
        assertEquals("20", diamonds("1002"));

        // Confirming the members-only prompt leads on to ApplyClubDialog.
        Waits.tap(join.getView().findViewById(R.id.tv_confirm));
        assertNotNull("without VIP2 he is offered the paid application", dialog(him, "ApplyClubDialog"));
    }

    /**
     * The EditText of the input bar's primary menu. Text typed here starts the @ picker and is
     * what the send button sends.
     */
    private static EditText input(ChatActivity chat) {
        return ((com.renvorio.hth.easemob.widget.EaseChatInputMenu) chat.findViewById(R.id.input_menu)).getPrimaryMenu().getEditText();
    }

    /** A text the user sends to the club from their own chat client; the user is then signed out. */
    private void said(String userId, String text) {
        // The text is sent with MessageUtil, not through a chat screen, so no activity is left
        // behind for the next session.
        standIn.signIn(userId);
        MessageUtil.sendGroupTextMessage(text, "g1001");
        // The wait is on the conversation's last message, which is the text just sent, reaching
        // SUCCESS.
        Waits.until(() -> EMClient.getInstance().chatManager().getConversation("g1001").getLastMessage().status() == EMMessage.Status.SUCCESS);
        DemoHelper.getInstance().logout(true, null);
    }

    @Test
    public void typingAtPicksAMemberToMention() {
        ChatActivity chat = club("1001");
        // No button is tapped: appending "@" alone makes the chat start PickAtUserActivity, which
        // the next line reads.
        input(chat).getText().append("@");
        Intent pick = shadowOf(chat).getNextStartedActivity();
        assertEquals(PickAtUserActivity.class.getName(), pick.getComponent().getClassName());
        PickAtUserActivity picker = Robolectric.buildActivity(PickAtUserActivity.class, pick).setup().get();
        ListView members = picker.findViewById(R.id.list);
        // The picker lists two members.
        assertEquals(2, members.getAdapter().getCount());
        // The adapter's order is not fixed, so the row is found by comparing item 0 with the
        // owner's nickname; if item 0 is not that nickname, row 1 is used.
        int her = "小美".equals(members.getAdapter().getItem(0)) ? 0 : 1;
        members.performItemClick(members.getAdapter().getView(her, null, members), her, her);
        // Robolectric does not carry one activity's result back to another by itself. The picker's
        // result intent is delivered to the chat by hand, as if the picker had finished.
        shadowOf(chat).receiveResult(pick, android.app.Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        // trim() ignores whitespace around the inserted mention.
        assertEquals("@小美", input(chat).getText().toString().trim());
    }

    @Test
    public void aPinnedMessageShowsOnTopUntilAnAdminRemovesIt() {
        ChatActivity owner = club("1002");
        ((android.widget.CheckBox) button(owner, "置顶")).setChecked(true);
        input(owner).setText("周末聚会");
        Waits.tap(button(owner, "发送"));
        Waits.until(() -> "周末聚会".equals(((TextView) owner.findViewById(R.id.tv_top_message)).getText().toString()));
        assertEquals(View.VISIBLE, owner.findViewById(R.id.layout_message_top).getVisibility());
        DemoHelper.getInstance().logout(true, null);

        ChatActivity admin = club("1003");
        // The second pin is created through the API as 1002 and then announced with a
        // club_top_text chat command. The admin's open chat receives it as it would from another
        // member's client.
        TopData top = RetrofitClient.getService().clubTop("1002", standIn.token("1002"), 1, "今晚八点").blockingFirst().getData();
        JsonObject pin = new JsonObject();
        pin.addProperty("message_type", "club_top_text");
        // The user attribute holds an EaseUser serialised to JSON text, stored as a string
        // property, not as a nested object.
        pin.addProperty("user", new Gson().toJson(new EaseUser("1002", "小美", "2", "", "0", "1", "0")));
        // topId, content and expireTime come from the server's answer, so the pin the chat shows
        // matches the server's record; expireTime is sent as a string.
        pin.addProperty("topId", top.getTopId());
        pin.addProperty("content", top.getContent());
        pin.addProperty("expireTime", String.valueOf(top.getExpireTime()));
        standIn.server.chatCommand("1002", "g1001", "club_top_text", pin);
        Waits.until(() -> "今晚八点".equals(((TextView) admin.findViewById(R.id.tv_top_message)).getText().toString()));
        // Cancelling a pin asks for confirmation first. The pin bar hides only after tv_confirm is
        // tapped.
        Waits.tap(admin.findViewById(R.id.tv_top_message_cancel));
        DialogFragment confirm = dialog(admin, "CommonDialogFragment");
        assertEquals("是否撤除该置顶？", ((TextView) confirm.getView().findViewById(R.id.tv_dialog_content)).getText().toString());
        Waits.tap(confirm.getView().findViewById(R.id.tv_confirm));
        Waits.until(() -> admin.findViewById(R.id.layout_message_top).getVisibility() == View.GONE);
    }

    @Test
    public void anAdminBansAMemberWhoThenCannotSend() {
        // 1001 posts first so that the admin's chat has a row of his to act on.
        said("1001", "大家好");
        ChatActivity admin = club("1003");
        ListView list = rows(admin);
        Waits.until(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        // Long-presses the avatar of the last row, which is 1001's text. This opens
        // AtClubDialogFragment, whose block action must be visible to an admin.
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).findViewById(R.id.iv_userhead).performLongClick();
        DialogFragment menu = dialog(admin, "AtClubDialogFragment");
        assertEquals(View.VISIBLE, menu.getView().findViewById(R.id.tv_block).getVisibility());
        Waits.tap(menu.getView().findViewById(R.id.tv_block));
        // The ban is read back from 1001's own club data, polling until getBanTalkEndTimestamp is
        // above zero.
        Waits.until(() -> Long.parseLong(clubOf("1001").getBanTalkEndTimestamp()) > 0);
        DemoHelper.getInstance().logout(true, null);

        ChatActivity him = club("1001");
        // The input bar is read only once the fragment's view exists.
        Waits.until(() -> screen(him).getView() != null);
        input(him).setText("我还能说话吗");
        Waits.tap(button(him, "发送"));
        // A banned member's send is refused with a toast naming a one-hour ban.
        assertEquals("已禁言1小时", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theTitleMenuOpensTheClubDetailsWithItsMembers() {
        ChatActivity chat = club("1003");
        // The title's right-hand menu starts GroupDetailsActivity.
        Waits.tap(chat.findViewById(R.id.layout_right_menu));
        Intent details = shadowOf(chat).getNextStartedActivity();
        assertEquals(GroupDetailsActivity.class.getName(), details.getComponent().getClassName());
        GroupDetailsActivity shown = Robolectric.buildActivity(GroupDetailsActivity.class, details).setup().get();
        // The details title puts the member count in parentheses: 3 for this club.
        Waits.until(() -> "心动俱乐部(3)".equals(((TextView) shown.findViewById(R.id.tv_title)).getText().toString()));
    }

    @Test
    public void aMemberWhoChoosesToLeaveIsOutOfTheClub() {
        ChatActivity chat = club("1001");
        // Nothing in the first commit shows the member sheet whose choice this answers.
        ((MemberDetailDialogFragment.IMemberDetailListener) screen(chat)).onExitClub();
        DialogFragment confirm = dialog(chat, "ClubCommonDialogFragment");
        assertEquals("是否退出此俱乐部？", ((TextView) confirm.getView().findViewById(R.id.tv_dialog_content)).getText().toString());
        Waits.tap(confirm.getView().findViewById(R.id.tv_confirm));
        // Polls the server's club data until 1001's club user type reads 4.
        Waits.until(() -> clubOf("1001").getClubUser().getType() == 4);
        // Leaving posts a notice message whose notice_type is club_exit; it is expected to be the
        // first notice in the conversation.
        assertEquals("club_exit", messages("notice_message").get(0).getStringAttribute("notice_type", ""));
    }

    @Test
    public void aMemberRemovedFromTheClubLeavesItsChat() {
        ChatActivity chat = club("1001");
        // The client loads its groups before the removal is made.
        EMClient.getInstance().groupManager().loadAllGroups();
        // The removal comes from the server, with no tap in the chat. The open chat is expected to
        // finish by itself and show the removal toast.
        RetrofitClient.getService().exitClub("1001", standIn.token("1001"), 1).blockingFirst();
        Waits.until(chat::isFinishing);
        assertEquals("您已被移出俱乐部", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void onOpenDayHeIsOfferedTheGameAndStartsAPunishmentPacket() {
        standIn.server.users.get("1001").addProperty("assetDiamond", "100");
        // Opens the club today only. getDayOfWeek numbers Monday 1 to Sunday 7, so on a Wednesday
        // this writes [3], and the chat shows ClubOpenDayDialog as it opens.
        standIn.server.club(1).add("openWeekdays", JsonParser.parseString("[" + LocalDate.now().getDayOfWeek().getValue() + "]"));
        ChatActivity chat = club("1001");
        DialogFragment openDay = dialog(chat, "ClubOpenDayDialog");
        Waits.tap(openDay.getView().findViewById(R.id.tv_confirm));
        Intent game = shadowOf(chat).getNextStartedActivity();
        assertEquals(ClubGameActivity.class.getName(), game.getComponent().getClassName());
        ClubGameActivity games = Robolectric.buildActivity(ClubGameActivity.class, game).setup().get();
        // The game fragment is loaded into layout_game_container before its confirm is tapped.
        Waits.until(() -> games.getSupportFragmentManager().findFragmentById(R.id.layout_game_container) != null);
        Waits.tap(games.findViewById(R.id.tv_confirm));
        Waits.until(games::isFinishing);
        // Returns the game's result to the chat by hand. From that result the chat sends a red
        // packet message tagged task_adventure.
        shadowOf(chat).receiveResult(game, android.app.Activity.RESULT_OK, shadowOf(games).getResultIntent());
        Waits.until(() -> messages("red_packet").size() == 1 && messages("red_packet").get(0).status() == EMMessage.Status.SUCCESS);
        assertEquals("task_adventure", messages("red_packet").get(0).getStringAttribute("task_type", ""));
        // The exact cost is not fixed here; any balance below 100 shows the packet was paid for.
        assertTrue(Double.parseDouble(diamonds("1001")) < 100);
    }

    @Test
    public void awayFromAnOpenDayTheGameIsRefusedAndNotOffered() {
        // Open tomorrow only, then on no day at all.
        for (String weekdays : new String[]{"[" + LocalDate.now().plusDays(1).getDayOfWeek().getValue() + "]", "[]"}) {
            // Tomorrow's weekday number wraps at the week's end: if today is 7 (Sunday), the first
            // pass writes [1]. The second pass writes [], so the club opens on no day.
            standIn.server.club(1).add("openWeekdays", JsonParser.parseString(weekdays));
            ChatActivity chat = club("1001");
            // dialog() returns null when no fragment has the tag, so no open-day dialog was shown.
            assertNull(dialog(chat, "ClubOpenDayDialog"));
            // The game button is still shown off the open day, but tapping it only gives the
            // refusal toast.
            Waits.tap(button(chat, "游戏"));
            assertEquals("冒险游戏目前仅在开放日开放", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void theIntroPageSendsMembersToTheChatAndOthersToApply() {
        // 1004 is not a member here, so the intro page offers the application.
        standIn.signIn("1004");
        // A bare FragmentActivity is enough to host ClubNewFragment and give it a view.
        androidx.fragment.app.FragmentActivity host = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
        ClubNewFragment intro = ClubNewFragment.newInstance(clubOf("1004"));
        // commitNow attaches the fragment at once, so getView() works on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, intro).commitNow();
        assertEquals("3位成员", ((TextView) intro.getView().findViewById(R.id.tv_club_tip)).getText().toString());
        Waits.tap(intro.getView().findViewById(R.id.tv_boy_status));
        // The apply dialog is committed to the fragment's child manager. Running its pending
        // transactions makes findFragmentByTag see it.
        intro.getChildFragmentManager().executePendingTransactions();
        assertNotNull(intro.getChildFragmentManager().findFragmentByTag("ApplyClubDialog"));

        standIn.signIn("1001");
        ClubNewFragment mine = ClubNewFragment.newInstance(clubOf("1001"));
        // A second intro, built from 1001's ClubData, is added to the same container. For a
        // member, the same button starts ChatActivity.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, mine).commitNow();
        Waits.tap(mine.getView().findViewById(R.id.tv_boy_status));
        assertEquals(ChatActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theLuckiestGrabberUploadsAndSharesHerProofAnAdminChecksItAndAnOutsiderJoinsAndPaysToWatch() throws Exception {
        standIn.server.users.get("1001").addProperty("assetDiamond", "100");
        // Starts a club game for 1001 directly through the API. The returned id is also the id of
        // the packet grabbed below.
        String game = RetrofitClient.getService().startClubGame("1001", standIn.token("1001"), 1, "55", 3, 1, "唱一首歌", "唱歌")
                .blockingFirst().getData();
        ChatActivity him = club("1001");
        RecyclerView strip = him.findViewById(R.id.game_recyclerview);
        // The game strip in 1001's chat shows one entry for the game just started.
        Waits.until(() -> strip.getAdapter() != null && strip.getAdapter().getItemCount() == 1);
        DemoHelper.getInstance().logout(true, null);
        for (String woman : new String[]{"1002", "1003"}) {
            // 1002 and 1003 grab through the API, with no screen; the game id string is parsed to
            // an int.
            RetrofitClient.getService().grabRedpacket(woman, standIn.token(woman), Integer.parseInt(game)).blockingFirst();
        }
        JsonArray grabs = standIn.server.redPacket(game).getAsJsonArray("grabs");
        // Takes the userId with the larger singleDiamond, compared as BigDecimal. E.g. grabs of
        // 1.20 and 3.80 pick the second; on a tie the second grab's user is picked.
        String luckiest = grabs.get(0).getAsJsonObject().get("singleDiamond").getAsBigDecimal()
                .compareTo(grabs.get(1).getAsJsonObject().get("singleDiamond").getAsBigDecimal()) > 0
                ? grabs.get(0).getAsJsonObject().get("userId").getAsString() : grabs.get(1).getAsJsonObject().get("userId").getAsString();

        ChatActivity her = club(luckiest);
        // The task notice appears only for the grabber chosen above and carries the game's task
        // name.
        Waits.until(() -> her.findViewById(R.id.layout_task_notice).getVisibility() == View.VISIBLE);
        assertEquals("唱一首歌", ((TextView) her.findViewById(R.id.tv_task_name)).getText().toString());
        Waits.tap(her.findViewById(R.id.tv_task_upload));
        // The chooser's options are plain views, so find searches the dialog window's decor view
        // for the option with the album text.
        Waits.tap(find(dialog(her, "chooseDynamic").getDialog().getWindow().getDecorView(), "从相册选择"));
        // pickVideo must run right after the album tap, because it takes the picker intent that
        // tap started.
        pickVideo(her);
        Waits.until(() -> messages("finished_task").size() == 1 && messages("finished_task").get(0).status() == EMMessage.Status.SUCCESS);
        // After her proof is submitted, the upload button is hidden.
        assertEquals("submitted", View.GONE, her.findViewById(R.id.tv_task_upload).getVisibility());
        // Her own proof opens for her with a share to the moments.
        tapRow(her, messages("finished_task").get(0), R.id.im_finish_task_image);
        // The intent started by tapping the proof's image builds her VideoActivity.
        VideoActivity proof = Robolectric.buildActivity(VideoActivity.class, shadowOf(her).getNextStartedActivity()).setup().get();
        // Every action shows until the video's detail arrives; the uploader's then hides hot.
        Waits.until(() -> proof.findViewById(R.id.layout_hot).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, proof.findViewById(R.id.layout_share).getVisibility());
        Waits.tap(proof.findViewById(R.id.layout_share));
        Waits.until(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
        // Sharing adds a moment on the server, and the first moment belongs to the uploader.
        assertEquals(luckiest, standIn.server.moments().get(0).get("userId").getAsString());
        DemoHelper.getInstance().logout(true, null);

        // The checker is whichever of 1002 and 1003 did not upload.
        ChatActivity admin = club(luckiest.equals("1002") ? "1003" : "1002");
        RecyclerView checks = admin.findViewById(R.id.game_recyclerview);
        Waits.until(() -> checks.getAdapter() != null && checks.getAdapter().getItemCount() == 1);
        checks.measure(0, 0);
        // One row fits in a 480 by 200 layout; without a layout, getChildAt(0) has nothing to
        // return.
        checks.layout(0, 0, 480, 200);
        Waits.tap(checks.getChildAt(0).findViewById(R.id.tv_game_action));
        Waits.tap(find(dialog(admin, "CheckGameDialogFragment").getDialog().getWindow().getDecorView(), "审核通过"));
        // Approving the proof removes its entry from the strip.
        Waits.until(() -> checks.getAdapter().getItemCount() == 0);
        DemoHelper.getInstance().logout(true, null);

        ChatActivity starter = club("1001");
        Waits.until(() -> messages("finished_task").size() == 1);
        tapRow(starter, messages("finished_task").get(0), R.id.im_finish_task_image);
        Intent video = shadowOf(starter).getNextStartedActivity();
        VideoActivity his = Robolectric.buildActivity(VideoActivity.class, video).setup().get();
        // For the game's starter, the unlock bar hides, so he reaches the full video and its like
        // action.
        Waits.until(() -> his.findViewById(R.id.layout_unlock).getVisibility() == View.GONE);
        Waits.tap(his.findViewById(R.id.layout_like));
        // One like turns the counter text to "喜欢1".
        Waits.until(() -> "喜欢1".equals(((TextView) his.findViewById(R.id.tv_like)).getText().toString()));
        DemoHelper.getInstance().logout(true, null);

        // A VIP man who was in the club before opens the video, joins to unlock it, then pays its price.
        standIn.server.users.get("1004").addProperty("vip", 2);
        standIn.server.users.get("1004").addProperty("assetDiamond", "50");
        standIn.signIn("1004");
        // Applying and then exiting leaves 1004 as someone who was once in the club but is no
        // longer a member.
        RetrofitClient.getService().applyJoinClubOpen("1004", standIn.token("1004"), 1, "申请加入").blockingFirst();
        RetrofitClient.getService().exitClub("1004", standIn.token("1004"), 1).blockingFirst();
        // Copies the video intent and adds 1004's current ClubData as the clubData extra. The
        // screen then judges him by his own club standing.
        VideoActivity outsider = Robolectric.buildActivity(VideoActivity.class, new Intent(video).putExtra("clubData", clubOf("1004"))).setup().get();
        Waits.until(() -> ((TextView) outsider.findViewById(R.id.tv_unlock)).getText().toString().endsWith("钻解锁完整视频"));
        Waits.tap(outsider.findViewById(R.id.layout_unlock));
        outsider.getSupportFragmentManager().executePendingTransactions();
        // For a non-member, the unlock tap shows JoinClubMessageDialogFragment instead of
        // charging.
        DialogFragment form = (DialogFragment) outsider.getSupportFragmentManager().findFragmentByTag("JoinClubMessageDialogFragment");
        ((EditText) form.getView().findViewById(R.id.et_wechat)).setText("shaonian");
        Waits.tap(form.getView().findViewById(R.id.tv_confirm));
        // The join leaves 1004's club user at type 3 and his balance at 50: joining alone costs
        // nothing.
        Waits.until(() -> clubOf("1004").getClubUser().getType() == 3);
        assertEquals("50", diamonds("1004"));

        // Rebuilt with ClubData fetched after the join, so this screen sees him as a member.
        VideoActivity member = Robolectric.buildActivity(VideoActivity.class, new Intent(video).putExtra("clubData", clubOf("1004"))).setup().get();
        Waits.until(() -> ((TextView) member.findViewById(R.id.tv_unlock)).getText().toString().endsWith("钻解锁完整视频"));
        assertEquals(View.GONE, member.findViewById(R.id.layout_like).getVisibility());
        // 20 is too little to unlock. The tap gives "心心不足", and the unlock bar stays visible.
        standIn.server.users.get("1004").addProperty("assetDiamond", "20");
        Waits.tap(member.findViewById(R.id.layout_unlock));
        Waits.until(() -> "心心不足".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, member.findViewById(R.id.layout_unlock).getVisibility());
        // Back at 50, the unlock succeeds: 50 - 24 = 26 diamonds are taken for the video.
        standIn.server.users.get("1004").addProperty("assetDiamond", "50");
        Waits.tap(member.findViewById(R.id.layout_unlock));
        Waits.until(() -> member.findViewById(R.id.layout_unlock).getVisibility() == View.GONE);
        assertEquals("24", diamonds("1004"));
    }

    @Test
    public void sheAcceptsThePartyHeInvitesHerTo() {
        // 1001 and 1002 are related on the server before he invites her.
        standIn.relate("1001", "1002");
        standIn.signIn("1001");
        // Chat type 1 is a one-to-one chat; the invitation targets 1002 through a MemberData.
        Intent hold = new Intent(app, HoldFunPartyActivity.class).putExtra("chatType", 1)
                .putExtra("targetUser", new MemberData("1002", "小美", "", 2, 0, 0));
        HoldFunPartyActivity party = Robolectric.buildActivity(HoldFunPartyActivity.class, hold).setup().get();
        ((EditText) party.findViewById(R.id.et_bar_name)).setText("星光酒吧");
        ((EditText) party.findViewById(R.id.et_party_time)).setText("周六 20:00");
        ((EditText) party.findViewById(R.id.et_party_award)).setText("100");
        Waits.tap(party.findViewById(R.id.tv_confirm));
        // The party screen finishes once the invitation is sent.
        Waits.until(party::isFinishing);
        DemoHelper.getInstance().logout(true, null);

        standIn.signIn("1002");
        // 1002 opens the one-to-one conversation whose id is htho.user.1001.
        Intent intent = new Intent(app, ChatActivity.class).putExtra("chatType", 1).putExtra("userId", "htho.user.1001");
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        Waits.until(() -> EMClient.getInstance().chatManager().getConversation("htho.user.1001") != null
                && EMClient.getInstance().chatManager().getConversation("htho.user.1001").getLastMessage() != null);
        // The conversation's last message is the party invitation, and tapping it opens the join
        // dialog.
        tapRow(chat, EMClient.getInstance().chatManager().getConversation("htho.user.1001").getLastMessage());
        // The dialog is polled for, not read once, since it may appear after the tap returns.
        Waits.until(() -> dialog(chat, "ClubPartyJoinDialog") != null);
        DialogFragment join = dialog(chat, "ClubPartyJoinDialog");
        assertEquals("星光酒吧", ((TextView) join.getView().findViewById(R.id.tv_party_title)).getText().toString());
        Waits.tap(join.getView().findViewById(R.id.tv_confirm));
        // Accepting in ClubPartyJoinDialog leads to HoldPartyAppointmentDialogFragment. Its
        // confirm completes the acceptance shown by the toast.
        Waits.tap(dialog(chat, "HoldPartyAppointmentDialogFragment").getView().findViewById(R.id.tv_confirm));
        Waits.until(() -> "已同意参加聚会".equals(ShadowToast.getTextOfLatestToast()));
        // 1002's party list on the server now holds exactly one party.
        assertEquals(1, RetrofitClient.getService().getMyPartyList("1002", standIn.token("1002")).blockingFirst().getData().size());
    }

    /**
     * Builds an applicant with Gson from JSON text, so applyStatus and the other fields need no
     * setters. userId and nickname are spliced into the text as they are.
     */
    private static PartyListData.PartyApplyListBean applicant(String userId, String nickname, int applyStatus) {
        return new Gson().fromJson("{\"userId\":\"" + userId + "\",\"nickname\":\"" + nickname + "\",\"applyStatus\":" + applyStatus
                + ",\"verifyArrive\":0,\"charmValue\":100,\"gmtCreate\":\"2026-12-16\",\"avatar\":\"\"}", PartyListData.PartyApplyListBean.class);
    }

    @Test
    public void thePartyHostsDialogsOfferOnlyOpenApplicantsAndConfirmTheMeeting() {
        standIn.signIn("1001");
        // The controller is kept so the activity can be recreated later in the test.
        org.robolectric.android.controller.ActivityController<androidx.fragment.app.FragmentActivity> screen =
                Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup();
        androidx.fragment.app.FragmentActivity host = screen.get();
        List<PartyListData.PartyApplyListBean> applicants = java.util.Arrays.asList(
                applicant("1002", "小美", 1), applicant("1003", "小雨", 2), applicant("1004", "少年", 3));
        List<PartyListData.PartyApplyListBean> chosen = new ArrayList<>();
        ChooseClubMemberDialog choose = new ChooseClubMemberDialog(1, applicants);
        // Each applicant the dialog hands back is added to chosen; the confirm dialog below adds
        // to the same list.
        choose.setCallBack(chosen::add);
        choose.show(host.getSupportFragmentManager(), "ChooseClubMemberDialog");
        host.getSupportFragmentManager().executePendingTransactions();
        android.view.ViewGroup rows = choose.getView().findViewById(R.id.ll_container);
        assertEquals("a refused applicant is left out", 2, rows.getChildCount());
        assertEquals("已选择", ((TextView) rows.getChildAt(1).findViewById(R.id.tv_select)).getText().toString());
        // Tapping row 1, shown as already selected, adds nothing. Tapping row 0 hands back
        // applicant 1002, so chosen ends with exactly one entry.
        Waits.tap(rows.getChildAt(1).findViewById(R.id.tv_select));
        Waits.tap(rows.getChildAt(0).findViewById(R.id.tv_select));
        assertEquals(1, chosen.size());
        assertEquals("小美", chosen.get(0).getNickname());
        // Turning the screen with the sheet open closes it rather than failing to rebuild it.
        host = screen.recreate().get();
        host.getSupportFragmentManager().executePendingTransactions();
        assertNull(host.getSupportFragmentManager().findFragmentByTag("ChooseClubMemberDialog"));

        // The confirm dialog is given the applicant chosen above. Its callback adds to the same
        // list, taking it from 1 to 2.
        ConfirmMeetAndSendRedPackageDialog confirm = new ConfirmMeetAndSendRedPackageDialog(chosen.get(0));
        confirm.setConfirmCallBack(chosen::add);
        confirm.show(host.getSupportFragmentManager(), "ConfirmMeetAndSendRedPackageDialog");
        host.getSupportFragmentManager().executePendingTransactions();
        Waits.tap(confirm.getView().findViewById(R.id.tv_confirm));
        assertEquals(2, chosen.size());

        RequestReturnRedPackageDialog refund = new RequestReturnRedPackageDialog();
        refund.show(host.getSupportFragmentManager(), "RequestReturnRedPackageDialog");
        host.getSupportFragmentManager().executePendingTransactions();
        // Tapping tv_agree_cancel_party dismisses the refund dialog; after the transaction runs,
        // it is no longer added.
        Waits.tap(refund.getView().findViewById(R.id.tv_agree_cancel_party));
        host.getSupportFragmentManager().executePendingTransactions();
        assertTrue(!refund.isAdded());
    }

    /** Picks a short video in the picker the chat opened, as the user would. */
    private static void pickVideo(ChatActivity chat) throws Exception {
        // Takes the intent the last tap started, so it must run right after the picker was opened
        // and before anything else starts an activity.
        Intent picker = shadowOf(chat).getNextStartedActivity();
        // The file goes in the activity's cache directory, which Robolectric gives each test.
        File video = new File(chat.getCacheDir(), "proof.mp4");
        Files.write(video.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        ArrayList<MediaFile> picked = new ArrayList<>();
        // The picked video is described by its path and the flag true.
        picked.add(new MediaFile(video.getPath(), true));
        // The result goes back under the "selectMedias" key, the same key ChatScreens.pickPhoto
        // uses for photos.
        shadowOf(chat).receiveResult(picker, android.app.Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("selectMedias", picked));
    }

    /** She uploads the day's task proof from the club chat; returns the chat once its message is sent. */
    private ChatActivity submitDailyTask(String userId) throws Exception {
        // Repeats the task upload steps of the luckiest-grabber test, but for the club's daily
        // task.
        ChatActivity her = club(userId);
        Waits.until(() -> her.findViewById(R.id.layout_task_notice).getVisibility() == View.VISIBLE);
        Waits.tap(her.findViewById(R.id.tv_task_upload));
        Waits.tap(find(dialog(her, "chooseDynamic").getDialog().getWindow().getDecorView(), "从相册选择"));
        pickVideo(her);
        Waits.until(() -> messages("finished_task").size() == 1 && messages("finished_task").get(0).status() == EMMessage.Status.SUCCESS);
        return her;
    }

    @Test
    public void theDailyTaskTakesHerProofOncePerDay() throws Exception {
        ChatActivity her = submitDailyTask("1003");
        // The daily task shown is "跳一支舞".
        assertEquals("跳一支舞", ((TextView) her.findViewById(R.id.tv_task_name)).getText().toString());
        // The task's message is tagged task_club_mission, and submitting adds one notice message.
        assertEquals("task_club_mission", messages("finished_task").get(0).getStringAttribute("task_type", ""));
        assertEquals(1, messages("notice_message").size());
        assertEquals(View.GONE, her.findViewById(R.id.layout_task_notice).getVisibility());
        DemoHelper.getInstance().logout(true, null);

        ChatActivity again = club("1003");
        // After logging out and reopening the chat, the notice stays hidden: one proof per day.
        assertEquals("submitted today", View.GONE, again.findViewById(R.id.layout_task_notice).getVisibility());
    }

    /** The viewer opens the club's task video from its message. */
    private VideoActivity taskVideo(String viewer) {
        // Opens the club chat as the viewer, taps the task message's image and builds the
        // VideoActivity that the tap started.
        ChatActivity chat = club(viewer);
        Waits.until(() -> messages("finished_task").size() == 1);
        tapRow(chat, messages("finished_task").get(0), R.id.im_finish_task_image);
        return Robolectric.buildActivity(VideoActivity.class, shadowOf(chat).getNextStartedActivity()).setup().get();
    }

    @Test
    public void theOwnerSetsADailyTaskVideoHotAndAMemberOpensAChatFromIt() throws Exception {
        submitDailyTask("1003");
        DemoHelper.getInstance().logout(true, null);
        VideoActivity owner = taskVideo("1002");
        // For the owner, the hot action is offered and the chat action is hidden.
        Waits.until(() -> "热门".equals(((TextView) owner.findViewById(R.id.tv_hot)).getText().toString()));
        assertEquals(View.VISIBLE, owner.findViewById(R.id.layout_hot).getVisibility());
        assertEquals(View.GONE, owner.findViewById(R.id.layout_chat).getVisibility());
        Waits.tap(owner.findViewById(R.id.layout_hot));
        // Tapping hot changes the label to "已设热门".
        Waits.until(() -> "已设热门".equals(((TextView) owner.findViewById(R.id.tv_hot)).getText().toString()));
        DemoHelper.getInstance().logout(true, null);

        VideoActivity member = taskVideo("1001");
        // For a plain member, the hot action is hidden and the chat action shows.
        Waits.until(() -> member.findViewById(R.id.layout_hot).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, member.findViewById(R.id.layout_chat).getVisibility());
        Waits.tap(member.findViewById(R.id.layout_chat));
        Intent chat = shadowOf(member).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat action opens the one-to-one conversation with the uploader, 1003.
        assertEquals("htho.user.1003", chat.getStringExtra("userId"));
    }

    @Test
    public void herSkillVoiceCheckIsRecordedUploadedAndSubmitted() throws Exception {
        // RECORD_AUDIO is granted up front, so recording starts without a permission request.
        shadowOf(app).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        standIn.signIn("1003");
        SkillApplyActivity apply = Robolectric.buildActivity(SkillApplyActivity.class).setup().get();
        Waits.until(() -> apply.findViewById(R.id.tv_voice_auth).getVisibility() == View.VISIBLE);
        Waits.tap(apply.findViewById(R.id.tv_voice_auth));
        apply.getSupportFragmentManager().executePendingTransactions();
        SkillVoiceDialogFragment check = (SkillVoiceDialogFragment) apply.getSupportFragmentManager().findFragmentByTag("SkillVoiceDialogFragment");
        Waits.tap(check.getView().findViewById(R.id.iv_center_icon));
        // Moves the main looper 12 seconds forward in test time, so timed steps of the recording
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(12));
        // The microphone of a device writes the recording; here the test does.
        Files.write(new File(check.voicePath).toPath(), new byte[]{'#', '!', 'A', 'M', 'R', '\n'});
        // A second tap on the centre icon stops the recording; the send icon then uploads and
        // submits it.
        Waits.tap(check.getView().findViewById(R.id.iv_center_icon));
        Waits.tap(check.getView().findViewById(R.id.iv_send_voice));
        Waits.until(() -> apply.findViewById(R.id.tv_voice_auth).getVisibility() == View.GONE);
        // Once submitted, 1003's skillCheckStatus on the server reads 2.
        assertEquals(2, standIn.server.users.get("1003").get("skillCheckStatus").getAsInt());
    }
}

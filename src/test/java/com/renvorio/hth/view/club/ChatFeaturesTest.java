/*
 * Robolectric tests that open a one-to-one ChatActivity against standIn.server and check both the
 * device-side EMClient conversation and the server's user records. Each test sets up user JSON
 * such as diamonds, VIP level or skills, opens the chat through chat(), and taps the chat's
 * buttons, dialogs or rows. It then polls with Waits.until until a message with the expected
 * message_type attribute appears or a balance changes. Tests that also check the receiving side
 * log out through DemoHelper and open the reverse chat as the peer, reading the same message from
 * the peer's conversation. messages, rows and row filter stored messages and render the list row
 * each message gets.
 */
package com.renvorio.hth.view.club;

import static com.renvorio.hth.view.club.ChatScreens.button;
import static com.renvorio.hth.view.club.ChatScreens.dialog;
import static com.renvorio.hth.view.club.ChatScreens.pickPhoto;
import static com.renvorio.hth.StandIn.photo;
import static com.renvorio.hth.Views.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.domain.EaseEmojicon;
import com.renvorio.hth.R;
import com.renvorio.hth.StandIn;
import com.renvorio.hth.Waits;
import com.renvorio.hth.application.MyApplication;
import com.renvorio.hth.easemob.DemoHelper;
import com.renvorio.hth.easemob.domain.EaseDice;
import com.renvorio.hth.easemob.domain.EaseRedpacketPhoto;
import com.renvorio.hth.easemob.widget.EaseChatInputMenu;
import com.renvorio.hth.event.GirlDiamondEvent;
import com.renvorio.hth.event.LuckGiftEvent;
import com.renvorio.hth.event.RefreshRelationEvent;
import com.renvorio.hth.model.https.RetrofitClient;
import com.renvorio.hth.view.club.activity.BurnPhotoActivity;
import com.renvorio.hth.view.club.activity.ChatActivity;
import com.renvorio.hth.view.club.activity.RedpacketPhotoActivity;
import com.renvorio.hth.view.club.activity.ReportActivity;
import com.renvorio.hth.view.club.activity.UserDetailActivity;
import com.renvorio.hth.view.main.activity.VideoActivity;
import com.renvorio.hth.view.my.activity.RemarkActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/** What a one-to-one chat offers besides typing: gifts, games, photos, taps, the menu and events. */
@RunWith(RobolectricTestRunner.class)
public class ChatFeaturesTest {
    /**
     * A rule that gives each test its own standIn; chat() and the tests read users, relations and
     * clubs through standIn.server and sign in through it.
     */
    @Rule
    public StandIn standIn = new StandIn();

    /** Signs the user in, with a talk relation to the peer, and opens their chat. */
    private ChatActivity chat(String userId, String peerId) {
        // A relation is created only when one is missing. relate always gets the side whose "sex"
        // is 1 first: for chat("1001", "1002") with 1001 at sex 1 it is relate("1001", "1002"),
        // otherwise relate("1002", "1001").
        if (!standIn.server.related(userId, peerId)) {
            standIn.relate(standIn.server.users.get(userId).get("sex").getAsInt() == 1 ? userId : peerId,
                    standIn.server.users.get(userId).get("sex").getAsInt() == 1 ? peerId : userId);
        }
        standIn.signIn(userId);
        // The conversation id is the peer id with the "htho.user." prefix, the same form
        // messages() and the tests look up. chatType 1 is the value ChatScreenTest passes to
        // MessageUtil.saveSendTextMessage for a user chat.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("chatType", 1).putExtra("userId", "htho.user." + peerId);
        // setup() takes the activity through create, start and resume, so its views exist before
        // the wait below reads them.
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        // The peer's profile has arrived once the title menu shows.
        Waits.until(() -> chat.findViewById(R.id.layout_right_menu).getVisibility() == View.VISIBLE);
        return chat;
    }


    /**
     * Returns the messages in the conversation with the peer whose message_type attribute equals
     * type; a missing attribute reads as "" and never matches a named type. With no conversation
     * yet the list is empty, so size checks inside Waits.until keep polling instead of throwing.
     * Each call builds a new list, so callers query again to see later messages.
     */
    private static List<EMMessage> messages(String peerId, String type) {
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation("htho.user." + peerId);
        return conversation == null ? new ArrayList<>() : conversation.getAllMessages().stream()
                .filter(m -> type.equals(m.getStringAttribute("message_type", ""))).collect(Collectors.toList());
    }

    private static ListView rows(ChatActivity chat) {
        // Unwraps the chat's EaseChatMessageList to its ListView; row() relies on the adapter's
        // items being EMMessage objects.
        return ((com.renvorio.hth.easemob.widget.EaseChatMessageList) chat.findViewById(R.id.message_list)).getListView();
    }

    /** The row of the message as the chat list draws it. */
    private static View row(ChatActivity chat, EMMessage message) {
        ListView list = rows(chat);
        // A linear scan matching on message id. getView with a null convertView builds a fresh row
        // on every call, so a row fetched earlier keeps its old state; the burn test calls row()
        // inside its poll to see a status change.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (message.getMsgId().equals(((EMMessage) list.getAdapter().getItem(i)).getMsgId())) {
                return list.getAdapter().getView(i, null, list);
            }
        }
        // An AssertionError fails the test when the message has no row in the list.
        throw new AssertionError("no row for " + message.getMsgId());
    }

    @Test
    public void aGiftReachesThePeerWithItsMessageAndAnimationOrAsksForRecharge() {
        // 15 diamonds: the tv_ten choice costs 10 here, leaving 5 (checked below). The second
        // identical send would need 10 out of 5, so it must bring up the recharge dialog and leave
        // the balance at 5.
        standIn.server.users.get("1001").addProperty("assetDiamond", "15");
        ChatActivity chat = chat("1001", "1002");
        Waits.tap(button(chat, "礼物"));
        DialogFragment gifts = dialog(chat, "GiftDialogFragment");
        // tv_ten is tapped only after the gift RecyclerView has an adapter.
        Waits.until(() -> ((RecyclerView) gifts.getView().findViewById(R.id.recycleView)).getAdapter() != null);
        Waits.tap(gifts.getView().findViewById(R.id.tv_ten));
        // The gift arrives in the conversation with 1002 as a message whose message_type is
        // "gift"; its content names the gift sent.
        Waits.until(() -> messages("1002", "gift").size() == 1);
        assertEquals("5", standIn.server.users.get("1001").get("assetDiamond").getAsString());
        assertTrue(messages("1002", "gift").get(0).getStringAttribute("message_content", "").contains("玫瑰"));
        // The second tap is made only after the gift animation view has gone back to GONE.
        Waits.until(() -> chat.findViewById(R.id.svgaImageView).getVisibility() == View.GONE);

        Waits.tap(button(chat, "礼物"));
        DialogFragment again = dialog(chat, "GiftDialogFragment");
        Waits.until(() -> ((RecyclerView) again.getView().findViewById(R.id.recycleView)).getAdapter() != null);
        Waits.tap(again.getView().findViewById(R.id.tv_ten));
        // A second gift message does not appear; the recharge dialog does instead, and the balance
        // stays at 5.
        Waits.until(() -> dialog(chat, "RechargeDialogFragment") != null);
        assertEquals("5", standIn.server.users.get("1001").get("assetDiamond").getAsString());
    }

    @Test
    public void theLoveGiftSendsTheChosenQuantityOfTheFirstChatGift() {
        // Same arithmetic as the gift test: 15 - 10 = 5 after the tv_ten choice.
        standIn.server.users.get("1001").addProperty("assetDiamond", "15");
        ChatActivity chat = chat("1001", "1002");
        Waits.tap(button(chat, "心动"));
        DialogFragment love = dialog(chat, "LoveGiftDialogFragment");
        // The love dialog sends from the gift template held by MyApplication, so the tap waits
        // until that data is loaded.
        Waits.until(() -> MyApplication.getInstance().getGiftTemplateData() != null);
        Waits.tap(love.getView().findViewById(R.id.tv_ten));
        Waits.until(() -> messages("1002", "gift").size() == 1);
        assertTrue(messages("1002", "gift").get(0).getStringAttribute("message_content", "").contains("玫瑰"));
        assertEquals("5", standIn.server.users.get("1001").get("assetDiamond").getAsString());
        // After sending, the love dialog dismisses itself.
        Waits.until(() -> !love.isAdded());
    }

    @Test
    public void aBigExpressionIsSentByItsNameAndId() throws Exception {
        ChatActivity chat = chat("1001", "1002");
        // The first commit gives the input menu no expression set to tap; its listener is called as a tap would.
        java.lang.reflect.Field listener = EaseChatInputMenu.class.getDeclaredField("listener");
        listener.setAccessible(true);
        ((EaseChatInputMenu.ChatInputMenuListener) listener.get(chat.findViewById(R.id.input_menu)))
                .onBigExpressionClicked(new EaseEmojicon("微笑", "em_1001"));
        // The poll passes once any message in the conversation has reached SUCCESS and carries the
        // id given as the emojicon's second argument in em_expression_id.
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation("htho.user.1002");
        Waits.until(() -> conversation.getAllMessages().stream().anyMatch(m -> m.status() == EMMessage.Status.SUCCESS
                && "em_1001".equals(m.getStringAttribute("em_expression_id", ""))));
    }

    @Test
    public void aSkillInviteIsPaidAndSentAndOpensTheSkillPageForHer() {
        // 100 diamonds, and the chosen item costs 20 per its label, so the balance must read 80
        // after the invite.
        standIn.server.users.get("1001").addProperty("assetDiamond", "100");
        // skillCheckStatus 2 and summonTypes [7] make 1002 offer the skill the dialog lists; the
        // label searched for must match the dialog's text exactly, spaces included.
        standIn.server.users.get("1002").addProperty("skillCheckStatus", 2);
        com.google.gson.JsonArray types = new com.google.gson.JsonArray();
        types.add(7);
        standIn.server.users.get("1002").add("summonTypes", types);
        ChatActivity chat = chat("1001", "1002");
        Waits.tap(button(chat, "互动"));
        DialogFragment skills = dialog(chat, "SkillDialogFragment");
        // find searches the dialog window's decor view, which holds the skill list rather than the
        // fragment's own view.
        Waits.until(() -> find(skills.getDialog().getWindow().getDecorView(), "唱歌  20心心/心心/首") != null);
        Waits.tap(find(skills.getDialog().getWindow().getDecorView(), "唱歌  20心心/心心/首"));
        Waits.until(() -> messages("1002", "interaction_company").size() == 1);
        assertEquals("80", standIn.server.users.get("1001").get("assetDiamond").getAsString());
        Waits.until(() -> messages("1002", "interaction_company").get(0).status() == EMMessage.Status.SUCCESS);

        // Logging out before switching users lets chat() sign in as the peer; from her side the
        // same message sits in the conversation keyed by 1001.
        DemoHelper.getInstance().logout(true, null);
        ChatActivity her = chat("1002", "1001");
        Waits.until(() -> messages("1001", "interaction_company").size() == 1);
        Waits.until(() -> rows(her).getAdapter().getCount() > 0);
        // On her side a tap on the invite row starts SkillApplyActivity, read back from the
        // shadow's started-activity queue.
        row(her, messages("1001", "interaction_company").get(0)).findViewById(R.id.layout_message_item).performClick();
        assertEquals(com.renvorio.hth.view.community.activity.SkillApplyActivity.class.getName(),
                shadowOf(her).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void sheRollsTheDiceAndHeAsksToPlayFirst() throws Exception {
        ChatActivity her = chat("1002", "1001");
        Waits.tap(button(her, "骰子"));
        Waits.until(() -> messages("1001", "interaction_dice").size() == 1);
        EMMessage dice = messages("1001", "interaction_dice").get(0);
        // The dice content is JSON parsed into EaseDice; getMale_number must be a face from 1 to
        // 6.
        int face = new com.google.gson.Gson().fromJson(dice.getStringAttribute("message_content", ""), EaseDice.class).getMale_number();
        assertTrue(face >= 1 && face <= 6);
        // Real time passes before the next tap on the chat's buttons; the same 900 ms pause comes
        // before repeated taps elsewhere in both test classes.
        Thread.sleep(900);
        Waits.tap(button(her, "猜拳"));
        Waits.until(() -> messages("1001", "finger_guess").size() == 1);
        DemoHelper.getInstance().logout(true, null);

        // His balance is set only after her turn and before his chat opens; his roll must take
        // diamonds from it.
        standIn.server.users.get("1001").addProperty("assetDiamond", "100");
        ChatActivity him = chat("1001", "1002");
        Waits.tap(button(him, "骰子"));
        // Two dice messages: hers, which he received, and his own.
        Waits.until(() -> messages("1002", "interaction_dice").size() == 2);
        assertTrue(Integer.parseInt(standIn.server.users.get("1001").get("assetDiamond").getAsString()) < 100);
    }

    @Test
    public void aVip2ManAcceptsAClubOwnersFreeInvitationAndJoins() {
        standIn.server.users.get("1004").addProperty("vip", 2);
        // The owner's app sends the invitation card.
        standIn.server.chatMessage("1002", "1004", "[邀请入群]", Map.of("message_type", "invite_club", "message_content", "心动俱乐部"));
        ChatActivity chat = chat("1004", "1002");
        Waits.until(() -> messages("1002", "invite_club").size() == 1);
        Waits.until(() -> rows(chat).getAdapter().getCount() > 0);
        row(chat, messages("1002", "invite_club").get(0)).findViewById(R.id.tv_invite_group_click).performClick();
        // Membership is checked on the server's club 1, comparing the members array against a
        // JsonPrimitive of the user id.
        Waits.until(() -> standIn.server.club(1).getAsJsonArray("members").contains(new JsonPrimitive("1004")));
    }

    @Test
    public void aFormerMemberAcceptsAnInvitationThroughTheJoinForm() {
        standIn.server.users.get("1004").addProperty("vip", 2);
        // He has been in the club before, so joining again is not free.
        RetrofitClient.getService().applyJoinClubOpen("1004", standIn.token("1004"), 1, "申请加入").blockingFirst();
        RetrofitClient.getService().exitClub("1004", standIn.token("1004"), 1).blockingFirst();
        standIn.server.chatMessage("1002", "1004", "[邀请入群]", Map.of("message_type", "invite_club", "message_content", "心动俱乐部"));
        ChatActivity chat = chat("1004", "1002");
        Waits.until(() -> messages("1002", "invite_club").size() == 1);
        Waits.until(() -> rows(chat).getAdapter().getCount() > 0);
        row(chat, messages("1002", "invite_club").get(0)).findViewById(R.id.tv_invite_group_click).performClick();
        DialogFragment form = dialog(chat, "JoinClubMessageDialogFragment");
        Waits.tap(form.getView().findViewById(R.id.tv_confirm));
        // Confirming with an empty WeChat field only shows a toast; the second confirm, with a
        // value filled in, is the one that joins.
        assertEquals("请填写微信号", ShadowToast.getTextOfLatestToast());
        ((EditText) form.getView().findViewById(R.id.et_wechat)).setText("aqiang");
        Waits.tap(form.getView().findViewById(R.id.tv_confirm));
        Waits.until(() -> standIn.server.club(1).getAsJsonArray("members").contains(new JsonPrimitive("1004")));
    }

    @Test
    public void aRedPacketPhotoIsPaidForBeforeItShowsClearly() throws Exception {
        // 30 diamonds for him; the middle price is 20, so he must be left with 10 after paying and
        // she must read 20.
        standIn.server.users.get("1001").addProperty("assetDiamond", "30");
        ChatActivity her = chat("1002", "1001");
        // pickPhoto goes through the chat's photo entry with id layout_four, which leads to the
        // price dialog for a red packet photo.
        pickPhoto(her, R.id.layout_four);
        DialogFragment price = dialog(her, "RedPacketPhotoDialog");
        ((android.widget.RadioButton) price.getView().findViewById(R.id.radio_price_middle)).setChecked(true);
        Waits.tap(price.getView().findViewById(R.id.tv_confirm));
        Waits.until(() -> messages("1001", "redpacket_photo").size() == 1
                && messages("1001", "redpacket_photo").get(0).status() == EMMessage.Status.SUCCESS);
        DemoHelper.getInstance().logout(true, null);

        ChatActivity him = chat("1001", "1002");
        Waits.until(() -> messages("1002", "redpacket_photo").size() == 1);
        EMMessage received = messages("1002", "redpacket_photo").get(0);
        // Before payment the receiver's copy has no clear url, only a mosaic url ending in
        // "!blur"; the next line checks over HTTP that this blurred image is served.
        EaseRedpacketPhoto blurred = new Gson().fromJson(received.getStringAttribute("message_content", ""), EaseRedpacketPhoto.class);
        assertNull(blurred.getUrl());
        assertTrue(blurred.getMosaicPhotoUrl().endsWith("!blur"));
        assertEquals(200, ((HttpURLConnection) new URL(blurred.getMosaicPhotoUrl()).openConnection()).getResponseCode());
        Waits.until(() -> rows(him).getAdapter().getCount() > 0);
        // A tap on the row starts RedpacketPhotoActivity, which is then built from the recorded
        // Intent so its pay button can be used.
        row(him, received).findViewById(R.id.layout_message_item).performClick();
        Intent opened = shadowOf(him).getNextStartedActivity();
        assertEquals(RedpacketPhotoActivity.class.getName(), opened.getComponent().getClassName());
        RedpacketPhotoActivity photo = Robolectric.buildActivity(RedpacketPhotoActivity.class, opened).setup().get();
        TextView pay = photo.findViewById(R.id.tv_pay);
        assertEquals("支付20钻石查看", pay.getText().toString());
        Waits.tap(pay);
        Waits.until(() -> pay.getVisibility() == View.GONE);
        assertEquals("10", standIn.server.users.get("1001").get("assetDiamond").getAsString());
        assertEquals("20", standIn.server.users.get("1002").get("assetDiamond").getAsString());
        // Paid: the message now holds the picture itself, which the photo screen shows from then on.
        assertEquals(blurred.getMosaicPhotoUrl().replace("!blur", ""), new Gson().fromJson(
                received.getStringAttribute("message_content", ""), EaseRedpacketPhoto.class).getUrl());
    }

    @Test
    public void aBurnPhotoIsBlurredUntilOpenedThenBurntForGood() throws Exception {
        // 10 diamonds; sending a burn photo costs 1, so the wait ends at 9.
        standIn.server.users.get("1001").addProperty("assetDiamond", "10");
        ChatActivity chat = chat("1001", "1002");
        pickPhoto(chat, R.id.layout_third);
        Waits.until(() -> standIn.server.users.get("1001").get("assetDiamond").getAsString().equals("9"));
        assertEquals(1, messages("1002", "burn_photo").size());
        assertEquals("the sender's row is not left spinning", EMMessage.Status.SUCCESS, messages("1002", "burn_photo").get(0).status());
        DemoHelper.getInstance().logout(true, null);

        ChatActivity her = chat("1002", "1001");
        // The receiver's copy of the burn photo is filtered by message_type "ETM_SendPm", not
        // "burn_photo".
        Waits.until(() -> messages("1001", "ETM_SendPm").size() == 1);
        EMMessage burn = messages("1001", "ETM_SendPm").get(0);
        Waits.until(() -> rows(her).getAdapter().getCount() > 0);
        assertEquals("阅后即焚", ((TextView) row(her, burn).findViewById(R.id.tv_burn_status)).getText().toString());
        row(her, burn).findViewById(R.id.layout_message_item).performClick();
        Intent opened = shadowOf(her).getNextStartedActivity();
        assertEquals(BurnPhotoActivity.class.getName(), opened.getComponent().getClassName());
        // The viewer gets the uploaded file's server path through the "url" extra.
        assertTrue(opened.getStringExtra("url").contains("/files/"));
        // Only building BurnPhotoActivity from the Intent is needed to mark the message: isDeal
        // turns true right after setup.
        Robolectric.buildActivity(BurnPhotoActivity.class, opened).setup();
        assertTrue(burn.getBooleanAttribute("isDeal", false));
        // row() renders afresh on each poll, so the status text is seen changing to the burnt
        // label.
        Waits.until(() -> "已焚毁".contentEquals(((TextView) row(her, burn).findViewById(R.id.tv_burn_status)).getText()));
        // A second tap on a burnt photo only shows a toast and starts no activity.
        row(her, burn).findViewById(R.id.layout_message_item).performClick();
        assertEquals("已焚毁", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(her).getNextStartedActivity());
    }

    @Test
    public void theHeaderShowsThePeersTagsSkillsAndPhotosAndFoldsAway() throws Exception {
        JsonObject her = standIn.server.users.get("1002");
        // One self tag and summonTypes [8, 9]; the header lists the tag and both skills, in that
        // order, in its two labels.
        her.add("selfTagList", JsonParser.parseString("[{\"name\":\"温柔\"}]"));
        her.add("summonTypes", JsonParser.parseString("[8,9]"));
        // A bare Activity supplies the Context the photo() helper needs to produce a picture file
        // to upload.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        String photo = StandIn.upload(new File(photo(host).get(0).getPath()));
        // Publishing a dynamic with the uploaded photo gives the header exactly one child in
        // dynamicPhotoLayout.
        RetrofitClient.getService().publishDynamic("1002", standIn.token("1002"), "今天", photo, "1", 1, null, null).blockingFirst();
        ChatActivity chat = chat("1001", "1002");
        assertEquals("ta是：温柔", ((TextView) chat.findViewById(R.id.tv_label)).getText().toString());
        assertEquals("已开通连麦技能：陪玩、哄睡", ((TextView) chat.findViewById(R.id.tv_skill)).getText().toString());
        Waits.until(() -> ((ViewGroup) chat.findViewById(R.id.dynamicPhotoLayout)).getChildCount() == 1);
        assertEquals(View.VISIBLE, chat.findViewById(R.id.layout_flower_detail).getVisibility());
        // The toggle icon hides the detail block; the sample block still opens the profile with
        // the plain id "1002" as targetId, without the "htho.user." prefix.
        Waits.tap(chat.findViewById(R.id.iv_flower_change_detail));
        assertEquals(View.GONE, chat.findViewById(R.id.layout_flower_detail).getVisibility());
        Waits.tap(chat.findViewById(R.id.layout_flower_sample));
        Intent profile = shadowOf(chat).getNextStartedActivity();
        assertEquals(UserDetailActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("1002", profile.getStringExtra("targetId"));
    }

    @Test
    public void tapsOpenTheMediaViewerAndTheProfile() throws Exception {
        standIn.server.users.get("1001").addProperty("assetDiamond", "10");
        ChatActivity chat = chat("1001", "1002");
        pickPhoto(chat, R.id.tv_first);
        // For a picked image the message_type carries the image size, here 8 by 8, so the filter
        // must use the whole string.
        Waits.until(() -> messages("1002", "image?width=8&height=8").size() == 1
                && messages("1002", "image?width=8&height=8").get(0).status() == EMMessage.Status.SUCCESS);
        EMMessage image = messages("1002", "image?width=8&height=8").get(0);
        View row = row(chat, image);
        row.findViewById(R.id.layout_message_item).performClick();
        Intent viewer = shadowOf(chat).getNextStartedActivity();
        VideoActivity photo = Robolectric.buildActivity(VideoActivity.class, viewer).setup().get();
        assertEquals(View.VISIBLE, photo.findViewById(R.id.imageView).getVisibility());
        assertEquals(View.GONE, photo.findViewById(R.id.video_player).getVisibility());
        // The media viewer sets FLAG_SECURE on its window, which Android uses to block
        // screenshots.
        assertTrue("no screenshots", (photo.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);
        // The same row's avatar opens the sender's profile.
        row.findViewById(R.id.iv_userhead).performClick();
        Intent profile = shadowOf(chat).getNextStartedActivity();
        assertEquals(UserDetailActivity.class.getName(), profile.getComponent().getClassName());
    }

    @Test
    public void thePrivateChatMenuRemarksReportsClearsAndEndsTheRelation() throws Exception {
        ChatActivity chat = chat("1001", "1002");
        Waits.until(() -> chat.findViewById(R.id.layout_right_menu).getVisibility() == View.VISIBLE);
        // Item order matters: the third item, clearing the history, starts no activity, and the
        // loop records the message count for it.
        String[] items = {"设置备注", "举报", "清空聊天记录", "解除聊天关系"};
        List<Object> opened = new ArrayList<>();
        for (String item : items) {
            Thread.sleep(900);
            Waits.tap(chat.findViewById(R.id.layout_right_menu));
            DialogFragment menu = dialog(chat, "PrivateChatDialogFragment");
            Waits.tap(find(menu.getDialog().getWindow().getDecorView(), item));
            Intent next = shadowOf(chat).getNextStartedActivity();
            // Each item records the class of the activity it started; when none started, index 2
            // records the conversation's message count and any other index records null.
            opened.add(next != null ? next.getComponent().getClassName() : opened.size() == 2
                    ? EMClient.getInstance().chatManager().getConversation("htho.user.1002").getAllMsgCount() : null);
        }
        assertEquals(RemarkActivity.class.getName(), opened.get(0));
        assertEquals(ReportActivity.class.getName(), opened.get(1));
        assertEquals("cleared", 0, opened.get(2));
        // Ending the relation finishes the chat, removes the relation on the server and drops 1002
        // from the contact list.
        Waits.until(chat::isFinishing);
        assertFalse(standIn.server.related("1001", "1002"));
        assertFalse(DemoHelper.getInstance().getContactList().containsKey("1002"));
    }

    @Test
    public void relationOutcomesPrizesAndAssetEventsShowInTheChat() {
        standIn.server.users.get("1002").addProperty("assetDiamond", "42");
        ChatActivity chat = chat("1002", "1001");
        // RefreshRelationEvent codes as this test maps them: 5 shows the content-violation toast,
        // 6 shows the poor-network toast, and 2 finishes the chat.
        EventBus.getDefault().post(new RefreshRelationEvent(5));
        Waits.until(() -> "您发送的内容包含违规信息，请编辑后重新发送。".equals(ShadowToast.getTextOfLatestToast()));
        EventBus.getDefault().post(new RefreshRelationEvent(6));
        Waits.until(() -> "当前网络不佳，请检查网络后重新发送".equals(ShadowToast.getTextOfLatestToast()));
        // GirlDiamondEvent reloads her balance into tv_chat_diamond, so the 42 set above shows up.
        EventBus.getDefault().post(new GirlDiamondEvent());
        Waits.until(() -> "42".equals(((TextView) chat.findViewById(R.id.tv_chat_diamond)).getText().toString()));
        // A LuckGiftEvent makes the prize layout visible.
        EventBus.getDefault().post(new LuckGiftEvent("0.1", "2"));
        Waits.until(() -> chat.findViewById(R.id.layout_prize).getVisibility() == View.VISIBLE);
        EventBus.getDefault().post(new RefreshRelationEvent(2));
        Waits.until(chat::isFinishing);
    }
}

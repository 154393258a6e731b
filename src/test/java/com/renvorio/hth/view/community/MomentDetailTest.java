/*
 * Drives CommunityDetailActivity under Robolectric, with the server held by the StandIn rule, to
 * check comments, replies, paging, voice comments, pinning, deleting, reporting, gifting and
 * picture preview. Most tests post a moment through standIn and open the screen with open(), which
 * signs the viewer in and waits until both the list adapter and the moment data exist. Each test
 * then taps views and waits with Waits.until until the adapter or the server's JSON shows the
 * change. dialog() finds dialogs by tag and row() finds menu rows by text. comment() posts
 * straight through RetrofitClient, so setup doesn't need the UI.
 */
package com.renvorio.hth.view.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.renvorio.hth.R;
import com.renvorio.hth.StandIn;
import com.renvorio.hth.Views;
import com.renvorio.hth.Waits;
import com.renvorio.hth.application.Constants;
import com.renvorio.hth.entiy.BaseData;
import com.renvorio.hth.event.DynamicEvent;
import com.renvorio.hth.event.HomeDynamicEvent;
import com.renvorio.hth.model.https.RetrofitClient;
import com.renvorio.hth.utils.FileUtils;
import com.renvorio.hth.view.club.activity.ReportActivity;
import com.renvorio.hth.view.community.activity.CommunityDetailActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** A moment's page: its comments and replies, voice comments, pinning, deleting and reporting. */
@RunWith(RobolectricTestRunner.class)
public class MomentDetailTest {
    @Rule
    public StandIn standIn = new StandIn();
    /**
     * Filled only while this instance is registered on EventBus. Only the pin-and-delete test
     * registers, and it unregisters before it asserts.
     */
    private final List<Object> events = new ArrayList<>();

    @Subscribe
    public void onEvent(DynamicEvent event) {
        events.add(event);
    }

    @Subscribe
    public void onEvent(HomeDynamicEvent event) {
        events.add(event);
    }

    /**
     * Signs in before the activity is built so the screen's requests carry the viewer's identity.
     * setup() runs create, start and resume, and the wait then covers the asynchronous load.
     * Calling it again for the same moment gives a fresh activity that reloads from the server.
     */
    private CommunityDetailActivity open(String viewer, String dynamicId) {
        standIn.signIn(viewer);
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), CommunityDetailActivity.class)
                .putExtra("dynamicId", dynamicId);
        CommunityDetailActivity detail = Robolectric.buildActivity(CommunityDetailActivity.class, intent).setup().get();
        Waits.until(() -> adapter(detail) != null && loaded(detail));
        return detail;
    }

    /** Whether the moment itself has arrived (the header is filled from it). */
    private static boolean loaded(CommunityDetailActivity detail) {
        // Reads the private field by reflection. A missing field becomes an AssertionError instead
        // of a false that would keep Waits.until polling.
        try {
            java.lang.reflect.Field data = CommunityDetailActivity.class.getDeclaredField("dynamicData");
            data.setAccessible(true);
            return data.get(detail) != null;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static BaseQuickAdapter<?, ?> adapter(CommunityDetailActivity detail) {
        // Returns null until the activity sets an adapter on the list, which is why open() checks
        // this before loaded().
        return (BaseQuickAdapter<?, ?>) ((RecyclerView) detail.findViewById(R.id.recycleView)).getAdapter();
    }

    private static <T extends DialogFragment> T dialog(CommunityDetailActivity detail, String tag) {
        // Runs pending fragment transactions first, so a dialog shown by the previous tap can be
        // found by tag at once. The cast is unchecked, so a wrong type only fails where the caller
        // uses the result.
        detail.getSupportFragmentManager().executePendingTransactions();
        @SuppressWarnings("unchecked") T dialog = (T) detail.getSupportFragmentManager().findFragmentByTag(tag);
        return dialog;
    }

    private static View row(DialogFragment menu, String text) {
        ViewGroup rows = menu.getDialog().findViewById(R.id.layout_menu);
        // Checks only the direct TextView children of layout_menu, compares the text exactly and
        // returns the first match.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (rows.getChildAt(i) instanceof TextView && text.contentEquals(((TextView) rows.getChildAt(i)).getText())) {
                return rows.getChildAt(i);
            }
        }
        throw new AssertionError("no menu row " + text);
    }

    private String comment(String userId, String target, int type, String content) {
        // Posts as userId with that user's token and waits on blockingFirst for the response, then
        // returns the new comment's id. The tests pass type 1 with a moment id and type 2 with a
        // comment id. The voice test calls the service itself with 2 as the last argument and
        // StandIn.clip() as the content.
        BaseData<com.renvorio.hth.entiy.club.GrabData> answer = RetrofitClient.getService().commentDynamic(userId, standIn.token(userId),
                target, type, content, null, "1002", 1).blockingFirst();
        return answer.getData().getCommentData().getCommentId();
    }

    @Test
    public void textCommentAndReplyReachTheServer() {
        // The viewer comments through the input dialog, the owner replies through the service, and
        // reopening must show the reply nested under the comment.
        String id = standIn.post("1002", "看海去", null);
        CommunityDetailActivity detail = open("1001", id);
        Waits.tap(detail.findViewById(R.id.layout_input));
        DialogFragment input = dialog(detail, "CommentDialogFragment");
        ((EditText) input.getDialog().findViewById(R.id.et_comment)).setText("好美的海");
        Waits.tap(input.getDialog().findViewById(R.id.tv_send));
        // getData() holds only the comments, not the header views, so one comment gives size 1.
        Waits.until(() -> adapter(detail).getData().size() == 1);
        String commentId = ((com.renvorio.hth.entiy.community.CommentData) adapter(detail).getData().get(0)).getCommentId();
        String reply = comment("1002", commentId, 2, "谢谢");
        // A new activity, so the list is loaded from the server again and includes the reply
        // posted outside the UI.
        CommunityDetailActivity again = open("1001", id);
        Waits.until(() -> adapter(again).getData().size() == 1);
        // The reply sits in the top comment's secondCommentList and does not count as its own item
        // in the list.
        com.renvorio.hth.entiy.community.CommentData top = (com.renvorio.hth.entiy.community.CommentData) adapter(again).getData().get(0);
        assertEquals("好美的海", top.getContent());
        assertEquals(reply, top.getSecondCommentList().get(0).getCommentId());
    }

    @Test
    public void commentsComeAPageAtATimeAsTheListEnds() {
        String id = standIn.post("1002", "评论很多", null);
        for (int i = 0; i < 12; i++) {
            comment("1001", id, 1, "评论" + i);
        }
        CommunityDetailActivity detail = open("1003", id);
        Waits.until(() -> adapter(detail).getData().size() == 10);
        RecyclerView list = detail.findViewById(R.id.recycleView);
        // Scrolling to the end shows the load-more row, which asks for the next page.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(40000, View.MeasureSpec.AT_MOST));
        // The 40000-pixel height lets every row, including the load-more row at the end, be laid
        // out and bound.
        list.layout(0, 0, 480, 40000);
        Waits.until(() -> adapter(detail).getData().size() == 12);
    }

    @Test
    public void voiceCommentNeedsFiveSeconds() throws Exception {
        // A three-second recording is refused with a toast. A six-second one is sent and stored as
        // an uploaded file address that carries its duration.
        String id = standIn.post("1002", "听我唱歌", null);
        CommunityDetailActivity detail = open("1001", id);
        Waits.tap(detail.findViewById(R.id.iv_voice));
        DialogFragment voice = dialog(detail, "CommentVoiceDialogFragment");
        View record = voice.getDialog().findViewById(R.id.iv_center_icon);
        Waits.tap(record);
        // Advances the main looper's clock by three seconds, which runs any callbacks the
        // recording posted for that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Waits.tap(record);
        Waits.tap(voice.getDialog().findViewById(R.id.iv_send_voice));
        assertEquals("语音不能小于5秒", ShadowToast.getTextOfLatestToast());

        // Cancelling drops the short recording before the second attempt starts from a fresh tap.
        Waits.tap(voice.getDialog().findViewById(R.id.iv_cancel_record));
        Waits.tap(record);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        Waits.tap(record);
        // The microphone (a device) would have written the clip here.
        try (FileOutputStream out = new FileOutputStream(new File(FileUtils.getFilePath(detail, Constants.VIDEO_PATH), "Ateen_Audio.mp3"))) {
            // The bytes are never checked. The assertion looks only at the stored address and
            // duration.
            out.write(new byte[]{1, 2, 3, 4});
        }
        // A pause in real time, which the looper's idleFor clock does not cover.
        Thread.sleep(900);
        Waits.tap(voice.getDialog().findViewById(R.id.iv_send_voice));
        Waits.until(() -> adapter(detail).getData().size() == 1);
        String content = ((com.renvorio.hth.entiy.community.CommentData) adapter(detail).getData().get(0)).getContent();
        assertTrue(content.contains("/files/") && content.endsWith("duration=6"));
    }

    @Test
    public void aVoiceCommentPlays() throws Exception {
        String id = standIn.post("1002", "听我唱歌", null);
        // 1003's comment is posted with StandIn.clip() as the content and 2 as the last argument,
        // so the list holds a voice row.
        RetrofitClient.getService().commentDynamic("1003", standIn.token("1003"), id, 1, StandIn.clip(), null, "1002", 2).blockingFirst();
        Views.playableClips();
        CommunityDetailActivity detail = open("1001", id);
        Waits.until(() -> adapter(detail).getData().size() == 1);
        RecyclerView list = detail.findViewById(R.id.recycleView);
        // measure(0, 0) passes UNSPECIFIED specs of size 0. The layout call then places the rows
        // in a 480 by 4000 box, so findViewByPosition can return them.
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        // Header views come first in adapter positions, so the first comment sits at
        // getHeaderLayoutCount(). With one header, that is position 1.
        View row = list.getLayoutManager().findViewByPosition(adapter(detail).getHeaderLayoutCount());
        Waits.tap(row.findViewById(R.id.layout_voice));
        Waits.until(() -> Views.playing(detail));
    }

    @Test
    public void ownerPinsThenDeletesAndLeaves() {
        String id = standIn.post("1002", "我的动态", null);
        CommunityDetailActivity detail = open("1002", id);
        Waits.tap(detail.findViewById(R.id.layout_right_menu));
        Waits.tap(row(dialog(detail, "UserMoreDialogFragment"), "置顶"));
        // The server keeps topTimestamp as "0" until the moment is pinned, so any other value
        // shows the pin arrived.
        Waits.until(() -> !"0".equals(standIn.server.moments().get(0).get("topTimestamp").getAsString()));

        // Registered only after the pin, so the collected events come from the delete.
        EventBus.getDefault().register(this);
        Waits.tap(detail.findViewById(R.id.layout_right_menu));
        Waits.tap(row(dialog(detail, "UserMoreDialogFragment"), "删除"));
        DialogFragment confirm = dialog(detail, "ClubCommonDialogFragment");
        Waits.tap(confirm.getDialog().findViewById(R.id.tv_confirm));
        // After the confirmed delete the screen finishes itself. Both event types must have been
        // posted by then, and the server's moment list must be empty.
        Waits.until(detail::isFinishing);
        EventBus.getDefault().unregister(this);
        assertTrue(events.stream().anyMatch(e -> e instanceof DynamicEvent));
        assertTrue(events.stream().anyMatch(e -> e instanceof HomeDynamicEvent));
        assertTrue(standIn.server.moments().isEmpty());
    }

    @Test
    public void ownerDeletesACommentButOthersCannot() {
        String id = standIn.post("1002", "讨论区", null);
        String first = comment("1001", id, 1, "第一条");
        // 1003 neither wrote the comment nor owns the moment. The check treats any code other than
        // 1 as a refusal.
        BaseData<Object> refused = RetrofitClient.getService().deleteComment("1003", standIn.token("1003"), first).blockingFirst();
        assertNotEquals(1, refused.getCode());

        CommunityDetailActivity detail = open("1002", id);
        Waits.until(() -> adapter(detail).getData().size() == 1);
        RecyclerView list = detail.findViewById(R.id.recycleView);
        list.measure(0, 0);
        list.layout(0, 0, 480, 3000);
        // Position 1 assumes one header at position 0. A long click on the owner's comment row
        // brings up the confirm dialog.
        list.getLayoutManager().findViewByPosition(1).performLongClick();
        Waits.tap(dialog(detail, "ClubCommonDialogFragment").getDialog().findViewById(R.id.tv_confirm));
        Waits.until(() -> adapter(detail).getData().isEmpty());
        // The comment is gone from the server's stored moment too, not only from the adapter.
        assertEquals(0, standIn.server.moments().get(0).getAsJsonArray("comments").size());
    }

    @Test
    public void othersReportTheMoment() {
        String id = standIn.post("1002", "可疑内容", null);
        CommunityDetailActivity detail = open("1001", id);
        Waits.tap(detail.findViewById(R.id.layout_right_menu));
        Waits.tap(row(dialog(detail, "UserMoreDialogFragment"), "举报"));
        // The report row starts ReportActivity. That intent is used to build the report screen, so
        // its extras reach it unchanged.
        Intent report = shadowOf(detail).getNextStartedActivity();
        ReportActivity screen = Robolectric.buildActivity(ReportActivity.class, report).setup().get();
        android.widget.RadioGroup reasons = screen.findViewById(R.id.radio_reason);
        ((android.widget.RadioButton) reasons.getChildAt(2)).setChecked(true);
        Waits.tap(screen.findViewById(R.id.tv_confirm));
        Waits.until(screen::isFinishing);
        assertEquals("广告诈骗", standIn.server.reports().get(0).getAsJsonObject().get("reason").getAsString());
        assertEquals(id, standIn.server.reports().get(0).getAsJsonObject().get("reportId").getAsString());
    }

    /** A picture the user's app has uploaded; its server address. */
    private static String uploaded(String name) throws Exception {
        // An 8 by 8 PNG written to the cache directory. StandIn.upload returns the address the
        // server gives it.
        File file = new File(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        return StandIn.upload(file);
    }

    @Test
    public void aViewerGiftsTheMomentPreviewsItsPicturesAndAnAdminDeletesIt() throws Exception {
        standIn.signIn("1002");
        // Two addresses joined with ";" make the moment's picture list, which the grid shows as
        // two items.
        String photos = uploaded("a.png") + ";" + uploaded("b.png");
        String id = RetrofitClient.getService().publishDynamic("1002", standIn.token("1002"), "两张照片", photos, "1", 1, null, null)
                .blockingFirst().getData().getDynamicId();
        standIn.server.users.get("1001").addProperty("assetDiamond", "60");
        CommunityDetailActivity detail = open("1001", id);
        android.widget.GridView grid = detail.findViewById(R.id.gridView);
        assertEquals(2, grid.getAdapter().getCount());
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        Intent preview = shadowOf(detail).getNextStartedActivity();
        assertEquals(com.renvorio.hth.view.club.activity.PreviewDynamicPicActivity.class.getName(), preview.getComponent().getClassName());
        // getIntExtra defaults to 0, so a missing extra could not pass for position 1.
        assertEquals(1, preview.getIntExtra("selectPosition", 0));

        Waits.tap(detail.findViewById(R.id.tv_gift));
        DialogFragment gifts = dialog(detail, "GiftDialogFragment");
        Waits.until(() -> ((RecyclerView) gifts.getView().findViewById(R.id.recycleView)).getAdapter() != null);
        Waits.tap(gifts.getView().findViewById(R.id.tv_ten));
        Waits.until(() -> "送礼成功".equals(ShadowToast.getTextOfLatestToast()));
        String received = standIn.server.moments().get(0).get("receiveDiamond").getAsString();
        assertEquals(received, ((TextView) detail.findViewById(R.id.tv_gift)).getText().toString());
        // The balance may not exceed 60 minus what the moment received. For example, if 10 were
        // received, at most 50 may remain.
        assertTrue(Integer.parseInt(standIn.server.users.get("1001").get("assetDiamond").getAsString()) <= 60 - Integer.parseInt(received));

        // With type 2 set, 1003's menu offers the delete row for a moment it does not own.
        // Choosing it empties the server's list with no confirm tap.
        standIn.server.users.get("1003").addProperty("type", 2);
        CommunityDetailActivity admin = open("1003", id);
        Waits.tap(admin.findViewById(R.id.layout_right_menu));
        Waits.tap(row(dialog(admin, "UserMoreDialogFragment"), "删除"));
        Waits.until(() -> standIn.server.moments().isEmpty());
    }
}

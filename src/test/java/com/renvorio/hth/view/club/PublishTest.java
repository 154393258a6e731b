/*
 * Drives the moment-publishing screen under Robolectric and checks what the server in standIn
 * stored for each post. Each test opens the screen by tapping through the main activity's moments
 * tab, fills in text and media, taps publish and reads the first stored moment. Media arrive by
 * answering the screen's started activities with result intents, so the photo picker and camera
 * never run. Voice uses the real dialog on the screen instead. Tier choice must come before the
 * publish tap, because publish only types the text and taps the button.
 */
package com.renvorio.hth.view.club;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.google.gson.JsonObject;
import com.lcw.library.imagepicker.data.MediaFile;
import com.renvorio.hth.R;
import com.renvorio.hth.StandIn;
import com.renvorio.hth.Waits;
import com.renvorio.hth.application.Constants;
import com.renvorio.hth.utils.FileUtils;
import com.renvorio.hth.view.MainActivity;
import com.renvorio.hth.view.club.activity.PreviewDynamicPicActivity;
import com.renvorio.hth.view.club.activity.PublishDynamicActivity;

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

/** Publishing a moment: text, photos, a voice clip, a topic and a diamond tier. */
@RunWith(RobolectricTestRunner.class)
public class PublishTest {
    @Rule
    public StandIn standIn = new StandIn();

    /**
     * Asserts that the tab's publish button starts PublishDynamicActivity, then builds that
     * activity from the captured intent so it gets whatever extras the tab set. Each call builds a
     * fresh MainActivity, so two calls in one test give two independent screens.
     */
    private PublishDynamicActivity openFromTheTab(String userId) {
        standIn.signIn(userId);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Waits.tap(main.findViewById(R.id.tab_dynamic));
        Waits.tap(main.findViewById(R.id.iv_publish_dynamic));
        // Robolectric removes the intent from its started-activity queue here, so later
        // getNextStartedActivity calls only see newer starts.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(PublishDynamicActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(PublishDynamicActivity.class, intent).setup().get();
    }

    /** Publishes in the free tier (the screen starts on the 60-diamond one). */
    private static void publishFree(PublishDynamicActivity screen, String text) {
        Waits.tap(screen.findViewById(R.id.layout_first_diamond));
        publish(screen, text);
    }

    /**
     * An empty string leaves the field empty, which the first test uses to trigger the
     * required-text toast.
     */
    private static void publish(PublishDynamicActivity screen, String text) {
        ((EditText) screen.findViewById(R.id.et_dynamic_content)).setText(text);
        Waits.tap(screen.findViewById(R.id.tv_right));
    }

    /**
     * Writes count real JPEG files to the cache directory, so the screen can read them from disk;
     * names run photo0.jpg up to photo(count-1).jpg and are overwritten on a later call.
     */
    private static ArrayList<MediaFile> photos(Activity activity, int count) throws Exception {
        ArrayList<MediaFile> files = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            File file = new File(activity.getCacheDir(), "photo" + i + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                // A blank 16x16 bitmap compressed at quality 90 is enough to give a file that
                // decodes as an image.
                Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            files.add(new MediaFile(file.getPath(), false));
        }
        return files;
    }

    private static int items(PublishDynamicActivity screen) {
        // The count is the container's children less one, so one child is not treated as a picked
        // item: nine photos give ten children and 9 here.
        return ((ViewGroup) screen.findViewById(R.id.layout_dynamic_pic_container)).getChildCount() - 1;
    }

    @Test
    public void textIsRequiredAndThePostLeadsTheFeed() {
        PublishDynamicActivity screen = openFromTheTab("1001");
        // Only the toast is checked after this tap; the screen stays open, so the same instance is
        // reused for the real post.
        publish(screen, "");
        assertEquals("必须要输入文字信息哦～", ShadowToast.getTextOfLatestToast());
        publishFree(screen, "第一次发布");
        Waits.until(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // Index 0 is read as the post just made, since the server should list the newest moment
        // first.
        JsonObject stored = standIn.server.moments().get(0);
        assertEquals("第一次发布", stored.get("content").getAsString());
        assertEquals("1001", stored.get("userId").getAsString());
    }

    @Test
    public void theCityShowsAndHidingItPublishesNone() {
        PublishDynamicActivity screen = openFromTheTab("1001");
        TextView location = screen.findViewById(R.id.tv_location_info);
        assertEquals("北京", location.getText().toString());
        // Toggling the check box changes the label, and the stored moment then lacks cityName, for
        // which Gson's JsonObject.get returns null.
        Waits.tap(screen.findViewById(R.id.check_show_city_code));
        assertEquals("地理位置隐藏", location.getText().toString());
        publishFree(screen, "不显示位置");
        Waits.until(screen::isFinishing);
        assertNull(standIn.server.moments().get(0).get("cityName"));
    }

    @Test
    public void ninePhotosUploadATenthIsRefusedAndThePreviewRemovesOne() throws Exception {
        PublishDynamicActivity screen = openFromTheTab("1001");
        Waits.tap(screen.findViewById(R.id.icon_photo));
        Intent picker = shadowOf(screen).getNextStartedActivity();
        // Answers the picker's start with nine files under the "selectMedias" key, as if the user
        // had picked nine.
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("selectMedias", photos(screen, 9)));
        Waits.until(() -> items(screen) == 9);
        Waits.tap(screen.findViewById(R.id.icon_photo));
        // A tenth tap starts nothing; the queue was emptied at the picker step, so null here means
        // the refusal started no activity.
        assertNull(shadowOf(screen).getNextStartedActivity());

        ViewGroup container = screen.findViewById(R.id.layout_dynamic_pic_container);
        // Tapping the first item opens the preview. The preview is built from that intent, and its
        // result after delete and back is fed back to the screen, dropping the count from 9 to 8.
        Waits.tap(container.getChildAt(0));
        Intent previewIntent = shadowOf(screen).getNextStartedActivity();
        PreviewDynamicPicActivity preview = Robolectric.buildActivity(PreviewDynamicPicActivity.class, previewIntent).setup().get();
        Waits.tap(preview.findViewById(R.id.tv_delete));
        preview.onBackPressed();
        shadowOf(screen).receiveResult(previewIntent, Activity.RESULT_OK, shadowOf(preview).getResultIntent());
        assertEquals(8, items(screen));
        publishFree(screen, "八张照片");
        Waits.until(screen::isFinishing);
        // The photo field holds the paths joined by ';', so eight paths split into eight parts.
        assertEquals(8, standIn.server.moments().get(0).get("photo").getAsString().split(";").length);
    }

    @Test
    public void recordedVideoAndVoiceClipAreAdded() throws Exception {
        PublishDynamicActivity screen = openFromTheTab("1001");
        // Starts the camera entry with request code 102 from this screen, then answers that start
        // with a video path and result type 1, which the screen adds as one item.
        com.renvorio.hth.view.main.activity.CameraActivity.enterCameraActivity(screen, false, true, 30000, 102);
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("intent_path", "http://127.0.0.1:18765/files/pm/video.mp4").putExtra("result_data_type", 1));
        assertEquals(1, items(screen));
        Waits.tap(screen.findViewById(R.id.icon_photo));

        // A second screen records the voice clip, so it is not mixed with the video held by the
        // first screen.
        PublishDynamicActivity voiceScreen = openFromTheTab("1001");
        Waits.tap(voiceScreen.findViewById(R.id.icon_voice));
        // Runs the pending show transaction so the dialog fragment can be found by tag at once.
        voiceScreen.getSupportFragmentManager().executePendingTransactions();
        DialogFragment voice = (DialogFragment) voiceScreen.getSupportFragmentManager().findFragmentByTag("DynamicVoiceDialogFragment");
        View record = voice.getDialog().findViewById(R.id.iv_center_icon);
        Waits.tap(record);
        // Two seconds of main-looper time between the start and stop taps makes a clip too short
        // to send, which the toast reports.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Waits.tap(record);
        Waits.tap(voice.getDialog().findViewById(R.id.iv_send_voice));
        assertEquals("语音不能小于3秒", ShadowToast.getTextOfLatestToast());
        // The short clip is cancelled before a second recording of four looper seconds.
        Waits.tap(voice.getDialog().findViewById(R.id.iv_cancel_record));
        Waits.tap(record);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        Waits.tap(record);
        // The microphone (a device) would have written the clip here.
        try (FileOutputStream out = new FileOutputStream(new File(FileUtils.getFilePath(voiceScreen, Constants.VIDEO_PATH), "Ateen_Audio.mp3"))) {
            out.write(new byte[]{1, 2, 3});
        }
        Thread.sleep(900);
        Waits.tap(voice.getDialog().findViewById(R.id.iv_send_voice));
        // The duration label should read 4'', matching the four seconds idled between the taps.
        Waits.until(() -> "4''".contentEquals(((TextView) voiceScreen.findViewById(R.id.tv_duration)).getText()));
        publishFree(voiceScreen, "听听我的声音");
        Waits.until(voiceScreen::isFinishing);
        JsonObject stored = standIn.server.moments().get(0);
        // contentType 2 marks the voice moment, and the photo field ends with the clip's
        // duration=4 parameter.
        assertEquals(2, stored.get("contentType").getAsInt());
        assertTrue(stored.get("photo").getAsString().endsWith("duration=4"));
    }

    @Test
    public void featuredTierChargesItsDiamondsOrOffersRecharge() {
        PublishDynamicActivity screen = openFromTheTab("1001");
        // The second diamond tier without funds should show the balance-low dialog and store
        // nothing.
        Waits.tap(screen.findViewById(R.id.layout_second_diamond));
        publish(screen, "精选动态");
        screen.getSupportFragmentManager().executePendingTransactions();
        Waits.until(() -> screen.getSupportFragmentManager().findFragmentByTag("HoldPartyBalanceNotEnoughDialogFragment") != null);
        assertTrue(standIn.server.moments().isEmpty());

        // After a recharge the same tier goes through on a new screen, and assetDiamond ends at
        // "0", so the recharge is spent in full. A non-zero selectedTimestamp marks the post as
        // featured.
        standIn.paidRecharge("1001", 2);
        PublishDynamicActivity again = openFromTheTab("1001");
        Waits.tap(again.findViewById(R.id.layout_second_diamond));
        publish(again, "精选动态");
        Waits.until(again::isFinishing);
        assertEquals("0", standIn.server.users.get("1001").get("assetDiamond").getAsString());
        assertTrue(!"0".equals(standIn.server.moments().get(0).get("selectedTimestamp").getAsString()));
    }

    @Test
    public void aWomansTopicNeedsItsSkillOnShelf() {
        standIn.signIn("1002");
        PublishDynamicActivity screen = openFromTheTab("1002");
        ViewGroup chips = screen.findViewById(R.id.flex_layout_topic);
        // Topic chips load asynchronously. For user 1002, tapping the first chip should bring up
        // SkillUpdateDialogFragment, and the chip's text without '#' names the topic.
        Waits.until(() -> chips.getChildCount() > 0);
        Waits.tap(chips.getChildAt(0));
        screen.getSupportFragmentManager().executePendingTransactions();
        assertNotNull(screen.getSupportFragmentManager().findFragmentByTag("SkillUpdateDialogFragment"));
        assertEquals("今日心情", ((TextView) chips.getChildAt(0)).getText().toString().replace("#", ""));
    }
}

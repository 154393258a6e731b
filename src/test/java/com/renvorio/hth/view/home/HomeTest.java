/*
 * Exercises the home tab of MainActivity, FaceCardActivity, VideoActivity,
 * GuideDetailDialogFragment and CameraActivity under Robolectric, with the server held by the
 * StandIn rule. The card tests register this instance on EventBus and note each shown user's id
 * from RecommendUserChangeEvent. The face-card tests reach the identity dialog through
 * cardWithUnmatchedPhoto and authentication(). They then answer each started screen with
 * receiveResult, pairing it with the intent Waits.next returns. Server state is set and read as
 * JSON objects in standIn.server.users.
 */
package com.renvorio.hth.view.home;

import static com.renvorio.hth.StandIn.photo;
import static com.renvorio.hth.Waits.next;
import static com.renvorio.hth.Views.find;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.lcw.library.imagepicker.activity.ImagePickerActivity;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.renvorio.hth.R;
import com.renvorio.hth.StandIn;
import com.renvorio.hth.Waits;
import com.renvorio.hth.event.RecommendUserChangeEvent;
import com.renvorio.hth.standin.StandInServer;
import com.renvorio.hth.utils.SPUtil;
import com.renvorio.hth.view.MainActivity;
import com.renvorio.hth.view.home.activity.FaceCardActivity;
import com.renvorio.hth.view.home.dialog.GuideDetailDialogFragment;
import com.renvorio.hth.view.main.activity.CameraActivity;
import com.renvorio.hth.view.main.activity.FaceLivenessExpActivity;
import com.renvorio.hth.view.main.activity.VideoActivity;
import com.renvorio.hth.widget.SwitchButton;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** The home tab's user cards, the face card and the camera, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    @Rule
    public StandIn standIn = new StandIn();
    /**
     * User ids in the order the cards were shown.
     */
    private final List<String> shownUsers = new ArrayList<>();

    @Subscribe
    public void onEvent(RecommendUserChangeEvent event) {
        shownUsers.add(event.getUserInfo().getUserId());
    }

    /**
     * Builds the main screen and taps tab_list to switch it to the home tab.
     */
    private MainActivity homeTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Waits.tap(main.findViewById(R.id.tab_list));
        return main;
    }

    @Test
    public void homeTabPagesTheOtherSexsCardsFromTheServer() {
        standIn.signIn("1001");
        EventBus.getDefault().register(this);
        MainActivity main = homeTab();
        ViewPager2 pager = main.findViewById(R.id.viewpager);
        // 1001 should get two cards, those of 1002 and 1003. Either may be shown first.
        Waits.until(() -> pager.getAdapter() != null && pager.getAdapter().getItemCount() == 2);
        Waits.until(() -> !shownUsers.isEmpty());
        assertTrue(shownUsers.get(0).equals("1002") || shownUsers.get(0).equals("1003"));
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void homeTabLoadsMoreCityByCityFromTheStoredSequence() {
        // Nothing in the first commit stores the sequence (setCityData is empty); an earlier version of the app would have.
        SPUtil.saveString("cityData", "{\"sequence\":\"310000;110000\"}");
        standIn.signIn("1001");
        EventBus.getDefault().register(this);
        ViewPager2 pager = homeTab().findViewById(R.id.viewpager);
        Waits.until(() -> pager.getAdapter() != null && pager.getAdapter().getItemCount() == 2);
        // Moving to the second card makes the tab load the next city, which brings 1003.
        pager.setCurrentItem(1, false);
        Waits.until(() -> shownUsers.contains("1003"));
        assertEquals("Shanghai's card comes first", "1002", shownUsers.get(0));
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void noCardsShowTheNoDataLayoutUntilARefreshFindsOne() {
        // Setting isHideBeauty to 1 on both candidates leaves 1001 no cards, so the no-data layout
        // shows and the pager is gone.
        standIn.server.users.get("1002").addProperty("isHideBeauty", 1);
        standIn.server.users.get("1003").addProperty("isHideBeauty", 1);
        standIn.signIn("1001");
        MainActivity main = homeTab();
        ViewPager2 pager = main.findViewById(R.id.viewpager);
        Waits.until(() -> pager.getAdapter() != null);
        assertEquals(View.VISIBLE, main.findViewById(R.id.layoutNoData).getVisibility());
        assertEquals(View.GONE, pager.getVisibility());
        // Only 1003 is shown again, so the refresh must produce exactly one card.
        standIn.server.users.get("1003").addProperty("isHideBeauty", 0);
        Waits.tap(main.findViewById(R.id.tv_refresh));
        Waits.until(() -> pager.getVisibility() == View.VISIBLE && pager.getAdapter().getItemCount() == 1);
        assertEquals(View.GONE, main.findViewById(R.id.layoutNoData).getVisibility());
    }

    @Test
    public void failedListShowsTheNoNetworkLayout() {
        standIn.signIn("1001");
        // With the server stopped the list request fails. The no-network layout shows and the
        // no-data layout stays gone.
        StandInServer.stop();
        MainActivity main = homeTab();
        Waits.until(() -> main.findViewById(R.id.layoutNoNetwork).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, main.findViewById(R.id.layoutNoData).getVisibility());
    }

    /** She opens her face card and submits a photo before any liveness face: the match fails. */
    private FaceCardActivity cardWithUnmatchedPhoto() throws Exception {
        standIn.signIn("1003");
        // The permissions are granted before the screen opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FaceCardActivity card = Robolectric.buildActivity(FaceCardActivity.class).setup().get();
        // The description is filled once the card's data has loaded.
        Waits.until(() -> ((TextView) card.findViewById(R.id.tv_face_card_desc)).length() > 0);
        Waits.tap(card.findViewById(R.id.tv_confirm));
        // next(card) is the picker the confirm button started. The answer hands it one photo.
        shadowOf(card).receiveResult(next(card), Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("selectMedias", photo(card)));
        return card;
    }

    /** The identity check's dialog once it shows the title. */
    private static DialogFragment authentication(FaceCardActivity card, String title) {
        // A one-element array lets the lambda keep the dialog it found.
        DialogFragment[] shown = new DialogFragment[1];
        Waits.until(() -> {
            card.getSupportFragmentManager().executePendingTransactions();
            shown[0] = (DialogFragment) card.getSupportFragmentManager().findFragmentByTag("AuthenticationDialogFragment");
            // The same tag serves dialogs with different titles, so the title must match too, as
            // well as the dialog being shown.
            return shown[0] != null && shown[0].getDialog() != null && shown[0].getDialog().isShowing()
                    && title.contentEquals(((TextView) shown[0].getDialog().findViewById(R.id.tv_dialog_title)).getText());
        });
        return shown[0];
    }

    @Test
    public void faceCardPhotoNeedsTheLivenessFaceThenReachesTheServer() throws Exception {
        FaceCardActivity card = cardWithUnmatchedPhoto();
        // No liveness face yet: the match fails and the retry dialog offers the liveness check.
        Waits.tap(authentication(card, "真人头像对比失败！").getDialog().findViewById(R.id.tv_button_second));
        Intent liveness = next(card);
        assertEquals(FaceLivenessExpActivity.class.getName(), liveness.getComponent().getClassName());
        // The liveness result carries the face as Base64 JPEG text under faceUrl.
        ByteArrayOutputStream face = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, face);
        shadowOf(card).receiveResult(liveness, Activity.RESULT_OK,
                new Intent().putExtra("faceUrl", Base64.encodeToString(face.toByteArray(), Base64.NO_WRAP)));
        // After the liveness check the card opens the picker again, and the second photo now
        // matches.
        Intent picker = next(card);
        shadowOf(card).receiveResult(picker, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("selectMedias", photo(card)));
        Waits.until(() -> standIn.server.users.get("1003").has("faceStatus"));
        // On success the server gets faceStatus 2, and beautyVideo holds an uploaded file address.
        assertEquals(2, standIn.server.users.get("1003").get("faceStatus").getAsInt());
        assertTrue(standIn.server.users.get("1003").get("beautyVideo").getAsString().contains("/files/"));
    }

    @Test
    public void failedFaceChecksOfferTheirRetries() throws Exception {
        FaceCardActivity card = cardWithUnmatchedPhoto();
        // The match failed: its first button picks another photo, its second takes the liveness check.
        Waits.tap(authentication(card, "真人头像对比失败！").getDialog().findViewById(R.id.tv_button_first));
        Intent picker = next(card);
        assertEquals(ImagePickerActivity.class.getName(), picker.getComponent().getClassName());
        shadowOf(card).receiveResult(picker, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("selectMedias", photo(card)));
        Waits.tap(authentication(card, "真人头像对比失败！").getDialog().findViewById(R.id.tv_button_second));
        Intent liveness = next(card);
        // The liveness screen is built from the card's intent. Its result code and data are passed
        // back as the card would receive them.
        FaceLivenessExpActivity check = Robolectric.buildActivity(FaceLivenessExpActivity.class, liveness).setup().get();
        Waits.tap(find(check.findViewById(android.R.id.content), "检测失败"));
        shadowOf(card).receiveResult(liveness, shadowOf(check).getResultCode(), shadowOf(check).getResultIntent());
        // A failed check (999) offers it again.
        Waits.tap(authentication(card, "验证不通过！").getDialog().findViewById(R.id.tv_button_first));
        assertEquals(FaceLivenessExpActivity.class.getName(), next(card).getComponent().getClassName());
    }

    @Test
    public void theCardsVideoPlaysAndTheOwnersDownloadIsSavedToTheGallery() throws Exception {
        standIn.signIn("1002");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "card.mp4");
        // The bytes only have to survive the round trip: the saved file is compared byte for byte.
        byte[] bytes = {0, 0, 0, 24, 'f', 't', 'y', 'p'};
        Files.write(video.toPath(), bytes);
        String url = StandIn.upload(video);
        standIn.server.users.get("1002").addProperty("beautyVideo", url);
        // A verified card with a video, so tapping the face opens VideoActivity on that address.
        standIn.server.users.get("1002").addProperty("faceStatus", 2);
        FaceCardActivity card = Robolectric.buildActivity(FaceCardActivity.class).setup().get();
        Waits.until(() -> ((TextView) card.findViewById(R.id.tv_face_card_desc)).length() > 0);
        Waits.tap(card.findViewById(R.id.im_user_face));
        VideoActivity viewer = Robolectric.buildActivity(VideoActivity.class, next(card)).setup().get();
        // The cover image is hidden while the shared player is playing.
        assertEquals(View.GONE, viewer.findViewById(R.id.imageView).getVisibility());
        assertTrue(GSYVideoManager.instance().isPlaying());
        // No screen of the first commit opens the viewer as the video's owner; its start is called as one would.
        VideoActivity.enterVideoActivity(card, url, true);
        VideoActivity mine = Robolectric.buildActivity(VideoActivity.class, next(card)).setup().get();
        // In the owner's viewer this view downloads the video into the DCIM directory, which must
        // then hold exactly one identical file.
        Waits.tap(mine.findViewById(R.id.layout_right));
        Waits.until(() -> "下载完成".equals(ShadowToast.getTextOfLatestToast()));
        File[] saved = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).listFiles();
        assertEquals(1, saved.length);
        assertArrayEquals(bytes, Files.readAllBytes(saved[0].toPath()));
    }

    @Test
    public void hideSwitchReachesTheServer() {
        standIn.signIn("1002");
        FaceCardActivity card = Robolectric.buildActivity(FaceCardActivity.class).setup().get();
        // view_click asks for confirmation before the hide request is sent.
        Waits.tap(card.findViewById(R.id.view_click));
        card.getSupportFragmentManager().executePendingTransactions();
        DialogFragment confirm = (DialogFragment) card.getSupportFragmentManager().findFragmentByTag("ClubCommonDialogFragment");
        assertNotNull(confirm);
        Waits.tap(confirm.getDialog().findViewById(R.id.tv_confirm));
        Waits.until(() -> standIn.server.users.get("1002").has("isHideBeauty"));
        assertEquals(1, standIn.server.users.get("1002").get("isHideBeauty").getAsInt());
        SwitchButton hidden = card.findViewById(R.id.switch_hide_card);
        // An unchecked switch is the hidden state here, and it is also what a reopened screen
        // shows.
        Waits.until(() -> !hidden.isChecked());
        FaceCardActivity again = Robolectric.buildActivity(FaceCardActivity.class).setup().get();
        assertFalse("the hidden card stays hidden on reopening", ((SwitchButton) again.findViewById(R.id.switch_hide_card)).isChecked());
    }

    @Test
    public void guideDialogOffersAManTheVipAndHandsItsButtonToTheHost() {
        standIn.signIn("1001");
        // Nothing in the first commit shows the guide; it is shown here on a host of its own.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        boolean[] confirmed = new boolean[1];
        GuideDetailDialogFragment guide = new GuideDetailDialogFragment();
        // The callback only sets the flag. The tap must also dismiss the dialog, so its tag is
        // gone afterwards.
        guide.setConfirmClick(() -> confirmed[0] = true);
        guide.show(host.getSupportFragmentManager(), "GuideDetailDialogFragment");
        host.getSupportFragmentManager().executePendingTransactions();
        TextView button = guide.getDialog().findViewById(R.id.tv_button);
        assertEquals("加入VIP，开启俱乐部", button.getText().toString());
        Waits.tap(button);
        assertTrue(confirmed[0]);
        assertNull(host.getSupportFragmentManager().findFragmentByTag("GuideDetailDialogFragment"));
    }

    @Test
    public void cameraReturnsTheUploadedPhoto() {
        standIn.signIn("1002");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Starts the camera from a plain host so next(host) returns its intent with these
        // arguments.
        CameraActivity.enterCameraActivity(host, true, false, 10000, 7);
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, next(host)).setup().get();
        // The first view in the camera view with this text is clicked. The screen then finishes
        // with RESULT_OK and an uploaded file address under INTENT_PATH.
        find(camera.findViewById(R.id.jcameraview), "拍照").performClick();
        Waits.until(camera::isFinishing);
        Intent result = shadowOf(camera).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
        assertTrue(result.getStringExtra(CameraActivity.INTENT_PATH).contains("/files/"));
    }
}

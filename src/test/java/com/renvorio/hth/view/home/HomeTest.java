package com.renvorio.hth.view.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Base64;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.viewpager2.widget.ViewPager2;

import com.lcw.library.imagepicker.data.MediaFile;
import com.renvorio.hth.R;
import com.renvorio.hth.StandIn;
import com.renvorio.hth.Waits;
import com.renvorio.hth.event.RecommendUserChangeEvent;
import com.renvorio.hth.standin.StandInServer;
import com.renvorio.hth.view.MainActivity;
import com.renvorio.hth.view.home.activity.FaceCardActivity;
import com.renvorio.hth.view.main.activity.CameraActivity;
import com.renvorio.hth.view.main.activity.FaceLivenessExpActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** The home tab's user cards, the face card and the camera, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    @Rule
    public StandIn standIn = new StandIn();
    private final List<String> shownUsers = new ArrayList<>();

    @Subscribe
    public void onEvent(RecommendUserChangeEvent event) {
        shownUsers.add(event.getUserInfo().getUserId());
    }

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
        Waits.until(() -> pager.getAdapter() != null && pager.getAdapter().getItemCount() == 2);
        Waits.until(() -> !shownUsers.isEmpty());
        assertTrue(shownUsers.get(0).equals("1002") || shownUsers.get(0).equals("1003"));
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void failedListShowsTheNoNetworkLayout() {
        standIn.signIn("1001");
        StandInServer.stop();
        MainActivity main = homeTab();
        Waits.until(() -> main.findViewById(R.id.layoutNoNetwork).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, main.findViewById(R.id.layoutNoData).getVisibility());
    }

    private static ArrayList<MediaFile> photo(Activity activity) throws Exception {
        File file = new File(activity.getCacheDir(), "face.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<MediaFile> files = new ArrayList<>();
        files.add(new MediaFile(file.getPath(), false));
        return files;
    }

    private static Intent next(Activity activity) {
        Intent[] next = new Intent[1];
        Waits.until(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void faceCardPhotoNeedsTheLivenessFaceThenReachesTheServer() throws Exception {
        standIn.signIn("1003");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FaceCardActivity card = Robolectric.buildActivity(FaceCardActivity.class).setup().get();
        Waits.until(() -> ((android.widget.TextView) card.findViewById(R.id.tv_face_card_desc)).length() > 0);
        Waits.tap(card.findViewById(R.id.tv_confirm));
        shadowOf(card).receiveResult(next(card), Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("selectMedias", photo(card)));
        // No liveness face yet: the match fails and the retry dialog offers the liveness check.
        Waits.until(() -> card.getSupportFragmentManager().findFragmentByTag("AuthenticationDialogFragment") != null);
        DialogFragment retry = (DialogFragment) card.getSupportFragmentManager().findFragmentByTag("AuthenticationDialogFragment");
        Waits.tap(retry.getDialog().findViewById(R.id.tv_button_second));
        Intent liveness = next(card);
        assertEquals(FaceLivenessExpActivity.class.getName(), liveness.getComponent().getClassName());
        ByteArrayOutputStream face = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, face);
        shadowOf(card).receiveResult(liveness, Activity.RESULT_OK,
                new Intent().putExtra("faceUrl", Base64.encodeToString(face.toByteArray(), Base64.NO_WRAP)));
        Intent picker = next(card);
        shadowOf(card).receiveResult(picker, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("selectMedias", photo(card)));
        Waits.until(() -> standIn.server.users.get("1003").has("faceStatus"));
        assertEquals(2, standIn.server.users.get("1003").get("faceStatus").getAsInt());
        assertTrue(standIn.server.users.get("1003").get("beautyVideo").getAsString().contains("/files/"));
    }

    @Test
    public void hideSwitchReachesTheServer() {
        standIn.signIn("1002");
        FaceCardActivity card = Robolectric.buildActivity(FaceCardActivity.class).setup().get();
        Waits.tap(card.findViewById(R.id.view_click));
        card.getSupportFragmentManager().executePendingTransactions();
        DialogFragment confirm = (DialogFragment) card.getSupportFragmentManager().findFragmentByTag("ClubCommonDialogFragment");
        assertNotNull(confirm);
        Waits.tap(confirm.getDialog().findViewById(R.id.tv_confirm));
        Waits.until(() -> standIn.server.users.get("1002").has("isHideBeauty"));
        assertEquals(1, standIn.server.users.get("1002").get("isHideBeauty").getAsInt());
    }

    @Test
    public void cameraReturnsTheUploadedPhoto() {
        standIn.signIn("1002");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CameraActivity.enterCameraActivity(host, true, false, 10000, 7);
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, next(host)).setup().get();
        android.widget.Button capture = findButton((android.view.ViewGroup) camera.findViewById(R.id.jcameraview), "拍照");
        capture.performClick();
        Waits.until(camera::isFinishing);
        Intent result = shadowOf(camera).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
        assertTrue(result.getStringExtra(CameraActivity.INTENT_PATH).contains("/files/"));
    }

    private static android.widget.Button findButton(android.view.ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof android.widget.Button && text.contentEquals(((android.widget.Button) child).getText())) {
                return (android.widget.Button) child;
            }
            if (child instanceof android.view.ViewGroup) {
                android.widget.Button found = findButton((android.view.ViewGroup) child, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

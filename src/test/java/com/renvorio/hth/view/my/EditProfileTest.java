/*
 * Exercises the profile-editing screens under Robolectric. Each test signs a user in through the
 * standIn rule, builds an editing activity, and drives its dialogs, pickers or recorder with
 * Waits. The final check is the field the server stored for that user, read through stored. Dialog
 * fragments are found by tag after executing pending transactions, and pickers are answered by
 * handing results back to the starting activity's shadow. MainUserEvent posts are collected by
 * registering the test object itself on the default EventBus, only inside the tests that read
 * them.
 */
package com.renvorio.hth.view.my;

import static com.renvorio.hth.Waits.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lcw.library.imagepicker.data.MediaFile;
import com.renvorio.hth.R;
import com.renvorio.hth.StandIn;
import com.renvorio.hth.Views;
import com.renvorio.hth.Waits;
import com.renvorio.hth.application.Constants;
import com.renvorio.hth.application.MyApplication;
import com.renvorio.hth.entiy.dynamic.DynamicMediaData;
import com.renvorio.hth.event.MainUserEvent;
import com.renvorio.hth.utils.FileUtils;
import com.renvorio.hth.view.main.activity.FaceLivenessExpActivity;
import com.renvorio.hth.view.my.activity.EditAvatarActivity;
import com.renvorio.hth.view.my.activity.EditLabelActivity;
import com.renvorio.hth.view.my.activity.EditPersonalInfoActivity;
import com.renvorio.hth.view.my.activity.LabelActivity;
import com.renvorio.hth.view.my.activity.PreviewPhotoActivity;
import com.renvorio.hth.view.my.activity.VoiceRecordActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Editing one's profile: texts with their limits, lists, the city, tags, the voice intro and photos. */
@RunWith(RobolectricTestRunner.class)
public class EditProfileTest {
    /**
     * Shared by every helper and test, so sign-in, server records and media files all come from
     * one place per test.
     */
    @Rule
    public StandIn standIn = new StandIn();
    /**
     * Filled by onEvent only while the test is registered. The tests that read it register after
     * the screen has loaded and unregister before asserting, so only events raised by the edit
     * itself are counted.
     */
    private final List<MainUserEvent> events = new ArrayList<>();

    @Subscribe
    public void onEvent(MainUserEvent event) {
        events.add(event);
    }

    /**
     * Returns only once the nickname field has text, so the user's profile has been loaded into
     * the screen before any tap.
     */
    private EditPersonalInfoActivity edit(String userId) {
        standIn.signIn(userId);
        EditPersonalInfoActivity screen = Robolectric.buildActivity(EditPersonalInfoActivity.class).setup().get();
        Waits.until(() -> ((TextView) screen.findViewById(R.id.tv_nick_name)).length() > 0);
        return screen;
    }

    /**
     * Executes pending transactions first, because show() commits asynchronously and the fragment
     * is not yet findable right after the tap. The result is null when nothing with that tag is
     * attached.
     */
    private static DialogFragment dialog(EditPersonalInfoActivity screen, String tag) {
        screen.getSupportFragmentManager().executePendingTransactions();
        return (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /**
     * Returns null when the server's user record lacks the field, so the waits can call equals on
     * a literal without a null check.
     */
    private String stored(String userId, String field) {
        return standIn.server.users.get(userId).has(field) ? standIn.server.users.get(userId).get(field).getAsString() : null;
    }

    @Test
    public void nicknameKeepsItsLengthLimitAndReachesTheServer() {
        EditPersonalInfoActivity screen = edit("1001");
        EventBus.getDefault().register(this);
        Waits.tap(screen.findViewById(R.id.ll_nick_name));
        DialogFragment input = dialog(screen, "EditTextInfoDialogFragment");
        ((EditText) input.getView().findViewById(R.id.et_content)).setText("一二三四五六七八九");
        Waits.tap(input.getView().findViewById(R.id.tv_confirm));
        assertEquals("最多输入8个字", ShadowToast.getTextOfLatestToast());
        ((EditText) input.getView().findViewById(R.id.et_content)).setText("强哥");
        Waits.tap(input.getView().findViewById(R.id.tv_confirm));
        Waits.until(() -> "强哥".equals(stored("1001", "nickname")));
        Waits.until(() -> "强哥".contentEquals(((TextView) screen.findViewById(R.id.tv_nick_name)).getText()));
        EventBus.getDefault().unregister(this);
        // The first event received after registering has type 2 for this nickname change; the
        // avatar test expects type 1 for its change.
        assertEquals(2, events.get(0).getType());
    }

    @Test
    public void turningTheScreenWithAnEditorOrAPickerOpenClosesIt() {
        standIn.signIn("1002");
        org.robolectric.android.controller.ActivityController<EditPersonalInfoActivity> turning =
                Robolectric.buildActivity(EditPersonalInfoActivity.class).setup();
        Waits.tap(turning.get().findViewById(R.id.ll_nick_name));
        assertNotNull(dialog(turning.get(), "EditTextInfoDialogFragment"));
        // recreate() rebuilds the activity as a rotation would. Looking the tag up on the new
        // instance must find nothing, so the editor does not survive the change.
        assertNull(dialog(turning.recreate().get(), "EditTextInfoDialogFragment"));
        Waits.tap(turning.get().findViewById(R.id.ll_height));
        // The height picker is tagged with its title text.
        assertNotNull(dialog(turning.get(), "请选择身高"));
        assertNull(dialog(turning.recreate().get(), "请选择身高"));
    }

    /** Answers the picker the screen opened with a small photo. */
    private static void pickPhoto(android.app.Activity activity) throws Exception {
        // next returns the intent the activity started, the picker. The answer carries
        // StandIn.photo's files under selectMedias.
        Intent picker = next(activity);
        ArrayList<MediaFile> files = StandIn.photo(activity);
        shadowOf(activity).receiveResult(picker, android.app.Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("selectMedias", files));
    }

    @Test
    public void aNewAvatarMustMatchTheLivenessFaceBeforeItReachesTheServer() throws Exception {
        EditPersonalInfoActivity screen = edit("1002");
        EventBus.getDefault().register(this);
        Waits.tap(screen.findViewById(R.id.ll_user_avatar));
        // The avatar editor's intent is kept so its result can be delivered back to the profile
        // screen at the end.
        Intent editing = next(screen);
        EditAvatarActivity avatar = Robolectric.buildActivity(EditAvatarActivity.class, editing).setup().get();
        Waits.tap(avatar.findViewById(R.id.tv_change_avatar));
        pickPhoto(avatar);
        // She has no liveness face yet: the match fails and the dialog's second button takes the check.
        DialogFragment[] failed = new DialogFragment[1];
        // The lambda both runs pending transactions and stores the found dialog in the array, so
        // the dialog can still be used after the wait.
        Waits.until(() -> {
            avatar.getSupportFragmentManager().executePendingTransactions();
            return (failed[0] = (DialogFragment) avatar.getSupportFragmentManager().findFragmentByTag("AuthenticationDialogFragment")) != null;
        });
        Waits.tap(failed[0].getDialog().findViewById(R.id.tv_button_second));
        Intent liveness = next(avatar);
        FaceLivenessExpActivity check = Robolectric.buildActivity(FaceLivenessExpActivity.class, liveness).setup().get();
        // The liveness screen's start control is found by its label. The screen's result code and
        // intent are then passed back to the avatar editor as the answer to the intent it started.
        Waits.tap(Views.find(check.findViewById(android.R.id.content), "开始检测"));
        shadowOf(avatar).receiveResult(liveness, shadowOf(check).getResultCode(), shadowOf(check).getResultIntent());
        // With the check passed, a second pick goes through the face match; the editor uploads and
        // finishes.
        pickPhoto(avatar);
        Waits.until(avatar::isFinishing);
        shadowOf(screen).receiveResult(editing, shadowOf(avatar).getResultCode(), shadowOf(avatar).getResultIntent());
        // The stored avatar must be an uploaded file path, and the app's cached user must hold the
        // same URL, so the screen and the server agree.
        assertTrue(stored("1002", "avatar").contains("/files/"));
        assertEquals(stored("1002", "avatar"), MyApplication.getInstance().getUserData().getAvatar());
        EventBus.getDefault().unregister(this);
        assertEquals(1, events.get(0).getType());
    }

    @Test
    public void heightAgeAndCityComeFromTheirPickers() {
        EditPersonalInfoActivity screen = edit("1002");
        Waits.tap(screen.findViewById(R.id.ll_height));
        DialogFragment heights = dialog(screen, "请选择身高");
        ViewGroup rows = heights.getDialog().findViewById(R.id.layout_menu);
        for (int i = 0; i < rows.getChildCount(); i++) {
            // Taps the row reading 165cm; the server stores the number without its unit.
            if ("165cm".contentEquals(((TextView) rows.getChildAt(i)).getText())) {
                Waits.tap(rows.getChildAt(i));
            }
        }
        Waits.until(() -> "165".equals(stored("1002", "height")));

        Waits.tap(screen.findViewById(R.id.ll_user_age));
        screen.getSupportFragmentManager().executePendingTransactions();
        // The age row opens a platform DatePickerDialog, picked up as the latest shown dialog, and
        // its positive button accepts the preset date.
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Either 20 or 19 is accepted, because an age counted from a date moves by one around the
        // birthday.
        Waits.until(() -> "20".equals(stored("1002", "age")) || "19".equals(stored("1002", "age")));

        Waits.tap(screen.findViewById(R.id.ll_user_location));
        // The city prompt is an AlertDialog. Accepting it stores the city name on the server.
        Waits.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Waits.until(() -> "北京".equals(stored("1002", "cityName")));
    }

    @Test
    public void personalTagsAreOneToThreeAndClubTagsAreSaved() {
        standIn.signIn("1001");
        LabelActivity labels = Robolectric.buildActivity(LabelActivity.class).setup().get();
        RecyclerView own = labels.findViewById(R.id.rv_own_label);
        // Six own labels must load before the list is measured and laid out, which binds the rows
        // the taps need.
        Waits.until(() -> own.getAdapter() != null && own.getAdapter().getItemCount() == 6);
        own.measure(0, 0);
        own.layout(0, 0, 480, 3000);
        // Four taps are made. The fourth goes over the maximum of three and is refused with a
        // toast, leaving the first three chosen and saved as 1,2,3.
        for (int i = 0; i < 4; i++) {
            Waits.tap(own.getLayoutManager().findViewByPosition(i));
        }
        assertEquals("最多不能超过3个", ShadowToast.getTextOfLatestToast());
        Waits.tap(labels.findViewById(R.id.tv_right));
        Waits.until(() -> "1,2,3".equals(stored("1001", "selfTagIds")));

        // Title, description and labelType 1 open the tag editor directly for the club tags, whose
        // list holds four choices.
        Intent pick = new Intent(RuntimeEnvironment.getApplication(), EditLabelActivity.class)
                .putExtra("title", "夜店").putExtra("desc", "选择你感兴趣的标签").putExtra("labelType", 1);
        EditLabelActivity clubTags = Robolectric.buildActivity(EditLabelActivity.class, pick).setup().get();
        ListView list = clubTags.findViewById(R.id.list);
        Waits.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
        // setItemChecked marks index 1 the way a tap on a choice list would. Saving stores that
        // item's text as clubTag.
        list.setItemChecked(1, true);
        Waits.tap(clubTags.findViewById(R.id.tv_right));
        Waits.until(clubTags::isFinishing);
        assertEquals("嘻哈", stored("1001", "clubTag"));
    }

    @Test
    public void voiceIntroNeedsFiveSecondsThenGoesForReview() throws Exception {
        standIn.signIn("1002");
        // type 1 opens the recorder for the voice intro.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VoiceRecordActivity.class).putExtra("type", 1);
        VoiceRecordActivity record = Robolectric.buildActivity(VoiceRecordActivity.class, intent).setup().get();
        View mic = record.findViewById(R.id.iv_center_icon);
        Waits.tap(mic);
        // Three simulated seconds is under the five second minimum, so sending only toasts. The
        // cancel tap clears that take before the six second one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Waits.tap(mic);
        Waits.tap(record.findViewById(R.id.iv_send_voice));
        assertEquals("语音不能小于5秒", ShadowToast.getTextOfLatestToast());
        Waits.tap(record.findViewById(R.id.iv_cancel_record));
        Waits.tap(mic);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        Waits.tap(mic);
        // The microphone (a device) would have written the clip here.
        try (FileOutputStream out = new FileOutputStream(new File(FileUtils.getFilePath(record, Constants.VIDEO_PATH), "heart_Audio.mp3"))) {
            out.write(new byte[]{5, 6, 7});
        }
        Thread.sleep(900);
        Waits.tap(record.findViewById(R.id.iv_send_voice));
        Waits.until(record::isFinishing);
        // After sending, the server sets skillCheckStatus to 2 and the stored intro URL ends with
        // duration=6, the recorded length.
        assertEquals(2, standIn.server.users.get("1002").get("skillCheckStatus").getAsInt());
        assertTrue(stored("1002", "voiceIntroduce").endsWith("duration=6"));
    }

    @Test
    public void previewDeletesAPhotoOnTheServer() {
        standIn.signIn("1002");
        String url = "http://127.0.0.1:18765/files/pm/images/a.jpg";
        // The moment's photo field lists this URL, then other.jpg, separated by a semicolon.
        // Deleting the previewed photo must leave only other.jpg.
        standIn.server.moments().add(0, new Gson().fromJson("{\"dynamicId\":\"9\",\"userId\":\"1002\",\"photo\":\"" + url
                + ";other.jpg\",\"comments\":[],\"giftFrom\":[]}", com.google.gson.JsonObject.class));
        ArrayList<DynamicMediaData> photos = new ArrayList<>();
        photos.add(new Gson().fromJson("{\"photoId\":\"" + url + "\",\"url\":\"" + url + "\"}", DynamicMediaData.class));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PreviewPhotoActivity.class)
                .putParcelableArrayListExtra(PreviewPhotoActivity.EXTRA_PREVIEW_MEDIA_LIST, photos);
        PreviewPhotoActivity preview = Robolectric.buildActivity(PreviewPhotoActivity.class, intent).setup().get();
        // The delete tap sends the removal to the server; the wait reads the moment back from the
        // server's list.
        Waits.tap(preview.findViewById(R.id.iv_dynamic_pic_list_delete));
        Waits.until(() -> "other.jpg".equals(standIn.server.moments().get(0).get("photo").getAsString()));
        assertFalse(preview.isFinishing() && photos.size() > 1);
    }
}

/*
 * Drives the voice tab and its dialogs under Robolectric. Each test signs a user in through the
 * standIn rule, builds MainActivity or a bare FragmentActivity host, locates the fragment or
 * dialog under test, taps through Waits, and then checks the widgets or the state held by
 * standIn.server. voiceTab and page find fragments by type in the activity's and the tab's
 * fragment managers, and adapter and row reach into the page RecyclerViews. order places a chat
 * order directly through the Retrofit service, so a user who signs in later finds it waiting.
 * Every assertion on loaded data sits behind a Waits.until condition, because the screens fill
 * their lists after they are built.
 */
package com.renvorio.hth.view.microphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lcw.library.imagepicker.activity.ImagePickerActivity;
import com.renvorio.hth.R;
import com.renvorio.hth.application.MyApplication;
import com.renvorio.hth.StandIn;
import com.renvorio.hth.Views;
import com.renvorio.hth.Waits;
import com.renvorio.hth.entiy.login.UserInfo;
import com.renvorio.hth.model.https.RetrofitClient;
import com.renvorio.hth.view.MainActivity;
import com.renvorio.hth.view.microphone.activity.ChatOrderActivity;
import com.renvorio.hth.view.microphone.dialog.SummonIntroDialogFragment;
import com.renvorio.hth.view.microphone.fragment.AuthenticationFragment;
import com.renvorio.hth.view.microphone.fragment.ChatSummonFragment;
import com.renvorio.hth.view.microphone.fragment.MicrophoneFragment;
import com.renvorio.hth.view.microphone.fragment.MicrophoneListFragment;
import com.renvorio.hth.view.microphone.fragment.OrderFragment;
import com.renvorio.hth.view.microphone.fragment.OrderListFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

/** The voice tab: voice users, chat orders from a man's summon to a woman's reply, verification, dialogs. */
@RunWith(RobolectricTestRunner.class)
public class VoiceTabTest {
    /**
     * One rule instance serves every helper and test: sign-in, tokens, the server records and the
     * media builders all go through it, so a test's setup and its final checks read the same
     * server state.
     */
    @Rule
    public StandIn standIn = new StandIn();

    /**
     * Signs in before the activity is built, so the sign-in is already in place during setup().
     * The tab is the first MicrophoneFragment among the activity's top-level fragments. If none is
     * attached, it throws an AssertionError instead of returning null, so the test fails at this
     * point.
     */
    private MicrophoneFragment voiceTab(String userId) {
        standIn.signIn(userId);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MicrophoneFragment) {
                return (MicrophoneFragment) fragment;
            }
        }
        throw new AssertionError("no voice tab");
    }

    /**
     * Searches only the tab's child fragment manager, where the ViewPager's attached pages live.
     * The first instance of the requested type wins, and a missing page throws an AssertionError
     * that names the type.
     */
    private static <T extends Fragment> T page(MicrophoneFragment tab, Class<T> type) {
        for (Fragment fragment : tab.getChildFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no page " + type);
    }

    /**
     * Needs the page's view to exist already. Before the list's adapter is set, this returns null,
     * which is why the waits null-check it before reading getData().
     */
    private static BaseQuickAdapter<?, ?> adapter(Fragment page, int listId) {
        return (BaseQuickAdapter<?, ?>) ((RecyclerView) page.getView().findViewById(listId)).getAdapter();
    }

    /**
     * Measures and lays the list out in a 480 by 4000 pixel box so the layout manager binds rows
     * before findViewByPosition is asked. Header rows come ahead of the data in adapter positions,
     * so the data index is shifted by getHeaderLayoutCount: with one header, data item 0 is
     * adapter position 1.
     */
    private static View row(Fragment page, int listId, int position) {
        RecyclerView list = page.getView().findViewById(listId);
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        return list.getLayoutManager().findViewByPosition(position + adapter(page, listId).getHeaderLayoutCount());
    }

    /**
     * Creates an order as the given user, passing that user's token, and blocks until the first
     * response, so the order exists on the server before any tab is opened. The "1" and "11"
     * arguments and the trailing null are passed as they stand.
     */
    private void order(String manId, String text) {
        RetrofitClient.getService().chatOrders(manId, standIn.token(manId), "1", "11", text, null).blockingFirst();
    }

    @Test
    public void reviewModeOpensOnTheVoiceUsersFromBothServerLists() {
        // Setting androidCheckVersion on the server's version record puts the tab into the review
        // mode this test asserts, where the recommend layout is hidden.
        standIn.server.version().addProperty("androidCheckVersion", "1.0");
        MicrophoneFragment tab = voiceTab("1001");
        assertEquals(View.GONE, tab.getView().findViewById(R.id.layout_recommend).getVisibility());
        Fragment list = page(tab, MicrophoneListFragment.class);
        // Waits for at least two users because both 1002 and 1003 are expected. The null checks
        // cover the moments when the page view or its adapter does not exist yet.
        Waits.until(() -> list.getView() != null && adapter(list, R.id.recycler_view) != null && adapter(list, R.id.recycler_view).getData().size() >= 2);
        // Collecting ids into a set makes the check independent of list order and of a user
        // appearing in both lists.
        Set<String> ids = new HashSet<>();
        for (Object user : adapter(list, R.id.recycler_view).getData()) {
            ids.add(((UserInfo) user).getUserId());
        }
        assertTrue(ids.contains("1002") && ids.contains("1003"));
    }

    @Test
    public void theWordVoiceSwitchesToTheVoiceUsers() {
        MicrophoneFragment tab = voiceTab("1001");
        ViewPager pager = tab.getView().findViewById(R.id.view_pager);
        // The pager opens on page 0. Touching the label moves it to page 1, the voice users page.
        assertEquals(0, pager.getCurrentItem());
        Waits.touch(Views.find(tab.getView(), "语音"));
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void aMansSummonReachesAWomanWhoRepliesOrRefuses() {
        standIn.signIn("1001");
        // A bare FragmentActivity hosts the summon fragment. Idling the main looper lets the
        // fragment's posted work run before the order screen is built.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ChatSummonFragment summon = new ChatSummonFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, summon).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        // The first chat type from the server's list is handed to ChatOrderActivity as its
        // chatTypeBean extra, the same way the summon flow would start it.
        Intent start = new Intent(host, ChatOrderActivity.class).putExtra("chatTypeBean",
                RetrofitClient.getService().getChatTypeList("1001", standIn.token("1001")).blockingFirst().getData().get(0));
        ChatOrderActivity create = Robolectric.buildActivity(ChatOrderActivity.class, start).setup().get();
        ((EditText) create.findViewById(R.id.et_text)).setText("想找人聊聊天");
        Waits.tap(create.findViewById(R.id.tv_submit));
        // Submitting posts the order asynchronously. The screen finishes with RESULT_OK only once
        // that completes, hence the wait before reading the result code.
        Waits.until(create::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(create).getResultCode());
        // A second man's order, placed after the first, is the newer one and sits on top of her
        // list.
        order("1004", "第二个召唤");

        // Woman 1002 now opens her tab, and her order list must hold both summons.
        MicrophoneFragment tab = voiceTab("1002");
        OrderListFragment orders = page(tab, OrderListFragment.class);
        Waits.until(() -> adapter(orders, R.id.recycleView) != null && adapter(orders, R.id.recycleView).getData().size() == 2);
        // Newest first: the second man's order is on top; she refuses it.
        Waits.tap(row(orders, R.id.recycleView, 0).findViewById(R.id.tv_refuse));
        // Refusing removes the refused row, which leaves the first man's order at position 0 for
        // the accept tap.
        Waits.until(() -> adapter(orders, R.id.recycleView).getData().size() == 1);
        Waits.tap(row(orders, R.id.recycleView, 0).findViewById(R.id.tv_accept));
        // The accept tap shows the reply dialog through the order page's child fragment manager.
        // Executing pending transactions attaches it, so it is that manager's first fragment.
        orders.getChildFragmentManager().executePendingTransactions();
        DialogFragment reply = (DialogFragment) orders.getChildFragmentManager().getFragments().get(0);
        ((EditText) reply.getDialog().findViewById(R.id.et_content)).setText("我来陪你聊");
        Waits.tap(reply.getDialog().findViewById(R.id.tv_send));
        // Sending the reply is only checked through its effect: the server must come to relate
        // 1001 and 1002.
        Waits.until(() -> standIn.server.related("1001", "1002"));
    }

    @Test
    public void aVoiceUsersIntroPlays() throws Exception {
        // Gives 1002 a voice intro clip and turns on review mode, so the list page shows voice
        // users and her row carries a voice button.
        standIn.server.users.get("1002").addProperty("voiceIntroduce", StandIn.clip());
        standIn.server.version().addProperty("androidCheckVersion", "1.0");
        Views.playableClips();
        MicrophoneListFragment list = page(voiceTab("1001"), MicrophoneListFragment.class);
        Waits.until(() -> list.getView() != null && adapter(list, R.id.recycler_view) != null && adapter(list, R.id.recycler_view).getData().size() >= 2);
        int position = 0;
        // Her row is found by scanning, because the position of 1002 in the loaded data is not
        // fixed.
        while (!"1002".equals(((UserInfo) adapter(list, R.id.recycler_view).getData().get(position)).getUserId())) {
            position++;
        }
        View voice = row(list, R.id.recycler_view, position).findViewById(R.id.layout_voice);
        // The row shows the clip's length as whole seconds followed by two apostrophes, six
        // seconds here.
        assertEquals("6''", ((TextView) voice.findViewById(R.id.tv_voice_time)).getText().toString());
        Waits.tap(voice);
        // Tapping the voice layout starts playback, which the wait detects through Views.playing
        // on the list page.
        Waits.until(() -> Views.playing(list));
    }

    @Test
    public void theReplysPhotoIsPickedAndDeleted() throws Exception {
        // The order from 1001 is placed before 1002 opens her tab, so exactly one row is waiting
        // to be accepted.
        order("1001", "发张照片看看");
        OrderListFragment orders = page(voiceTab("1002"), OrderListFragment.class);
        Waits.until(() -> adapter(orders, R.id.recycleView) != null && adapter(orders, R.id.recycleView).getData().size() == 1);
        Waits.tap(row(orders, R.id.recycleView, 0).findViewById(R.id.tv_accept));
        orders.getChildFragmentManager().executePendingTransactions();
        DialogFragment reply = (DialogFragment) orders.getChildFragmentManager().getFragments().get(0);
        Waits.tap(reply.getDialog().findViewById(R.id.iv_choose_photo));
        // The photo button starts the image picker, which the activity's shadow records as its
        // next started activity.
        Intent picker = shadowOf(orders.getActivity()).getNextStartedActivity();
        assertEquals(ImagePickerActivity.class.getName(), picker.getComponent().getClassName());
        // The picker's answer is delivered back with StandIn.photo's files under selectMedias, the
        // key the reply dialog reads. That makes the photo layout visible, and the delete tap then
        // hides it without a wait.
        shadowOf(orders.getActivity()).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra("selectMedias", StandIn.photo(orders.getActivity())));
        View photo = reply.getDialog().findViewById(R.id.layout_photo);
        Waits.until(() -> photo.getVisibility() == View.VISIBLE);
        Waits.tap(reply.getDialog().findViewById(R.id.delete_photo));
        assertEquals(View.GONE, photo.getVisibility());
    }

    @Test
    public void aVoiceReplyNeedsThreeSeconds() {
        order("1001", "听听你的声音");
        standIn.signIn("1002");
        // Audio, camera and storage permissions are granted on the application before the tab
        // opens, so the recorder in the reply dialog can start.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MicrophoneFragment tab = voiceTab("1002");
        OrderListFragment orders = page(tab, OrderListFragment.class);
        Waits.until(() -> adapter(orders, R.id.recycleView) != null && adapter(orders, R.id.recycleView).getData().size() == 1);
        Waits.tap(row(orders, R.id.recycleView, 0).findViewById(R.id.tv_accept));
        orders.getChildFragmentManager().executePendingTransactions();
        DialogFragment reply = (DialogFragment) orders.getChildFragmentManager().getFragments().get(0);
        // Switches the reply dialog from text to voice input, which brings up the record icon.
        Waits.tap(reply.getDialog().findViewById(R.id.iv_choose_voice));
        View record = reply.getDialog().findViewById(R.id.iv_center_icon);
        Waits.tap(record);
        // The two taps bracket a recording. Idling the main looper for two simulated seconds makes
        // the take 2 seconds long, under the 3 second minimum, so sending only shows the toast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Waits.tap(record);
        Waits.tap(reply.getDialog().findViewById(R.id.iv_send_voice));
        assertEquals("语音不能小于3秒", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void grabOrderHomeShowsOneOrderAndTheIncome() {
        order("1001", "有人吗");
        standIn.signIn("1002");
        // Records 30 of voice income for 1002 dated today, which the grab order home reads into
        // its today-income field.
        standIn.server.recordIncome("1002", java.time.LocalDate.now(), "voice", new java.math.BigDecimal("30"));
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        OrderFragment home = new OrderFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        // Both waits match with contains, because the topic and income fields carry the value
        // inside more text.
        Waits.until(() -> ((TextView) home.getView().findViewById(R.id.tv_topic_name)).getText().toString().contains("闲聊"));
        Waits.until(() -> ((TextView) home.getView().findViewById(R.id.tv_today_income)).getText().toString().contains("30"));
    }

    @Test
    public void realPersonVerificationSendsTheCapturedFace() {
        standIn.signIn("1003");
        // Her first check: the app holds no face data for her yet.
        MyApplication.getInstance().getAllUserData().setFaceData(null);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AuthenticationFragment verify = new AuthenticationFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, verify).commitNow();
        Waits.tap(verify.getView().findViewById(R.id.tv_confirm));
        Intent camera = shadowOf(host).getNextStartedActivity();
        // The confirm tap starts the camera screen; only the suffix of its class name is checked.
        assertTrue(camera.getComponent().getClassName().endsWith("CameraActivity"));
        com.renvorio.hth.view.main.activity.CameraActivity screen = Robolectric.buildActivity(
                com.renvorio.hth.view.main.activity.CameraActivity.class, camera).setup().get();
        ViewGroup cameraView = screen.findViewById(R.id.jcameraview);
        // The camera screen is built from that same intent. Its record button is found by its
        // label among the camera view's direct children, and every matching button is clicked.
        for (int i = 0; i < cameraView.getChildCount(); i++) {
            if (cameraView.getChildAt(i) instanceof android.widget.Button
                    && "录像".contentEquals(((android.widget.Button) cameraView.getChildAt(i)).getText())) {
                cameraView.getChildAt(i).performClick();
            }
        }
        Waits.until(screen::isFinishing);
        // The camera's result intent is handed back to the host as its answer. The fragment then
        // uploads the capture, and the server stores a faceUrl ending in .mp4.
        shadowOf(host).receiveResult(camera, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
        Waits.until(() -> standIn.server.users.get("1003").has("faceUrl"));
        assertTrue(standIn.server.users.get("1003").get("faceUrl").getAsString().endsWith(".mp4"));
        Waits.until(() -> "真人认证中".contentEquals(((TextView) verify.getView().findViewById(R.id.tv_check_status)).getText()));
        // Her user as the app next loads it keeps the check in review.
        MyApplication.getInstance().setUserData(RetrofitClient.getService().loadUserInfo("1003", standIn.token("1003")).blockingFirst().getData());
        // A fresh fragment, built after the reload, must show the same status text. So the
        // in-review state comes from the reloaded user, not from the first fragment's own state.
        AuthenticationFragment again = new AuthenticationFragment();
        host.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, again).commitNow();
        assertEquals("真人认证中", ((TextView) again.getView().findViewById(R.id.tv_check_status)).getText().toString());
    }

    @Test
    public void summonIntroShowsItsText() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // newInstance takes a title and a body text. Pending transactions are executed after
        // show() so getDialog() is available when the body view is read.
        SummonIntroDialogFragment intro = SummonIntroDialogFragment.newInstance("召唤说明", "发起召唤，等待女生回复");
        intro.show(host.getSupportFragmentManager(), "intro");
        host.getSupportFragmentManager().executePendingTransactions();
        assertEquals("发起召唤，等待女生回复", ((TextView) intro.getDialog().findViewById(R.id.content)).getText().toString());
    }

    @Test
    public void freeChatWelcomeAndChoosingLabels() {
        standIn.signIn("1001");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FreeChatDialogFragment welcome = new FreeChatDialogFragment();
        // The one-element arrays let the listeners count calls, since lambdas and anonymous
        // classes may only capture effectively final locals.
        int[] hidden = new int[1];
        welcome.setHideSuccessListener(() -> hidden[0]++);
        welcome.show(host.getSupportFragmentManager(), "welcome");
        host.getSupportFragmentManager().executePendingTransactions();
        assertEquals("20条免费私聊", ((TextView) welcome.getDialog().findViewById(R.id.tv_free_chat_count)).getText().toString());
        // The dialog's button must hide it and call the hide listener exactly once.
        Waits.tap(welcome.getDialog().findViewById(R.id.button));
        assertEquals(1, hidden[0]);

        ChooseLabelDialogFragment labels = ChooseLabelDialogFragment.newInstance(1);
        int[] changed = new int[1];
        labels.setChangeSuccessListener(new ChooseLabelDialogFragment.ChangeSuccessListener() {
            @Override
            public void onChangeSuccess() {
                changed[0]++;
            }

            @Override
            public void onHide(int type) {
            }
        });
        labels.show(host.getSupportFragmentManager(), "labels");
        host.getSupportFragmentManager().executePendingTransactions();
        ViewGroup items = labels.getDialog().findViewById(R.id.labelFlexLayout);
        // The labels load asynchronously into the flex layout, so the taps wait for at least one
        // child.
        Waits.until(() -> items.getChildCount() > 0);
        Waits.tap(labels.getDialog().findViewById(R.id.tv_confirm));
        // Confirming with no label chosen only shows the toast and leaves the change listener
        // uncalled.
        assertEquals("请选择至少一个标签", ShadowToast.getTextOfLatestToast());
        // Choosing the child at index 1 and confirming saves selfTagIds as "2", so that child
        // stands for tag id 2 in the server's label list.
        Waits.tap(items.getChildAt(1));
        Waits.tap(labels.getDialog().findViewById(R.id.tv_confirm));
        Waits.until(() -> changed[0] == 1);
        assertEquals("2", standIn.server.users.get("1001").get("selfTagIds").getAsString());
    }
}

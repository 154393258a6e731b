/*
 * Tests the My tab and a user's profile and homepage with Robolectric, signing users in through
 * the standIn rule and checking views against what the server holds. Profiles are reached through
 * profileOf, which hosts a UserDetailFragment in UserDetailActivity for a given viewer and target.
 * Header and moment rows are read through child, which lays the RecyclerView out first so the rows
 * exist. Recharges, gifts, posts and remarks are set up through standIn or the Retrofit service
 * before a screen is built, so that screen loads them on start.
 */
package com.renvorio.hth.view.my;

import static com.renvorio.hth.Views.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.renvorio.hth.R;
import com.renvorio.hth.StandIn;
import com.renvorio.hth.Waits;
import com.renvorio.hth.entiy.club.GiftSendData;
import com.renvorio.hth.entiy.club.GiftTemplateData;
import com.renvorio.hth.model.https.RetrofitClient;
import com.renvorio.hth.view.MainActivity;
import com.renvorio.hth.view.club.activity.ChatActivity;
import com.renvorio.hth.view.club.activity.UserDetailActivity;
import com.renvorio.hth.view.club.dialog.PartyMemberAlreadyInOtherPartyDialog;
import com.renvorio.hth.view.microphone.GiftDialogFragment;
import com.renvorio.hth.view.my.activity.RemarkActivity;
import com.renvorio.hth.view.my.activity.SettingActivity;
import com.renvorio.hth.view.my.activity.UserHomepageActivity;
import com.renvorio.hth.view.my.fragment.MyFragment;
import com.renvorio.hth.view.my.fragment.UserDetailFragment;
import com.renvorio.hth.view.my.fragment.UserDynamicFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The My tab, a user's profile and homepage, and the moments a man may see before following. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    /**
     * One instance per test holds the signed-in user, the tokens and the server records that the
     * assertions read.
     */
    @Rule
    public StandIn standIn = new StandIn();


    @Test
    public void myTabShowsTheServersUserAndItsEntries() {
        standIn.signIn("1001");
        // After this recharge of 2, the My tab is expected to show a balance of 60.
        standIn.paidRecharge("1001", 2);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Waits.tap(main.findViewById(R.id.tab_my));
        MyFragment my = find(main.getSupportFragmentManager(), MyFragment.class);
        Waits.until(() -> "60".equals(((TextView) my.getView().findViewById(R.id.tv_diamond_number)).getText().toString()));
        assertEquals("阿强", ((TextView) my.getView().findViewById(R.id.tv_name)).getText().toString());
        // The ID line is the literal prefix followed by the server's uniqueCode for the user, not
        // the user id itself.
        assertEquals("ID:" + standIn.server.users.get("1001").get("uniqueCode").getAsString(),
                ((TextView) my.getView().findViewById(R.id.tv_id)).getText().toString());
        Waits.tap(my.getView().findViewById(R.id.tv_set));
        // The settings entry is checked through the next intent the main activity started.
        assertEquals(SettingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aGiftLowersTheMyTabsBalanceOnce() {
        standIn.signIn("1001");
        standIn.paidRecharge("1001", 2);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Waits.tap(main.findViewById(R.id.tab_my));
        TextView balance = find(main.getSupportFragmentManager(), MyFragment.class).getView().findViewById(R.id.tv_diamond_number);
        Waits.until(() -> "60".equals(balance.getText().toString()));
        List<Integer> sent = new ArrayList<>();
        GiftDialogFragment gift = GiftDialogFragment.newInstance("1002", "1002", 1, false, true);
        // The listener records each sent count. onShowRecharge stays empty because the balance
        // covers the gift.
        gift.setGiftSuccessListener(new GiftDialogFragment.IGiftSuccessListener() {
            @Override
            public void onSendGiftSuccess(GiftTemplateData giftData, int giftNumber, GiftSendData giftSendData) {
                sent.add(giftNumber);
            }

            @Override
            public void onShowRecharge() {
            }
        });
        gift.show(main.getSupportFragmentManager(), "GiftDialogFragment");
        main.getSupportFragmentManager().executePendingTransactions();
        // Gift pages load asynchronously, so the ten-gift tap waits until at least one page is
        // present.
        ViewGroup pages = gift.getView().findViewById(R.id.recycleView);
        Waits.until(() -> pages.getChildCount() > 0);
        Waits.tap(gift.getView().findViewById(R.id.tv_ten));
        Waits.until(() -> !sent.isEmpty());
        // The balance goes from 60 to 50, a drop of ten, so the My tab applies the gift exactly
        // once.
        assertEquals("50", balance.getText().toString());
    }

    /** The list's row at the adapter position (headers and footers count), laid out as shown. */
    private static View child(RecyclerView list, int position) {
        // A 480 by 6000 pixel layout is tall enough for the rows these tests read. A row outside
        // it comes back null, which the unlock scan tolerates.
        list.measure(0, 0);
        list.layout(0, 0, 480, 6000);
        return list.getLayoutManager().findViewByPosition(position);
    }

    /**
     * Signs the viewer in, then opens the target's profile through the targetId extra. The
     * fragment is found by type in the activity's fragment manager.
     */
    private UserDetailFragment profileOf(String viewer, String target) {
        standIn.signIn(viewer);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserDetailActivity.class).putExtra("targetId", target);
        UserDetailActivity activity = Robolectric.buildActivity(UserDetailActivity.class, intent).setup().get();
        return find(activity.getSupportFragmentManager(), UserDetailFragment.class);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void onHerProfileTheTitleAndThePrivateChatBarShowAndTheBarOpensTheChat() {
        UserDetailFragment profile = profileOf("1001", "1002");
        View chat = profile.getView().findViewById(R.id.layout_chat);
        Waits.until(() -> chat.getVisibility() == View.VISIBLE && profile.getView().findViewById(R.id.tv_back) != null);
        Rect shown = new Rect();
        View back = profile.getView().findViewById(R.id.tv_back);
        // getGlobalVisibleRect returns true with a full-height rect only when the view is on
        // screen and not clipped. So each check means the title and the chat bar are fully visible
        // on a 360 by 640 dp screen.
        assertTrue(back.getGlobalVisibleRect(shown) && shown.height() == back.getHeight() && back.getHeight() > 0);
        assertTrue(chat.getGlobalVisibleRect(shown) && shown.height() == chat.getHeight() && chat.getHeight() > 0);
        Waits.touch(chat);
        // A touch on the bar must start ChatActivity, read from the profile activity's next
        // started intent.
        assertEquals(ChatActivity.class.getName(), Waits.next(profile.getActivity()).getComponent().getClassName());
    }

    /** The header's name once it reads the given name and is laid out where a finger can reach it. */
    private static View shownName(UserDetailFragment profile, String name) {
        RecyclerView moments = profile.getView().findViewById(R.id.rv_dynamic);
        View[] shown = new View[1];
        Waits.until(() -> {
            // The layout manager may be null before the adapter is set, and the header row may not
            // be bound yet. Either case leaves the wait polling rather than failing.
            View head = moments.getLayoutManager() == null ? null : moments.getLayoutManager().findViewByPosition(0);
            shown[0] = head == null ? null : head.findViewById(R.id.tv_nick_name);
            return shown[0] != null && ((TextView) shown[0]).getText().toString().contains(name) && shown[0].getWidth() > 0;
        });
        return shown[0];
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void aTouchOnTheHeaderWordsOpensTheCoverChangeOnlyOnTheOwnProfile() throws Exception {
        UserDetailFragment own = profileOf("1001", "1001");
        View name = shownName(own, "阿强");
        // On the own profile, the follow button two levels above the name is gone, and there is no
        // publish button.
        assertEquals(View.GONE, ((View) name.getParent().getParent()).findViewById(R.id.tv_attention_user).getVisibility());
        assertEquals(null, own.getView().findViewById(R.id.tv_publish_dynamic));
        Waits.touch(name);
        own.getChildFragmentManager().executePendingTransactions();
        // The cover sheet is added to the profile's child fragment manager under this tag. Its
        // first button opens the image picker.
        Fragment sheet = own.getChildFragmentManager().findFragmentByTag("UpdateHomeCoverFragment");
        Waits.tap(sheet.getView().findViewById(R.id.tv_button_first));
        Intent picker = Waits.next(own.getActivity());
        shadowOf(own.getActivity()).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra("selectMedias", StandIn.photo(own.getActivity())));
        // The upload is done once the server's user record has a background.
        Waits.until(() -> standIn.server.users.get("1001").has("background"));

        UserDetailFragment hers = profileOf("1001", "1002");
        Waits.touch(shownName(hers, "小美"));
        hers.getChildFragmentManager().executePendingTransactions();
        // On another user's profile, the same touch must show no sheet and start no activity.
        assertEquals(null, hers.getChildFragmentManager().findFragmentByTag("UpdateHomeCoverFragment"));
        assertEquals(null, shadowOf(hers.getActivity()).getNextStartedActivity());
    }

    @Test
    public void theOwnProfileCountsTheGiftsSentAndReceived() {
        standIn.signIn("1001");
        standIn.paidRecharge("1001", 2);
        // The two gifts sent with counts 3 and 2 make the own profile's sent count 5, and since no
        // one gave to 1001, the received count is 0.
        RetrofitClient.getService().sendGift("1001", standIn.token("1001"), "1002", null, 1, 3, 1, 0).blockingFirst();
        RetrofitClient.getService().sendGift("1001", standIn.token("1001"), "1003", null, 1, 2, 1, 0).blockingFirst();
        UserDetailFragment own = profileOf("1001", "1001");
        RecyclerView moments = own.getView().findViewById(R.id.rv_dynamic);
        Waits.until(() -> moments.getAdapter() != null && ((BaseQuickAdapter<?, ?>) moments.getAdapter()).getHeaderLayoutCount() > 0);
        assertEquals("5", ((TextView) child(moments, 0).findViewById(R.id.tv_gift_send_count)).getText().toString());
        assertEquals("0", ((TextView) child(moments, 0).findViewById(R.id.tv_gift_get_count)).getText().toString());
    }

    @Test
    public void aProfileFromAFeedAvatarShowsTheUserAndFollows() {
        standIn.post("1002", "主页的动态", null);
        standIn.signIn("1001");
        standIn.paidRecharge("1001", 2);
        android.app.Activity feed = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        // enterUserHomepageActivity starts UserDetailActivity, as the assertion checks, and that
        // started intent is then used to build the activity.
        UserHomepageActivity.enterUserHomepageActivity(feed, "1002");
        Intent opened = shadowOf(feed).getNextStartedActivity();
        assertEquals(UserDetailActivity.class.getName(), opened.getComponent().getClassName());
        UserDetailActivity activity = Robolectric.buildActivity(UserDetailActivity.class, opened).setup().get();
        UserDetailFragment profile = find(activity.getSupportFragmentManager(), UserDetailFragment.class);
        RecyclerView moments = profile.getView().findViewById(R.id.rv_dynamic);
        // Exactly one moment is expected, the one posted by 1002 at the start.
        Waits.until(() -> moments.getAdapter() != null && ((BaseQuickAdapter<?, ?>) moments.getAdapter()).getData().size() == 1);
        Waits.until(() -> "小美".equals(((TextView) child(moments, 0).findViewById(R.id.tv_nick_name)).getText().toString()));
        // The follow button in header row 0 must make the server relate 1001 to 1002.
        Waits.tap(child(moments, 0).findViewById(R.id.tv_attention_user));
        Waits.until(() -> standIn.server.related("1001", "1002"));
    }

    @Test
    public void aManSeesThreeOfAWomansMomentsUntilHeFollows() {
        for (int i = 0; i < 5; i++) {
            standIn.post("1002", "动态" + i, null);
        }
        standIn.signIn("1001");
        standIn.paidRecharge("1001", 2);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserHomepageActivity.class).putExtra("targetId", "1002");
        UserHomepageActivity home = Robolectric.buildActivity(UserHomepageActivity.class, intent).setup().get();
        Waits.until(() -> find(home.getSupportFragmentManager(), UserDynamicFragment.class) != null);
        UserDynamicFragment moments = find(home.getSupportFragmentManager(), UserDynamicFragment.class);
        Waits.until(() -> moments.getView() != null);
        RecyclerView list = moments.getView().findViewById(R.id.recycler_view);
        // Five moments were posted, but before following only three are listed.
        Waits.until(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 3);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        View unlock = null;
        // Walks the adapter positions until a laid-out row has an unlock button; rows that are not
        // laid out give null and are skipped.
        for (int i = 0; unlock == null && i < list.getAdapter().getItemCount(); i++) {
            View row = child(list, i);
            unlock = row == null ? null : row.findViewById(R.id.tv_unlock);
        }
        Waits.tap(unlock);
        // After the unlock tap both conditions must hold: the follow exists on the server and all
        // five moments are loaded.
        Waits.until(() -> standIn.server.related("1001", "1002") && adapter.getData().size() == 5);
        // her last sign-in, when she posted
        assertEquals("刚刚", ((TextView) home.findViewById(R.id.tv_online_status)).getText().toString());
    }

    @Test
    public void aWomanOutOfGreetingsTodayIsStoppedOnAProfile() {
        // Charm level 2 gives her 20 greetings a day; she has sent them all.
        standIn.server.users.get("1002").addProperty("accostDay", java.time.LocalDate.now().toString());
        standIn.server.users.get("1002").addProperty("accostCount", 20);
        UserDetailFragment profile = profileOf("1002", "1001");
        RecyclerView moments = profile.getView().findViewById(R.id.rv_dynamic);
        // Waits for the header row to show the target's name, so the profile is fully loaded
        // before the chat tap.
        Waits.until(() -> moments.getAdapter() != null && ((BaseQuickAdapter<?, ?>) moments.getAdapter()).getHeaderLayoutCount() > 0
                && ((TextView) child(moments, 0).findViewById(R.id.tv_nick_name)).getText().toString().contains("阿强"));
        Waits.tap(profile.getView().findViewById(R.id.layout_chat));
        profile.getChildFragmentManager().executePendingTransactions();
        // With no greetings left, the chat tap shows a PartyMemberAlreadyInOtherPartyDialog among
        // the profile's child fragments.
        assertTrue(profile.getChildFragmentManager().getFragments().stream().anyMatch(f -> f instanceof PartyMemberAlreadyInOtherPartyDialog));
    }

    @Test
    public void aRemarkNameShowsOnTheProfile() {
        standIn.signIn("1001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RemarkActivity.class)
                .putExtra("userData", standIn.userDataOf("1001", "1002"));
        RemarkActivity remark = Robolectric.buildActivity(RemarkActivity.class, intent).setup().get();
        ((EditText) remark.findViewById(R.id.et_remark)).setText("邻居小美");
        Waits.tap(remark.findViewById(R.id.tv_right));
        // Saving finishes the remark screen. A freshly opened profile must then show the remark
        // within its header name.
        Waits.until(remark::isFinishing);
        UserDetailFragment profile = profileOf("1001", "1002");
        RecyclerView moments = profile.getView().findViewById(R.id.rv_dynamic);
        Waits.until(() -> moments.getAdapter() != null && ((BaseQuickAdapter<?, ?>) moments.getAdapter()).getHeaderLayoutCount() > 0);
        Waits.until(() -> ((TextView) child(moments, 0).findViewById(R.id.tv_nick_name)).getText().toString().contains("邻居小美"));
        assertTrue(true);
    }
}

/*
 * Tests the moments tab under Robolectric. Posts are seeded with standIn.post or direct service
 * calls, a user signs in, MainActivity is built, and the moments tab is tapped. The feed fragments
 * are then taken from CommunityFragment's child fragment manager and read through their
 * RecyclerView adapters. Tests that tap rows first measure and lay out the list by hand so row
 * views exist. The topic page, the guide dialog and the interaction adapter are tested on plain
 * FragmentActivity hosts.
 */
package com.renvorio.hth.view.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.renvorio.hth.R;
import com.renvorio.hth.StandIn;
import com.renvorio.hth.Views;
import com.renvorio.hth.Waits;
import com.renvorio.hth.model.https.RetrofitClient;
import com.renvorio.hth.entiy.community.InteractData;
import com.renvorio.hth.view.MainActivity;
import com.renvorio.hth.view.community.activity.CommunityDetailActivity;
import com.renvorio.hth.view.community.activity.CommunityTopicActivity;
import com.renvorio.hth.view.community.adapter.InteractAdapter;
import com.renvorio.hth.view.community.dialog.NewGuideDialogFragment;
import com.renvorio.hth.view.community.fragment.CommunityFragment;
import com.renvorio.hth.view.community.fragment.CommunityListFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The moments tab: its feeds, paging, gifts from a row, opening a moment, the topic page. */
@RunWith(RobolectricTestRunner.class)
public class CommunityTest {
    @Rule
    public StandIn standIn = new StandIn();

    /** The feed pages of the moments tab: opposite sex, all, featured. */
    private List<Fragment> feeds(String userId) {
        standIn.signIn(userId);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Waits.tap(main.findViewById(R.id.tab_dynamic));
        // The loop keeps the last CommunityFragment found. If there is none, community stays null
        // and the return line throws.
        CommunityFragment community = null;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof CommunityFragment) {
                community = (CommunityFragment) fragment;
            }
        }
        // Callers index this list directly, using 0 for the opposite-sex feed and 1 for the all
        // feed.
        return community.getChildFragmentManager().getFragments();
    }

    private static RecyclerView list(Fragment feed) {
        return feed.getView().findViewById(R.id.recycleView);
    }

    private static int rows(Fragment feed) {
        RecyclerView list = list(feed);
        // Returns -1 while no adapter is set, so waits can tell "not loaded yet" apart from
        // "loaded and empty".
        return list.getAdapter() == null ? -1 : ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size();
    }

    @Test
    public void feedsShowTheOppositeSexOrEveryone() {
        // Three authors post, and for 1001 index 0 should show two rows while index 1 shows all
        // three, so one author's post is left out of the first feed.
        standIn.post("1002", "今天天气真好", null);
        standIn.post("1003", "周末去爬山", null);
        standIn.post("1004", "男生的动态", null);
        List<Fragment> feeds = feeds("1001");
        Waits.until(() -> rows(feeds.get(0)) == 2 && rows(feeds.get(1)) == 3);
    }

    @Test
    public void theWordDiscoverSwitchesToTheFeaturedFeed() {
        standIn.signIn("1001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Waits.tap(main.findViewById(R.id.tab_dynamic));
        CommunityFragment community = Views.find(main.getSupportFragmentManager(), CommunityFragment.class);
        // Touching the text view found by its label should move the pager to index 2 and show the
        // underline.
        Waits.touch(Views.find(community.getView(), "发现"));
        assertEquals(2, ((androidx.viewpager.widget.ViewPager) community.getView().findViewById(R.id.view_pager)).getCurrentItem());
        assertEquals(View.VISIBLE, community.getView().findViewById(R.id.line_discover).getVisibility());
    }

    @Test
    public void pagingStopsAtTheEnd() {
        // Twelve posts give a first page of 10. One load-more brings 12, and a second must not add
        // rows, whether or not it also disables loading more.
        for (int i = 0; i < 12; i++) {
            standIn.post("1002", "动态" + i, null);
        }
        CommunityListFragment all = (CommunityListFragment) feeds("1001").get(1);
        Waits.until(() -> rows(all) == 10);
        all.onLoadMoreRequested();
        // Advances the main looper by one second so the delayed load-more work runs.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        Waits.until(() -> rows(all) == 12);
        all.onLoadMoreRequested();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        Waits.until(() -> !((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list(all).getAdapter()).isLoadMoreEnable()
                || rows(all) == 12);
        assertEquals(12, rows(all));
    }

    @Test
    public void emptyFeedShowsItsEmptyView() {
        Fragment all = feeds("1001").get(1);
        // Waiting for 0 rather than -1 makes sure the load finished before the empty view is
        // checked. A parent on that view shows it was attached.
        Waits.until(() -> rows(all) == 0);
        com.chad.library.adapter.base.BaseQuickAdapter<?, ?> adapter = (com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list(all).getAdapter();
        assertTrue(adapter.getEmptyView() != null && adapter.getEmptyView().getParent() != null);
    }

    @Test
    public void rowsOpenTheMomentAndRefuseASelfGift() {
        String id = standIn.post("1001", "我的第一条动态", null);
        Fragment all = feeds("1001").get(1);
        Waits.until(() -> rows(all) == 1);
        RecyclerView list = list(all);
        // Without a measure and a layout pass, the layout manager creates no rows and
        // findViewByPosition returns null.
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        View row = list.getLayoutManager().findViewByPosition(0);
        // Gifting one's own post only toasts, and tapping the row starts the detail screen with
        // the id that post returned.
        Waits.tap(row.findViewById(R.id.tv_gift));
        assertEquals("不能对自己送礼", ShadowToast.getTextOfLatestToast());
        Waits.tap(row);
        Intent detail = shadowOf(all.getActivity()).getNextStartedActivity();
        assertEquals(CommunityDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(id, detail.getStringExtra("dynamicId"));
    }

    @Test
    public void aVoiceMomentPlaysFromTheFeed() throws Exception {
        // Publishes with content type "2", the value stored for a voice moment in PublishTest, so
        // the feed row shows a voice player with a 6'' label.
        RetrofitClient.getService().publishDynamic("1002", standIn.token("1002"), "听我唱歌", StandIn.clip(), "2", 1, null, null).blockingFirst();
        Views.playableClips();
        CommunityListFragment all = (CommunityListFragment) feeds("1001").get(1);
        Waits.until(() -> rows(all) == 1);
        RecyclerView list = list(all);
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        View row = list.getLayoutManager().findViewByPosition(0);
        assertEquals("6''", ((TextView) row.findViewById(R.id.tv_duration)).getText().toString());
        Waits.tap(row.findViewById(R.id.layout_voice));
        Waits.until(() -> Views.playing(all));
    }

    @Test
    public void aManWithoutVipAndNoFreeMomentsLeftIsOfferedARecharge() {
        // With vip 0 and three posts already made, the tab's publish button should show
        // RechargeNoticeFragment.
        standIn.server.users.get("1001").addProperty("vip", 0);
        for (int i = 0; i < 3; i++) {
            standIn.post("1001", "今天第" + i + "条", null);
        }
        standIn.signIn("1001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Waits.tap(main.findViewById(R.id.tab_dynamic));
        CommunityFragment community = Views.find(main.getSupportFragmentManager(), CommunityFragment.class);
        Waits.tap(community.getView().findViewById(R.id.iv_publish_dynamic));
        community.getChildFragmentManager().executePendingTransactions();
        assertTrue(community.getChildFragmentManager().findFragmentByTag("RechargeNoticeFragment") != null);
    }

    @Test
    public void topicPageListsTheTopicsMoments() {
        standIn.post("1002", "今天心情不错", "1");
        standIn.post("1003", "唱歌给你听", "2");
        standIn.signIn("1001");
        // enterCommunityTopicActivity takes a Fragment, so a bare fragment is attached with
        // commitNow and the start is captured from its activity.
        Fragment host = new Fragment();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(host, "host").commitNow();
        CommunityTopicActivity.enterCommunityTopicActivity(host, "1", "今日心情", "说说你今天的心情", "6", "");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        CommunityTopicActivity topic = Robolectric.buildActivity(CommunityTopicActivity.class, intent).setup().get();
        RecyclerView list = topic.findViewById(R.id.recycleView);
        // Of the two seeded posts only the one with topic "1" should be listed.
        Waits.until(() -> list.getAdapter().getItemCount() >= 1
                && ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 1);
    }

    @Test
    public void guideDialogAndInteractionRowsShow() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        NewGuideDialogFragment guide = new NewGuideDialogFragment();
        guide.show(activity.getSupportFragmentManager(), "guide");
        activity.getSupportFragmentManager().executePendingTransactions();
        Waits.tap(guide.getView().findViewById(R.id.tv_close));
        // Either state counts as closed, depending on whether the removal has finished.
        assertTrue(guide.isRemoving() || !guide.isAdded());

        InteractAdapter adapter = new InteractAdapter();
        List<InteractData> rows = new ArrayList<>();
        Gson gson = new Gson();
        // The type 9 row's remark is itself a JSON string. Its fields giftName, giftCount "3" and
        // diamond "3" render as name, 'x', count, two spaces and diamond, giving "玫瑰x3  3".
        rows.add(gson.fromJson("{\"type\":1,\"remark\":\"{}\",\"userBox\":{\"nickname\":\"小美\",\"remark\":\"null\"}}", InteractData.class));
        rows.add(gson.fromJson("{\"type\":9,\"remark\":\"{\\\"giftName\\\":\\\"玫瑰\\\",\\\"giftCount\\\":\\\"3\\\",\\\"diamond\\\":\\\"3\\\"}\","
                + "\"userBox\":{\"nickname\":\"小雨\",\"remark\":\"null\"}}", InteractData.class));
        adapter.setNewData(rows);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(activity));
        list.setAdapter(adapter);
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        View like = list.getLayoutManager().findViewByPosition(0);
        View gift = list.getLayoutManager().findViewByPosition(1);
        assertEquals("点赞了你的动态", ((TextView) like.findViewById(R.id.tv_content)).getText().toString());
        assertEquals("玫瑰x3  3", ((TextView) gift.findViewById(R.id.tv_gift_detail)).getText().toString());
    }

    @Test
    public void feedGiftPaysTheMomentAndMakesTheRelation() {
        String id = standIn.post("1002", "收礼物啦", null);
        standIn.signIn("1001");
        // With the existing comment's 1 + 10 diamonds spent and 49 left, the balance before the
        // gift must have been 60.
        standIn.paidRecharge("1001", 2);
        Fragment all = feeds("1001").get(1);
        Waits.until(() -> rows(all) == 1);
        RecyclerView list = list(all);
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        Waits.tap(list.getLayoutManager().findViewByPosition(0).findViewById(R.id.tv_gift));
        all.getChildFragmentManager().executePendingTransactions();
        Fragment gift = all.getChildFragmentManager().findFragmentByTag("GiftDialogFragment");
        Waits.until(() -> ((RecyclerView) gift.getView().findViewById(R.id.recycleView)).getAdapter() != null);
        Waits.tap(gift.getView().findViewById(R.id.tv_one));
        Waits.until(() -> "送礼成功".equals(ShadowToast.getTextOfLatestToast()));
        // One diamond for the gift, ten for the talk relation the gift starts (no free talk cards left).
        Waits.until(() -> standIn.server.related("1001", "1002"));
        assertEquals("49", standIn.server.users.get("1001").get("assetDiamond").getAsString());
        // The row's moment now reports receiveDiamond "1", and index 0 still holds the same moment
        // id.
        assertEquals("1", ((com.renvorio.hth.entiy.dynamic.DynamicData) ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter())
                .getData().get(0)).getReceiveDiamond());
        assertEquals(id, ((com.renvorio.hth.entiy.dynamic.DynamicData) ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter())
                .getData().get(0)).getDynamicId());
    }
}

/*
 * Checks IncomeRankActivity and ActivityRankFragment against incomes recorded directly on the
 * server held by the StandIn rule. recordYesterday seeds incomes for two users on two days. Each
 * test signs in, waits for the asynchronous load and reads the top places through name(). The
 * pages and tabs depend on who is signed in: 1001 sees a single page with the tab bar gone, and
 * 1002 sees the tabs and a second page for today.
 */
package com.renvorio.hth.view.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.renvorio.hth.R;
import com.renvorio.hth.StandIn;
import com.renvorio.hth.Waits;
import com.renvorio.hth.view.club.activity.UserDetailActivity;
import com.renvorio.hth.view.community.activity.IncomeRankActivity;
import com.renvorio.hth.view.community.fragment.ActivityRankFragment;
import com.renvorio.hth.view.main.activity.WebviewActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;
import java.time.LocalDate;

/** The income ranks the server computes from what it recorded, and the game rank. */
@RunWith(RobolectricTestRunner.class)
public class RankTest {
    @Rule
    public StandIn standIn = new StandIn();

    /**
     * Yesterday 1003 earns 80 and 1002 earns 50, so 1003 should rank first and 1002 second. 1002's
     * 5 today counts only on today's page.
     */
    private void recordYesterday() {
        LocalDate yesterday = LocalDate.now().minusDays(1);
        standIn.server.recordIncome("1002", yesterday, "gift", new BigDecimal("50"));
        standIn.server.recordIncome("1003", yesterday, "voice", new BigDecimal("80"));
        standIn.server.recordIncome("1002", LocalDate.now(), "talk", new BigDecimal("5"));
    }

    private static String name(Fragment page, int place) {
        // Places 1 and 2 map to their own ids; any other place reads the third name.
        int id = place == 1 ? R.id.tv_name_1 : place == 2 ? R.id.tv_name_2 : R.id.tv_name_3;
        return ((TextView) page.getView().findViewById(id)).getText().toString();
    }

    @Test
    public void aManSeesYesterdaysRankInIncomeOrder() {
        recordYesterday();
        standIn.signIn("1001");
        IncomeRankActivity ranks = Robolectric.buildActivity(IncomeRankActivity.class).setup().get();
        ViewPager pager = ranks.findViewById(R.id.viewPager);
        Waits.until(() -> pager.getAdapter() != null);
        // One page and a hidden tab bar for 1001: only yesterday's rank.
        assertEquals(1, pager.getAdapter().getCount());
        assertEquals(View.GONE, ranks.findViewById(R.id.layout_tab).getVisibility());
        Fragment yesterday = ranks.getSupportFragmentManager().getFragments().get(0);
        // The first-place name must belong to 1003, the larger earner. The wait covers the
        // fragment's own request.
        Waits.until(() -> "小雨".equals(name(yesterday, 1)));
        assertEquals("小美", name(yesterday, 2));

        // The first-place avatar opens that user's profile screen.
        Waits.tap(yesterday.getView().findViewById(R.id.iv_rank_1));
        Intent profile = shadowOf(ranks).getNextStartedActivity();
        assertEquals(UserDetailActivity.class.getName(), profile.getComponent().getClassName());
    }

    @Test
    public void aWomanAlsoSeesTodaysPage() {
        recordYesterday();
        standIn.signIn("1002");
        IncomeRankActivity ranks = Robolectric.buildActivity(IncomeRankActivity.class).setup().get();
        ViewPager pager = ranks.findViewById(R.id.viewPager);
        Waits.until(() -> pager.getAdapter() != null);
        assertEquals(View.VISIBLE, ranks.findViewById(R.id.layout_tab).getVisibility());
        // Fragment index 1 is today's page. Only 1002 has income today, so 1002 takes first place.
        Fragment today = ranks.getSupportFragmentManager().getFragments().get(1);
        Waits.until(() -> today.getView() != null && "小美".equals(name(today, 1)));
    }

    @Test
    public void gameRankPadsToTheAwardCountAndOpensItsRules() {
        standIn.signIn("1001");
        // One game income only, so place 2 shows "--". The list is padded to seven rows whatever
        // the count of entries.
        standIn.server.recordIncome("1003", LocalDate.now(), "game", new BigDecimal("12"));
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ActivityRankFragment rank = new ActivityRankFragment();
        // commitNow attaches the fragment synchronously, so getView() is not null on the next
        // line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, rank).commitNow();
        RecyclerView rows = rank.getView().findViewById(R.id.recycleView);
        Waits.until(() -> "小雨".equals(name(rank, 1)));
        assertEquals("--", name(rank, 2));
        assertEquals(7, rows.getAdapter().getItemCount());
        Waits.tap(rank.getView().findViewById(R.id.view_game_desc));
        Intent page = shadowOf(host).getNextStartedActivity();
        assertNotNull(page);
        assertEquals(WebviewActivity.class.getName(), page.getComponent().getClassName());
    }
}

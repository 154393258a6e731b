/*
 * Drives MainActivity with a signed-in user. It checks the tab bar by reading which fragment is
 * visible in R.id.frame after each tap. It also checks the unread badge after StandInServer pushes
 * a system message, and the restart intent that reInitApp starts.
 */
package com.renvorio.hth.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.renvorio.hth.R;
import com.renvorio.hth.StandIn;
import com.renvorio.hth.Waits;
import com.renvorio.hth.application.MyApplication;
import com.renvorio.hth.view.club.fragment.ClubFragment;
import com.renvorio.hth.view.community.fragment.CommunityFragment;
import com.renvorio.hth.view.home.fragment.RecommendFragment;
import com.renvorio.hth.view.login.activity.LoadingActivity;
import com.renvorio.hth.view.microphone.fragment.MicrophoneFragment;
import com.renvorio.hth.view.my.fragment.MyFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.HashMap;
import java.util.Map;

/** The main screen: its five tabs and the unread badge, and restarting the app. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Rule
    public StandIn standIn = new StandIn();

    /**
     * Returns the page shown in the main frame. It stays null until the first page's transaction
     * has run.
     */
    private static Fragment shown(MainActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // The container id check leaves out dialogs and other fragments that are not in the
            // main frame.
            if (fragment.isVisible() && fragment.getId() == R.id.frame) {
                return fragment;
            }
        }
        return null;
    }

    @Test
    public void eachTabShowsItsPageForAManAndAWoman() {
        showsEachTab("1001");
        // The second sign-in replaces the stored user, and the second activity is built for that
        // user.
        showsEachTab("1002");
    }

    private void showsEachTab(String userId) {
        standIn.signIn(userId);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Fragment transactions are committed asynchronously, so the first page only appears after
        // the looper runs.
        Waits.until(() -> shown(activity) != null);
        // The call tab's MicrophoneFragment is the page shown first.
        assertTrue(shown(activity) instanceof MicrophoneFragment);
        // HashMap order is unspecified, so the tabs are tapped in any order. Each wait checks only
        // the page of the tab just tapped.
        Map<Integer, Class<?>> tabs = new HashMap<>();
        tabs.put(R.id.tab_list, RecommendFragment.class);
        tabs.put(R.id.tab_dynamic, CommunityFragment.class);
        tabs.put(R.id.tab_message, ClubFragment.class);
        tabs.put(R.id.tab_my, MyFragment.class);
        tabs.put(R.id.tab_call, MicrophoneFragment.class);
        for (Map.Entry<Integer, Class<?>> tab : tabs.entrySet()) {
            activity.findViewById(tab.getKey()).performClick();
            Waits.until(() -> tab.getValue().isInstance(shown(activity)));
        }
    }

    @Test
    public void incomingMessageRaisesTheUnreadBadge() {
        standIn.signIn("1001");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View badge = activity.findViewById(R.id.unread_msg_number);
        // Before any message arrives the badge is hidden, not gone.
        assertEquals(View.INVISIBLE, badge.getVisibility());
        // An empty attribute map sends a plain system message with no type.
        standIn.server.systemMessage("1001", "欢迎来到谈个心", new HashMap<>());
        Waits.until(() -> badge.getVisibility() == View.VISIBLE);
        // One new message sets the badge text to "1".
        assertEquals("1", ((android.widget.TextView) badge).getText().toString());
    }

    @Test
    public void reInitAppRestartsTheLoadingScreenInANewTask() {
        // Needs no signed-in user; the restart intent is read from the application shadow.
        MyApplication.getInstance().reInitApp();
        Intent started = Shadows.shadowOf(MyApplication.getInstance()).getNextStartedActivity();
        assertEquals(LoadingActivity.class.getName(), started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // Both flags are set, so the loading screen starts in a new task that replaces the old
        // one.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }
}

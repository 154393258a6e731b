/*
 * Follows where LoadingActivity sends the app when the server held by the StandIn rule answers:
 * after first-launch consent to sign-in, to a reload of the stored user, or to the teen page.
 * Tests set up state through standIn.signIn and the server's users map, then read the Intent
 * returned by next to see which screen was chosen.
 */
package com.renvorio.hth.view.login;

import static com.renvorio.hth.Waits.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.renvorio.hth.R;
import com.renvorio.hth.StandIn;
import com.renvorio.hth.application.Constants;
import com.renvorio.hth.application.MyApplication;
import com.renvorio.hth.entiy.login.UserInfo;
import com.renvorio.hth.view.login.activity.LoadingActivity;
import com.renvorio.hth.view.login.activity.LoginActivity;
import com.renvorio.hth.view.main.activity.WebviewActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The start against the stand-in server: where LoadingActivity leads. */
@RunWith(RobolectricTestRunner.class)
public class StartRouteTest {
    @Rule
    public StandIn standIn = new StandIn();

    @Test
    public void newInstallGoesToSignInAfterConsent() {
        LoadingActivity activity = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        // Runs the pending fragment transaction so the consent dialog can be found by its tag
        // straight away.
        activity.getSupportFragmentManager().executePendingTransactions();
        ((androidx.fragment.app.DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("PersonalDialogFragment")).getDialog().findViewById(R.id.tv_confirm).performClick();
        assertEquals(LoginActivity.class.getName(), next(activity).getComponent().getClassName());
        // The server's version answer is stored as 1.1.
        assertEquals("1.1", MyApplication.getInstance().getVersionData().getAppVersionName());
    }

    @Test
    public void reloadStoresTheFreshUserAndKeepsTheToken() {
        // The token from sign-in is kept for comparison. The diamond count is then changed only on
        // the server, so the stored user can show 25 only if the reload fetched it.
        String token = standIn.signIn("1002").getUserInfo().getToken();
        standIn.server.users.get("1002").addProperty("assetDiamond", "25");
        LoadingActivity activity = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        next(activity);
        UserInfo stored = MyApplication.getInstance().getUserData();
        assertEquals("25", stored.getAssetDiamond());
        // The fetched record replaces the stored user, but the earlier token is kept.
        assertEquals(token, stored.getToken());
    }

    @Test
    public void unknownTokenGoesToSignIn() {
        standIn.signIn("1002");
        // A second sign-in made on the server alone leaves the app holding a token that, as the
        // test name says, the server no longer knows, so the screen routes to sign-in and
        // finishes.
        standIn.server.signIn("1002");
        LoadingActivity activity = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        assertEquals(LoginActivity.class.getName(), next(activity).getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void teenModeOpensTheTeenPage() {
        // User 1004 is in teen mode; the page URL carries its id, its token and type=login as
        // query parameters.
        UserInfo teen = standIn.signIn("1004").getUserInfo();
        LoadingActivity activity = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        Intent next = next(activity);
        assertEquals(WebviewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Constants.TEEN_MODEL_URL + "?user_id=1004&token=" + teen.getToken() + "&type=login",
                next.getStringExtra(WebviewActivity.EXTRA_URL));
    }
}

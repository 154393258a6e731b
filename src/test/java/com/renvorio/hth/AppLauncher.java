/*
 * Walks the app's start-up the way a device would. Each activity is built from the intent the
 * previous screen started, following at most five screens. nextScreen polls the main looper until
 * the current activity starts something or five seconds pass. When LoadingActivity starts nothing,
 * the consent dialog's confirm button is tapped, and the wait runs again for the screen that tap
 * opens.
 */
package com.renvorio.hth;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.renvorio.hth.standin.StandInServer;
import com.renvorio.hth.view.login.activity.LoadingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The README's start command (not one of the tests): starts the stand-in server, then the app as a
 * device starts its launcher, follows the screens it opens, and prints each screen and the dialog
 * it shows. On the consent dialog it taps 同意, as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        StandInServer.start();
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The loop ends when no screen was started or after five screens, so screens that open
        // each other in a cycle cannot keep it running.
        for (int screens = 0; intent != null && screens < 5; screens++) {
            // asSubclass throws if the started component is not an Activity.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup() drives the activity through create, start and resume, as a launch would.
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            // The wait idles the looper before the print, so any dialog posted during start-up is
            // already showing when describeDialogs runs.
            intent = nextScreen(activity);
            System.out.println("Screen: " + type.getSimpleName() + describeDialogs(activity));
            // The consent button is looked for only when LoadingActivity started nothing in time,
            // which is the case where it is waiting on the user.
            View confirm = activity instanceof LoadingActivity && intent == null ? consentConfirm((LoadingActivity) activity) : null;
            if (confirm != null) {
                System.out.println("  (taps 同意)");
                confirm.performClick();
                // Waits again after the tap, so the intent the tap starts becomes the next screen.
                intent = nextScreen(activity);
            }
        }
    }

    /** The screen the activity opens within five seconds, or null. */
    private static Intent nextScreen(Activity activity) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 5_000;
        Intent intent = null;
        while (intent == null && System.currentTimeMillis() < deadline) {
            // Runs the work already posted to the main looper before checking for a started
            // activity.
            shadowOf(Looper.getMainLooper()).idle();
            intent = shadowOf(activity).getNextStartedActivity();
            // The short sleep gives background threads, such as network replies, time to post
            // their results.
            Thread.sleep(20);
        }
        return intent;
    }

    private static View consentConfirm(LoadingActivity activity) {
        Fragment consent = activity.getSupportFragmentManager().findFragmentByTag("PersonalDialogFragment");
        // Finds the button by R.id.tv_confirm inside the dialog's own views; null when the
        // fragment with that tag is not added.
        return consent == null ? null : ((DialogFragment) consent).getDialog().findViewById(R.id.tv_confirm);
    }

    private static String describeDialogs(Activity activity) {
        StringBuilder text = new StringBuilder();
        if (activity instanceof FragmentActivity) {
            for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                // getDialog() is checked for null before isShowing is read.
                if (fragment instanceof DialogFragment && ((DialogFragment) fragment).getDialog() != null
                        && ((DialogFragment) fragment).getDialog().isShowing()) {
                    text.append(", dialog: ").append(fragment.getClass().getSimpleName());
                }
            }
        }
        Dialog latest = ShadowDialog.getLatestDialog();
        // The latest dialog is named only when no DialogFragment dialog was found, so a fragment's
        // dialog is not listed twice.
        if (latest != null && latest.isShowing() && text.length() == 0) {
            text.append(", dialog: ").append(latest.getClass().getSimpleName());
        }
        return text.toString();
    }
}

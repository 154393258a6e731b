/*
 * Drives LoadingActivity under Robolectric with no server reachable, so each version check it
 * makes ends in the retry dialog. Each test starts through launch(), finds the consent dialog by
 * its fragment tag with consent(), and, where the version check matters, polls with
 * waitForRetryDialog for the dialog it leaves. The stored flag "not_first_in" picks the path: when
 * unset, consent comes first; when set, the version check runs at once.
 */
package com.renvorio.hth.view.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.http.HttpResponseCache;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.renvorio.hth.R;
import com.renvorio.hth.Waits;
import com.renvorio.hth.application.Constants;
import com.renvorio.hth.utils.SPUtil;
import com.renvorio.hth.view.login.activity.LoadingActivity;
import com.renvorio.hth.view.main.activity.WebviewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The start with no server to answer: consent, then the version check and its retry. */
@RunWith(RobolectricTestRunner.class)
public class LoadingActivityTest {

    /**
     * Builds the same MAIN/LAUNCHER intent the home screen sends, aimed at LoadingActivity in
     * package com.renvorio.hth, and runs setup() so create, start, resume and visibility have all
     * happened before any assertion.
     */
    private static ActivityController<LoadingActivity> launch() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.renvorio.hth", LoadingActivity.class.getName());
        return Robolectric.buildActivity(LoadingActivity.class, launcher).setup();
    }

    private static DialogFragment consent(LoadingActivity activity) {
        // Returns null when no fragment carries this tag, which is how a later launch shows that
        // consent was skipped.
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("PersonalDialogFragment");
    }

    private static AlertDialog waitForRetryDialog(AlertDialog previous) {
        // Polls until the latest alert dialog is showing and is not the one passed in. Passing a
        // dialog already seen excludes it, so after a retry tap the wait only ends on a fresh
        // dialog. With null, any shown alert dialog ends it.
        Waits.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog() != previous
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void firstLaunchShowsConsentThatOnlyConfirmOrCancelCloses() {
        LoadingActivity activity = launch().get();
        DialogFragment dialog = consent(activity);
        assertNotNull(dialog);
        assertTrue(dialog.getDialog().isShowing());
        assertFalse(dialog.isCancelable());
        // A back press on the non-cancelable dialog must leave it open, and no alert dialog may
        // have appeared yet.
        dialog.getDialog().onBackPressed();
        assertTrue(dialog.getDialog().isShowing());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void confirmStoresConsentInitsAndAsksForTheVersion() {
        LoadingActivity activity = launch().get();
        // The HTTP response cache is installed by the init that confirming runs, so it must be
        // absent before the tap and present after.
        assertNull(HttpResponseCache.getInstalled());
        consent(activity).getDialog().findViewById(R.id.tv_confirm).performClick();
        assertTrue(SPUtil.getBoolean("not_first_in"));
        assertNotNull(HttpResponseCache.getInstalled());
        // The retry dialog's message shows that the version check ran and failed.
        assertEquals("网络错误，请检查网络～", shadowOf(waitForRetryDialog(null)).getMessage().toString());
        // the analytics SDK started with its asms library: no failure toast
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void cancelClosesTheScreen() {
        LoadingActivity activity = launch().get();
        consent(activity).getDialog().findViewById(R.id.tv_cancel).performClick();
        // Cancel finishes the screen without writing the flag, so the next launch asks for consent
        // again.
        assertTrue(activity.isFinishing());
        assertFalse(SPUtil.getBoolean("not_first_in"));
    }

    @Test
    public void agreementAndPrivacyLinksOpenTheirPages() {
        LoadingActivity activity = launch().get();
        TextView content = consent(activity).getDialog().findViewById(R.id.tv_dialog_content);
        // The loop pairs spans with expected by index, so the agreement link must be the first
        // span returned.
        ClickableSpan[] spans = ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class);
        assertEquals(2, spans.length);
        String[] expected = {Constants.USER_AGREEMENT_URL, Constants.USER_SECRET_URL};
        for (int i = 0; i < 2; i++) {
            spans[i].onClick(content);
            // getNextStartedActivity takes each started intent off the queue, so each pass reads
            // only the page opened by its own click.
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(WebviewActivity.class.getName(), started.getComponent().getClassName());
            assertEquals(expected[i], started.getStringExtra(WebviewActivity.EXTRA_URL));
        }
    }

    @Test
    public void laterLaunchSkipsConsentAndRetriesAFailedVersionCheck() {
        // Writing the flag before launch skips consent and starts the version check at once.
        SPUtil.saveboolean("not_first_in", true);
        LoadingActivity activity = launch().get();
        assertNull(consent(activity));
        AlertDialog retry = waitForRetryDialog(null);
        // The positive button retries. The following wait needs a dialog other than retry, which
        // proves the retry failed again and showed a new one.
        retry.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AlertDialog again = waitForRetryDialog(retry);
        assertNotSame(retry, again);
    }
}

/*
 * Exercises the invite screen, WXEntryActivity, through Robolectric: opening it from the My tab,
 * reading its invite code and QR image, listing invitees, and sharing the poster through a dialog.
 * Before each test, setUp grants storage write permission and signs in user 1001. A share target
 * counts as present only after installed registers its package with the shadow package manager.
 * WeChat's replies come back as a new start of WXEntryActivity, which weChatAnswer builds and
 * returns for inspection.
 */
package com.renvorio.hth.wxapi;

import static com.renvorio.hth.Views.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.renvorio.hth.R;
import com.renvorio.hth.StandIn;
import com.renvorio.hth.Waits;
import com.renvorio.hth.view.MainActivity;
import com.renvorio.hth.view.my.activity.InviteRecordActivity;
import com.renvorio.hth.view.my.fragment.MyFragment;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The invite screen: the user's invite code and QR code, invite records, and sharing the poster. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    @Rule
    public StandIn standIn = new StandIn();
    /**
     * One application instance serves the permission grant, package installs, started-activity
     * checks and the clipboard.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Granted up front so that saving the poster to DCIM doesn't stop at a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        standIn.signIn("1001");
    }


    /**
     * Registers the package with the shadow package manager, so the screen's installed-app checks
     * see it.
     */
    private void installed(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /** Opens the share dialog on the invite screen and picks the choice. */
    private static void share(WXEntryActivity screen, String choice) {
        Waits.tap(screen.findViewById(R.id.view_share));
        // Flushes the dialog's pending commit so the tag lookup can find it.
        screen.getSupportFragmentManager().executePendingTransactions();
        DialogFragment dialog = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("ShareDialogFragment");
        // The choice is found by its label inside the dialog's window.
        Waits.tap(find(dialog.getDialog().getWindow().getDecorView(), choice));
    }

    /** WeChat's answer, which it hands back by starting the app's WXEntryActivity. */
    private WXEntryActivity weChatAnswer() {
        // The reply is started from the application context, so it is read from the application's
        // shadow.
        Intent answer = shadowOf(app).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), answer.getComponent().getClassName());
        // Building the activity with the reply intent lets it handle the reply during setup,
        // showing its toast and finishing.
        return Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get();
    }

    @Test
    public void theInviteScreenFromTheMyTabShowsTheCodeAndItsQrCopiesItAndListsInvitees() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Waits.tap(main.findViewById(R.id.tab_my));
        MyFragment my = null;
        // Keeps the last MyFragment among the activity's fragments; if none was added, my stays
        // null and the next line throws.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            my = fragment instanceof MyFragment ? (MyFragment) fragment : my;
        }
        Waits.tap(my.getView().findViewById(R.id.layout_single_share));
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), opened.getComponent().getClassName());
        WXEntryActivity screen = Robolectric.buildActivity(WXEntryActivity.class, opened).setup().get();
        assertEquals("QIANG01", ((TextView) screen.findViewById(R.id.tv_invite_code)).getText().toString());

        // The QR image is decoded with ZXing: its pixels go into an RGB luminance source, are
        // binarized and read as a QR code, and the text must be the download page for this
        // package.
        Bitmap qr = ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.iv_qr_code)).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        String read = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
        assertEquals("https://a.app.qq.com/o/simple.jsp?pkgname=com.renvorio.hth", read);

        Waits.tap(screen.findViewById(R.id.tv_copy_invite_code));
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        assertEquals("QIANG01", ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE))
                .getPrimaryClip().getItemAt(0).getText().toString());

        // 1004 is made an invitee of 1001 before the records screen opens, so exactly one row is
        // expected.
        standIn.server.users.get("1004").addProperty("inviterId", "1001");
        Waits.tap(screen.findViewById(R.id.tv_right));
        Intent records = shadowOf(screen).getNextStartedActivity();
        assertEquals(InviteRecordActivity.class.getName(), records.getComponent().getClassName());
        InviteRecordActivity list = Robolectric.buildActivity(InviteRecordActivity.class, records).setup().get();
        RecyclerView invitees = list.findViewById(R.id.recycleView);
        Waits.until(() -> invitees.getAdapter().getItemCount() == 1);
    }

    @Test
    public void thePosterGoesToWeChatFriendsAndMomentsOnceWeChatIsInstalled() {
        WXEntryActivity screen = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        share(screen, "微信好友");
        // Without WeChat installed the share is refused with a toast.
        assertEquals("需要安装微信后才能分享至微信~", ShadowToast.getTextOfLatestToast());

        installed("com.tencent.mm");
        // Once installed, both targets reach WeChat, and each reply shows the success toast and
        // finishes its activity.
        for (String choice : new String[]{"微信好友", "朋友圈"}) {
            share(screen, choice);
            WXEntryActivity answered = weChatAnswer();
            assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
            assertTrue(answered.isFinishing());
        }
    }

    @Test
    public void aCancelledShareSaysSo() {
        // The intent carries error code -2, which the screen must report as a cancelled share
        // before finishing.
        Intent cancelled = new Intent(app, WXEntryActivity.class).putExtra("_wxapi_baseresp_errcode", -2);
        WXEntryActivity answered = Robolectric.buildActivity(WXEntryActivity.class, cancelled).setup().get();
        assertEquals("取消分享", ShadowToast.getTextOfLatestToast());
        assertTrue(answered.isFinishing());
    }

    @Test
    public void thePosterIsSavedAsAJpegAndSharedToQqThroughAFile() {
        // External storage is marked mounted so the poster can be written to the public DCIM
        // directory.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        WXEntryActivity screen = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        share(screen, "保存到相册");
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // Only .jpg and .jpeg files count; a single save must write exactly one, and it must
        // decode as an image.
        File[] saved = dcim.listFiles((dir, name) -> name.endsWith(".jpg") || name.endsWith(".jpeg"));
        assertEquals(1, saved.length);
        assertNotNull(BitmapFactory.decodeFile(saved[0].getPath()));

        share(screen, "QQ好友");
        // QQ sharing is refused with a toast until the QQ package is installed.
        assertEquals("需要安装QQ后才能分享至QQ~", ShadowToast.getTextOfLatestToast());
        installed("com.tencent.mobileqq");
        share(screen, "QQ好友");
        // After installing QQ, the share writes the poster as HeartShare.jpeg in DCIM, and that
        // file must decode as an image.
        File poster = new File(dcim, "HeartShare.jpeg");
        assertTrue(poster.exists());
        assertNotNull(BitmapFactory.decodeFile(poster.getPath()));
    }
}

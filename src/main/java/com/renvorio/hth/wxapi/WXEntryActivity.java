/*
 * Shows the user's invite code and a QR code, and shares a picture of the layout_share_container
 * view. The picture can go to WeChat chat, WeChat timeline or QQ, or be saved to the gallery. Each
 * share choice in the dialog first asks for write permission. Then loadBitmapFromView renders the
 * view, and the result goes either to the WeChat SDK as an image message or into a JPEG under DCIM
 * (for QQ or the gallery). The activity is also the WeChat SDK event handler: initView and
 * onNewIntent pass intents to handleIntent, and onResp shows the outcome and closes the screen. QQ
 * results come back through onActivityResult to the shared Tencent listener. The share paths use
 * iwxapi and myTencent, so initView must have run first.
 */
package com.renvorio.hth.wxapi;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.OnClick;

import com.renvorio.hth.R;
import com.renvorio.hth.application.MyApplication;
import com.renvorio.hth.base.activity.BaseActivity;
import com.renvorio.hth.entiy.login.UserInfo;
import com.renvorio.hth.utils.CommonUtil;
import com.renvorio.hth.utils.DialogUtil;
import com.renvorio.hth.utils.QRCodeUtil;
import com.renvorio.hth.view.my.activity.InviteRecordActivity;
import com.renvorio.hth.view.my.dialog.ShareDialogFragment;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    /**
     * App id that initQQShare passes to Tencent.createInstance.
     */
    private static final String qqAppId = "YOUR_QQ_APP_ID";//QQ分享
    /**
     * Request code. When it returns RESULT_OK, onActivityResult passes RESULT_OK to the caller and
     * closes the screen.
     */
    private static final int SHARE_FRIEND = 101;
    @BindView(R.id.tv_invite_code)
    TextView tvInviteCode;
    @BindView(R.id.iv_qr_code)
    ImageView ivQrCode;
    @BindView(R.id.view_share)
    View viewShare;
    @BindView(R.id.tv_share_code)
    TextView tvShareCode;
    @BindView(R.id.scrollView)
    NestedScrollView scrollView;
    @BindView(R.id.layout_share_content)
    FrameLayout layoutShareContent;
    @BindView(R.id.layout_share_container)
    LinearLayout layout_share_container;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.tv_copy_invite_code)
    TextView tvCopyInviteCode;
    private IWXAPI iwxapi;
    private Tencent myTencent;
    private ShareUiListener mIUiListener;
    /**
     * Size limit, 10240 bytes, that bmpToByteArray tries to bring the WeChat thumbnail under.
     */
    private final static int IMAGE_SIZE = 1024 * 10;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_share;
    }

    @Override
    protected void initView() {
        // handleIntent runs with the starting intent, so a WeChat response that launched this
        // activity reaches onResp right away.
        iwxapi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
        iwxapi.handleIntent(getIntent(), this);
        iwxapi.registerApp("YOUR_WX_APP_ID");
        initQQShare(this);
    }

    @Override
    protected void initData() {
        // Expects user data to be present; the same invite code fills both the visible label and
        // the label inside the shared picture.
        UserInfo userData = MyApplication.getInstance().getUserData();
        tvInviteCode.setText(userData.getInviteCode());
        tvShareCode.setText(userData.getInviteCode());
        // The QR bitmap is square, and its side in pixels comes from a dimension resource.
        int sizeQr = getResources().getDimensionPixelOffset(R.dimen.dimen_120);
        Bitmap qrCode = QRCodeUtil.createQRCodeBitmap("https://a.app.qq.com/o/simple.jsp?pkgname=com.renvorio.hth", sizeQr, sizeQr);
        ivQrCode.setImageBitmap(qrCode);
    }

    /**
     * Dispatches on the view id. Only the ids matched below do anything; any other bound id falls
     * through with no effect.
     */
    @OnClick({2131297882, 2131297884, 2131297883, 2131297642, 2131297871, 2131297615, 2131297288, 2131298020})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_right:
                startActivity(new Intent(WXEntryActivity.this, InviteRecordActivity.class));
                break;
            case R.id.rl_btn_back:
                finishActivity();
                break;
            case R.id.tv_copy_invite_code:
                // Copies the text the label shows, not a fresh read of the user data.
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // 将文本内容放到系统剪贴板里。
                cm.setPrimaryClip(ClipData.newPlainText("Label", tvInviteCode.getText().toString()));
                showToast("复制成功");
                break;
            // Each of the dialog's four callbacks asks for write permission first. If it is
            // refused, a dialog offers to open this app's settings page, and nothing is shared.
            case R.id.view_share:
                ShareDialogFragment shareDialogFragment = new ShareDialogFragment();
                shareDialogFragment.setDialogListener(new ShareDialogFragment.IDialogListener() {
                    @Override
                    public void onWechatShare() {
                        new RxPermissions(WXEntryActivity.this)
                                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                .subscribe(aBoolean -> {
                                    if (!aBoolean) {
                                        DialogUtil.showNormalDialog(WXEntryActivity.this, "申请权限", "写入权限被你禁止了，无法下载海报，是否要去重新设置？", (dialog, which) -> {
                                            CommonUtil.getAppDetailSettingIntent(WXEntryActivity.this);
                                            dialog.dismiss();
                                        }).show();
                                    } else {
                                        shareWXSceneSession();
                                    }

                                });

                    }

                    @Override
                    public void onTimelineShare() {
                        new RxPermissions(WXEntryActivity.this)
                                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                .subscribe(aBoolean -> {
                                    if (!aBoolean) {
                                        DialogUtil.showNormalDialog(WXEntryActivity.this, "申请权限", "写入权限被你禁止了，无法下载海报，是否要去重新设置？", (dialog, which) -> {
                                            CommonUtil.getAppDetailSettingIntent(WXEntryActivity.this);
                                            dialog.dismiss();
                                        }).show();
                                    } else {
                                        shareWXSceneTimeline();
                                    }

                                });
                    }

                    @Override
                    public void onQQShare() {
                        // The QQ and download paths write a file, so they first check that
                        // external storage is mounted and do nothing at all if it is not.
                        if (checkSDCardAvailable()) {
                            new RxPermissions(WXEntryActivity.this)
                                    .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                    .subscribe(aBoolean -> {
                                        if (!aBoolean) {
                                            DialogUtil.showNormalDialog(WXEntryActivity.this, "申请权限", "写入权限被你禁止了，无法下载海报，是否要去重新设置？", (dialog, which) -> {
                                                CommonUtil.getAppDetailSettingIntent(WXEntryActivity.this);
                                                dialog.dismiss();
                                            }).show();
                                        } else {
                                            // The QQ app check happens only after permission is
                                            // granted.
                                            if (!CommonUtil.isAvilible(WXEntryActivity.this, "com.tencent.mobileqq")) {
                                                showToast("需要安装QQ后才能分享至QQ~");
                                                return;
                                            }
                                            // QQ takes only a file path, so the bitmap can be
                                            // recycled as soon as it has been written.
                                            Bitmap bitmap = loadBitmapFromView(layout_share_container);
                                            String imageUrl = saveQQShare(bitmap);
                                            bitmap.recycle();
                                            // An empty path means storage was unmounted or the
                                            // write failed, and saveQQShare has already shown a
                                            // toast.
                                            if (TextUtils.isEmpty(imageUrl)) {
                                                return;
                                            }
                                            QQShare(imageUrl); //qq分享的图片地址
                                        }

                                    });
                        }

                    }

                    @Override
                    public void onDownload() {
                        if (checkSDCardAvailable()) {
                            new RxPermissions(WXEntryActivity.this)
                                    .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                    .subscribe(aBoolean -> {
                                        if (!aBoolean) {
                                            DialogUtil.showNormalDialog(WXEntryActivity.this, "申请权限", "写入权限被你禁止了，无法下载海报，是否要去重新设置？", (dialog, which) -> {
                                                CommonUtil.getAppDetailSettingIntent(WXEntryActivity.this);
                                                dialog.dismiss();
                                            }).show();
                                        } else {
                                            // Renders and saves at full quality, then frees the
                                            // bitmap.
                                            Bitmap bitmap = loadBitmapFromView(layout_share_container);
                                            saveImageToGallery(bitmap, 100);
                                            bitmap.recycle();
                                        }

                                    });

                        }

                    }
                });
                shareDialogFragment.show(getSupportFragmentManager(), "ShareDialogFragment");
                break;
        }
    }

    /**
     * Writes the bitmap as a JPEG into the public DCIM folder, named by the current time in
     * milliseconds, so each save makes a new file. mkdir creates only the last folder in the path.
     * On a write error the stack trace is printed and the method returns with no toast and no
     * media scan.
     */
    public void saveImageToGallery(Bitmap bmp, int quality) {
        String fileName;
        File file;
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsoluteFile();
        } else {
            showToast("sdcard未使用");
            return;
        }
        if (!file.exists()) {
            file.mkdir();
        }
        fileName = System.currentTimeMillis() + ".jpeg";
        // 创建图片文件
        File myCaptureFile = new File(file, fileName);
        FileOutputStream fos;
        try {
            fos = new FileOutputStream(myCaptureFile);
            bmp.compress(Bitmap.CompressFormat.JPEG, quality, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return;
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        // Registers the new file with the media scanner so galleries can list it; no callback is
        // needed.
        MediaScannerConnection.scanFile(this, new String[]{myCaptureFile.getAbsolutePath()}, new String[]{"\"image/jpeg\""}, null);
        showToast("保存成功");
    }


    /**
     * Saves the picture for QQ under a fixed name at quality 50, so each share replaces the last
     * file. Returns the absolute path, or an empty string when storage is unmounted or the write
     * fails; in those cases a toast has already been shown.
     */
    public String saveQQShare(Bitmap bmp) {
        String qqPath = "";
        File file;
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsoluteFile();
        } else {
            showToast("sdcard未使用");
            return qqPath;
        }
        if (!file.exists()) {
            file.mkdir();
        }
        String fileName = "HeartShare.jpeg";
        File myCaptureFile = new File(file, fileName);
        FileOutputStream fos;
        try {
            fos = new FileOutputStream(myCaptureFile);
            bmp.compress(Bitmap.CompressFormat.JPEG, 50, fos);
            fos.flush();
            fos.close();
            qqPath = myCaptureFile.getAbsolutePath();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            showToast("文件不存在");
            return qqPath;
        } catch (IOException e) {
            e.printStackTrace();
            showToast("保存图片失败");
            return qqPath;
        }
        return qqPath;
    }

    public void shareWXSceneSession() {
        share(WXEntryActivity.SHARE_TYPE.Type_WXSceneSession);
    }

    public void shareWXSceneTimeline() {
        share(WXEntryActivity.SHARE_TYPE.Type_WXSceneTimeline);
    }

    /**
     * Chooses which WeChat scene share sends to.
     */
    enum SHARE_TYPE {
        Type_WXSceneSession, Type_WXSceneTimeline
    }

    /**
     * Builds a WeChat image message from the rendered view. The full bitmap goes in the image
     * object and a small compressed thumbnail goes in thumbData. The scene is set from the type,
     * and the request is sent through iwxapi. It does nothing but show a toast when WeChat is not
     * installed.
     */
    private void share(WXEntryActivity.SHARE_TYPE type) {
        if (!CommonUtil.isAvilible(this, "com.tencent.mm")) {
            showToast("需要安装微信后才能分享至微信~");
            return;
        }
        Bitmap bitmap = loadBitmapFromView(layout_share_container);
        WXImageObject imgObj = new WXImageObject(bitmap);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;
        // The thumbnail is scaled to a fixed 315x472 whatever the view's shape. It has to be made
        // before the source is recycled on the next line.
        Bitmap wxBitmap = Bitmap.createScaledBitmap(bitmap, 315, 472, true);
        bitmap.recycle();
        // Passing true makes bmpToByteArray recycle the scaled thumbnail once it is encoded.
        msg.thumbData = WXEntryActivity.bmpToByteArray(wxBitmap, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction is "img" plus the time in milliseconds, which gives each request its own
        // tag.
        req.transaction = buildTransaction("img");
        req.message = msg;
        switch (type) {
            case Type_WXSceneSession:
                req.scene = SendMessageToWX.Req.WXSceneSession;
                break;
            case Type_WXSceneTimeline:
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
                break;
        }
        iwxapi.sendReq(req);
    }

    /**
     * Lays the view out at screen width. Width is measured EXACTLY at the screen width and height
     * AT_MOST 10000, so on a 1080 px wide screen the view ends up 1080 px wide and as tall as its
     * content, up to 10000.
     */
    private void layoutView(View v) {
        // 整个View的大小 参数是左上角 和右下角的坐标
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        v.layout(0, 0, width, height);
        int measuredWidth = View.MeasureSpec.makeMeasureSpec(width,
                View.MeasureSpec.EXACTLY);
        int measuredHeight = View.MeasureSpec.makeMeasureSpec(10000,
                View.MeasureSpec.AT_MOST);
        // 当然，measure完后，并不会实际改变View的尺寸，需要调用View.layout方法去进行布局。
        v.measure(measuredWidth, measuredHeight);
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
    }

    /**
     * Draws the view into a new ARGB_8888 bitmap at its current size, so the view must already be
     * laid out; at zero width or height createBitmap throws. At 4 bytes per pixel, a 1080x1920
     * view needs about 8.3 MB. The layout call keeps the view's current bounds before it is drawn.
     */
    private Bitmap loadBitmapFromView(View v) {
        int w = v.getWidth();
        int h = v.getHeight();
        int left = v.getLeft();
        int top = v.getTop();
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);
        v.layout(left, top, left + w, top + h);
        v.draw(c);
        return bmp;
    }

    /**
     * True only when external storage is mounted read-write.
     */
    public static boolean checkSDCardAvailable() {
        return android.os.Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED);
    }

    /**
     * Stores the new intent so getIntent returns it, then lets the WeChat SDK send any response in
     * it to onResp.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        iwxapi.handleIntent(intent, this);
    }

    /**
     * Copies until read returns -1. Neither stream is closed here; that is left to the caller.
     */
    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }

    /**
     * Requests coming from WeChat are ignored.
     */
    @Override
    public void onReq(BaseReq baseReq) {

    }

    /**
     * Turns the WeChat error code into a toast. The screen closes after any response, including a
     * cancel or a denial.
     */
    @Override
    public void onResp(BaseResp baseResp) {
        String result;
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                result = "分享成功";
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                result = "取消分享";
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                result = "分享被拒绝";
                break;
            default:
                result = "发送返回";
                break;
        }
        showToast(result);
        finishActivity();
    }

    /**
     * A null type gives just the milliseconds, so "img" gives "img" followed by the time.
     */
    private static String buildTransaction(final String type) {
        return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Encodes first as PNG at 100. While the result is over 10240 bytes it encodes again as JPEG,
     * at quality 100, then 95, 90 and so on. The loop stops when the data fits or when options
     * reaches 10, so the lowest quality tried is 15. If even 15 is too big, the larger bytes are
     * returned anyway.
     */
    public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        int options = 100;

        while (output.toByteArray().length > IMAGE_SIZE && options != 10) {  //循环判断如果压缩后图片是否大于10kb,大于继续压缩
            output.reset();//重置baos即清空baos
            bmp.compress(Bitmap.CompressFormat.JPEG, options, output);//这里压缩options%，把压缩后的数据存放到baos中
            options -= 5;//每次都减少5
        }
        // Recycling waits until every compression pass is done, because each pass reads the
        // bitmap.
        if (needRecycle) {
            bmp.recycle();
        }
        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    private void finishActivity() {
        finish();
    }

    /**
     * Uses the application context for the Tencent instance. One listener serves both shareToQQ
     * and the later results passed on in onActivityResult.
     */
    private void initQQShare(Context context) {
        myTencent = Tencent.createInstance(qqAppId, context.getApplicationContext());
        mIUiListener = new ShareUiListener();
    }

    /**
     * Shares a local image file to QQ. The Bundle keys and values are read by the Tencent SDK, and
     * the outcome goes to mIUiListener.
     */
    private void QQShare(String imageUrl) {
        Bundle params = new Bundle();
        params.putString("imageLocalUrl", imageUrl);
        params.putString("appName", "谈个心");
        // 纯图分享
        params.putInt("req_type", 5);
        params.putInt("cflag", 2);
        myTencent.shareToQQ(this, params, mIUiListener);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finishActivity();
    }

    /**
     * Every callback is empty, so a QQ share's success, cancel or error shows nothing to the user.
     */
    private class ShareUiListener implements IUiListener {

        @Override
        public void onCancel() {
        }

        @Override
        public void onComplete(Object response) {
        }

        @Override
        public void onError(UiError e) {
        }

        @Override
        public void onWarning(int i) {
        }
    }

    /**
     * The SHARE_FRIEND check runs first. Then every result goes to Tencent.onActivityResultData,
     * so QQ share results reach mIUiListener. The pair 10100/10103 is also passed to
     * handleResultData. The super call comes last.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == SHARE_FRIEND && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finishActivity();
        }
        Tencent.onActivityResultData(requestCode, resultCode, data, mIUiListener);
        if (requestCode == 10100 && resultCode == 10103) {
            Tencent.handleResultData(data, mIUiListener);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    MediaScannerConnection msc;

    /**
     * Each of these handlers takes a View so it fits the click-handler signature; the View is not
     * used.
     */
    public void enterShareWechat(View v) {
        shareWXSceneSession();
    }

    public void enterShareTimeLine(View v) {
        shareWXSceneTimeline();
    }

    public void closeShare(View v) {
        finishActivity();
    }

    /**
     * Empty override of the base class hook; clicks are handled by onClick(View) instead.
     */
    @Override
    protected void onClick() {

    }

}

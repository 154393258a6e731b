/*
 * Chains its steps through one upload listener and two fields. A tap opens the picker, the picked
 * file is uploaded, the callback sends the encrypted URL for face matching, and a match saves the
 * plain URL as the avatar. A liveness result instead uploads and registers the face, then reopens
 * the picker. uploadType tells the shared callback which path it is on, so only one upload may be
 * in flight at a time; the progress dialog stays up across each chain.
 */
package com.renvorio.hth.view.my.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.lcw.library.imagepicker.ImagePicker;
import com.lcw.library.imagepicker.data.MediaFile;
import com.renvorio.hth.R;
import com.renvorio.hth.application.MyApplication;
import com.renvorio.hth.base.activity.BaseMvpActivity;
import com.renvorio.hth.entiy.login.UserInfo;
import com.renvorio.hth.presenter.my.EditAvatarContract;
import com.renvorio.hth.presenter.my.EditAvatarPresenter;
import com.renvorio.hth.utils.CommonUtil;
import com.renvorio.hth.utils.GlideLoader;
import com.renvorio.hth.utils.GlideUtils;
import com.renvorio.hth.utils.TitleBar;
import com.renvorio.hth.utils.UpyunUtil;
import com.renvorio.hth.utils.UriUtil;
import com.renvorio.hth.view.home.dialog.AuthenticationDialogFragment;
import com.renvorio.hth.view.main.activity.FaceLivenessExpActivity;

import java.util.List;

/**
 * Changes the avatar ("avatarUrl" shows the current one): a picked photo is uploaded and matched
 * against the user's registered face, then saved on the server and answered as "avatar". A user
 * without a usable face goes through the liveness check first.
 */
public class EditAvatarActivity extends BaseMvpActivity<EditAvatarPresenter> implements EditAvatarContract.View, UpyunUtil.UploadSuccessful {
    private static final int REQUEST_SELECT_IMAGES_CODE = 1;
    private static final int REQUEST_CODE_FACE = 2;
    private ImageView ivAvatar;
    /**
     * Written by upload() and read by the upload callback: "base" means a liveness face, and any
     * other value means an avatar.
     */
    private String uploadType;
    /**
     * Keeps the plain uploaded URL between matching and saving; matchSuccess sends this value, not
     * the encrypted copy.
     */
    private String avatarUrl;

    @Override
    protected EditAvatarPresenter getPresenter() {
        return new EditAvatarPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_avatar;
    }

    @Override
    protected void initView() {
        new TitleBar(this).setTitle("修改头像");
        ivAvatar = findViewById(R.id.iv_avatar);
        GlideUtils.showImage(ivAvatar, getIntent().getStringExtra("avatarUrl"));
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onClick() {
        findViewById(R.id.tv_change_avatar).setOnClickListener(v -> routeToSelectImage());
    }

    public void routeToSelectImage() {
        // One still image only: camera, GIFs and videos are off, so the result holds at most one
        // file.
        ImagePicker.getInstance().setTitle("返回").showCamera(false).showImage(true).filterGif(true).showVideo(false)
                .setMaxCount(1).setSingleType(true).setImageLoader(new GlideLoader())
                .start(this, REQUEST_SELECT_IMAGES_CODE);
    }

    public void routeToBaseFace() {
        startActivityForResult(new Intent(this, FaceLivenessExpActivity.class), REQUEST_CODE_FACE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code, such as a cancelled picker, leaves the screen unchanged.
        if (requestCode == REQUEST_SELECT_IMAGES_CODE && resultCode == RESULT_OK) {
            List<MediaFile> mediaFiles = data.getParcelableArrayListExtra("selectMedias");
            if (mediaFiles != null && !mediaFiles.isEmpty()) {
                showProgress("正在上传");
                upload("avatar", "", mediaFiles.get(0).getPath());
            }
        } else if (requestCode == REQUEST_CODE_FACE && resultCode == RESULT_OK) {
            // The faceUrl extra is decoded as Base64 into a bitmap, which is saved as a JPEG at
            // quality 50; that file path is then uploaded.
            Bitmap bitmap = UriUtil.base64ToBitmap(data.getStringExtra("faceUrl"));
            showProgress("正在上传...");
            upload("base", "face-verification", UriUtil.saveCameraBitmap(this, bitmap, "best_image.jpg", 50));
        } else if (requestCode == REQUEST_CODE_FACE && resultCode == 999) {
            // Result code 999 from the liveness screen shows the same failure dialog as a rejected
            // face.
            addFail("");
        }
    }

    private void upload(String type, String dir, String path) {
        uploadType = type;
        // The listener is set on the shared uploader before each upload, so this screen receives
        // the callback even if another screen registered last.
        UpyunUtil.getInstance().setUploadSuccessfulListener(this);
        UpyunUtil.getInstance().formUpload(dir, path, false);
    }

    @Override
    public void onUploadSuccessful(String url) {
        // Upload callbacks are moved to the UI thread before they touch the presenter or the
        // views.
        runOnUiThread(() -> {
            UserInfo me = MyApplication.getInstance().getUserData();
            if ("base".equals(uploadType)) {
                mPresenter.addFace(me.getMobile(), CommonUtil.encrypt(url));
            } else {
                avatarUrl = url;
                mPresenter.matchFace(me.getMobile(), CommonUtil.encrypt(url));
            }
        });
    }

    @Override
    public void onUploadFail(String msg) {
        runOnUiThread(() -> {
            dismissProgress();
            showToast(msg);
        });
    }

    @Override
    public void matchSuccess() {
        // The progress dialog stays up because the chain continues into the avatar update, and
        // updateAvatarSuccess dismisses it.
        mPresenter.updateAvatar(avatarUrl);
    }

    @Override
    public void matchFail(String msg) {
        dismissProgress();
        AuthenticationDialogFragment.newInstance(false, R.drawable.pink_gradient_shape_bg,
                "真人头像对比失败！", "请重新选择您的真人露脸头像。\n若多次比对失败，请更换您的\n真人识别。", "重新选择头像")
                .show(getSupportFragmentManager(), "AuthenticationDialogFragment");
    }

    @Override
    public void updateAvatarSuccess(String avatar) {
        dismissProgress();
        // The cached user is updated as well as the result, so screens that read the cache see the
        // new avatar.
        MyApplication.getInstance().getUserData().setAvatar(avatar);
        setResult(RESULT_OK, new Intent().putExtra("avatar", avatar));
        finish();
    }

    @Override
    public void addSuccess() {
        dismissProgress();
        showToast("识别成功，请重新上传头像");
        // Once a face is registered, the user goes straight back to picking an avatar, which
        // restarts the matching path.
        routeToSelectImage();
    }

    @Override
    public void addFail(String msg) {
        dismissProgress();
        AuthenticationDialogFragment.newInstance(false, R.drawable.pink_gradient_shape_bg,
                "验证不通过！", "请保持面部在框内，并按提示\n做动作。", "重试一次").show(getSupportFragmentManager(), "AuthenticationDialogFragment");
    }
}

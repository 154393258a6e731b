/*
 * Shows the user's face card and lets them replace it, with file uploads going through the shared
 * UpyunUtil uploader and server calls going through the presenter. initData asks the presenter for
 * the card, and setFaceCard renders it by status and sex. A chosen photo is uploaded, compared
 * with the user's registered face, then submitted. A chosen video has a frame uploaded as its
 * cover, then the video itself is uploaded, then both are submitted. The uploadType field records
 * which upload is in flight so onUploadSuccessful knows the next step, and the other fields carry
 * URLs and sizes between these callbacks.
 */
package com.renvorio.hth.view.home.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lcw.library.imagepicker.ImagePicker;
import com.lcw.library.imagepicker.data.MediaFile;
import com.renvorio.hth.R;
import com.renvorio.hth.application.MyApplication;
import com.renvorio.hth.base.activity.BaseMvpActivity;
import com.renvorio.hth.entiy.face.FaceData;
import com.renvorio.hth.entiy.login.UserData;
import com.renvorio.hth.entiy.login.UserInfo;
import com.renvorio.hth.presenter.face.FaceCardContract;
import com.renvorio.hth.presenter.face.FaceCardPresenter;
import com.renvorio.hth.utils.CommonUtil;
import com.renvorio.hth.utils.DialogUtil;
import com.renvorio.hth.utils.GlideLoader;
import com.renvorio.hth.utils.GlideUtils;
import com.renvorio.hth.utils.PermissionUtils;
import com.renvorio.hth.utils.UpyunUtil;
import com.renvorio.hth.utils.UriUtil;
import com.renvorio.hth.view.club.dialog.ClubCommonDialogFragment;
import com.renvorio.hth.view.home.dialog.AuthenticationDialogFragment;
import com.renvorio.hth.view.main.activity.FaceLivenessExpActivity;
import com.renvorio.hth.view.main.activity.VideoActivity;
import com.renvorio.hth.widget.FaceCheckProgress;
import com.renvorio.hth.widget.RoundRectImageView;
import com.renvorio.hth.widget.SwitchButton;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.List;

public class FaceCardActivity extends BaseMvpActivity<FaceCardPresenter> implements FaceCardContract.View, ClubCommonDialogFragment.ViewClick, UpyunUtil.UploadSuccessful {
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    @BindView(R.id.im_user_face)
    RoundRectImageView imUserFace;
    @BindView(R.id.im_video_play)
    ImageView imVideoPlay;
    @BindView(R.id.tv_face_card_desc)
    TextView tvFaceCardDesc;
    @BindView(R.id.layout_face_card_errormsg)
    LinearLayout layoutFaceCardErrormsg;
    @BindView(R.id.tv_face_card_errormsg)
    TextView tvFaceCardErrormsg;
    @BindView(R.id.switch_hide_card)
    SwitchButton switchHideCard;
    /**
     * Lets onActivityResult tell a media picker result apart from a liveness screen result.
     */
    private static final int REQUEST_SELECT_IMAGES_CODE = 1;
    private static final int REQUEST_CODE_FACE = 2;
    private UserInfo userInfo;
    /**
     * Set just before each formUpload call to "face_card", "base", "video_cover" or "video_url".
     * onUploadSuccessful maps it to a step.
     */
    private String uploadType;
    /**
     * Holds the last uploaded photo or video URL in plain form. matchSuccess submits it and
     * uploadSuccess shows it as the new card.
     */
    private String faceImage;
    /**
     * Holds the chosen video so it can be uploaded after its cover frame has finished uploading.
     */
    MediaFile targetMediaFile;
    /**
     * Pixel size of the extracted video frame, used to decide whether "?widthFit=1" is appended to
     * the cover and video URLs.
     */
    int bitmapWidth;
    int bitmapHeight;
    /**
     * Encrypted cover URL, set only when a video cover upload finishes. It is sent along with the
     * video and decrypted again for display in uploadSuccess.
     */
    String desBeautyCover;
    /**
     * Created on first use and reused afterwards by showFaceProgress.
     */
    private FaceCheckProgress faceProgress;
    private FaceData faceData;

    @Override
    protected void initView() {
        super.initView();
    }

    @Override
    protected void initData() {
        userInfo = MyApplication.getInstance().getUserData();
        if (userInfo != null) {
            // The card request is skipped when no user is cached.
            mPresenter.getFaceCard(userInfo.getUserId(), userInfo.getToken());
        }
        // The switch starts checked when isHideBeauty is 0.
        switchHideCard.setChecked(userInfo != null && userInfo.getIsHideBeauty() == 0);
    }

    @Override
    protected void onClick() {
    }

    @Override
    protected FaceCardPresenter getPresenter() {
        return new FaceCardPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_face_card;
    }

    /**
     * Receives the card loaded by getFaceCard, makes the confirm button visible and renders the
     * card.
     */
    @Override
    public void setFaceCard(FaceData faceData) {
        tvConfirm.setVisibility(View.VISIBLE);
        initFaceData(faceData);
    }

    /**
     * The server accepted a new card, so the local copy is updated instead of reloaded. The
     * uploaded URL becomes the card media, the cover is decrypted back to plain text, and status 1
     * makes initFaceData show the under-review state.
     */
    @Override
    public void uploadSuccess() {
        dismissProgress();
        dismissFaceProgress();
        faceData.setBeautyVideo(faceImage);
        if (desBeautyCover != null) {
            faceData.setBeautyCover(CommonUtil.decrypt(desBeautyCover));
        }
        faceData.setStatus(1);
        initFaceData(faceData);
    }

    @Override
    public void uploadError(String error) {
        dismissProgress();
        dismissFaceProgress();
        showToast(error);
    }

    //face
    @Override
    public void addSuccess() {
        // The liveness face was registered, so the picker reopens and the user can upload the card
        // again with a face available for comparison.
        dismissProgress();
        showToast("识别成功，请重新上传颜值卡");
        routeToSelectImage();
    }

    @Override
    public void addFail(String failMessage) {
        dismissProgress();
        AuthenticationDialogFragment.newInstance(false, R.drawable.pink_gradient_shape_bg,
                "验证不通过！", "请保持面部在框内，并按提示\n做动作。", "重试一次").show(getSupportFragmentManager(), "AuthenticationDialogFragment");
    }

    /**
     * The photo matched, so it is submitted encrypted with a null cover because photos have none.
     * The comparison progress stays open until uploadSuccess or uploadError closes it.
     */
    @Override
    public void matchSuccess() {
        String desUrl = CommonUtil.encrypt(faceImage);
        mPresenter.uploadFaceCard(userInfo.getUserId(), userInfo.getToken(), desUrl, null);
    }

    @Override
    public void matchFail(String failMessage) {
        // Closes the comparison progress opened when the photo upload started, then asks the user
        // to pick another photo.
        dismissFaceProgress();
        AuthenticationDialogFragment.newInstance(false, R.drawable.pink_gradient_shape_bg,
                "真人头像对比失败！", "请重新选择您的真人露脸头像。\n若多次比对失败，请更换您的\n真人识别。", "重新选择头像")
                .show(getSupportFragmentManager(), "AuthenticationDialogFragment");
    }

    /**
     * Runs after the server accepts the hide or show change. It flips the switch to the new state
     * and writes the flag into the cached user data.
     */
    @Override
    public void onHideSuccess() {
        // 切换开关状态
        if (switchHideCard.isChecked()) {
            switchHideCard.setChecked(false);
        } else {
            switchHideCard.setChecked(true);
        }
        UserData allUserData = MyApplication.getInstance().getAllUserData();
        allUserData.getUserInfo().setIsHideBeauty(switchHideCard.isChecked() ? 0 : 1);
        MyApplication.getInstance().setUserData(allUserData);
    }


    /**
     * Confirm opens the picker only when status is not 1, so a card under review cannot be
     * replaced. The face image and the play icon open the player only when the card media is an
     * mp4 URL.
     */
    @OnClick({R.id.rl_btn_back, R.id.tv_confirm, R.id.im_user_face, R.id.im_video_play})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_btn_back:
                finish();
                break;
            case R.id.tv_confirm:
                if (faceData != null) {
                    if (faceData.getStatus() != 1) {
                        routeToSelectImage();
                    }
                }
                break;
            case R.id.im_user_face:
            case R.id.im_video_play:
                if (faceData != null) {
                    if (faceData.getBeautyVideo() != null && faceData.getBeautyVideo().contains("mp4")) {
                        VideoActivity.enterVideoActivity(FaceCardActivity.this, faceData.getBeautyVideo());
                    }
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker allows one file, so only the first item is used. A video takes the
        // cover-first path; a photo is uploaded at once as "face_card" with the comparison
        // progress showing.
        if (requestCode == REQUEST_SELECT_IMAGES_CODE && resultCode == RESULT_OK) {
            List<MediaFile> mediaFileList = data.getParcelableArrayListExtra("selectMedias");
            if (mediaFileList != null) {
                MediaFile mediaFile = mediaFileList.get(0);
                //上传
                if (mediaFile.isVideo()) {
                    targetMediaFile = mediaFile;
                    getLocalVideoThumbnail(mediaFile.getPath());
                } else {
                    String imagePath = mediaFile.getPath();
                    showFaceProgress("正在对比\n你的真人头像");
                    uploadType = "face_card";
                    UpyunUtil.getInstance().formUpload("", imagePath, false);
                    UpyunUtil.getInstance().setUploadSuccessfulListener(this);
                }
            }
        }

        if (requestCode == REQUEST_CODE_FACE) {
            switch (resultCode) {
                case RESULT_OK:
                    // The liveness screen returns its face as Base64. It is decoded, saved as a
                    // JPEG at quality 50 and uploaded as "base". Result codes other than RESULT_OK
                    // and 999 do nothing.
                    String base64String = data.getStringExtra("faceUrl");
                    Bitmap bitmap = UriUtil.base64ToBitmap(base64String);
                    String bestPath = UriUtil.saveCameraBitmap(this, bitmap, "best_image.jpg", 50);
                    showProgress("正在上传...");
                    uploadType = "base";
                    UpyunUtil.getInstance().formUpload("face-verification", bestPath, false);
                    UpyunUtil.getInstance().setUploadSuccessfulListener(this);
                    break;
                case 999:
                    AuthenticationDialogFragment.newInstance(false, R.drawable.pink_gradient_shape_bg,
                            "验证不通过！", "请保持面部在框内，并按提示\n做动作。", "重试一次")
                            .show(getSupportFragmentManager(), "AuthenticationDialogFragment");
                    break;
            }
        }

    }

    /**
     * Stores the card, then sets texts and colours by sex (1 gets gold styling, others pink) and
     * by status (1 under review, 2 passed, 3 rejected). For sex other than 1, status 1 disables
     * the confirm button and any unlisted status shows the first-upload prompt. For sex 1 an
     * unlisted status leaves the button text unchanged.
     */
    public void initFaceData(FaceData faceData) {
        this.faceData = faceData;
        if (userInfo.getSex() == 1) {
            tvFaceCardDesc.setText("用于首页形象展示");
            tvConfirm.setBackgroundResource(R.drawable.gold_sure_gradient_shape_bg);
            tvConfirm.setTextColor(Color.parseColor("#000000"));
            if (faceData.getStatus() == 1) {
                tvConfirm.setText("颜值认证审核中，通过后获得颜值认证标识");
                layoutFaceCardErrormsg.setVisibility(View.GONE);
            } else if (faceData.getStatus() == 2) {
                tvConfirm.setText("更换新的颜值卡");
                layoutFaceCardErrormsg.setVisibility(View.VISIBLE);
                layoutFaceCardErrormsg.setBackgroundResource(R.drawable.bg_text_success);
                tvFaceCardErrormsg.setText("已获得颜值认证");
            } else if (faceData.getStatus() == 3) {
                tvConfirm.setText("更换新的颜值卡");
                layoutFaceCardErrormsg.setVisibility(View.VISIBLE);
                layoutFaceCardErrormsg.setBackgroundResource(R.drawable.bg_text_error);
                tvFaceCardErrormsg.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.home_face_card_error_icon,0,0,0);
                tvFaceCardErrormsg.setText("颜值认证未通过大众评审，更换后可再次认证");

            }
        } else {
            tvFaceCardDesc.setText("将在男生页面展示，推荐使用30秒内的视频");
            tvConfirm.setBackgroundResource(R.drawable.pink_sure_gradient_shape_bg);
            tvConfirm.setTextColor(Color.parseColor("#FFFFFF"));
            if (faceData.getStatus() == 1) {
                tvConfirm.setText("审核中，审核通过后解锁全部功能");
                tvConfirm.setEnabled(false);
                layoutFaceCardErrormsg.setVisibility(View.GONE);
            } else if (faceData.getStatus() == 2) {
                tvConfirm.setText("更换新的颜值卡");
                tvConfirm.setEnabled(true);
                layoutFaceCardErrormsg.setVisibility(View.VISIBLE);
                layoutFaceCardErrormsg.setBackgroundResource(R.drawable.bg_text_success);
                tvFaceCardErrormsg.setText("已获得颜值认证");
                // On a passed card, sets IsSucBeauty to 1 in the cached data, saving only when it
                // was still 0.
                UserData allUserData = MyApplication.getInstance().getAllUserData();
                if (allUserData.getIsSucBeauty() == 0) {
                    allUserData.setIsSucBeauty(1);
                    MyApplication.getInstance().setUserData(allUserData);
                }
            } else if (faceData.getStatus() == 3) {
                tvConfirm.setText("更换新的颜值卡");
                tvConfirm.setEnabled(true);
                layoutFaceCardErrormsg.setVisibility(View.VISIBLE);
                layoutFaceCardErrormsg.setBackgroundResource(R.drawable.bg_text_error);
                tvFaceCardErrormsg.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.home_face_card_error_icon,0,0,0);
                tvFaceCardErrormsg.setText("你的颜值未通过大众评审，请重新认证");
            } else {
                tvConfirm.setText("上传真人形象照，认证后可加入俱乐部");
                tvConfirm.setEnabled(true);
            }
        }
        // An mp4 URL shows the play icon and either the cover or, without one, a frame taken from
        // the video. Any other value is shown as an image, except text containing "null", which
        // falls back to the user's avatar.
        if (faceData.getBeautyVideo().contains("mp4")) {
            imVideoPlay.setVisibility(View.VISIBLE);
            if (faceData.getBeautyCover() != null) {
                GlideUtils.showBigImage(imUserFace, faceData.getBeautyCover());
            } else {
                GlideUtils.showVideoToImage(imUserFace, faceData.getBeautyVideo());
            }
        } else {
            if (!faceData.getBeautyVideo().contains("null")) {
                imVideoPlay.setVisibility(View.GONE);
                GlideUtils.showImage(imUserFace, faceData.getBeautyVideo());
            }else {
                GlideUtils.showImage(imUserFace, MyApplication.getInstance().getUserData().getAvatar());
            }
        }
    }

    /**
     * Requests the permissions from getVideoRxPermissions. On refusal it offers a dialog that
     * opens the app's system settings; otherwise it starts the liveness screen with
     * REQUEST_CODE_FACE.
     */
    public void routeToBaseFace() {
        new RxPermissions(this)
                .request(PermissionUtils.getVideoRxPermissions())
                .subscribe(granted -> {
                    if (!granted) {
                        DialogUtil.showNormalDialog(FaceCardActivity.this, "去申请权限", "相机权限被你禁止了，无法完成拍照功能，是否要去重新设置？", (dialog, which) -> {
                            CommonUtil.getAppDetailSettingIntent(FaceCardActivity.this);
                            dialog.dismiss();
                        }).show();
                    } else {
                        startActivityForResult(new Intent(this, FaceLivenessExpActivity.class), REQUEST_CODE_FACE);
                    }
                });
    }

    public void routeToSelectImage() {
        // Videos are offered only when the cached sex is 2. A single item is allowed, photos and
        // videos cannot be mixed, and GIFs are filtered out.
        ImagePicker.getInstance()
                .setTitle("返回")//设置标题
                .showCamera(false)//设置是否显示拍照按钮
                .showImage(true)//设置是否展示图片
                .filterGif(true)//设置是否过滤gif图片
                .showVideo(MyApplication.getInstance().getUserData().getSex() == 2)//设置是否展示视频
                .setMaxCount(1)//设置最大选择图片数目
                .setSingleType(true)//设置图片视频不能同时选择
                .setImageLoader(new GlideLoader())//设置自定义图片加载器
                .start(FaceCardActivity.this, REQUEST_SELECT_IMAGES_CODE);//REQUEST_SELECT_IMAGES_CODE为Intent调用的requestCode
    }

    public void showFaceProgress(String message) {
        // Does nothing once the activity is finishing. The dialog is built with the message only
        // on first use; later calls just re-show it, so a new message is not applied.
        if (!isFinishing()) {
            if (faceProgress != null) {
                if (!faceProgress.isShowing()) {
                    faceProgress.show();
                }
            } else {
                faceProgress = FaceCheckProgress.show(this, message, true);
                faceProgress.show();
            }
        }
    }

    public void dismissFaceProgress() {
        if (!isFinishing() && faceProgress != null && faceProgress.isShowing()) {
            faceProgress.dismiss();
        }
    }

    @Override
    public void onDialogButtonClick() {
        // The user confirmed the dialog, so the current switch state is sent to the presenter. The
        // switch itself changes only in onHideSuccess.
        mPresenter.switchHideBeauty(switchHideCard.isChecked());
    }

    @OnClick(R.id.switch_hide_card)
    public void onViewClicked() {
        // Asks for confirmation first. A checked switch asks whether to hide the card; an
        // unchecked one asks whether to show it.
        ClubCommonDialogFragment.newInstance(switchHideCard.isChecked() ? "是否隐藏颜值卡，\n不再匹配俱乐部？" : "是否展示颜值卡，\n开始匹配俱乐部？",
                "确定", R.drawable.pink_button_gradient_shape_bg).show(getSupportFragmentManager(), "ClubCommonDialogFragment");
    }

    //上传视频截图
    public void getLocalVideoThumbnail(String videoPath) {
        // Takes a frame with getFrameAtTime, records its size, saves it as a JPEG at quality 90
        // and uploads it as "video_cover". The video itself follows in onUploadSuccessful. A path
        // the retriever rejects throws IllegalArgumentException, which is logged, and nothing is
        // uploaded; release in finally frees the retriever in both cases.
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        try {
            //根据视频的路径获取视频的缩略图
            media.setDataSource(videoPath);
            Bitmap videoImage = media.getFrameAtTime();
            bitmapWidth = videoImage.getWidth();//获取宽高
            bitmapHeight = videoImage.getHeight();
            String path = UriUtil.saveCameraBitmap(FaceCardActivity.this, videoImage, "video_cover.jpg", 90);
            showProgress("正在上传");
            uploadType = "video_cover";
            UpyunUtil.getInstance().formUpload("", path, false);
            UpyunUtil.getInstance().setUploadSuccessfulListener(this);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } finally {
            try {
                media.release();
            } catch (java.io.IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onUploadSuccessful(String resultUrl) {
        // Runs the steps on the main thread, whichever thread the uploader reports from, because
        // they touch views and the presenter. An unknown uploadType maps to -1 and matches no
        // case.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int type=-1;
                switch (uploadType){
                    case "face_card":type=1;break;
                    case "base":type=0;break;
                    case "video_url":type=2;break;
                    case "video_cover":type=3;break;
                }
                switch (type) {
                    case 0: {//识别真人
                        // The liveness face is uploaded and is now registered via addFace with the
                        // user's mobile number and the encrypted URL.
                        String desUrl = CommonUtil.encrypt(resultUrl);
                        mPresenter.addFace(userInfo.getMobile(), desUrl);
                        break;
                    }

                    case 1: {
                        // Keeps the plain URL for matchSuccess and asks the presenter to compare
                        // the photo.
                        faceImage = resultUrl;
                        String desUrl = CommonUtil.encrypt(resultUrl);
                        mPresenter.matchFace(userInfo.getMobile(), desUrl);
                        break;
                    }
                    case 2: {
                        faceImage = resultUrl;
                        // Integer division: 1920x1080 gives 1, so widthFit is true and the suffix
                        // is added; 1080x1920 gives 0, so no suffix; a square frame gives 1.
                        boolean widthFit = bitmapWidth / bitmapHeight > 0;
                        String desUrl = CommonUtil.encrypt(resultUrl + (widthFit ? "?widthFit=1" : ""));
                        mPresenter.uploadFaceCard(userInfo.getUserId(), userInfo.getToken(), desUrl, desBeautyCover);
                        break;
                    }
                    case 3: {
                        boolean widthFit = bitmapWidth / bitmapHeight > 0;
                        // Stores the encrypted cover, then chains the video upload so the
                        // video_url step can submit the video and cover together.
                        desBeautyCover = CommonUtil.encrypt(resultUrl + (widthFit ? "?widthFit=1" : ""));
                        if (targetMediaFile != null) {
                            uploadType = "video_url";
                            UpyunUtil.getInstance().formUpload("", targetMediaFile.getPath(), true);
                            UpyunUtil.getInstance().setUploadSuccessfulListener(FaceCardActivity.this);
                        }
                        break;
                    }
                }
            }
        });
    }

    @Override
    public void onUploadFail(String message) {
        // Closes both kinds of progress, since either the photo path or the video and liveness
        // paths may have one open.
        dismissProgress();
        dismissFaceProgress();
        showToast("上传失败，请重新上传");
    }

    @Override
    protected void onDestroy() {
        // Clears the shared uploader's listener so it stops referencing this activity and cannot
        // call back into it after destruction.
        UpyunUtil.getInstance().setUploadSuccessfulListener(null);
        super.onDestroy();
    }
}

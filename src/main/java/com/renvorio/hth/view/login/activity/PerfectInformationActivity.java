/*
 * Registration screen that collects an avatar, nickname, sex and optional invite code after phone
 * verification, then signs the user up and logs them into the chat SDK. A picked avatar is
 * uploaded through UpyunUtil, shown, and sent to the presenter for an image check whose "PASS"
 * result unlocks confirmation. Confirming runs a chain of presenter calls (nickname check, then
 * invite code check when one was typed, then signUp), and each result arrives in a callback that
 * starts the next step. signUpSuccess saves the user and calls EMClient login, which opens
 * MainActivity. The isSigning flag keeps one chain in flight, and uploadType tells the shared
 * upload callback which step it belongs to.
 */
package com.renvorio.hth.view.login.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.lcw.library.imagepicker.ImagePicker;
import com.renvorio.hth.R;
import com.renvorio.hth.application.Constants;
import com.renvorio.hth.application.MyApplication;
import com.renvorio.hth.base.activity.BaseMvpActivity;
import com.renvorio.hth.easemob.DemoHelper;
import com.renvorio.hth.easemob.db.DemoDBManager;
import com.renvorio.hth.entiy.login.CheckData;
import com.renvorio.hth.entiy.login.DeviceData;
import com.renvorio.hth.entiy.login.UserData;
import com.renvorio.hth.presenter.login.SignUpContract;
import com.renvorio.hth.presenter.login.SignUpPresenter;
import com.renvorio.hth.utils.CommonUtil;
import com.renvorio.hth.utils.DialogUtil;
import com.renvorio.hth.utils.FileUtils;
import com.renvorio.hth.utils.GlideLoader;
import com.renvorio.hth.utils.GlideUtils;
import com.renvorio.hth.utils.PermissionUtils;
import com.renvorio.hth.utils.SPUtil;
import com.renvorio.hth.utils.TitleBar;
import com.renvorio.hth.utils.UniqueIDUtils;
import com.renvorio.hth.utils.UpyunUtil;
import com.renvorio.hth.utils.UriUtil;
import com.renvorio.hth.utils.Utils;
import com.renvorio.hth.view.MainActivity;
import com.renvorio.hth.view.home.dialog.AuthenticationDialogFragment;
import com.renvorio.hth.widget.FaceCheckProgress;
import com.renvorio.hth.widget.RoundImageView;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @描述 完善资料
 */
public class PerfectInformationActivity extends BaseMvpActivity<SignUpPresenter> implements SignUpContract.View, UpyunUtil.UploadSuccessful {
    /**
     * Tag for the log lines written while logging into the chat SDK.
     */
    private static final String TAG = "PerfectInformation";
    @BindView(R.id.iv_user_avatar)
    RoundImageView ivUserAvatar;
    @BindView(R.id.et_nick_name)
    EditText etNickName;
    @BindView(R.id.radioGroup)
    RadioGroup radioGroup;
    @BindView(R.id.tv_sex_notice)
    TextView tvSexNotice;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.tv_error_avatar)
    TextView tvErrorAvatar;
    @BindView(R.id.tv_error_name)
    TextView tvErrorName;
    @BindView(R.id.tv_error_sex)
    TextView tvErrorSex;
    @BindView(R.id.tv_error_code)
    TextView tvErrorCode;
    /**
     * mobile and code come from the launching intent. nickname, sex and avatar are filled in by
     * the form and the upload callbacks, and all five are passed to signUp.
     */
    private String mobile, code, nickname, sex, avatar;
    /**
     * Null when the field is blank, so signUp gets null rather than an empty string.
     */
    private String inviteCode;
    /**
     * Set to true only when the image check returns "PASS" or the default avatar is substituted.
     * Confirmation goes on only while it is true.
     */
    private boolean isAvatarIllegal;
    /**
     * Set when the nickname check is sent and cleared in every failure callback. Repeated confirm
     * taps then cannot start a second request chain.
     */
    private boolean isSigning = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_perfect_information;
    }

    @Override
    protected SignUpPresenter getPresenter() {
        return new SignUpPresenter();
    }

    @Override
    protected void initView() {
        super.initView();
    }

    //选择图片
    private static final int REQUEST_SELECT_IMAGES_CODE = 0x02;

    @Override
    protected void initData() {
        new TitleBar(this).setTitle("完善个人资料");
        // Both extras are forwarded unchanged to signUp.
        mobile = getIntent().getStringExtra("mobile");
        code = getIntent().getStringExtra("code");
        etNickName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any edit to the nickname hides its error label.
                tvErrorName.setVisibility(View.GONE);
            }
        });
        etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Spaces are stripped as they appear. For example, "ab c" is split into ["ab","c"]
                // and rejoined as "abc".
                if (charSequence.toString().contains(" ")) {
                    String[] str = charSequence.toString().split(" ");
                    String str1 = "";
                    for (int i = 0; i < str.length; i++) {
                        str1 += str[i];
                    }
                    // setText fires this watcher again, but the new text has no spaces, so the
                    // branch is skipped and the calls do not loop. The cursor goes back to where
                    // the edit began.
                    etCode.setText(str1);
                    etCode.setSelection(start);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                tvErrorCode.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void onClick() {
        //选择性别
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            tvErrorSex.setVisibility(View.GONE);
            tvSexNotice.setVisibility(View.VISIBLE);
            switch (checkedId) {
                case R.id.radio_boy:
                    sex = "1";
                    break;
                case R.id.radio_girl:
                    sex = "2";
                    break;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch on the window hides the soft keyboard whenever a view has focus. The event then
        // returns the hide result and is not passed to super.
        if (getCurrentFocus() != null) {
            InputMethodManager manager = ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE));
            return manager.hideSoftInputFromWindow(
                    getCurrentFocus().getWindowToken(), 0);
        }

        return super.onTouchEvent(event);
    }

    @OnClick({R.id.iv_user_avatar, R.id.tv_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_user_avatar:
                routeToSelectImage();
                break;
            case R.id.tv_confirm:
                // The confirm logic runs only when Utils.isFastClick returns true.
                if (Utils.isFastClick()) {
                    // If no avatar has been uploaded, the user is asked to pick one. The exception
                    // is one specific channel where CommonUtil.isCheckVersion is true: there a
                    // fixed default avatar URL is used and marked as passing.
                    if (TextUtils.isEmpty(avatar)) {
                        if (!"huawei".equals(CommonUtil.getChannelName()) || !CommonUtil.isCheckVersion(PerfectInformationActivity.this)) {
                            showToast("请选择头像");
                            return;
                        } else {
                            avatar = "http://assets.example/app/avatar/hth_icon.png";
                            isAvatarIllegal = true;
                        }
                    }
                    // Blocks sign-up until the image check has returned "PASS".
                    if (!isAvatarIllegal) {
                        showToast("您的头像包含违规内容，请重新选择");
                        return;
                    }
                    // All whitespace is removed, so " Li Ming " is submitted as "LiMing".
                    nickname = etNickName.getText().toString().replaceAll("\\s", "");
                    if (TextUtils.isEmpty(nickname)) {
                        showToast("请输入昵称");
                        return;
                    }
                    if (TextUtils.isEmpty(sex)) {
                        showToast("请确认性别");
                        // The notice is hidden while the sex prompt is shown.
                        tvSexNotice.setVisibility(View.GONE);
                        return;
                    }
                    // The chain goes on asynchronously in onCheckNicknameResult.
                    if (!isSigning) {
                        isSigning = true;
                        mPresenter.getCheckNickname(mobile, nickname);
                    }
                }
                break;
        }
    }

    @Override
    public void signUpSuccess(UserData userData) {
        // Channel-specific reporting happens before the user is saved. One channel sends device
        // data through the presenter. Another sends a registration event with the user id to
        // MobclickAgent, and any exception there is swallowed so registration still finishes.
        String channelName = CommonUtil.getChannelName();
        if ("vivo".equals(channelName)) {
            DeviceData deviceData = UniqueIDUtils.getOAID(PerfectInformationActivity.this);
            mPresenter.uploadVivoActiveData(deviceData);
        } else if ("bilibili-1".equals(channelName)) {
            try {
                Map<String, String> map = new HashMap<>();
                map.put("userid", userData.getUserInfo().getUserId());
                MobclickAgent.onEvent(this, "__register", map);
            } catch (Exception e) {
            }
        }
        // Users with sex 1 get the first-guide flag set and the voice-match flag cleared.
        if (userData.getUserInfo().getSex() == 1) {
            SPUtil.saveboolean("man_first_guide_show", true);
            SPUtil.saveboolean("is_voice_match_show", false);
        }
        SPUtil.saveboolean("is_ateen_service_message", false);
        // The free chat card count is set locally to 20 before the user data is saved.
        userData.getUserInfo().setFreeTalkCardCount(20);//设置免费聊天卡数量
        MyApplication.getInstance().saveUserData(userData);
        showProgress("正在登录...");
        // The progress dialog stays up until the chat login callback dismisses it.
        loginEasemob(userData.getUserInfo().getUserId(), userData.getUserInfo().getNickname());
    }

    @Override
    public void signUpFail() {
        isSigning = false;
    }

    @Override
    public void addSuccess() {
        // The preference key starts with the phone number, for example mobile +
        // "is_upload_base_face", so the flag is kept per account.
        SPUtil.saveboolean(mobile + "is_upload_base_face", true);
        String imgUrlEncrypt = CommonUtil.encrypt(avatar);
        showProgress("正在请求...");
        // Same sign-up call as goNextStep, shown with a different progress text.
        mPresenter.signUp(mobile, code, nickname, imgUrlEncrypt, sex, null, inviteCode);
    }

    @Override
    public void addFail(String error) {
        // A failed face registration shows a retry dialog and does not sign up.
        dismissProgress();
        AuthenticationDialogFragment
                .newInstance(false, R.drawable.pink_gradient_shape_bg, "验证不通过！", "请保持面部在框内，并按提示\n做动作。", "重试一次")
                .show(getSupportFragmentManager(), "AuthenticationDialogFragment");
    }

    @Override
    public void matchSuccess() {
        // The pre* values are copied into the live avatar and beautyVideo fields only once the
        // match succeeds.
        dismissFaceProgress();
        //上传成功
        avatar = preAvatar;
        beautyVideo = preBeautyVideo;

        GlideUtils.showImage(ivUserAvatar, avatar);
    }

    @Override
    public void matchFail(String error) {
        dismissFaceProgress();
        AuthenticationDialogFragment
                .newInstance(false, R.drawable.pink_gradient_shape_bg, "真人头像对比失败！", "请重新选择您的真人露脸头像。\n若多次比对失败，请更换您的\n真人识别。", "重新选择头像")
                .show(getSupportFragmentManager(), "AuthenticationDialogFragment");
    }

    @Override
    public void onCheckImageResult(String image_resault, String message) {
        dismissProgress();
        // Only the exact string "PASS" counts as passing. Any other result, including null, blocks
        // confirmation.
        isAvatarIllegal = "PASS".equals(image_resault);
        if (!"PASS".equals(image_resault)) {
            showToast("您的头像包含违规内容，请重新选择");
        }
    }

    @Override
    public void onCheckNicknameResult(CheckData obj) {
        // The nickname-taken check comes before the illegal-content check. Either one clears
        // isSigning so the user can edit and confirm again.
        if (obj.getIsExist() == 1) {
            isSigning = false;
            showToast("该昵称已被他人使用，请编辑后重试");
        } else if (obj.getIsIllegal() == 1) {
            isSigning = false;
            showToast("您的昵称包含违规信息，请编辑后重试");
        } else {
            inviteCode = etCode.getText().toString().replaceAll("\\s", "");
            if (!TextUtils.isEmpty(inviteCode)) {
                mPresenter.getCheckInviteCode(mobile, inviteCode);
            } else {
                // A blank invite code skips its check and goes straight to sign-up.
                inviteCode = null;
                goNextStep();
            }
        }
    }

    @Override
    public void onCheckNicknameFail() {
        isSigning = false;
    }

    @Override
    public void onCheckCodeResult(CheckData checkData) {
        // An isExist of 0 rejects the invite code. Any other value goes on to sign-up.
        if (checkData.getIsExist() == 0) {
            isSigning = false;
            showToast("邀请码有误，请重填或不填");
        } else {
            goNextStep();
        }
    }

    @Override
    public void onCheckCodeFail() {
        isSigning = false;
    }


    /**
     * 从Activity跳转到完善基准面部活体检测
     */
    private static final int REQUEST_CODE_FACE = 0x01;

    //图片裁剪
    private static final int REQUEST_CROP_CODE = 0x04;


    /**
     * Set by routeToCrop. The crop branch of onActivityResult uploads only when it is non-null,
     * meaning a crop was started from this instance.
     */
    private Uri uritempFile;
    /**
     * cropPath is the file the crop activity writes to and the file uploaded after cropping.
     */
    private String cropPath, beautyVideo, localBeautyVideo;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each request code maps to one flow: face capture, image pick, crop or real-face
        // certification.
        if (requestCode == REQUEST_CODE_FACE) {
            if (resultCode == RESULT_OK) {
                //等于1表示完善个人资料的人脸识别
                String imgUrl = data.getStringExtra("faceUrl");
                Bitmap bitmap = UriUtil.base64ToBitmap(imgUrl);
                String path = UriUtil.saveCameraBitmap(this, bitmap, "best_image.jpg", 50);
                showProgress("正在请求...");
                // 上传
                uploadType = "base";
                UpyunUtil.getInstance().formUpload("face-verification", path, false);
                UpyunUtil.getInstance().setUploadSuccessfulListener(this);
            } else if (resultCode == 999) {
                AuthenticationDialogFragment
                        .newInstance(false, R.drawable.pink_gradient_shape_bg, "验证不通过！", "请保持面部在框内，并按提示\n做动作。", "重试一次")
                        .show(getSupportFragmentManager(), "AuthenticationDialogFragment");
            }
        } else if (requestCode == REQUEST_SELECT_IMAGES_CODE) {
            if (resultCode == RESULT_OK) {
                List<String> images = data.getStringArrayListExtra("selectItems");
                if (images != null && !images.isEmpty()) {
                    // The picker is limited to one image, so only the first path is used.
                    String imgUrl = images.get(0);
                    tvErrorAvatar.setVisibility(View.GONE);
                    //上传
                    showProgress("正在审核...");
                    // Must be set before the upload starts, because onUploadSuccessful uses it to
                    // choose what to do with the URL.
                    uploadType = "avatar";
                    UpyunUtil.getInstance().formUpload("avatar", imgUrl, false);
                    //设置回调接口
                    UpyunUtil.getInstance().setUploadSuccessfulListener(this);
                }
            }
        } else if (requestCode == REQUEST_CROP_CODE) {
            if (resultCode == RESULT_OK) {
                if (uritempFile != null) {
                    // 上传裁剪完成后的美型处理过的头像
                    showProgress("正在请求...");
                    uploadType = "avatar";
                    UpyunUtil.getInstance().formUpload("avatar", cropPath, false);
                    //设置回调接口
                    UpyunUtil.getInstance().setUploadSuccessfulListener(this);
                }
            }
        } else if (requestCode == REQUEST_CODE_REAL_FACE) {
            if (resultCode == RESULT_OK) {
                // With no data the method returns before any progress dialog is shown.
                if (data == null) {
                    return;
                }
                showProgress("正在请求...");
                String base64 = data.getStringExtra("url");
                // The returned "url" extra is encrypted and sent to addFace. Its success callback,
                // addSuccess, then signs the user up.
                String mediaUrl = CommonUtil.encrypt(base64);
                mPresenter.addFace(mobile, mediaUrl);
            }
        }
    }

    public void routeToSelectImage() {
        // Single-image picker with camera, GIFs and video turned off. The result comes back on
        // REQUEST_SELECT_IMAGES_CODE.
        ImagePicker.getInstance()
                .setTitle("返回")//设置标题
                .showCamera(false)//设置是否显示拍照按钮
                .showImage(true)//设置是否展示图片
                .filterGif(true)//设置是否过滤gif图片
                .showVideo(false)//设置是否展示视频
                .setMaxCount(1)//设置最大选择图片数目
                .setSingleType(true)//设置图片视频不能同时选择
                .setImageLoader(new GlideLoader())//设置自定义图片加载器
                .start(this, REQUEST_SELECT_IMAGES_CODE);
    }

    public void routeToBaseFace() {
        RxPermissions rxPermissions = new RxPermissions(this);
        // If the video permissions are denied, a dialog offers to open the app settings. If they
        // are granted, RealCertificationActivity is opened for a result on REQUEST_CODE_REAL_FACE.
        rxPermissions.request(PermissionUtils.getVideoRxPermissions()).subscribe(granted -> {
            if (!granted) {
                DialogUtil.showNormalDialog(this, "去申请权限", "相机权限被你禁止了，无法完成拍照功能，是否要去重新设置？",
                        (dialog, which) -> {
                            CommonUtil.getAppDetailSettingIntent(this);
                            dialog.dismiss();
                        }).show();
            } else {
                startActivityForResult(new Intent(PerfectInformationActivity.this, RealCertificationActivity.class), REQUEST_CODE_REAL_FACE);
            }
        });
    }

    /**
     * 裁剪图片方法实现
     *
     * @param uri
     */
    private void routeToCrop(Uri uri) {
        String rootPath;
        // From API 29 on, FileUtils.getDir supplies the folder. Older versions use the IMAGE_PATH
        // folder.
        if (Build.VERSION.SDK_INT >= 29) {
            rootPath = FileUtils.getDir(PerfectInformationActivity.this);
        } else {
            rootPath = FileUtils.getFilePath(this, Constants.IMAGE_PATH);
        }
        File file = new File(rootPath, "crop_image.jpg");//新建文件
        // Must name the same file as uritempFile, because the upload reads the crop output from
        // this path.
        cropPath = rootPath + "/crop_image.jpg";
        uritempFile = Uri.fromFile(file);
        Intent intent = new Intent("com.android.camera.action.CROP");
        // 需要裁剪的图片地址
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", true);
        // 裁剪框的宽高比
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // 最终生成图片的宽和高
        intent.putExtra("outputX", 720);
        intent.putExtra("outputY", 720);
        intent.putExtra("return-data", false);//设置为true直接返回bitmap格式
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        //裁剪结果的输出位置
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uritempFile);
        // These flags let the crop activity read the source URI and write to the output URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, REQUEST_CROP_CODE);
    }

    public void loginEasemob(String userId, String nickname) {
        //到easemod登录
        if (!EaseCommonUtils.isNetWorkConnected(this)) {
            Toast.makeText(this, R.string.network_isnot_available, Toast.LENGTH_SHORT).show();
            dismissProgress();
            isSigning = false;
            return;
        }
        // The local database is closed before a different user logs in.
        DemoDBManager.getInstance().closeDB();
        // reset current user name before login
        DemoHelper.getInstance().setCurrentUserName(nickname);
        final long start = System.currentTimeMillis();
        Log.d(TAG, "EMClient.getInstance().login");
        // call login method
        final String emUserName = "htho.user." + userId;
        EMClient.getInstance().login(emUserName, "111111", new EMCallBack() {
            @Override
            public void onSuccess() {
                Log.d(TAG, "login: onSuccess");
                // in order to load groups and conversations from server, so
                // that init group list and init conversation list
                EMClient.getInstance().groupManager().loadAllGroups();
                EMClient.getInstance().chatManager().loadAllConversations();
                try {
                    //put sdk pushconfig
                    EMClient.getInstance().pushManager().updatePushNickname(nickname);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Analytics sign-in, the dialog and navigation are posted with runOnUiThread.
                PerfectInformationActivity.this.runOnUiThread(() -> {
                    MobclickAgent.onProfileSignIn(MyApplication.getInstance().getUserData().getUserId());
                    dismissProgress();
                    //跳转到首页
                    MyApplication.getInstance().setIsLogin(true);
                    // CLEAR_TASK together with NEW_TASK removes the existing activities, so Back
                    // cannot return to registration.
                    Intent intent = new Intent(PerfectInformationActivity.this, MainActivity.class)
                            .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                });

            }

            @Override
            public void onProgress(int progress, String status) {
                Log.d(TAG, "login: onProgress");
            }

            @Override
            public void onError(final int code, final String message) {
                Log.d(TAG, "login: onError: " + code);
                // The failure toast is posted to the UI thread, but finish is called directly in
                // the callback.
                isSigning = false;
                PerfectInformationActivity.this.runOnUiThread(() -> {
                    showToast("登录失败，请重试");
                    dismissProgress();
                });
                finish();
            }
        });
    }

    private FaceCheckProgress faceProgress;
    /**
     * Holds the most recently uploaded avatar URL until matchSuccess copies it into avatar.
     */
    private String preAvatar;
    private String preBeautyVideo;
    /**
     * Routes onUploadSuccessful. The values are "base" for the face baseline, "avatar" for the
     * profile picture and "face_card" for the image that is cropped next.
     */
    private String uploadType;

    /**
     * A single dialog instance is created once and shown again later. Nothing happens while the
     * activity is finishing.
     */
    public void showFaceProgress(String content) {
        if (!isFinishing()) {
            if (faceProgress != null) {
                if (!faceProgress.isShowing()) {
                    faceProgress.show();
                }
            } else {
                faceProgress = FaceCheckProgress.show(this, content, true);
                faceProgress.show();
            }
        }
    }

    public void dismissFaceProgress() {
        if (!isFinishing()) {
            if (faceProgress != null && faceProgress.isShowing()) {
                faceProgress.dismiss();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the listener held by UpyunUtil.getInstance() so upload results stop reaching this
        // destroyed activity.
        UpyunUtil.getInstance().setUploadSuccessfulListener(null);
        super.onDestroy();
    }

    @Override
    public void onUploadSuccessful(String url) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (uploadType) {
                    case "base"://人脸验证基准图片
                        String mediaUrl = CommonUtil.encrypt(url);
                        mPresenter.addFace(mobile, mediaUrl);
                        break;
                    case "avatar"://头像

                        // The avatar is shown right away, but confirmation depends on
                        // isAvatarIllegal, which changes only when getCheckImage2 reports back.
                        preAvatar = url;
                        avatar = url;
                        GlideUtils.showImage(ivUserAvatar, avatar);
                        mPresenter.getCheckImage2(mobile, url);
                        break;
                    // Stores the uploaded URL, then crops the local file. The crop result is
                    // uploaded afterwards as an "avatar".
                    case "face_card"://美型图片
                        preBeautyVideo = url;
                        dismissProgress();
                        Uri uri = UriUtil.getUriFromFile(PerfectInformationActivity.this, localBeautyVideo);
                        routeToCrop(uri);
                        break;
                }
            }
        });
    }

    @Override
    public void onUploadFail(String err) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A failed upload dismisses the progress dialog and shows a toast. uploadType is
                // left as it was.
                dismissProgress();
                showToast("上传失败，请重新上传");
            }
        });
    }

    private void setTextView(TextView tvError, String errorText) {
        tvError.setText(errorText);
        tvError.setVisibility(View.VISIBLE);
    }

    private void goNextStep() {
        // The avatar URL is encrypted before sending, and the sixth signUp argument is null. The
        // outcome arrives in signUpSuccess or signUpFail.
        String imgUrlEncrypt = CommonUtil.encrypt(avatar);
        showProgress("正在登录...");
        mPresenter.signUp(mobile, code, nickname, imgUrlEncrypt, sex, null, inviteCode);
    }

    /**
     * Request code that routeToBaseFace uses for RealCertificationActivity.
     */
    private static final int REQUEST_CODE_REAL_FACE = 0x78;
}

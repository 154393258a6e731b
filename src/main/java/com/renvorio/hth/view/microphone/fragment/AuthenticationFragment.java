/*
 * Shows the signed-in user's avatar, nickname and real-person verification state, and lets them
 * start or retry verification by taking a face picture. The view state comes from the user data
 * cached in MyApplication. It is redrawn when a CommunityAuthEvent arrives and after a face upload
 * succeeds. The confirm button asks for camera permissions and opens CameraActivity. The picture
 * path it returns is passed through CommonUtil.encrypt and sent to SignUpPresenter.addFace. The
 * presenter reports back through addSuccess or addFail, and the other SignUpContract callbacks are
 * left empty.
 */
package com.renvorio.hth.view.microphone.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.renvorio.hth.R;
import com.renvorio.hth.application.MyApplication;
import com.renvorio.hth.base.fragment.BaseMvpFragment;
import com.renvorio.hth.entiy.SystemBarData;
import com.renvorio.hth.entiy.VersionData;
import com.renvorio.hth.entiy.face.FaceData;
import com.renvorio.hth.entiy.login.CheckData;
import com.renvorio.hth.entiy.login.UserData;
import com.renvorio.hth.event.CommunityAuthEvent;
import com.renvorio.hth.presenter.login.SignUpContract;
import com.renvorio.hth.presenter.login.SignUpPresenter;
import com.renvorio.hth.utils.CommonUtil;
import com.renvorio.hth.utils.DialogUtil;
import com.renvorio.hth.utils.GlideUtils;
import com.renvorio.hth.utils.PermissionUtils;
import com.renvorio.hth.utils.UpyunUtil;
import com.renvorio.hth.view.main.activity.CameraActivity;
import com.renvorio.hth.view.main.activity.WebviewActivity;
import com.renvorio.hth.widget.RoundRectImageView;
import com.tbruyelle.rxpermissions2.RxPermissions;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AuthenticationFragment extends BaseMvpFragment<SignUpPresenter> implements SignUpContract.View {

    @BindView(R.id.tv_check_status)
    TextView tvCheckStatus;
    @BindView(R.id.iv_avatar)
    RoundRectImageView ivAvatar;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_auth_progress)
    TextView tvAuthProgress;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    @BindView(R.id.tv_intro)
    TextView tvIntro;
    @BindView(R.id.iv_status)
    ImageView ivStatus;

    /**
     * Request code passed to CameraActivity and matched again in onActivityResult to recognise the
     * face-capture result.
     */
    private static final int REQUEST_CODE_FACE = 1;
    /**
     * Local copy of the cached user data. initView and the event handler reload it, addSuccess
     * changes and saves it, and refreshCommunityAuth reads it, so it must be set before that
     * method first runs.
     */
    UserData userData;
    private String returnFaceUrl;

    @Override
    protected SignUpPresenter getPresenter() {
        return new SignUpPresenter();
    }

    /**
     * Left empty: everything this screen shows comes from the cached user data read in initView,
     * not from a request.
     */
    @Override
    protected void loadData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_authentication;
    }

    @Override
    protected void initView() {
        super.initView();

        // Registration is paired with the isRegistered check and unregister in onDestroy.
        EventBus.getDefault().register(this);

        // Both title-row views get a top margin equal to the status bar height, so their 44dp rows
        // sit just below the status bar.
        int statusBarHeight = CommonUtil.getStatusHeightPx(mActivity);
        int margin = getResources().getDimensionPixelOffset(R.dimen.dimen_10);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                this.getResources().getDimensionPixelOffset(R.dimen.dimen_44)
        );

        layoutParams.setMargins(0, statusBarHeight, 0, 0);

        tvCheckStatus.setLayoutParams(layoutParams);

        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                this.getResources().getDimensionPixelOffset(R.dimen.dimen_44)
        );

        // tvIntro is pinned to the right edge at the same top offset, with a 10dp right margin.
        layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        layoutParams1.setMargins(0, statusBarHeight, margin, 0);

        tvIntro.setLayoutParams(layoutParams1);

        // Read before refreshCommunityAuth below, because that method dereferences userData.
        userData = MyApplication.getInstance().getAllUserData();

        GlideUtils.showImage(ivAvatar, userData.getUserInfo().getAvatar());

        tvName.setText(userData.getUserInfo().getNickname());


        refreshCommunityAuth();

        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                routeToBaseFace();
            }
        });

        // Opens a web page whose URL sits inside a JSON string in the cached version data. If
        // there is no version data, or the JSON parses to null, the tap does nothing.
        tvIntro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VersionData versionData = MyApplication.getInstance().getVersionData();

                if (versionData == null) {
                    return;
                }

                Gson gson = new Gson();

                SystemBarData systemBarDate = gson.fromJson(versionData.getSystemNotificationBarContent(), SystemBarData.class);

               if (systemBarDate == null) {
                   return;
               }
                WebviewActivity.enterWebViewActivity(getActivity(), systemBarDate.getDynamicSystemNotificationUrl());
            }
        });
    }

    @Override
    public void onDestroy() {
        // Unregisters only if initView actually registered this fragment.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Clears the listener on the UpyunUtil singleton so it no longer refers to this fragment
        // once the fragment is destroyed.
        UpyunUtil.getInstance().setUploadSuccessfulListener(null);
        super.onDestroy();
    }

    @Subscribe
    public void onEvent(CommunityAuthEvent event) {
        // The event may be posted from any thread, so the cached user data is re-read and the
        // views are redrawn on the UI thread.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                userData = MyApplication.getInstance().getAllUserData();

                refreshCommunityAuth();
            }
        });
    }

    /**
     * Maps the face status to one of three screens. With no face data, or status 0, it shows the
     * start button. Status 3 shows the failure screen with a retry button. Any other status, such
     * as the 1 set in addSuccess, hides the button and shows the in-progress text.
     */
    private void refreshCommunityAuth() {

        if (userData.getFaceData() != null) {
            if (userData.getFaceData().getStatus() == 3) {
                tvConfirm.setVisibility(View.VISIBLE);
                tvConfirm.setText("重新认证");
                tvCheckStatus.setText("真人认证失败");
                tvAuthProgress.setVisibility(View.GONE);
                ivStatus.setImageResource(R.mipmap.pic_authenticate_fail);
            } else if (userData.getFaceData().getStatus() == 0){
                tvConfirm.setVisibility(View.VISIBLE);
                tvConfirm.setText("开启认证");
                tvCheckStatus.setText("真人认证");
                tvAuthProgress.setVisibility(View.GONE);
                ivStatus.setImageResource(R.mipmap.pic_authenticate_ing);
            } else {
                tvConfirm.setVisibility(View.GONE);
                tvCheckStatus.setText("真人认证中");
                tvAuthProgress.setVisibility(View.VISIBLE);
                ivStatus.setImageResource(R.mipmap.pic_authenticate_ing);
            }
        } else {
            tvConfirm.setVisibility(View.VISIBLE);
            tvConfirm.setText("开启认证");
            tvCheckStatus.setText("真人认证");
            tvAuthProgress.setVisibility(View.GONE);
            ivStatus.setImageResource(R.mipmap.pic_authenticate_ing);
        }

    }

    /**
     * Does nothing once the fragment is detached. Otherwise it requests the video permissions. If
     * they are denied, it shows a dialog that opens the app's system settings. If they are
     * granted, it starts CameraActivity for REQUEST_CODE_FACE.
     */
    public void routeToBaseFace() {
        if (mActivity == null ) {
            return;
        }

        RxPermissions rxPermissions = new RxPermissions(getActivity());
        rxPermissions.request(PermissionUtils.getVideoRxPermissions()).subscribe(granted -> {
            if (!granted) {
                DialogUtil.showNormalDialog(mActivity, "去申请权限", "相机权限被你禁止了，无法完成拍照功能，是否要去重新设置？",
                        (dialogInterface, i) -> {
                            CommonUtil.getAppDetailSettingIntent(mActivity);
                            dialogInterface.dismiss();
                        }).show();
            } else {
                CameraActivity.enterCameraActivity(this, true, REQUEST_CODE_FACE);
            }
        });
    }

    /**
     * A successful capture with a non-null Intent shows a progress message and reads the picture
     * path from the "intent_path" extra. It sends that path, after CommonUtil.encrypt, to addFace,
     * with the user's mobile number as the relative path. The outcome arrives later in addSuccess
     * or addFail.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQUEST_CODE_FACE:
                if (resultCode == Activity.RESULT_OK) {
                    if (data == null) {
                        return;
                    }
                    showProgress("正在上传...");
                    String  filePath = CommonUtil.encrypt(data.getStringExtra("intent_path"));

                    String relativePath = MyApplication.getInstance().getUserData().getMobile();

                    mPresenter.addFace( relativePath, filePath);
                } else if (resultCode == 999) { //人脸识别失败
                    showToast("脸部识别失败，请重试～");
                }
                break;
        }
    }

    /**
     * Empty, because this screen only calls addFace, so only addSuccess and addFail have behaviour
     * here.
     */
    @Override
    public void signUpFail() {

    }

    @Override
    public void signUpSuccess(UserData userData) {

    }

    @Override
    public void onCheckCodeResult(CheckData checkData) {

    }

    @Override
    public void onCheckCodeFail() {

    }

    @Override
    public void onCheckNicknameResult(CheckData checkData) {

    }

    @Override
    public void onCheckNicknameFail() {

    }

    @Override
    public void onCheckImageResult(String showCodeUrl, String nonce) {

    }

    @Override
    public void matchSuccess() {

    }

    @Override
    public void matchFail(String msg) {

    }

    /**
     * Marks the cached face data, made here for a first verification, with status 1, which
     * refreshCommunityAuth draws as in progress. It saves the data back to MyApplication so that
     * later reads of getAllUserData see the new state, then redraws.
     */
    @Override
    public void addSuccess() {
        showToast("提交成功,请耐心等待审核～");

        if (userData.getFaceData() == null) {
            userData.setFaceData(new FaceData(1));
        }
        if (returnFaceUrl != null) {
            userData.getFaceData().setFaceUrl(returnFaceUrl);
        }
        userData.getFaceData().setStatus(1);

        MyApplication.getInstance().saveUserData(userData);

        refreshCommunityAuth();
    }

    /**
     * Only shows a toast, so the cached status and the buttons stay as they were and the user can
     * tap again to retry.
     */
    @Override
    public void addFail(String msg) {
        showToast("提交失败，请重试");
    }
}

/*
 * Opens a full-screen JCameraView to take a photo or record a video, uploads the result through
 * the shared UpyunUtil instance, and returns the upload URL to the caller through setResult. The
 * enterCameraActivity overloads put options into the launching Intent, and initView reads them
 * back with defaults, configures the camera view and installs its listeners. Each capture sets its
 * own upload listener on the singleton before it starts the upload, and onDestroy clears that
 * listener. The camera view follows the activity's resume and pause, and the back key is ignored
 * when canBack is false.
 */
package com.renvorio.hth.view.main.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.cjt2325.cameralibrary.JCameraView;
import com.cjt2325.cameralibrary.listener.ClickListener;
import com.cjt2325.cameralibrary.listener.ErrorListener;
import com.cjt2325.cameralibrary.listener.JCameraListener;
import com.cjt2325.cameralibrary.util.FileUtil;
import com.renvorio.hth.R;
import com.renvorio.hth.base.activity.BaseActivity;
import com.renvorio.hth.utils.UpyunUtil;

import java.io.File;

public class CameraActivity extends BaseActivity {

    /**
     * Result extras for the caller's onActivityResult: INTENT_PATH carries the returned upload
     * URL, and INTENT_DATA_TYPE carries one of the RESULT_TYPE values.
     */
    public static final String INTENT_DATA_TYPE = "result_data_type";
    public static final String INTENT_PATH = "intent_path";
    public static final String INTENT_MEDIA_WIDTH = "media_width";
    public static final String INTENT_MEDIA_HEIGHT = "media_height";
    public static final int RESULT_TYPE_VIDEO = 1;
    public static final int RESULT_TYPE_PHOTO = 2;
    public static final int REQUEST_CAMERA_KEY = 0x3E7;

    public static final String INTENT_NEED_VIDEO = "isNeedVideo";
    public static final String INTENT_NEED_PHOTO = "isNeedPhoto";
    public static final String INTENT_SHOW_AUTH = "showAuth";
    public static final String INTENT_MAX_RECORD_VIDEO_TIME = "maxVideoTime";
    public static final String INTENT_MIN_RECORD_VIDEO_TIME = "minVideoTime";

    @BindView(R.id.jcameraview)
    JCameraView jCameraView;

    /**
     * Read from INTENT_SHOW_AUTH. When true, uploads go to the face-verification folder instead of
     * pm/images or pm/video, and the value is also passed to the camera view.
     */
    public boolean showAuth;
    /**
     * Read from the "canBack" extra, which defaults to true. When false, onBackPressed ignores the
     * key, and the value is also passed to setShowAuth.
     */
    public boolean canBack;

    /**
     * Starts equal to RESULT_TYPE_PHOTO and is overwritten by each capture before its upload, so
     * backResult reports the type of the latest capture.
     */
    public int fileType = 2;

    /**
     * No minimum recording time is put here, so initView falls back to 1500.
     */
    public static void enterCameraActivity(Fragment fragment, boolean isNeedPhoto, boolean isNeedVideo, int maxRecordVideoTime, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), CameraActivity.class);
        intent.putExtra(INTENT_NEED_PHOTO, isNeedPhoto);
        intent.putExtra(INTENT_NEED_VIDEO, isNeedVideo);
        intent.putExtra(INTENT_MAX_RECORD_VIDEO_TIME, maxRecordVideoTime);
        fragment.startActivityForResult(intent, requestCode);
    }

    public static void enterCameraActivity(Activity activity, boolean isNeedPhoto, boolean isNeedVideo, int maxRecordVideoTime, int requestCode) {
        Intent intent = new Intent(activity, CameraActivity.class);
        intent.putExtra(INTENT_NEED_PHOTO, isNeedPhoto);
        intent.putExtra(INTENT_NEED_VIDEO, isNeedVideo);
        intent.putExtra(INTENT_MAX_RECORD_VIDEO_TIME, maxRecordVideoTime);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void enterCameraActivity(Fragment fragment, boolean isNeedPhoto, boolean isNeedVideo, int maxRecordVideoTime, int minRecordVideoTime, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), CameraActivity.class);
        intent.putExtra(INTENT_NEED_PHOTO, isNeedPhoto);
        intent.putExtra(INTENT_NEED_VIDEO, isNeedVideo);
        intent.putExtra(INTENT_MAX_RECORD_VIDEO_TIME, maxRecordVideoTime);
        intent.putExtra(INTENT_MIN_RECORD_VIDEO_TIME, minRecordVideoTime);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * Photo-only mode with showAuth turned on: photo on, video off.
     */
    public static void enterCameraActivity(Activity activity, boolean canBack, int requestCode) {
        Intent intent = new Intent(activity, CameraActivity.class);
        intent.putExtra(INTENT_NEED_PHOTO, true);
        intent.putExtra(INTENT_NEED_VIDEO, false);
        intent.putExtra(INTENT_SHOW_AUTH, true);
        intent.putExtra("canBack", canBack);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Unlike the Activity version above, this one is video-only with showAuth on.
     */
    public static void enterCameraActivity(Fragment fragment, boolean canBack, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), CameraActivity.class);
        intent.putExtra(INTENT_NEED_PHOTO, false);
        intent.putExtra(INTENT_NEED_VIDEO, true);
        intent.putExtra(INTENT_SHOW_AUTH, true);
        intent.putExtra("canBack", canBack);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_camera;
    }

    @Override
    protected void initView() {
        Intent in = getIntent();
        // Defaults when an extra is absent: photo on, video off, showAuth off, back allowed, and
        // 60000 max and 1500 min recording time. The literal keys for the two times equal the
        // INTENT_MAX/MIN_RECORD_VIDEO_TIME constants.
        boolean needVideo = in.getBooleanExtra(INTENT_NEED_VIDEO, false);
        boolean needPhoto = in.getBooleanExtra(INTENT_NEED_PHOTO, true);
        showAuth = in.getBooleanExtra(INTENT_SHOW_AUTH, false);
        canBack = in.getBooleanExtra("canBack", true);
        int maxVideoTime = in.getIntExtra("maxVideoTime", 60000);
        int minVideoTime = in.getIntExtra("minVideoTime", 1500);
        //设置视频保存路径
        jCameraView.setSaveVideoPath(Environment.getExternalStorageDirectory().getPath() + File.separator + "heart");

        // Starts with both capture modes enabled; the needPhoto/needVideo block near the end of
        // this method narrows this.
        jCameraView.setFeatures(JCameraView.BUTTON_STATE_BOTH);
        jCameraView.setMediaQuality(JCameraView.MEDIA_QUALITY_MIDDLE);
        // A camera error ends the activity with result code 103 and an empty Intent rather than
        // RESULT_OK, so callers must handle that code separately.
        jCameraView.setErrorLisenter(new ErrorListener() {
            @Override
            public void onError() {
                //错误监听
                Log.i("CJT", "camera error");
                Intent intent = new Intent();
                setResult(103, intent);
                finish();
            }

            @Override
            public void AudioPermissionError() {
                showToast("给点录音权限可以?");
            }
        });
        //JCameraView监听
        jCameraView.setJCameraLisenter(new JCameraListener() {
            @Override
            public void captureSuccess(final Bitmap bitmap) {
                //获取图片bitmap
                fileType = RESULT_TYPE_PHOTO;
                // The bitmap is first written to a local file, because formUpload is given a path.
                final String path = FileUtil.saveBitmap("JCamera", bitmap);
                showProgress("处理中，请稍后...");
                // UpyunUtil keeps one listener on its shared instance, so every capture installs
                // its own before calling formUpload.
                UpyunUtil.getInstance().setUploadSuccessfulListener(new UpyunUtil.UploadSuccessful() {
                    @Override
                    public void onUploadSuccessful(String returnUrl) {
                        // The local photo is deleted on both success and failure, so after a
                        // failed upload the user must capture again.
                        FileUtil.deleteFile(path);
                        // The upload callbacks go through runOnUiThread, so dismissProgress, the
                        // toast and finish always run on the main thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismissProgress();
                                backResult(returnUrl);
                            }
                        });
                    }

                    @Override
                    public void onUploadFail(String errorMessage) {
                        FileUtil.deleteFile(path);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismissProgress();
                                showToast("上传失败，请重新上传");
                            }
                        });
                    }
                });
                // The folder is face-verification when showAuth is set, otherwise pm/images. The
                // last argument is false for photos and true for videos.
                if (showAuth) {
                    UpyunUtil.getInstance().formUpload("face-verification", path, false);
                } else {
                    UpyunUtil.getInstance().formUpload("pm/images", path, false);
                }
            }

            @Override
            public void recordSuccess(final String url, Bitmap firstFrame) {
                //获取视频路径
                fileType = RESULT_TYPE_VIDEO;
                Log.i("CJT", "url = " + url + ", Bitmap = " + FileUtil.saveBitmap("JCamera", firstFrame));
                showProgress("处理中，请稍后...");
                UpyunUtil.getInstance().setUploadSuccessfulListener(new UpyunUtil.UploadSuccessful() {
                    @Override
                    public void onUploadSuccessful(String returnUrl) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismissProgress();
                                backResult(returnUrl);
                            }
                        });
                    }

                    @Override
                    public void onUploadFail(String errorMessage) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismissProgress();
                                showToast("上传失败，请重新上传");
                            }
                        });
                    }
                });
                if (showAuth) {
                    // The recorded file is uploaded straight from the path the camera view
                    // reports, and this method does not delete it.
                    UpyunUtil.getInstance().formUpload("face-verification", url, true);
                } else {
                    UpyunUtil.getInstance().formUpload("pm/video", url, true);
                }
            }
        });
        jCameraView.setLeftClickListener(new ClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });
        jCameraView.setRightClickListener(new ClickListener() {
            @Override
            public void onClick() {
                Toast.makeText(CameraActivity.this, "Right", Toast.LENGTH_SHORT).show();
            }
        });
        // Example: the Fragment launcher that takes canBack sends photo false and video true,
        // which gives ONLY_RECORDER. If both are false, no branch runs and BOTH from above stays
        // in effect.
        if (needPhoto && needVideo) {
            jCameraView.setFeatures(JCameraView.BUTTON_STATE_BOTH);
        } else if (needPhoto) {
            jCameraView.setFeatures(JCameraView.BUTTON_STATE_ONLY_CAPTURE);
        } else if (needVideo) {
            jCameraView.setFeatures(JCameraView.BUTTON_STATE_ONLY_RECORDER);
        }
        // The camera view gets the same canBack value that onBackPressed checks.
        jCameraView.setShowAuth(showAuth, canBack);
        // The durations are passed on unchanged; 60000 and 1500 apply when the launcher did not
        // set them.
        jCameraView.setDuration(maxVideoTime);
        jCameraView.setMinDuration(minVideoTime);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onStart() {
        super.onStart();
        // On API 19 and later, immersive sticky mode hides both the status and navigation bars;
        // older versions only hide the status bar. The flags are applied again on every onStart.
        if (Build.VERSION.SDK_INT >= 19) {
            int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN;
            getWindow().getDecorView().setSystemUiVisibility(uiOptions);
        } else {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The camera view's own onResume and onPause are driven from the activity's, so the camera
        // follows the activity's foreground state.
        jCameraView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        jCameraView.onPause();
    }

    @Override
    protected void onClick() {

    }

    @Override
    protected void onDestroy() {
        // Clearing the singleton's listener stops a late upload callback from reaching this
        // activity after it is destroyed. The null check covers a destroy that happens before
        // jCameraView is bound.
        UpyunUtil.getInstance().setUploadSuccessfulListener(null);
        if (jCameraView != null) {
            jCameraView.onDestroy();
        }
        super.onDestroy();
    }

    private void backResult(String path) {
        Intent data = new Intent();
        data.putExtra(INTENT_PATH, path);
        data.putExtra(INTENT_DATA_TYPE, fileType);
        // Width and height are copied back from the launching Intent. None of the launchers in
        // this class set them, so they are 0 unless the caller added them.
        data.putExtra(INTENT_MEDIA_WIDTH, getIntent().getIntExtra(INTENT_MEDIA_WIDTH, 0));
        data.putExtra(INTENT_MEDIA_HEIGHT, getIntent().getIntExtra(INTENT_MEDIA_HEIGHT, 0));
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onBackPressed() {
        // When canBack is false the back key does nothing, so the screen closes only through the
        // camera view's controls, an error or a finished upload.
        if (canBack) {
            super.onBackPressed();
        }
    }
}

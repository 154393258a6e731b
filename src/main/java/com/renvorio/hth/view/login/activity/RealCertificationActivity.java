package com.renvorio.hth.view.login.activity;

import android.content.Intent;

import com.renvorio.hth.utils.UpyunUtil;
import com.renvorio.hth.utils.UriUtil;
import com.renvorio.hth.view.main.activity.FaceLivenessExpActivity;

/**
 * The real-person check: the liveness stand-in's face is uploaded and its URL answered as "url", the
 * face itself as "faceUrl".
 */
public class RealCertificationActivity extends FaceLivenessExpActivity implements UpyunUtil.UploadSuccessful {
    /** The captured face as Base64 JPEG, handed back beside the uploaded URL. */
    private String face;

    @Override
    protected void onFaceCaptured(String base64) {
        face = base64;
        String path = UriUtil.saveCameraBitmap(this, UriUtil.base64ToBitmap(base64), "real_face.jpg", 50);
        showProgress("正在上传...");
        UpyunUtil.getInstance().setUploadSuccessfulListener(this);
        UpyunUtil.getInstance().formUpload("face-verification", path, false);
    }

    @Override
    public void onUploadSuccessful(String url) {
        runOnUiThread(() -> {
            dismissProgress();
            setResult(RESULT_OK, new Intent().putExtra("url", url).putExtra("faceUrl", face));
            finish();
        });
    }

    @Override
    public void onUploadFail(String msg) {
        runOnUiThread(() -> {
            dismissProgress();
            showToast(msg);
        });
    }
}

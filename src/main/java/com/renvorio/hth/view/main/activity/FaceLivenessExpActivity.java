/*
 * Activity whose getLayoutId returns 0; it reads the "canBack" extra in initData and ignores the
 * back key when that extra is false. onCreate and finish only delegate to the superclass.
 */
package com.renvorio.hth.view.main.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Base64;
import android.widget.Button;
import android.widget.LinearLayout;

import com.renvorio.hth.base.activity.BaseActivity;

import java.io.ByteArrayOutputStream;

public class FaceLivenessExpActivity extends BaseActivity {

    /**
     * Result code for a failed check.
     */
    public static final int RESULT_CODE_FACE_ERROR = 999;

    private boolean canBack;

    @Override
    protected int getLayoutId() {
        return 0;
    }

    /**
     * The liveness SDK (a camera check) cannot be had: this stand-in screen takes a plain frame
     * as the face ("开始检测") or reports a failed check ("检测失败").
     */
    @Override
    protected void initView() {
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        Button check = new Button(this);
        check.setText("开始检测");
        check.setOnClickListener(v -> {
            Bitmap frame = Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888);
            frame.eraseColor(Color.LTGRAY);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            frame.compress(Bitmap.CompressFormat.JPEG, 80, out);
            onFaceCaptured(Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP));
        });
        Button fail = new Button(this);
        fail.setText("检测失败");
        fail.setOnClickListener(v -> {
            setResult(RESULT_CODE_FACE_ERROR);
            finish();
        });
        layout.addView(check);
        layout.addView(fail);
        setContentView(layout);
    }

    /** Answers the caller with the face as Base64 JPEG ("faceUrl"). */
    protected void onFaceCaptured(String base64) {
        setResult(RESULT_OK, new Intent().putExtra("faceUrl", base64));
        finish();
    }

    @Override
    protected void initData() {
        // Defaults to true when the extra is absent.
        canBack = getIntent().getBooleanExtra("canBack", true);
    }

    @Override
    protected void onClick() {
    }

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
    }

    @Override
    public void onBackPressed() {
        if (canBack) {
            super.onBackPressed();
        }
    }

    @Override
    public void finish() {
        super.finish();
    }
}

/*
 * Activity whose getLayoutId returns 0 and whose only behaviour is reading the "canBack" extra in
 * initData and ignoring the back key when that extra is false. onCreate and finish only delegate
 * to the superclass.
 */
package com.renvorio.hth.view.main.activity;

import android.os.Bundle;

import com.renvorio.hth.base.activity.BaseActivity;

public class FaceLivenessExpActivity extends BaseActivity {

    /**
     * Public result code for callers; nothing in this class sets it.
     */
    public static final int RESULT_CODE_FACE_ERROR = 999;

    private boolean canBack;

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void initView() {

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

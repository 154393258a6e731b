/*
 * Reads the update's VersionData from the JSON that the update library put in the intent and fills
 * the texts in initView. A forced update then hides the cancel button and blocks back. The
 * download runs on a new thread, and its result message returns to the UI thread to close the
 * progress dialog and show a toast.
 */
package com.renvorio.hth.view;

import android.widget.TextView;

import com.cretin.www.cretinautoupdatelibrary.utils.AppUpdateUtils;
import com.google.gson.Gson;
import com.renvorio.hth.R;
import com.renvorio.hth.base.activity.BaseActivity;
import com.renvorio.hth.entiy.VersionData;

import java.io.File;
import java.io.IOException;

/**
 * The update screen: the new version's name and notes, and a button that downloads it. A forced
 * update has no way out but the download.
 */
public class CustomActivity extends BaseActivity {
    private VersionData versionData;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_custom_update;
    }

    @Override
    protected void initView() {
        // initData, the click handlers and onBackPressed all read the versionData set here.
        versionData = new Gson().fromJson(getIntent().getStringExtra(AppUpdateUtils.EXTRA_UPDATE_JSON), VersionData.class);
        ((TextView) findViewById(R.id.tv_version)).setText(versionData.getAppVersionName());
        ((TextView) findViewById(R.id.tv_content)).setText(versionData.getAppUpdateLog());
    }

    @Override
    protected void initData() {
        // Touches outside the window no longer finish the screen.
        setFinishOnTouchOutside(false);
        if (versionData.forceAppUpdateFlag() == 1) {
            findViewById(R.id.tv_cancel).setVisibility(android.view.View.GONE);
        }
    }

    @Override
    protected void onClick() {
        findViewById(R.id.tv_cancel).setOnClickListener(v -> finish());
        findViewById(R.id.tv_update).setOnClickListener(v -> {
            showProgress("正在下载");
            new Thread(() -> {
                String msg;
                try {
                    File apk = AppUpdateUtils.getInstance().download(versionData.getAppApkUrls());
                    msg = "已下载到" + apk.getPath();
                } catch (IOException e) {
                    msg = "下载失败";
                }
                // msg is assigned in two branches, so it is copied into an effectively final local
                // that the lambda can capture.
                String result = msg;
                runOnUiThread(() -> {
                    dismissProgress();
                    showToast(result);
                });
            }).start();
        });
    }

    @Override
    public void onBackPressed() {
        // With flag 1, back does nothing, leaving the download button as the only action.
        if (versionData.forceAppUpdateFlag() != 1) {
            super.onBackPressed();
        }
    }
}

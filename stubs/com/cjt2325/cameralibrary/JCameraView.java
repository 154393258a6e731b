/*
 * Stand-in for JCamera (com.cjt2325.cameralibrary): a camera is a device, so this view has no
 * preview. Its 拍照 button hands the listener a picture (one solid frame) and its 录像 button writes
 * a video file of the set length under the save path and hands on that file; 返回 is the left
 * button. The buttons shown follow the features set.
 */
package com.cjt2325.cameralibrary;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.cjt2325.cameralibrary.listener.ClickListener;
import com.cjt2325.cameralibrary.listener.ErrorListener;
import com.cjt2325.cameralibrary.listener.JCameraListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class JCameraView extends LinearLayout {
    public static final int BUTTON_STATE_ONLY_CAPTURE = 0x101;
    public static final int BUTTON_STATE_ONLY_RECORDER = 0x102;
    public static final int BUTTON_STATE_BOTH = 0x103;
    public static final int MEDIA_QUALITY_MIDDLE = 20 * 100000;

    private final Button capture;
    private final Button record;
    private String saveVideoPath;
    private int duration = 10000;
    private ErrorListener errorListener;
    private JCameraListener cameraListener;
    private ClickListener leftClickListener;
    private ClickListener rightClickListener;

    public JCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.BLACK);
        capture = button("拍照", v -> cameraListener.captureSuccess(frame()));
        record = button("录像", v -> record());
        button("返回", v -> {
            if (leftClickListener != null) {
                leftClickListener.onClick();
            }
        });
        button("相册", v -> {
            if (rightClickListener != null) {
                rightClickListener.onClick();
            }
        });
    }

    private Button button(String text, OnClickListener listener) {
        Button button = new Button(getContext());
        button.setText(text);
        button.setOnClickListener(listener);
        addView(button);
        return button;
    }

    private static Bitmap frame() {
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.DKGRAY);
        return bitmap;
    }

    private void record() {
        File folder = new File(saveVideoPath);
        folder.mkdirs();
        File video = new File(folder, "video_" + System.currentTimeMillis() + ".mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(("recorded " + duration + " ms").getBytes());
        } catch (IOException e) {
            if (errorListener != null) {
                errorListener.onError();
            }
            return;
        }
        cameraListener.recordSuccess(video.getPath(), frame());
    }

    public void setSaveVideoPath(String saveVideoPath) {
        this.saveVideoPath = saveVideoPath;
    }

    public void setFeatures(int state) {
        capture.setVisibility(state == BUTTON_STATE_ONLY_RECORDER ? View.GONE : View.VISIBLE);
        record.setVisibility(state == BUTTON_STATE_ONLY_CAPTURE ? View.GONE : View.VISIBLE);
    }

    /**
     * Ignored, as there is no recorder, whereas JCamera sets the recording bitrate from this
     * value.
     */
    public void setMediaQuality(int quality) {
    }

    public void setErrorLisenter(ErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    public void setJCameraLisenter(JCameraListener cameraListener) {
        this.cameraListener = cameraListener;
    }

    public void setLeftClickListener(ClickListener leftClickListener) {
        this.leftClickListener = leftClickListener;
    }

    public void setRightClickListener(ClickListener rightClickListener) {
        this.rightClickListener = rightClickListener;
    }

    /** Whether the permission notice shows, and whether the left button may leave. */
    public void setShowAuth(boolean showAuth, boolean canBack) {
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setMinDuration(int minDuration) {
    }

    /**
     * Empty, like onPause and onDestroy below. With no camera nothing is opened or freed, whereas
     * JCamera starts and stops the camera preview in these calls.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }
}

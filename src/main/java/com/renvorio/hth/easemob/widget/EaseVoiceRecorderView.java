/*
 * Shows a "slide up to cancel" hint while it records voice from the talk button's touch events. A
 * press starts a MediaRecorder writing AMR-NB to a timestamped file in getFilesDir, and a release
 * or cancel stops it. On release the length in whole seconds decides the outcome: a negative
 * length (failed start) or a finger above the button deletes the file, 0 deletes it and shows a
 * toast, and 1 or more goes to the callback.
 */
package com.renvorio.hth.easemob.widget;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;

/**
 * Records a voice message while the talk button is held: shows "recording" over the chat,
 * records AMR to the app's files and, on release, hands the file and its length in seconds to
 * the callback. A press under one second, or one slid up off the button, is dropped.
 */
public class EaseVoiceRecorderView extends TextView {

    public interface EaseVoiceRecorderCallback {
        void onVoiceRecordComplete(String voiceFilePath, int voiceTimeLength);
    }

    /**
     * The recorder is null after a failed start, and stopRecording reports that case as -1.
     */
    private MediaRecorder recorder;
    private File file;
    private long startTime;

    public EaseVoiceRecorderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("手指上滑，取消发送");
        setVisibility(GONE);
    }

    public boolean onPressToSpeakBtnTouch(View v, MotionEvent event, EaseVoiceRecorderCallback recorderCallback) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                v.setPressed(true);
                startRecording();
                return true;
            case MotionEvent.ACTION_UP:
                v.setPressed(false);
                int seconds = stopRecording();
                // getY is measured from the touched view's top, so a negative value means the
                // finger was lifted above the button.
                if (event.getY() < 0 || seconds < 0) {
                    file.delete();
                } else if (seconds < 1) {
                    file.delete();
                    Toast.makeText(getContext(), "录音时间太短", Toast.LENGTH_SHORT).show();
                } else {
                    recorderCallback.onVoiceRecordComplete(file.getAbsolutePath(), seconds);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                stopRecording();
                file.delete();
                return true;
            default:
                return false;
        }
    }

    private void startRecording() {
        // A millisecond timestamp in the name keeps each recording's file separate.
        file = new File(getContext().getFilesDir(), "voice_" + System.currentTimeMillis() + ".amr");
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(file.getAbsolutePath());
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            e.printStackTrace();
            recorder.release();
            recorder = null;
            return;
        }
        startTime = SystemClock.elapsedRealtime();
        setVisibility(VISIBLE);
    }

    private int stopRecording() {
        setVisibility(GONE);
        if (recorder == null) {
            return -1;
        }
        try {
            // stop throws when no valid audio was captured; catching it lets release still run and
            // a length be returned.
            recorder.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
        recorder.release();
        // Elapsed milliseconds are divided down to whole seconds, for example 2500 ms gives 2.
        return (int) ((SystemClock.elapsedRealtime() - startTime) / 1000);
    }
}

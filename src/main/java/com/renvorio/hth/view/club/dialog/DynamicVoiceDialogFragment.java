/*
 * Records a voice clip of at most 60 seconds from the microphone, lets the user play it back, then
 * uploads it and reports the resulting URL with its duration to a DialogVoiceConfirmCallBack. The
 * center icon switches between two phases: while isRecordOk is false it starts or stops recording,
 * and once a recording exists it starts or stops playback. One Handler runnable ticks every second
 * for both phases, counting recorded seconds up and playback seconds down. resetVoiceView returns
 * everything to the first phase, and the upload result comes back through the
 * UpyunUtil.UploadSuccessful methods, which move their work to the UI thread.
 */
package com.renvorio.hth.view.club.dialog;

import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.OnClick;

import com.renvorio.hth.R;
import com.renvorio.hth.application.Constants;
import com.renvorio.hth.base.fragment.BaseDialogFragment;
import com.renvorio.hth.utils.AudioSensorBinder;
import com.renvorio.hth.utils.CommonUtil;
import com.renvorio.hth.utils.DialogUtil;
import com.renvorio.hth.utils.FileUtils;
import com.renvorio.hth.utils.PermissionUtils;
import com.renvorio.hth.utils.UpyunUtil;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.Objects;

public class DynamicVoiceDialogFragment extends BaseDialogFragment implements UpyunUtil.UploadSuccessful {

    @BindView(R.id.iv_cancel_record)
    ImageView ivCancelRecord;
    @BindView(R.id.iv_send_voice)
    ImageView ivSendVoice;
    @BindView(R.id.iv_center_icon)
    ImageView ivCenterIcon;
    @BindView(R.id.iv_voice)
    ImageView ivVoice;
    @BindView(R.id.tv_voice_duration)
    TextView tvVoiceDuration;
    private static final int MAX_TIME = 60;
    private DialogVoiceConfirmCallBack dialogVoiceConfirmCallBack;
    private AnimationDrawable animationDrawable;
    /**
     * The tick reposts itself before doing anything else, so it keeps running until
     * removeCallbacks is called; stopRecord does that, which also cancels the repost just made.
     * While recording, voiceTime goes up and is shown zero-padded, so 7 shows "07s" and 12 shows
     * "12s", and reaching MAX_TIME ends the recording. During playback playTime counts down from
     * voiceTime: with a 5 second clip it goes from 5 to -1 over six ticks, and the seventh tick
     * calls stopRecord, which restores the play icon and stops the ticks.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            handler.postDelayed(this, 1000);
            if (!isRecordOk) {
                voiceTime++;
                tvVoiceDuration.setText((voiceTime < 10 ? "0" + voiceTime : voiceTime) + "s");
                if (voiceTime >= MAX_TIME) {
                    stopRecord();
                }
            } else {
                if (playTime < 0) {
                    stopRecord();
                }
                playTime--;
            }
        }
    };
    private Handler handler = new Handler();

    private MediaRecorder mMediaRecorder = null;

    private MediaPlayer mPlayer = null;

    private AudioSensorBinder audioSensorBinder = null;

    /**
     * Path of the current recording; null means there is nothing to send, which the send button
     * checks.
     */
    public String voicePath = null;

    /**
     * Seconds recorded, also attached to the uploaded URL as its duration and used as the start of
     * the playback countdown.
     */
    private int voiceTime = 0;

    private int playTime = 0;

    /**
     * True only between a successful recorder start and stopRecord, so stopRecord stops the
     * recorder only when this is true.
     */
    private boolean isRunning = false;

    /**
     * True from stopRecord until resetVoiceView, and it selects which phase the center icon and
     * the tick work in.
     */
    private boolean isRecordOk = false;

    public void setDialogVoiceConfirmCallBack(DialogVoiceConfirmCallBack dialogVoiceConfirmCallBacks) {
        this.dialogVoiceConfirmCallBack = dialogVoiceConfirmCallBacks;
    }

    @Override
    public void onUploadSuccessful(String returnUrl) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The duration is added as a query parameter, so a 12 second clip gives returnUrl
                // followed by "?duration=12".
                String recordUrl = returnUrl + "?duration=" + voiceTime;
                dialogVoiceConfirmCallBack.onVoiceSuccess(recordUrl);
                dismissProgress();
                dismiss();
            }
        });
    }

    @Override
    public void onUploadFail(String errorMsg) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissProgress();
                showToast("上传失败，请重新上传");
            }
        });
    }

    @OnClick({R.id.iv_cancel_record, R.id.iv_center_icon, R.id.layout_container,
            R.id.iv_send_voice})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_cancel_record:
                resetVoiceView();
                break;
            case R.id.iv_center_icon:
                if (isRecordOk) {
                    if (mPlayer != null && mPlayer.isPlaying()) {
                        stopPlaying();
                    } else {
                        starPlaying();
                    }
                } else {
                    if (!isRunning) {
                        startRecord();
                    } else {
                        stopRecord();
                    }
                }
                break;
            case R.id.iv_send_voice:
                if (voicePath == null) {
                    showToast("请先录音");
                    return;
                }
                // voiceTime counts whole ticks, so a clip stopped after two ticks has voiceTime 2
                // and is refused.
                if (voiceTime < 3) {
                    showToast("语音不能小于3秒");
                    return;
                }
                // Playback is stopped before the upload starts so the player does not keep running
                // behind the progress indicator.
                if (mPlayer != null && mPlayer.isPlaying()) {
                    stopPlaying();
                }
                showProgress("处理中，请稍后");
                // The result comes back through onUploadSuccessful or onUploadFail of this
                // fragment, which is registered as the singleton's listener.
                UpyunUtil.getInstance().formUpload("voice-verification", voicePath);
                UpyunUtil.getInstance().setUploadSuccessfulListener(this);
                break;
            case R.id.layout_container:
                dismiss();
                break;

        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_fragment_comment_voice, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView tvVoiceTitle = view.findViewById(R.id.tv_voice_title);
        tvVoiceTitle.setText("请录制你的语音瞬间");
        TextView tvVoiceContent = view.findViewById(R.id.tv_voice_content);
        tvVoiceContent.setText("请录制超过3s的语音\n你可以读一个故事、唱首歌\n优质的语音内容更容易得到大家的青睐");
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = Objects.requireNonNull(getDialog()).getWindow();
        window.setWindowAnimations(R.style.CenterDialog);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        WindowManager.LayoutParams params = window.getAttributes();
        // The window takes the full screen width in pixels.
        params.width = getResources().getDisplayMetrics().widthPixels;
        window.setAttributes(params);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the singleton's listener so a later upload result no longer reaches this
        // destroyed fragment.
        UpyunUtil.getInstance().setUploadSuccessfulListener(null);
    }

    private void startRecord() {
        tvVoiceDuration.setText("00s");
        ivCenterIcon.setImageResource(R.mipmap.ic_reply_end);
        // The tick is scheduled before the recorder is set up; the catch block removes it again
        // when setup fails.
        handler.postDelayed(runnable, 1000);
        mMediaRecorder = null;
        if (mMediaRecorder == null) {
            mMediaRecorder = new MediaRecorder();
            try {
                mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
                mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
                mMediaRecorder.setAudioChannels(1);
                mMediaRecorder.setAudioEncodingBitRate(128000);
                mMediaRecorder.setAudioSamplingRate(44100);
                // Every recording uses the same file name, so a new recording overwrites the
                // previous file.
                voicePath = FileUtils.getFilePath(getActivity(), Constants.VIDEO_PATH) + "/Ateen_Audio" + ".mp3";
                mMediaRecorder.setOutputFile(voicePath);
                mMediaRecorder.prepare();
                mMediaRecorder.start();
                isRunning = true;
                startVoicePlayAnimation();
            } catch (Exception e) {
                e.printStackTrace();
                mMediaRecorder.release();
                mMediaRecorder = null;
                isRunning = false;
                stopVoicePlayAnimation();
                voiceTime = 0;
                handler.removeCallbacks(runnable);
                resetVoiceView();
                showToast("请先开通录音权限");
                RxPermissions rxPermissions = new RxPermissions(getActivity());
                rxPermissions.request(PermissionUtils.getVoiceRxPermissions())
                        .subscribe(aBoolean -> {
                            if (!aBoolean) {
                                DialogUtil.showNormalDialog(getActivity(), "去申请录音权限", "录音权限被你禁止了，是否要去重新设置？", (DialogInterface.OnClickListener) (dialog, which) -> {
                                    CommonUtil.getAppDetailSettingIntent(getActivity());
                                    dialog.dismiss();
                                }).show();
                            }
                        });
            }
        }
    }

    private void stopRecord() {
        // The recorder is stopped and released only if it actually started; a RuntimeException
        // from stop is caught so the view still switches to the recorded state.
        if (isRunning) {
            try {
                mMediaRecorder.stop();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            mMediaRecorder.release();
            mMediaRecorder = null;
        }
        handler.removeCallbacks(runnable);
        ivCenterIcon.setImageResource(R.mipmap.ic_reply_play);
        // From here on the center icon controls playback, and the cancel and send buttons become
        // visible.
        isRecordOk = true;
        isRunning = false;
        stopVoicePlayAnimation();
        ivCancelRecord.setVisibility(View.VISIBLE);
        ivSendVoice.setVisibility(View.VISIBLE);
    }

    private void starPlaying() {
        // The playback countdown starts from the number of recorded seconds, so the tick ends
        // playback a little after the clip's length.
        playTime = voiceTime;
        ivCenterIcon.setImageResource(R.mipmap.ic_reply_pause);
        if (mPlayer != null) {
            mPlayer.release();
        }
        if (audioSensorBinder != null) {
            audioSensorBinder.reset();
        }
        mPlayer = null;
        audioSensorBinder = null;
        // A new MediaPlayer and AudioSensorBinder are made on every play, and setVoiceMode is
        // applied before the clip is loaded.
        if (mPlayer == null) {
            mPlayer = new MediaPlayer();
            audioSensorBinder = new AudioSensorBinder((AppCompatActivity) getActivity(), mPlayer);
            audioSensorBinder.setVoiceMode();
            try {
                mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        stopPlaying();
                    }
                });
                mPlayer.setDataSource(voicePath);
                mPlayer.prepare();
                mPlayer.start();
            } catch (Exception e) {
                // If loading or starting fails the player is released, but the tick is still
                // posted below and ends through the countdown.
                e.printStackTrace();
                mPlayer.release();
                mPlayer = null;
            }
            handler.postDelayed(runnable, 1000);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The tick is removed here only while recording; resetVoiceView then drops any recording
        // or playback state.
        if (isRunning) {
            stopVoicePlayAnimation();
            handler.removeCallbacks(runnable);
            stopRecord();
        }
        resetVoiceView();
    }

    private void stopPlaying() {
        ivCenterIcon.setImageResource(R.mipmap.ic_reply_play);
        handler.removeCallbacks(runnable);
        // With no player created yet, the icon and tick are still reset before the message is
        // shown.
        if (mPlayer == null) {
            showToast("您还没播放任何音频");
            return;
        }
        // The player is stopped but kept; the next play replaces it with a new instance.
        mPlayer.stop();

    }

    /**
     * Stops playback first, then clears voicePath, isRecordOk and voiceTime so the next center tap
     * starts a new recording.
     */
    private void resetVoiceView() {
        if (mPlayer != null && mPlayer.isPlaying()) {
            stopPlaying();
        }
        ivCenterIcon.setImageResource(R.mipmap.ic_reply_voice);
        voicePath = null;
        isRecordOk = false;
        voiceTime = 0;
        tvVoiceDuration.setText("点击录音");
        ivCancelRecord.setVisibility(View.GONE);
        ivSendVoice.setVisibility(View.GONE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The player, sensor binder and recorder are released when the view goes away, and each
        // field is set to null so none of them is released twice.
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }

        if (audioSensorBinder != null) {
            audioSensorBinder.reset();
            audioSensorBinder = null;
        }
        if (mMediaRecorder != null) {
            mMediaRecorder.release();
            mMediaRecorder = null;
        }
    }

    public void startVoicePlayAnimation() {
    }

    public void stopVoicePlayAnimation() {
    }


    public interface DialogVoiceConfirmCallBack {
        void onVoiceSuccess(String filePath);
    }

}

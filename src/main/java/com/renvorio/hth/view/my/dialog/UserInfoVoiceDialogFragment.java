/*
 * Dialog for recording, replaying and uploading a short voice introduction for the user profile.
 * The center icon drives a small state machine kept in isRunning (recording now) and isRecordOk (a
 * clip exists): idle starts a MediaRecorder, recording stops it, and a finished clip toggles
 * MediaPlayer playback. One Handler runnable ticks once a second for both recording and playback.
 * Sending uploads the file through UpyunUtil; the success callback appends the duration to the
 * returned URL and hands it to the presenter. The presenter's success then notifies
 * DialogVoiceConfirmCallBack and closes the dialog.
 */
package com.renvorio.hth.view.my.dialog;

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
import com.renvorio.hth.base.fragment.BaseMvpDialogFragment;
import com.renvorio.hth.presenter.my.UserInfoVoiceContract;
import com.renvorio.hth.presenter.my.UserInfoVoicePresenter;
import com.renvorio.hth.utils.AudioSensorBinder;
import com.renvorio.hth.utils.CommonUtil;
import com.renvorio.hth.utils.DialogUtil;
import com.renvorio.hth.utils.FileUtils;
import com.renvorio.hth.utils.PermissionUtils;
import com.renvorio.hth.utils.UpyunUtil;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.Objects;

public class UserInfoVoiceDialogFragment extends BaseMvpDialogFragment<UserInfoVoicePresenter> implements UserInfoVoiceContract.View, UpyunUtil.UploadSuccessful {

    @BindView(R.id.tv_voice_duration)
    TextView tvVoiceDuration;
    @BindView(R.id.iv_center_icon)
    ImageView ivCenterIcon;
    @BindView(R.id.iv_cancel_record)
    ImageView ivCancelRecord;
    @BindView(R.id.iv_send_voice)
    ImageView ivSendVoice;
    @BindView(R.id.iv_voice)
    ImageView ivVoice;

    /**
     * Upper limit in seconds; the recording tick stops the recorder when voiceTime reaches it.
     */
    private static final int MAX_TIME = 60;
    private DialogVoiceConfirmCallBack dialogVoiceConfirmCallBack;
    // 每秒计时：录音时累加时长，播放时倒计时
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // The runnable reposts itself before doing its work, so the tick keeps going until
            // handler.removeCallbacks(runnable) is called, which stopRecord and stopPlaying both
            // do.
            handler.postDelayed(this, 1000);
            if (!isRecordOk) {
                voiceTime++;
                // Pads to two digits: 7 shows as 07s, 12 as 12s.
                tvVoiceDuration.setText(voiceTime < 10 ? ("0" + voiceTime + "s") : (voiceTime + "s"));
                if (voiceTime >= MAX_TIME) {
                    stopRecord();
                }
            } else {
                // The playback countdown starts from voiceTime. For a 10 second clip, playTime
                // goes 10, 9, ... 0, -1, and the twelfth tick sees it below zero and calls
                // stopRecord, which removes the tick.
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
     * Set by startRecord and cleared by resetVoiceView; null means there is no clip to send.
     */
    public String voicePath = null;
    /**
     * Recorded length in whole seconds, counted by the tick rather than read from the file. It
     * gates sending and is appended to the uploaded URL.
     */
    private int voiceTime = 0;
    private int playTime = 0;
    private boolean isRunning = false;
    private boolean isRecordOk = false;
    private AnimationDrawable animationDrawable;

    public void setDialogVoiceConfirmCallBack(DialogVoiceConfirmCallBack dialogVoiceConfirmCallBack) {
        this.dialogVoiceConfirmCallBack = dialogVoiceConfirmCallBack;
    }

    /**
     * 上传成功回调
     */
    @Override
    public void onUploadSuccessful(String returnUrl) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Posted to the UI thread before touching the presenter, whatever thread the
                // upload callback uses; for a 12 second clip the URL gets ?duration=12 appended.
                String mVoiceUrl = returnUrl + "?duration=" + voiceTime;
                mPresenter.updateUserInfoVoice(mVoiceUrl, false);
            }
        });
    }

    /**
     * 上传失败回调
     */
    @Override
    public void onUploadFail(String errorMsg) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Hides the progress shown by the send click, so the user can try again.
                dismissProgress();
                showToast("上传失败，请重新上传");
            }
        });
    }

    @Override
    protected UserInfoVoicePresenter getPresenter() {
        return new UserInfoVoicePresenter();
    }

    @Override
    public void onUpdateSkillStatusSuccess(String response) { }

    @Override
    public void onUserInfoVoiceSuccess() {
        // dialogVoiceConfirmCallBack must be set by the caller before an upload can succeed; it is
        // called without a null check.
        dialogVoiceConfirmCallBack.onUserVoiceSuccess();
        dismiss();
    }

    @OnClick({R.id.iv_center_icon, R.id.iv_cancel_record, R.id.iv_send_voice, R.id.layout_container})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.layout_container:
                dismiss();
                break;
            case R.id.iv_center_icon:
                // Four cases: no clip and idle starts recording; no clip and recording stops it; a
                // clip that is playing stops playback; otherwise the clip is played from the
                // start.
                if (!isRecordOk) {
                    if (!isRunning) {
                        startRecord();
                    } else {
                        stopRecord();
                    }
                } else {
                    if (mPlayer != null && mPlayer.isPlaying()) {
                        stopPlaying();
                    } else {
                        starPlaying();
                    }
                }
                break;
            case R.id.iv_cancel_record:
                resetVoiceView();
                break;
            case R.id.iv_send_voice:
                if (voicePath != null) {
                    // Clips shorter than 8 counted seconds are rejected: voiceTime 7 shows the
                    // toast and uploads nothing.
                    if (voiceTime < 8) {
                        showToast("语音不能小于8秒");
                        return;
                    }
                    if (mPlayer != null && mPlayer.isPlaying()) {
                        stopPlaying();
                    }
                    showProgress("处理中，请稍后");
                    // Uploads to voice-verification; the result arrives in onUploadSuccessful or
                    // onUploadFail, and the listener is cleared again in onDestroy.
                    UpyunUtil.getInstance().formUpload("voice-verification", voicePath);
                    UpyunUtil.getInstance().setUploadSuccessfulListener(this);
                } else {
                    showToast("请先录音");
                }
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_fragment_comment_voice, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView tvVoiceTitle = view.findViewById(R.id.tv_voice_title);
        tvVoiceTitle.setText("请录制声音介绍");
        TextView tvVoiceContent = view.findViewById(R.id.tv_voice_content);
        tvVoiceContent.setText("请录制超过8s-20s的音频\n请以你的音色说一段话、唱一首歌、读一段电台\n或是模拟叫醒对方");
    }

    @Override
    public void onStart() {
        super.onStart();
        //设置宽度为屏宽
        Window window = Objects.requireNonNull(getDialog()).getWindow();
        window.setWindowAnimations(R.style.CenterDialog);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        WindowManager.LayoutParams wlp = window.getAttributes();
        //获取屏幕宽度
        wlp.width = getResources().getDisplayMetrics().widthPixels;
        window.setAttributes(wlp);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // UpyunUtil is a shared instance, so the listener is dropped here to keep a late upload
        // callback from reaching this destroyed fragment.
        UpyunUtil.getInstance().setUploadSuccessfulListener(null);
    }

    //开始播放动画
    public void startVoicePlayAnimation() {
        ivVoice.setImageResource(R.drawable.animation_voice_icon);
        // The drawable set from animation_voice_icon is cast to AnimationDrawable, so that
        // resource must be an animation list.
        animationDrawable = (AnimationDrawable) ivVoice.getDrawable();
        animationDrawable.start();
    }

    //播放停止的动画
    public void stopVoicePlayAnimation() {
        if (animationDrawable != null) {
            animationDrawable.stop();
        }
        // Stopping leaves the animation on its current frame, so the static icon is restored
        // explicitly.
        ivVoice.setImageResource(R.mipmap.voice_00);
    }

    /**
     * 开始语音检查录音逻辑
     */
    private void startRecord() {
        tvVoiceDuration.setText("00s");
        ivCenterIcon.setImageResource(R.mipmap.club_btn_my_banner_skill_startsound);
        // The tick is posted before the recorder is set up; the catch block removes it again if
        // setup fails.
        handler.postDelayed(runnable, 1000);

        if (mMediaRecorder != null) {
            mMediaRecorder.release();
        }
        mMediaRecorder = null;

        if (mMediaRecorder == null) {
            mMediaRecorder = new MediaRecorder();
            try {
                mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
                mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
                mMediaRecorder.setAudioChannels(1);
                mMediaRecorder.setAudioEncodingBitRate(128 * 1000);
                mMediaRecorder.setAudioSamplingRate(44100);
                // The same file name is used every time, so a new recording replaces the previous
                // clip on disk.
                voicePath = FileUtils.getFilePath(mActivity, Constants.VIDEO_PATH) + "/" + "Ateen_Audio.mp3";
                mMediaRecorder.setOutputFile(voicePath);
                mMediaRecorder.prepare();

                // 开始录制
                mMediaRecorder.start();

                isRunning = true;
                startVoicePlayAnimation();
            } catch (Exception e) {
                e.printStackTrace();
                isRunning = false;
                stopVoicePlayAnimation();
                voiceTime = 0;
                handler.removeCallbacks(runnable);
                resetVoiceView();
                showToast("请先开通录音权限");
                new RxPermissions(getActivity())
                        .request(PermissionUtils.getVoiceRxPermissions())
                        .subscribe(granted -> {
                            if (!granted) {
                                DialogUtil.showNormalDialog(getActivity(), "去申请录音权限", "录音权限被你禁止了，是否要去重新设置？",
                                        (dialog, which) -> {
                                            CommonUtil.getAppDetailSettingIntent(getActivity());
                                            dialog.dismiss();
                                        }).show();
                            }
                        });
            }
        }
    }

    private void stopRecord() {
        // The recorder is stopped only while recording. MediaRecorder.stop throws a
        // RuntimeException when called too soon after start with no valid data; it is caught so
        // the state below is still updated.
        if (isRunning) {
            try {
                mMediaRecorder.stop();
                mMediaRecorder.release();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }

        handler.removeCallbacks(runnable);
        ivCenterIcon.setImageResource(R.mipmap.club_btn_order_taking_sound_suspend);
        // Marks a clip as present even if stop failed, and shows the cancel and send buttons.
        isRecordOk = true;
        isRunning = false;
        stopVoicePlayAnimation();
        ivCancelRecord.setVisibility(View.VISIBLE);
        ivSendVoice.setVisibility(View.VISIBLE);
    }

    //播放语音
    private void starPlaying() {
        // Seeds the playback countdown with the recorded length.
        playTime = voiceTime;
        ivCenterIcon.setImageResource(R.mipmap.club_btn_order_taking_sound_play);

        // A new MediaPlayer and AudioSensorBinder are built on every play; the old ones are
        // released and dropped first, so the null check below always passes.
        if (mPlayer != null) {
            mPlayer.release();
        }
        mPlayer = null;
        if (audioSensorBinder != null) {
            audioSensorBinder.reset();
        }
        audioSensorBinder = null;

        if (mPlayer == null) {
            mPlayer = new MediaPlayer();
            audioSensorBinder = new AudioSensorBinder((AppCompatActivity) mActivity, mPlayer);
            audioSensorBinder.setVoiceMode();
            try {
                mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer player) {
                        // When the clip ends naturally, stopPlaying resets the icon and stops the
                        // tick.
                        stopPlaying();
                    }
                });
                mPlayer.setDataSource(voicePath);
                mPlayer.prepare();
                mPlayer.start();
            } catch (Exception e) {
                e.printStackTrace();
                // On a failed prepare or start, the player is released and mPlayer is cleared.
                mPlayer.release();
                mPlayer = null;
            }
            handler.postDelayed(runnable, 1000);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // A recording in progress is stopped, but the view is always reset,
        // so leaving the screen discards any recorded clip.
        if (isRunning) {
            stopRecord();
        }
        resetVoiceView();
    }

    //停止播放语音
    private void stopPlaying() {
        ivCenterIcon.setImageResource(R.mipmap.club_btn_order_taking_sound_suspend);
        handler.removeCallbacks(runnable);
        if (mPlayer == null) {
            showToast("您还没播放任何音频");
        } else {
            mPlayer.stop();
        }
    }

    /**
     * 重置语音View
     */
    private void resetVoiceView() {
        try {
            // isPlaying throws IllegalStateException on a released player, hence the catch.
            if (mPlayer != null && mPlayer.isPlaying()) {
                stopPlaying();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        ivCenterIcon.setImageResource(R.mipmap.club_btn_order_taking_sound_normal);
        // Clearing voicePath and isRecordOk makes the next center-icon click start a new
        // recording.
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
        // Releases whatever the dialog still holds once its view goes away; each reference is
        // nulled so it is released here only once.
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

    /**
     * 上传语音成功回调接口
     */
    public interface DialogVoiceConfirmCallBack {
        /**
         * Called after the presenter reports that the voice URL was saved.
         */
        void onUserVoiceSuccess();
    }
}

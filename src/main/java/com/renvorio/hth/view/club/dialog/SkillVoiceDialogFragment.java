/*
 * Runs a record-then-upload voice check dialog. Tapping the center icon starts a microphone
 * recording, a one-second Handler tick counts the seconds and stops at 60, and after that the same
 * icon plays or stops the clip. Sending needs a recorded file of at least 10 seconds. It uploads
 * the file through UpyunUtil and hands the returned URL to SkillVoicePresenter, whose success
 * callback notifies the listener from setDialogVoiceConfirmCallBack and closes the dialog. The
 * flags isRunning and isRecordOk, the counters voiceTime and playTime and the shared runnable tie
 * recording, playback and reset together; onPause resets this state and onDestroyView releases the
 * player, recorder and sensor binder.
 */
package com.renvorio.hth.view.club.dialog;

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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.OnClick;

import com.renvorio.hth.R;
import com.renvorio.hth.application.Constants;
import com.renvorio.hth.base.fragment.BaseMvpDialogFragment;
import com.renvorio.hth.presenter.club.SkillVoiceContract;
import com.renvorio.hth.presenter.club.SkillVoicePresenter;
import com.renvorio.hth.utils.AudioSensorBinder;
import com.renvorio.hth.utils.CommonUtil;
import com.renvorio.hth.utils.DialogUtil;
import com.renvorio.hth.utils.FileUtils;
import com.renvorio.hth.utils.PermissionUtils;
import com.renvorio.hth.utils.UpyunUtil;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.Objects;

public class SkillVoiceDialogFragment extends BaseMvpDialogFragment<SkillVoicePresenter> implements SkillVoiceContract.View, UpyunUtil.UploadSuccessful {


    @BindView(R.id.tv_voice_duration)
    TextView tvVoiceDuration;//时长
    @BindView(R.id.iv_center_icon)
    ImageView ivCenterIcon;//中间图标
    @BindView(R.id.iv_cancel_record)
    ImageView ivCancelRecord;//重新录制
    @BindView(R.id.iv_send_voice)
    ImageView ivSendVoice;//发送
    @BindView(R.id.iv_voice)
    ImageView ivVoice;//语音动画

    private DialogVoiceConfirmCallBack dialogVoiceConfirmCallBack;

    /**
     * While recording, voiceTime rises and is shown zero-padded (7 shows "07s", 12 shows "12s"),
     * and at 60 recording stops. During playback it counts playTime down and calls stopRecord once
     * the value is below zero. It reposts itself first, so it keeps ticking until some path calls
     * removeCallbacks.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            //每隔1s循环执行run方法
            handler.postDelayed(this, 1000);
            if (!isRecordOk) {
                voiceTime++;
                tvVoiceDuration.setText((voiceTime < 10 ? "0" : "") + voiceTime + "s");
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
    /**
     * new Handler() takes the looper of the thread that builds the fragment, so the tick runs on
     * that thread.
     */
    private Handler handler = new Handler();
    private MediaRecorder mMediaRecorder = null;
    private MediaPlayer mPlayer = null;
    private AudioSensorBinder audioSensorBinder = null;
    private AnimationDrawable animationDrawable;//语音动画
    /**
     * Set when recording starts and cleared by resetVoiceView; the send branch checks it for null
     * to know whether a recording exists.
     */
    public String voicePath = null;
    /**
     * Seconds recorded so far; the send branch requires at least 10.
     */
    private int voiceTime = 0;
    /**
     * Seconds of playback left, seeded from voiceTime in starPlaying.
     */
    private int playTime = 0;
    private static final int MAX_TIME = 60;//最大录制时长
    private boolean isRunning = false;//正在录制
    private boolean isRecordOk = false;//已经录制完成

    /**
     * 声音认证成功的回调
     */
    public interface DialogVoiceConfirmCallBack {
        /**
         * 认证成功
         */
        void onSkillVoiceSuccess();
    }

    /**
     * onUpdateSkillStatusSuccess calls this callback directly, so it has to be set before the
     * dialog can send.
     */
    public void setDialogVoiceConfirmCallBack(DialogVoiceConfirmCallBack dialogVoiceConfirmCallBack) {
        this.dialogVoiceConfirmCallBack = dialogVoiceConfirmCallBack;
    }

    @Override
    protected SkillVoicePresenter getPresenter() {
        return new SkillVoicePresenter();
    }

    @Override
    public void onUpdateSkillStatusSuccess() {
        //保存成功
        dialogVoiceConfirmCallBack.onSkillVoiceSuccess();
        dismiss();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the root's own layout params are not applied; onStart sets
        // the window width instead.
        return inflater.inflate(R.layout.dialog_fragment_comment_voice, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((TextView)view.findViewById(R.id.tv_voice_title)).setText("请先提交声音认证");
        ((TextView)view.findViewById(R.id.tv_voice_content)).setText("请录制超过10s-60s的音频\n请以你的音色读一段话、唱一首歌、读一段电台\n或是模拟叫醒对方");
    }

    @OnClick({R.id.layout_container, R.id.iv_cancel_record, R.id.iv_center_icon, R.id.iv_send_voice})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.layout_container:
                dismiss();
                break;
            case R.id.iv_cancel_record:
                resetVoiceView();//重新录制
                break;
            case R.id.iv_center_icon:
                // Before any recording (isRecordOk and isRunning both false) a tap records and a
                // second tap stops; once isRecordOk is true, taps toggle playback.
                if (!isRecordOk) {
                    if (!isRunning) {
                        startRecord();//开始录制
                    } else {
                        stopRecord();//停止录制
                    }
                } else {
                    if (null != mPlayer && mPlayer.isPlaying()) {
                        stopPlaying();
                    } else {
                        starPlaying();//播放
                    }
                }
                break;
            case R.id.iv_send_voice:
                if (voicePath != null) {
                    // For example, stopping at 9 seconds shows a toast and uploads nothing.
                    if (voiceTime >= 10) {
                        // Playback is stopped before the same file is uploaded.
                        if (null != mPlayer && mPlayer.isPlaying()) {
                            stopPlaying();
                        }
                        showProgress("处理中，请稍后");
                        // The result comes back through onUploadSuccessful or onUploadFail, and
                        // both of them post their work to the UI thread.
                        UpyunUtil.getInstance().formUpload("voice-verification",voicePath);
                        UpyunUtil.getInstance().setUploadSuccessfulListener(this);
                    } else {
                        showToast("语音不能小于10秒");
                    }
                } else {
                    showToast("请先录音");
                }
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // requireNonNull throws if the fragment has no dialog; on every start the window is
        // stretched to the full screen width.
        Window window = Objects.requireNonNull(getDialog()).getWindow();
        window.setWindowAnimations(R.style.CenterDialog);//弹出动画
        window.setBackgroundDrawableResource(android.R.color.transparent);//设置圆角
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = getResources().getDisplayMetrics().widthPixels;//屏幕宽度
        window.setAttributes(attributes);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the listener in the UpyunUtil singleton so it stops holding this fragment and a
        // later upload result is not delivered here.
        UpyunUtil.getInstance().setUploadSuccessfulListener(null);
    }

    /**
     * 开始说话
     */
    private void startRecord() {
        tvVoiceDuration.setText("00s");
        ivCenterIcon.setImageResource(R.mipmap.club_btn_my_banner_skill_startsound);
        // The tick is scheduled before the recorder starts; if starting fails, the catch block
        // removes it again.
        handler.postDelayed(runnable, 1000);//循环调用Runnable
        // A new MediaRecorder is made for every recording.
        mMediaRecorder = null;
        if (null == mMediaRecorder) {
            //初始化录音器
            mMediaRecorder = new MediaRecorder();
            try {
                /**
                 * 指定音源为麦克风，
                 * 由于MediaRecorder可以记录多种不同格式的音频文件，
                 * 所以在录制之前还必须设置音频文件的格式。setOutputFormat()方法
                 * 可设置的常量主要有：DEFAULT，THREE_GPP，MPEG_,AMR_NB，AMR_WB，
                 * AAC_ADIF，AAC_ADTS，RAW_AMR等
                 * 设置MediaRecorder录制的音频类型
                 */
                mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);//设置音频来源
                mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
                //设置音频文件的编码。setAudioEncoder()方法可设置的参数
                /**
                 * 主要有：AMR_NB，AMR_WB，AAC，HE_AAC，并且必须
                 * 在setOutputFormat()之后执行
                 */
                mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
                mMediaRecorder.setAudioChannels(1);//设置录制的音频通道数（1：表示单声道；2：表示双声道），单声道就是一个喇叭出声音
                mMediaRecorder.setAudioEncodingBitRate(128000);//设置录制的音频编码比特率
                mMediaRecorder.setAudioSamplingRate(44100);//设置录制的采样率，单位：Hz
                //路径 +文件名
                voicePath = FileUtils.getFilePath(mActivity, Constants.VIDEO_PATH ) + "/Ateen_Audio." + "mp3";
                mMediaRecorder.setOutputFile(voicePath);//设置录制好的音频文件保存路径
                // 实现录音的输出
                mMediaRecorder.prepare();//准备
                mMediaRecorder.start();
                isRunning = true;
                startVoicePlayAnimation();//播放动画
            } catch (Exception e) {
                e.printStackTrace();
                mMediaRecorder.release();
                mMediaRecorder = null;
                isRunning = false;
                stopVoicePlayAnimation();//录音异常，停止动画
                voiceTime = 0;
                handler.removeCallbacks(runnable);
                resetVoiceView();
                showToast("请先开通录音权限");
                //动态申请录音权限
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

    /**
     * 停止录音
     */
    private void stopRecord() {
        // Only a recorder that actually started is stopped and released; MediaRecorder.stop throws
        // a RuntimeException when no valid audio was captured, and that is caught here.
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
        ivCenterIcon.setImageResource(R.mipmap.club_btn_order_taking_sound_suspend);
        // Recording counts as finished even when the tick calls this at 60 seconds; from then on
        // the center icon plays instead of recording.
        isRecordOk = true;//设置录音成功
        isRunning = false;
        stopVoicePlayAnimation();
        ivCancelRecord.setVisibility(View.VISIBLE);
        ivSendVoice.setVisibility(View.VISIBLE);
    }

    /**
     * 开始播放
     */
    private void starPlaying() {
        // Seeds the countdown the tick uses during playback: a 15-second clip ticks from 15 down
        // past zero, and the tick that finds -1 calls stopRecord.
        playTime = voiceTime;
        ivCenterIcon.setImageResource(R.mipmap.club_btn_order_taking_sound_play);
        if (null != mPlayer) mPlayer.release();
        if (null != audioSensorBinder) audioSensorBinder.reset();
        mPlayer = null;
        audioSensorBinder = null;
        if (null == mPlayer) {
            mPlayer = new MediaPlayer();
            // The binder is given the new player and switched to voice mode; it is reset in
            // onDestroyView.
            audioSensorBinder = new AudioSensorBinder((AppCompatActivity) mActivity, mPlayer);
            audioSensorBinder.setVoiceMode();
            try {
                // When the clip ends on its own, stopPlaying runs, which restores the paused icon
                // and stops the tick.
                mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer player) {
                        stopPlaying();
                    }
                });
                mPlayer.setDataSource(voicePath);
                mPlayer.prepare();// 准备
                mPlayer.start();// 播放
            } catch (Exception e) {
                e.printStackTrace();
                mPlayer.release();
                mPlayer = null;
            }
            // The tick is restarted for the playback countdown whether or not starting the player
            // succeeded.
            handler.postDelayed(runnable, 1000);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // A running recording has its tick and animation stopped here; resetVoiceView then clears
        // the path and counters, so leaving the screen discards the recording.
        if (isRunning) {
            stopVoicePlayAnimation();
            handler.removeCallbacks(runnable);
            stopRecord();
        }
        resetVoiceView();
    }

    /**
     * 停止播放
     */
    private void stopPlaying() {
        ivCenterIcon.setImageResource(R.mipmap.club_btn_order_taking_sound_suspend);
        handler.removeCallbacks(runnable);
        // Shows a toast if no player was ever made; otherwise the player is stopped but kept.
        if (null == mPlayer) showToast("您还没播放任何音频");
        else mPlayer.stop();
    }

    public void startVoicePlayAnimation(){

    }

    public void stopVoicePlayAnimation(){

    }

    /**
     * 重新录制
     */
    private void resetVoiceView() {
        // Stops any playback first, then clears the path, flags and count and hides cancel and
        // send, so the next center tap records again.
        if (null != mPlayer && mPlayer.isPlaying()) {
            stopPlaying();//停止播放
        }
        ivCenterIcon.setImageResource(R.mipmap.club_btn_order_taking_sound_normal);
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
        // Native player, sensor binder and recorder resources are freed together with the view.
        if (null != mPlayer) {
            mPlayer.release();
            mPlayer = null;
        }
        if (null != audioSensorBinder) {
            audioSensorBinder.reset();
            audioSensorBinder = null;
        }
        if (null != mMediaRecorder) {
            mMediaRecorder.release();
            mMediaRecorder = null;
        }
    }

    @Override
    public void onUploadSuccessful(String returnUrl) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mPresenter.updateSkillStatus(returnUrl);
            }
        });
    }

    @Override
    public void onUploadFail(String message) {
        // On failure the progress shown by the send tap is hidden; voicePath and the file are
        // kept, so the user can simply send again.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissProgress();
                showToast("上传失败，请重试");
            }
        });
    }

}

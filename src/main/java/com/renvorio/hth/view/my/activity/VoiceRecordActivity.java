/*
 * Records a short microphone clip into one fixed file, lets the user play it back, and submits it
 * for review. Clicks on four bound views drive a small state machine held in isRunning (recording
 * in progress) and isRecordOk (a finished clip exists). A single Runnable on the main Handler
 * ticks once a second, counting recording seconds up or playback seconds down, and calls
 * stopRecord when either runs out. Sending uploads the file through UpyunUtil, whose success
 * callback passes the returned URL and the duration to the presenter. The presenter's success
 * callbacks then close the activity.
 */
package com.renvorio.hth.view.my.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.renvorio.hth.R;
import com.renvorio.hth.application.Constants;
import com.renvorio.hth.application.MyApplication;
import com.renvorio.hth.base.activity.BaseMvpActivity;
import com.renvorio.hth.event.MainUserEvent;
import com.renvorio.hth.presenter.my.UserInfoVoiceContract;
import com.renvorio.hth.presenter.my.UserInfoVoicePresenter;
import com.renvorio.hth.utils.AudioSensorBinder;
import com.renvorio.hth.utils.CommonUtil;
import com.renvorio.hth.utils.DialogUtil;
import com.renvorio.hth.utils.FileUtils;
import com.renvorio.hth.utils.PermissionUtils;
import com.renvorio.hth.utils.TitleBar;
import com.renvorio.hth.utils.UpyunUtil;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.Random;

import org.greenrobot.eventbus.EventBus;

/**
 * 用户声音录制
 */
public class VoiceRecordActivity extends BaseMvpActivity<UserInfoVoicePresenter> implements UserInfoVoiceContract.View, UpyunUtil.UploadSuccessful {
    /**
     * Recording cap in seconds; the ticker stops recording when voiceTime reaches it.
     */
    private static final int MAX_TIME = 60;
    @BindView(R.id.tv_change)
    TextView tvChange;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.tv_voice_duration)
    TextView tvVoiceDuration;
    @BindView(R.id.iv_center_icon)
    ImageView ivCenterIcon;
    @BindView(R.id.iv_cancel_record)
    ImageView ivCancelRecord;
    @BindView(R.id.iv_send_voice)
    ImageView ivSendVoice;
    private AnimationDrawable animationDrawable;
    private int type;
    /**
     * Shortest clip in seconds that Send accepts; initData sets it to 5.
     */
    private int minVoiceDuration;
    /**
     * Prompt texts shown in tvContent, split from a semicolon-separated string; tv_change picks
     * one at random.
     */
    private String[] labelList;
    /**
     * Per-second ticker shared by recording and playback. It reposts itself first, so it keeps
     * running until some path calls handler.removeCallbacks; isRecordOk selects which counter it
     * drives.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            handler.postDelayed(this, 1000);
            if (!isRecordOk) {
                voiceTime++;
                // Pads single digits: voiceTime 7 shows "07s", while 12 shows "12s".
                tvVoiceDuration.setText((voiceTime < 10 ? "0" : "") + voiceTime + "s");
                // At the 60th tick recording ends on its own, the same as a second tap on the
                // centre icon.
                if (voiceTime >= MAX_TIME) {
                    stopRecord();
                }
            } else {
                // For a 3-second clip, playTime goes 3, 2, 1, 0, -1 over four ticks, and the fifth
                // tick calls stopRecord. That removes this ticker and restores the play icon;
                // isRunning is false by then, so the recorder is not touched.
                if (playTime < 0) {
                    stopRecord();
                }
                playTime--;
            }
        }
    };
    private MediaRecorder mMediaRecorder = null;
    private Handler handler = new Handler();
    private MediaPlayer mPlayer = null;
    private AudioSensorBinder audioSensorBinder = null;
    /**
     * Path of the finished clip; null means there is nothing to play or send.
     */
    public String voicePath = null;
    /**
     * Seconds recorded; also sent as the duration query parameter on upload.
     */
    private int voiceTime = 0;
    private int playTime = 0;
    private boolean isRunning = false;
    private boolean isRecordOk = false;

    /**
     * The Fragment entry always uses request code 120, whatever the type; the Activity entry uses
     * 120 for type 1 and 121 otherwise.
     */
    public static void enterVoiceRecordActivity(Fragment fragment, int type) {
        Intent intent = new Intent(fragment.getActivity(), VoiceRecordActivity.class);
        intent.putExtra("type", type);
        fragment.startActivityForResult(intent, 120);
    }

    public static void enterVoiceRecordActivity(Activity activity, int type) {
        Intent intent = new Intent(activity, VoiceRecordActivity.class);
        intent.putExtra("type", type);
        activity.startActivityForResult(intent, type == 1 ? 120 : 121);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_voice_record;
    }

    @Override
    protected void initData() {
        new TitleBar(this).setTitle("声音名片");
        type = getIntent().getIntExtra("type", 0);
        minVoiceDuration = 5;
        // The prompt list comes from the application's version data; only its first entry is shown
        // at start.
        labelList = MyApplication.getInstance().getVersionData().getVoiceIntroduce().split(";");
        if (labelList.length > 0) {
            tvContent.setText(labelList[0]);
        }
    }

    @Override
    protected UserInfoVoicePresenter getPresenter() {
        return new UserInfoVoicePresenter();
    }

    @Override
    protected void onClick() {

    }

    @OnClick({R.id.tv_change, R.id.iv_center_icon, R.id.iv_cancel_record, R.id.iv_send_voice})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_change:
                if (labelList.length > 0) {
                    Random random = new Random();
                    int index = random.nextInt(labelList.length);
                    tvContent.setText(labelList[index]);
                }
                break;
            case R.id.iv_center_icon:
                // Before a clip exists the centre icon toggles recording; once stopRecord has set
                // isRecordOk, it toggles playback instead.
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
                // Cancel discards the clip and returns the screen to its initial state.
                resetVoiceView();
                break;
            case R.id.iv_send_voice:
                if (voicePath != null) {
                    // Clips under minVoiceDuration are rejected: a 4-second clip shows the toast
                    // and nothing is uploaded.
                    if (voiceTime < minVoiceDuration) {
                        showToast("语音不能小于" + minVoiceDuration + "秒");
                        return;
                    }
                    // Playback is stopped before the same file is uploaded.
                    if (mPlayer != null && mPlayer.isPlaying()) {
                        stopPlaying();
                    }
                    showProgress("处理中，请稍后");
                    // The result comes back through onUploadSuccessful or onUploadFail on this
                    // activity.
                    UpyunUtil.getInstance().formUpload("voice-verification", voicePath);
                    UpyunUtil.getInstance().setUploadSuccessfulListener(this);
                } else {
                    showToast("请先录音");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onUserInfoVoiceSuccess() {
        // Posts a MainUserEvent with code 7 and returns -1 (Activity.RESULT_OK) to the caller
        // before closing.
        EventBus.getDefault().post(new MainUserEvent("", 7));
        setResult(-1);
        finish();
    }

    @Override
    public void onUpdateSkillStatusSuccess(String msg) {
        // Closes without setting a result, so the caller receives the default cancelled result.
        showToast("提交审核成功");
        finish();
    }

    @Override
    public void onUploadSuccessful(final String returnUrl) {
        // runOnUiThread moves the presenter call onto the main thread. The recorded length is
        // appended to the URL, so a 7-second clip yields returnUrl + "?duration=7".
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String voice = returnUrl;
                voice = voice + "?duration=" + voiceTime;
                String finalVoice = voice;
                mPresenter.updateSkillStatus(finalVoice);
            }
        });
    }

    @Override
    public void onUploadFail(String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Dismisses the progress shown by Send, so the user can retry with the same clip.
                dismissProgress();
                showToast("上传失败，请重试");
            }
        });
    }

    /**
     * 开始录音
     */
    private void startRecord() {
        // The ticker is posted before the recorder is prepared; the catch block removes it again
        // if setup throws.
        tvVoiceDuration.setText("00s");
        ivCenterIcon.setImageResource(R.mipmap.ic_reply_end);
        handler.postDelayed(runnable, 1000);
        if (mMediaRecorder != null) {
            mMediaRecorder.release();
        }
        mMediaRecorder = null;
        if (mMediaRecorder == null) {
            mMediaRecorder = new MediaRecorder();
            try {
                mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);// 输出格式
                mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC); // 音频编码格式
                /*设置音频通道数量*/
                mMediaRecorder.setAudioChannels(1);
                /*设置编码比特率*/
                mMediaRecorder.setAudioEncodingBitRate(128000);
                /*设置音频采样率*/
                mMediaRecorder.setAudioSamplingRate(44100);
                /*音频文件输出位置*/
                voicePath = FileUtils.getFilePath(this, Constants.VIDEO_PATH) + "/heart_Audio.mp3";
                // Every recording overwrites the same file, so only one clip exists at a time.
                mMediaRecorder.setOutputFile(voicePath);
                mMediaRecorder.prepare();
                mMediaRecorder.start();
                // isRunning is set only after start() succeeds, so stopRecord skips stop() and
                // release() for a recorder that never started.
                isRunning = true;
                //开始音频话筒动画
                startVoicePlayAnimation();
            } catch (Exception e) {
                // Any setup failure is treated as missing microphone permission. State is rolled
                // back and the permission is requested; if it is refused, a dialog offers the
                // app's system settings page.
                e.printStackTrace();
                isRunning = false;
                stopVoicePlayAnimation();
                voiceTime = 0;
                handler.removeCallbacks(runnable);
                resetVoiceView();
                showToast("请先开通录音权限");
                RxPermissions rxPermissions = new RxPermissions(this);
                rxPermissions.request(PermissionUtils.getVoiceRxPermissions())
                        // 是否已经授权
                        .subscribe(granted -> {
                            if (!granted) {
                                DialogUtil.showNormalDialog(this, "去申请录音权限", "录音权限被你禁止了，是否要去重新设置？", (dialog, which) -> {
                                    CommonUtil.getAppDetailSettingIntent(this);
                                    dialog.dismiss();
                                }).show();
                            }
                        });
            }
        }
    }

    /**
     * 结束录音
     */
    private void stopRecord() {
        // MediaRecorder.stop() throws a RuntimeException when no valid audio was captured, for
        // example when stopped right after starting. It is caught so the UI still moves to the
        // finished state.
        if (isRunning) {
            try {
                mMediaRecorder.stop();
                mMediaRecorder.release();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        handler.removeCallbacks(runnable);
        ivCenterIcon.setImageResource(R.mipmap.ic_reply_play);
        // From here the centre icon plays the clip, and Cancel and Send become visible.
        isRecordOk = true;
        isRunning = false;
        stopVoicePlayAnimation();
        ivCancelRecord.setVisibility(View.VISIBLE);
        ivSendVoice.setVisibility(View.VISIBLE);
    }

    private void starPlaying() {
        // 播放声音
        if (voicePath == null) {
            showToast("出错，请重新录制");
            resetVoiceView();
            return;
        }
        // The playback countdown starts from the recorded length.
        playTime = voiceTime;
        ivCenterIcon.setImageResource(R.mipmap.ic_reply_pause);
        if (mPlayer != null) {
            mPlayer.release();
        }
        mPlayer = null;
        audioSensorBinder = null;
        if (mPlayer == null) {
            mPlayer = new MediaPlayer();
            // Paired with this player, and reset in stopPlaying and onDestroy.
            audioSensorBinder = new AudioSensorBinder(this, mPlayer);  //实例化手机内容器监控
            audioSensorBinder.setVoiceMode(); //设置模式
            try {
                // When playback ends normally, the completion listener runs stopPlaying, which
                // also removes the ticker.
                mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        stopPlaying();
                    }
                });
                mPlayer.setDataSource(voicePath);
                mPlayer.prepare();
                mPlayer.start();
            } catch (Exception e) {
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
        if (isRunning) {
            stopVoicePlayAnimation();
            handler.removeCallbacks(runnable);
            stopRecord();
        }
        // Pausing always discards the clip through resetVoiceView, so the user records again after
        // returning.
        resetVoiceView();
    }

    private void stopPlaying() {
        ivCenterIcon.setImageResource(R.mipmap.ic_reply_play);
        handler.removeCallbacks(runnable);
        // Reached when there is no player, for example when Stop comes before any playback.
        if (mPlayer == null) {
            showToast("您还没播放任何音频");
        } else {
            mPlayer.stop();
        }
        if (audioSensorBinder != null) {
            audioSensorBinder.reset();
            audioSensorBinder = null;
        }
    }

    /**
     * 重置声音录制UI
     */
    private void resetVoiceView() {
        // Playback is stopped before the icon and state are reset, so the player never outlives
        // the clip it plays.
        if (mPlayer != null && mPlayer.isPlaying()) {
            stopPlaying();
        }
        ivCenterIcon.setImageResource(R.mipmap.ic_reply_voice);
        // Clearing voicePath is what makes Send show the record-first toast.
        voicePath = null;
        isRecordOk = false;
        voiceTime = 0;
        tvVoiceDuration.setText("点击录音");
        ivCancelRecord.setVisibility(View.GONE);
        ivSendVoice.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        // Releases the player, sensor binder and recorder, whichever were created.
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
        // Clears the UpyunUtil listener so a late upload result does not call back into this
        // finished activity.
        UpyunUtil.getInstance().setUploadSuccessfulListener(null);
        super.onDestroy();
    }

    /**
     * 音频话筒
     */
    public void startVoicePlayAnimation() {

    }

    public void stopVoicePlayAnimation() {

    }
}

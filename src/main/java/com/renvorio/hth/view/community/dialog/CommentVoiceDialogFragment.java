/*
 * Records a voice reply of up to 60 seconds with MediaRecorder, plays it back with MediaPlayer,
 * uploads the file through UpyunUtil and posts the returned URL as a comment through
 * CommentPresenter. One click handler drives the states, tracked by isRunning (recording now) and
 * isRecordOk (a take exists): tap to record, tap to stop, then tap to play or stop, cancel to
 * start over, or send. One Handler runnable ticks every second, counting voiceTime up while
 * recording and playTime down while playing. A successful comment is passed to
 * DialogVoiceConfirmCallBack and the dialog closes.
 */
package com.renvorio.hth.view.community.dialog;

import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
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
import com.renvorio.hth.entiy.club.GrabData;
import com.renvorio.hth.presenter.community.CommentContract;
import com.renvorio.hth.presenter.community.CommentPresenter;
import com.renvorio.hth.utils.AudioSensorBinder;
import com.renvorio.hth.utils.CommonUtil;
import com.renvorio.hth.utils.DialogUtil;
import com.renvorio.hth.utils.FileUtils;
import com.renvorio.hth.utils.PermissionUtils;
import com.renvorio.hth.utils.UpyunUtil;
import com.renvorio.hth.utils.Utils;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.Objects;

/**
 * Acts as the presenter's view, which receives onCommentSuccess, and as the upload listener, which
 * receives onUploadSuccessful and onUploadFail, so one send runs upload, then comment, then
 * callback.
 */
public class CommentVoiceDialogFragment extends BaseMvpDialogFragment<CommentPresenter> implements CommentContract.View, UpyunUtil.UploadSuccessful {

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
    private AnimationDrawable animationDrawable;

    /**
     * targetId, type, targetName and userId are filled from the arguments in onViewCreated.
     */
    private String targetId;
    private int type;
    private String targetName;

    private String dynamicDetailId;
    private int isOrder;
    private String userId;

    /**
     * A value of 1 selects the matching-page title and hint in onViewCreated; it is also sent with
     * the comment.
     */
    private int contentType;//评论类型 1：匹配页
    private int sex;

    /**
     * Must be called before a comment can succeed, because onCommentSuccess calls the callback
     * without a null check.
     */
    public void setDialogVoiceConfirmCallBack(DialogVoiceConfirmCallBack dialogVoiceConfirmCallBack) {
        this.dialogVoiceConfirmCallBack = dialogVoiceConfirmCallBack;
    }

    private DialogVoiceConfirmCallBack dialogVoiceConfirmCallBack;

    /**
     * Stores everything in the arguments Bundle under fixed keys, which onViewCreated reads back;
     * the key strings in both places must stay identical.
     */
    public static CommentVoiceDialogFragment newInstance(String targetId, int type,
                                                         String targetName, String userId,
                                                         int contentType,
                                                         int sex) {
        Bundle args = new Bundle();
        args.putString("targetId", targetId);
        args.putInt("type", type);
        args.putString("targetName", targetName);
        args.putString("userId", userId);
        args.putInt("contentType", contentType);
        args.putInt("sex", sex);
        CommentVoiceDialogFragment fragment = new CommentVoiceDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onUploadSuccessful(final String returnUrl) {//调用接口回复
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The recorded length is added to the URL as a query, e.g. returnUrl "u" and
                // voiceTime 12 give "u?duration=12".
                String vUrl = returnUrl + "?duration=" + voiceTime;
                mPresenter.commentDynamic(2, targetId, type, vUrl, null, userId, contentType, sex
                );
            }
        });
    }

    @Override
    public void onUploadFail(String message) {
        // Hides the "sending" progress shown by the send click and keeps the recording, so the
        // user can press send again.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissProgress();
                showToast("上传失败，请重试");
            }
        });

    }

    @Override
    public void onCommentSuccess(GrabData data) {
        // Reports the created comment to the caller before closing the dialog.
        dialogVoiceConfirmCallBack.onCommentVoiceSuccess(data);
        dismiss();
    }

    @Override
    protected CommentPresenter getPresenter() {
        return new CommentPresenter();
    }

    /**
     * All four views send their clicks here, and the view id picks the action.
     */
    @OnClick({R.id.iv_center_icon, R.id.iv_cancel_record,
            R.id.iv_send_voice, R.id.layout_container})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_cancel_record://重录
                resetVoiceView();
                break;
            case R.id.iv_center_icon://录音或播放录音
                // Before a take exists the icon toggles recording; afterwards it toggles playback
                // of the saved file.
                if (!isRecordOk) {
                    if (!isRunning) {
                        startRecord();

                    } else {
                        stopRecord();
                    }
                } else {
                    //播放录音中.....
                    if (mPlayer != null && mPlayer.isPlaying()) {//在播放则停止
                        stopPlaying();
                    } else {
                        starPlaying();
                    }
                }

                break;
            case R.id.iv_send_voice://发送录音
                // Sending continues only when Utils.isFastClick returns true.
                if (!Utils.isFastClick()) {
                    return;
                }
                if (voicePath != null) {
                    // voiceTime counts whole ticks, so a 4.9 s recording shows 4 and is rejected,
                    // while one held through five ticks passes.
                    if (voiceTime < 5) {
                        showToast("语音不能小于5秒");
                        return;
                    } else {
                        // Stops any playback before the upload starts.
                        if (mPlayer != null && mPlayer.isPlaying()) {
                            stopPlaying();
                        }
                        showProgress("发送中");
                        // The listener is registered right after the upload starts and is cleared
                        // again in onDestroy.
                        UpyunUtil.getInstance().formUpload("voice-verification", voicePath);
                        UpyunUtil.getInstance().setUploadSuccessfulListener(this);
                    }
                } else {
                    showToast("请先录音");
                }
                break;
            case R.id.layout_container:
                dismiss();
                break;
        }
    }

    /**
     * Recording cap in seconds, checked by the tick runnable.
     */
    private static final int MAX_TIME = 60;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without a parent; window size and look are set in onStart instead.
        return inflater.inflate(R.layout.dialog_fragment_comment_voice, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without arguments the target of the comment is unknown, so the dialog closes at once.
        if (getArguments() == null) {
            dismiss();
            return;
        }
        targetId = getArguments().getString("targetId");
        type = getArguments().getInt("type", 0);
        targetName = getArguments().getString("targetName");
        userId = getArguments().getString("userId");
        contentType = getArguments().getInt("contentType", 0);
        sex = getArguments().getInt("sex", 0);


        if (contentType == 1) {
            TextView tvVoiceTitle = view.findViewById(R.id.tv_voice_title);
            tvVoiceTitle.setText("请通过语音回复匹配");
            TextView tvVoiceContent = view.findViewById(R.id.tv_voice_content);
            tvVoiceContent.setText("请录制超过5s的语音\n根据匹配内容进行回复，优质的回复可提升回复率哦");

        } else {
            TextView tvVoiceTitle = view.findViewById(R.id.tv_voice_title);
            tvVoiceTitle.setText("请根据瞬间内容来回复");
            TextView tvVoiceContent = view.findViewById(R.id.tv_voice_content);
            tvVoiceContent.setText("请录制超过5s的语音\n优质的回复更容易获得小哥哥的青睐");
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        // Done in onStart because the dialog window exists by then; requireNonNull throws if there
        // is no dialog.
        Window window = Objects.requireNonNull(getDialog()).getWindow();
        window.setWindowAnimations(R.style.CenterDialog);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        WindowManager.LayoutParams params = window.getAttributes();
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Stretches the window to the screen width, e.g. 1080 px on a 1080 px wide display.
        params.width = metrics.widthPixels;
        window.setAttributes(params);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears this fragment from the UpyunUtil singleton so a late upload result no longer
        // calls into it.
        UpyunUtil.getInstance().setUploadSuccessfulListener(null);
    }

    private MediaRecorder mMediaRecorder = null;
    private MediaPlayer mPlayer = null;
    private AudioSensorBinder audioSensorBinder = null;
    /**
     * Non-null marks a take on disk: set in startRecord and cleared by resetVoiceView, which send
     * and starPlaying both check.
     */
    public String voicePath = null;


    /**
     * Reschedules itself first, so it keeps firing once a second until
     * handler.removeCallbacks(runnable) is called.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            handler.postDelayed(this, 1000);//设置延迟时间，此处是1秒
            if (!isRecordOk) {
                voiceTime++;//增加秒数
                // Pads to two digits, e.g. 7 shows "07s" and 12 shows "12s"; the 60th tick reaches
                // MAX_TIME and stops recording.
                tvVoiceDuration.setText((voiceTime < 10 ? "0" : "") + voiceTime + "s");
                if (voiceTime >= MAX_TIME) {
                    stopRecord();
                }
            } else {
                // During playback playTime counts down from the recorded length; once it drops
                // below zero stopRecord runs, which with isRunning false only cancels the tick and
                // resets the icon and buttons.
                if (playTime < 0) {
                    stopRecord();
                }
                playTime--;
            }


        }
    };
    /**
     * Built with the Looper of the thread that creates the fragment, so the ticks run on that
     * thread.
     */
    private Handler handler = new Handler();

    private int voiceTime = 0;//时间单位s
    private int playTime = 0;//播放时间
    private boolean isRunning = false;
    private boolean isRecordOk = false;

    /**
     * Releases the player and recorder and resets the sensor binder while the views go away, then
     * drops all three references.
     */
    @Override
    public void onDestroyView() {

        if (mPlayer != null) {
            mPlayer.release();
        }
        mPlayer = null;
        if (audioSensorBinder != null) {
            audioSensorBinder.reset();
        }
        audioSensorBinder = null;
        if (mMediaRecorder != null) {
            mMediaRecorder.release();
        }
        mMediaRecorder = null;
        super.onDestroyView();
    }

    /**
     * Shows "00s" and schedules the first tick before the recorder starts; on failure the catch
     * block removes the tick again.
     */
    private void startRecord() {
        tvVoiceDuration.setText("00s");
        //开始录音
        ivCenterIcon.setImageResource(R.mipmap.ic_reply_end);
        handler.postDelayed(runnable, 1000);
        if (mMediaRecorder != null) {
            mMediaRecorder.release();
        }
        mMediaRecorder = null;
        if (mMediaRecorder == null) {
            mMediaRecorder = new MediaRecorder();
            try {

                mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);//设置音频来源

                mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);//设置输出格式

                mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);//这一步一定要在setOutputFormat之后
                mMediaRecorder.setAudioChannels(1);
                mMediaRecorder.setAudioEncodingBitRate(128000);
                mMediaRecorder.setAudioSamplingRate(44100);

                // Always the same file name, so each new recording replaces the last one.
                voicePath = FileUtils.getFilePath(mActivity, Constants.VIDEO_PATH)
                        + "/Ateen_Audio.mp3";
                mMediaRecorder.setOutputFile(voicePath);
                mMediaRecorder.prepare();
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
                RxPermissions rxPermissions = new RxPermissions(getActivity());
                rxPermissions.request(PermissionUtils.getVoiceRxPermissions())
                        .subscribe(granted -> {
                            if (!granted) {

                                DialogUtil.showNormalDialog(getActivity(), "去申请录音权限",
                                        "录音权限被你禁止了，是否要去重新设置？", (dialog, which) -> {
                                            CommonUtil.getAppDetailSettingIntent(getActivity());
                                            dialog.dismiss();
                                        }).show();

                            }
                        });
            }
        }
    }

    /**
     * Stops and releases the recorder only while recording; a RuntimeException from stop is caught
     * and the dialog goes back to its first state.
     */
    private void stopRecord() {
        if (isRunning) {
            boolean stopped = false;
            try {
                //停止录音
                mMediaRecorder.stop();
                stopped = true;
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            mMediaRecorder.release();
            mMediaRecorder = null;
            if (!stopped) {
                handler.removeCallbacks(runnable);
                isRunning = false;
                stopVoicePlayAnimation();
                resetVoiceView();
                showToast("录音失败，请重试");
                return;
            }
        }
        handler.removeCallbacks(runnable);

        ivCenterIcon.setImageResource(R.mipmap.ic_reply_play);
        isRecordOk = true;
        isRunning = false;
        stopVoicePlayAnimation();

        // Cancel and send appear only once recording has stopped.
        ivCancelRecord.setVisibility(View.VISIBLE);
        ivSendVoice.setVisibility(View.VISIBLE);
    }

    /**
     * Plays the saved take with a new MediaPlayer each time; playTime starts from voiceTime so the
     * tick can count the playback down.
     */
    private void starPlaying() {
        // A null path means no take is saved, so the dialog closes instead of playing.
        if (voicePath == null) {
            showToast("出错，请重新录制");
            dismiss();
            return;
        }
        playTime = voiceTime;
        ivCenterIcon.setImageResource(R.mipmap.ic_reply_pause);


        if (mPlayer != null) {
            mPlayer.release();
        }
        mPlayer = null;
        audioSensorBinder = null;
        if (mPlayer == null) {
            mPlayer = new MediaPlayer();
            audioSensorBinder = new AudioSensorBinder((AppCompatActivity) mActivity, mPlayer);
            // The binder is created with the activity and this player, and setVoiceMode is called
            // before playback starts.
            audioSensorBinder.setVoiceMode();
            //把监听事件加在这里
            try {
                // When the clip ends, stopPlaying restores the play icon and cancels the tick.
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
            try {
                mMediaRecorder.stop();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            mMediaRecorder.release();
            mMediaRecorder = null;
            isRunning = false;
        }
        resetVoiceView();
    }

    /**
     * Cancels the tick and stops the player but keeps it, so a later tap builds a new one in
     * starPlaying.
     */
    private void stopPlaying() {
        ivCenterIcon.setImageResource(R.mipmap.ic_reply_play);
        handler.removeCallbacks(runnable);
        if (mPlayer == null) {
            showToast("您还没播放任何音频");
        } else {
            mPlayer.stop();
        }
    }

    /**
     * Returns the dialog to its first state: the record icon, no path, a zero count and hidden
     * cancel and send buttons.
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

    /**
     * Lets the opener receive the GrabData of a posted voice comment.
     */
    public interface DialogVoiceConfirmCallBack {
        void onCommentVoiceSuccess(GrabData grabData);
    }

    public  void stopVoicePlayAnimation() {
    }

    public  void startVoicePlayAnimation() {
    }
}

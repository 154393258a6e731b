/*
 * Presents a reply dialog for a chat order, where the user can answer with text, an optional
 * uploaded photo, or a recorded voice clip. The order set by newInstance is restored in
 * onViewCreated. Clicks route through onViewClicked to the presenter's chatOrderReply call, with
 * reply type 1 for text or 2 for voice. On success the presenter calls onChatOrderReplySuccess,
 * which sends the actual chat messages, updates the cached daily reply count and notifies
 * listeners before dismissing. Recording, playback and the elapsed-time counter share the
 * isRunning and isRecordOk flags, the Handler-driven runnable, and the voicePath and voiceTime
 * fields.
 */
package com.renvorio.hth.view.microphone.dialog;

import android.app.Activity;
import android.content.Intent;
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
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.lcw.library.imagepicker.ImagePicker;
import com.lcw.library.imagepicker.data.MediaFile;
import com.renvorio.hth.R;
import com.renvorio.hth.application.Constants;
import com.renvorio.hth.application.MyApplication;
import com.renvorio.hth.base.fragment.BaseMvpDialogFragment;
import com.renvorio.hth.easemob.utils.MessageUtil;
import com.renvorio.hth.entiy.login.UserData;
import com.renvorio.hth.entiy.summon.ChatOrderBean;
import com.renvorio.hth.event.ReplyCountRefreshEvent;
import com.renvorio.hth.presenter.microphone.SummonReplyContract;
import com.renvorio.hth.presenter.microphone.SummonReplyPresenter;
import com.renvorio.hth.utils.CommonUtil;
import com.renvorio.hth.utils.DialogUtil;
import com.renvorio.hth.utils.FileUtils;
import com.renvorio.hth.utils.GlideLoader;
import com.renvorio.hth.utils.GlideUtils;
import com.renvorio.hth.utils.PermissionUtils;
import com.renvorio.hth.utils.UpyunUtil;
import com.renvorio.hth.widget.RoundRectImageView;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;

public class SummonReplyDialogFragment extends BaseMvpDialogFragment<SummonReplyPresenter>
    implements SummonReplyContract.View {

  /**
   * Request code passed to the image picker and matched in onActivityResult to recognise the photo
   * selection result.
   */
  private static final int REQUEST_SELECT_IMAGES_CODE = 1; // 选择照片
  @BindView(R.id.et_content) EditText etContent;
  @BindView(R.id.tv_send) TextView tvSend;
  @BindView(R.id.iv_choose_photo) ImageView ivChoosePhoto;
  @BindView(R.id.iv_choose_voice) ImageView ivChooseVoice;
  @BindView(R.id.layout_input) LinearLayout layoutInput;
  @BindView(R.id.iv_photo) RoundRectImageView ivPhoto;
  @BindView(R.id.layout_photo) FrameLayout layoutPhoto;

  @BindView(R.id.iv_cancel_record) ImageView ivCancelRecord;
  @BindView(R.id.iv_send_voice) ImageView ivSendVoice;
  @BindView(R.id.layout_voice) RelativeLayout layoutVoice;
  @BindView(R.id.iv_center_icon) ImageView ivCenterIcon;
  @BindView(R.id.tv_voice_duration) TextView tvVoiceDuration;
  @BindView(R.id.iv_voice) ImageView ivVoice;

  private AnimationDrawable animationDrawable;
  /**
   * Order being replied to. When it is null, the send button only closes the dialog; the success
   * path reads its user, topic and chat type IDs.
   */
  private ChatOrderBean chatOrderBean;
  private DialogConfirmCallBack dialogConfirmCallBack;
  /**
   * URL returned by the image upload. It is set only after a successful upload, cleared by the
   * delete-photo case, and passed with either reply type.
   */
  private String photoUrl;

  public void setDialogConfirmCallBack(DialogConfirmCallBack dialogConfirmCallBack) {
    this.dialogConfirmCallBack = dialogConfirmCallBack;
  }

  /**
   * Stores the order as a Serializable under the key chatOrderBean, so that onViewCreated can read
   * it back from the arguments.
   */
  public static SummonReplyDialogFragment newInstance(ChatOrderBean messageInfo) {
    Bundle args = new Bundle();
    args.putSerializable("chatOrderBean", messageInfo);
    SummonReplyDialogFragment fragment = new SummonReplyDialogFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @OnClick({
    R.id.layout_container,
    R.id.tv_send,
    R.id.iv_choose_photo,
    R.id.iv_choose_voice,
    R.id.iv_cancel_record,
    R.id.iv_center_icon,
    R.id.iv_send_voice,
    R.id.delete_photo
  })
  public void onViewClicked(View view) {
    // Photo and voice modes exclude each other. Picking a photo is ignored while the voice panel
    // is open, and toggling voice is ignored while a photo preview is shown.
    switch (view.getId()) {
      case R.id.layout_container:
        layoutInput.setVisibility(View.GONE);
        dismiss();
        break;
      case R.id.tv_send:
        if (chatOrderBean == null) {
          dismiss();
          return;
        }
        // Whitespace-only input is rejected, but the untrimmed text is what gets sent.
        if (etContent.getText().toString().trim().length() == 0) {
          showToast("请输入评论内容");
          return;
        }
        String content = etContent.getText().toString();
        showProgress("发送中");
        // Reply type 1 marks a text reply; the same value comes back in onChatOrderReplySuccess to
        // choose between a text and a voice message.
        mPresenter.chatOrderReply(chatOrderBean.getChatOrderId(), content, 1, photoUrl);
        break;

      case R.id.iv_choose_photo:
        if (layoutVoice.getVisibility() == View.VISIBLE) {
          return;
        }
        ImagePicker.getInstance()
            .setTitle("返回")
            .showCamera(true)
            .showImage(true)
            .showVideo(false)
            .filterGif(true)
            .setSingleType(true)
            .setImageLoader(new GlideLoader())
            .start(this, REQUEST_SELECT_IMAGES_CODE);
        break;
      case R.id.iv_choose_voice:
        if (layoutPhoto.getVisibility() == View.VISIBLE) {
          return;
        }
        // Switches between the voice panel and keyboard input, swapping the button icon and hiding
        // or showing the soft keyboard to match.
        if (layoutVoice.getVisibility() == View.GONE) {
          layoutVoice.setVisibility(View.VISIBLE);
          etContent.setVisibility(View.GONE);
          tvSend.setVisibility(View.GONE);
          ivChooseVoice.setImageResource(R.mipmap.ic_keyboard_word);
          CommonUtil.closeKeybord(etContent, mActivity);
        } else {
          layoutVoice.setVisibility(View.GONE);
          etContent.setVisibility(View.VISIBLE);
          tvSend.setVisibility(View.VISIBLE);
          ivChooseVoice.setImageResource(R.mipmap.ic_keyboard_voice);
          CommonUtil.showKeyboard(etContent, mActivity);
        }
        break;
      case R.id.iv_cancel_record:
        resetVoiceView();
        break;
      case R.id.iv_center_icon:
        // The center icon is one button with four meanings, chosen by isRecordOk and isRunning:
        // start recording, stop recording, start playback or stop playback.
        if (!isRecordOk) {
          if (!isRunning) {
            startRecord();
          } else {
            stopRecord();
          }
        } else {
          if (mPlayer == null || !mPlayer.isPlaying()) {
            starPlaying();
          } else {
            stopPlaying();
          }
        }
        break;
      case R.id.iv_send_voice:
        if (voicePath != null){
          // voiceTime counts one-second ticks of runnable, so a clip must have reached three
          // ticks. For example, a recording stopped at 02s shows the toast and keeps the clip.
          if (voiceTime < 3){
            showToast("语音不能小于3秒");
            return;
          }
          if (mPlayer != null && mPlayer.isPlaying()){
            stopPlaying();
          }
          showProgress("发送中");
          // The server request carries only placeholder text with type 2; the audio file itself
          // goes out later through sendVoiceMessage, once the reply succeeds.
          mPresenter.chatOrderReply(chatOrderBean.getChatOrderId(), "语音", 2, photoUrl);
        }else{
          showToast("请先录音");
        }
        break;
      case R.id.delete_photo:
        photoUrl = null;
        ivPhoto.setImageResource(R.mipmap.pic_placeholder);
        ivChoosePhoto.setImageResource(R.mipmap.ic_keyboard_photo);
        layoutPhoto.setVisibility(View.GONE);
        break;
      default:
        break;
    }
  }

  @Override
  public void onChatOrderReplySuccess(int replyType) {
    // The text is read again from the input field here, rather than kept from the send click.
    String content = etContent.getText().toString();
    String topicName = String.format("#%s", chatOrderBean.getChatTopicName());
    // An uploaded photo goes out as its own message before the text or voice message, for either
    // reply type.
    if (photoUrl != null && photoUrl.length() > 0) {
      sendImageAndVideoMessage();
    }
    if (replyType == 1) {
      MessageUtil.sendSummonReplyText(
          content,
          "htho.user." + chatOrderBean.getUserId(),
          topicName,
          chatOrderBean.getChatTypeId());
    } else {
      sendVoiceMessage(topicName, chatOrderBean.getChatTypeId(), voicePath, voiceTime);
    }
    // The recipient ID uses the same prefix as the messages and is used to drop the local
    // conversation; a failure there is only logged.
    String cacheKey = "htho.user." + chatOrderBean.getUserId();
    deleteConversation(cacheKey);
    UserData pmUserData = MyApplication.getInstance().getAllUserData();
    // Lowers the cached daily remaining-reply count by one and saves it (for example 5 becomes 4),
    // then posts a refresh event so other listeners can update.
    pmUserData.setTodayRemainReplyChatOrderCount(pmUserData.getTodayRemainReplyChatOrderCount() - 1);
    MyApplication.getInstance().saveUserData(pmUserData);
    EventBus.getDefault().post(new ReplyCountRefreshEvent(1));
    if (dialogConfirmCallBack != null) {
      dialogConfirmCallBack.onCommentSuccess();
    }
    dismiss();
  }

  @Override
  public void onChatOrderReplyFail() {
    // On failure no chat message is sent; only the callback is told before the dialog closes.
    if (dialogConfirmCallBack != null) {
      dialogConfirmCallBack.onCommentFail();
    }
    dismiss();
  }

  @Override
  public View onCreateView(
      LayoutInflater inflater,
      ViewGroup container,
      Bundle savedInstanceState) {
    return inflater.inflate(R.layout.dialog_fragment_summon_reply, null);
  }

  public String voicePath = null;
  private int voiceTime = 0;
  private int playTime = 0;
  private boolean isRunning = false; // 是否在录音
  private boolean isRecordOk = false; // 是否录音完成

  private MediaRecorder mMediaRecorder = null; // 录音
  private MediaPlayer mPlayer = null; // 播放
  private Handler handler = new Handler();
  private static final int MAX_TIME = 60;

  private Runnable runnable =
      new Runnable() {
        @Override
        public void run() {
          // Reposting before doing the work keeps the one-second tick going. When this run calls
          // stopRecord, that call removes the pending callback again.
          handler.postDelayed(this, 1000);
          if (!isRecordOk) {
            voiceTime += 1;
            // Zero-pads single digits: 7 shows as 07s, while 12 shows as 12s. At MAX_TIME, which
            // is 60, the recording is ended.
            tvVoiceDuration.setText((voiceTime < 10 ? "0" : "") + voiceTime + "s");
            if (voiceTime >= MAX_TIME) { // 录音60秒够了
              stopRecord();
            }
          } else {
            // In the playback phase, playTime starts at voiceTime (set by starPlaying) and drops
            // by one per tick. Once it falls below zero, stopRecord runs, which also removes this
            // runnable.
            if (playTime < 0) {
              stopRecord();
            }
            playTime -= 1;
          }
        }
      };

  @Override
  protected SummonReplyPresenter getPresenter() {
    return new SummonReplyPresenter();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Without arguments there is no order to reply to, so the dialog closes at once.
    if (getArguments() == null) {
      dismiss();
      return;
    }
    chatOrderBean = (ChatOrderBean) getArguments().getSerializable("chatOrderBean");
    CommonUtil.showKeyboard(etContent, getActivity());
  }

  @Override
  public void onStart() {
    super.onStart();
    // The dialog window gets a transparent background, resizes for the soft keyboard and spans the
    // full screen width.
    Window window = Objects.requireNonNull(getDialog()).getWindow();
    window.setWindowAnimations(R.style.CenterDialog);
    window.setBackgroundDrawableResource(android.R.color.transparent);
    window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    WindowManager.LayoutParams para = window.getAttributes();
    para.width = getResources().getDisplayMetrics().widthPixels;
    window.setAttributes(para);
  }

  private void deleteConversation(String cacheKey) {
    try {
      // Failures from the chat client are caught and logged, so the success flow still continues.
      EMClient.getInstance().chatManager().deleteConversation(cacheKey, false);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only the first selected item is used and videos are skipped. The image is uploaded before
    // anything is shown, and view changes from the upload callbacks are posted with runOnUiThread.
    if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_SELECT_IMAGES_CODE) {
      List<MediaFile> selectList = data.getParcelableArrayListExtra("selectMedias");
      if (selectList != null && selectList.size() > 0) {
        MediaFile mediaFile = selectList.get(0);
        if (!mediaFile.isVideo()) {
          showProgress("处理中");
          // 设置上传成功后的回调
          UpyunUtil.getInstance()
              .setUploadSuccessfulListener(
                  new UpyunUtil.UploadSuccessful() {
                    @Override
                    public void onUploadSuccessful(final String returnUrl) {
                      photoUrl = returnUrl;
                      mActivity.runOnUiThread(
                          new Runnable() {
                            @Override
                            public void run() {
                              dismissProgress();
                              ivChoosePhoto.setImageResource(R.mipmap.ic_keyboard_photo);
                              layoutPhoto.setVisibility(View.VISIBLE);
                              GlideUtils.showImage(ivPhoto, returnUrl, R.mipmap.pic_placeholder);
                            }
                          });
                    }

                    @Override
                    public void onUploadFail(String error) {
                      mActivity.runOnUiThread(
                          new Runnable() {
                            @Override
                            public void run() {
                              dismissProgress();
                              showToast("上传失败，请重试");
                            }
                          });
                    }
                  });
          // 调用上传
          UpyunUtil.getInstance().formUpload("pm/images", mediaFile.getPath(), false);
        }
      }
    }
  }

  @Override
  public void onDestroy() {
    // 把图片上传的回调去除掉
    UpyunUtil.getInstance().setUploadSuccessfulListener(null);
    super.onDestroy();
  }

  // 开始录音
  private void startRecord() {
    // Resets the counter display and starts the one-second ticker before the recorder is set up.
    // If setup fails, the catch block removes the ticker again and resets the voice view.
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
        // 设置输出格式
        mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        // 设置音频编码
        mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        mMediaRecorder.setAudioChannels(1);
        mMediaRecorder.setAudioEncodingBitRate(128000);
        mMediaRecorder.setAudioSamplingRate(44100);

        // Every recording is written to the same file name, so a new recording replaces the
        // previous file.
        voicePath = FileUtils.getFilePath(mActivity, Constants.VIDEO_PATH);
        voicePath += "/heart_Audio.mp3";
        mMediaRecorder.setOutputFile(voicePath);
        mMediaRecorder.prepare();
        mMediaRecorder.start();
        isRunning = true;
        startVoicePlayAnimation();
      } catch (Exception e) {
        // Any setup or start failure is treated as a missing microphone permission. The state is
        // rolled back and the permission is requested; if it is denied, a dialog offers to open
        // the app settings.
        e.printStackTrace();
        isRunning = false;
        stopVoicePlayAnimation();
        voiceTime = 0;
        handler.removeCallbacks(runnable);
        resetVoiceView();
        showToast("请先开通录音权限");
        new RxPermissions(getActivity())
            .request(PermissionUtils.getVoiceRxPermissions())
            .subscribe(
                granted -> {
                  if (!granted) {
                    DialogUtil.showNormalDialog(
                            getActivity(),
                            "去申请录音权限",
                            "录音权限被你禁止了，是否要去重新设置？",
                            (dialog, which) -> {
                              CommonUtil.getAppDetailSettingIntent(getActivity());

                              dialog.dismiss();
                            })
                        .show();
                  }
                });
      }
    }
  }

  // 结束录音
  private void stopRecord() {
    // The recorder is stopped only if recording actually started. A RuntimeException from stop is
    // logged, the recorder is released either way, and the state still moves on to finished.
    if (isRunning) {
      try {
        mMediaRecorder.stop();
      } catch (RuntimeException e) {
        e.printStackTrace();
      } finally {
        mMediaRecorder.release();
      }
    }
    handler.removeCallbacks(runnable);
    ivCenterIcon.setImageResource(R.mipmap.ic_reply_play);
    // Marks the recording finished in every case, including a timer-triggered stop. From then on
    // the center icon toggles playback, and the cancel and send buttons appear.
    isRecordOk = true;
    isRunning = false;
    stopVoicePlayAnimation();
    ivCancelRecord.setVisibility(View.VISIBLE);
    ivSendVoice.setVisibility(View.VISIBLE);
  }

  public void startVoicePlayAnimation() {}

  public void stopVoicePlayAnimation() {}

  // 开始播放
  private void starPlaying() {
    // With no clip file, the dialog closes instead of attempting playback.
    if (voicePath == null) {
      showToast("出错，请重新录制");
      dismiss();
      return;
    }
    // playTime is seeded with the recorded length so the ticker can count it down during playback.
    playTime = voiceTime;
    ivCenterIcon.setImageResource(R.mipmap.ic_reply_pause);
    if (mPlayer != null) {
      mPlayer.release();
    }
    mPlayer = null;
    if (mPlayer == null) {
      mPlayer = new MediaPlayer();

      try {
        // When the clip ends naturally, stopPlaying runs, which restores the play icon and halts
        // the ticker.
        mPlayer.setOnCompletionListener(
            new MediaPlayer.OnCompletionListener() {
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
    if (!isRecordOk) { // 录音未完成
      if (isRunning) { // 正在录音，停止录音
        stopRecord();
      }
    } else { // 录音已完成，正在播放则停止播放
      if (mPlayer != null && mPlayer.isPlaying()) {
        stopPlaying();
      }
    }
  }

  // 实现播放暂停
  private void stopPlaying() {
    // The player is stopped but not released here; it is released in onDestroyView.
    ivCenterIcon.setImageResource(R.mipmap.ic_reply_play);
    handler.removeCallbacks(runnable);
    if (mPlayer == null) {
      showToast("您还没播放任何音频");
    } else {
      mPlayer.stop();
    }
  }

  /**
   * Returns the voice panel to its initial state: stops playback, forgets the clip path and
   * length, and hides cancel and send, so the center icon starts a new recording.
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
    // Frees the player and the recorder when the view goes away, and nulls both fields so later
    // checks see no instance.
    if (mPlayer != null) {
      mPlayer.release();
    }
    mPlayer = null;
    if (mMediaRecorder != null) {
      mMediaRecorder.release();
    }
    mMediaRecorder = null;
    super.onDestroyView();
  }

  protected void sendVoiceMessage(
      String chatOrderContent, String chatTypeId, String filePath, int length) {
    // Builds a voice message to the order's user from the recorded file and its length in ticks,
    // with the topic text and chat type attached as extra attributes.
    EMMessage message =
        EMMessage.createVoiceSendMessage(
            filePath, length, "htho.user." + chatOrderBean.getUserId());
    message.setAttribute("chat_order_content", chatOrderContent);
    message.setAttribute("chat_type_id", chatTypeId);
    MessageUtil.messageUserInfo(message, "语音");
    // 回调
    message.setMessageStatusCallback(
        new EMCallBack() {
          @Override
          public void onSuccess() {
            // After the voice message is sent successfully, the topic text is saved locally with a
            // timestamp 500 ms earlier, so that it is dated just before the voice message. For
            // example, 1,000,000 becomes 999,500.
            long time = message.getMsgTime() - 500L;
            MessageUtil.saveGirlChatOrderContentMessage(
                "htho.user." + chatOrderBean.getUserId(), chatOrderContent, time);
          }

          @Override
          public void onError(int error, String errorMsg) {}

          @Override
          public void onProgress(int progress, String status) {}
        });

    sendMessage(message);
  }

  /** send message to opposite user */
  protected void sendMessage(EMMessage message) {
    EMClient.getInstance().chatManager().sendMessage(message);
  }

  private void sendImageAndVideoMessage() {
    // The photo is sent as a text message whose attributes carry the image type with a fixed 140
    // by 140 size and the uploaded URL.
    EMMessage pmMessage = EMMessage.createTxtSendMessage("图片", "htho.user." + chatOrderBean.getUserId());
    pmMessage.setAttribute("message_type", "image?width=140&height=140");
    pmMessage.setAttribute("message_content", photoUrl);
    pmMessage.setAttribute("online", "0");
    MessageUtil.messageUserInfo(pmMessage, "图片");
    sendMessage(pmMessage);
  }

  /**
   * Tells the host whether the reply request succeeded; each call happens just before the dialog
   * dismisses.
   */
  public interface DialogConfirmCallBack {
    void onCommentSuccess();

    void onCommentFail();
  }
}

/*
 * Customizes the Hyphenate-based chat screen for club and private conversations. It registers
 * itself as its own helper so the base fragment calls back into it. In chatType 2 it watches the
 * input for a typed "@", and picker results then insert an @-name into the input. Long-pressing a
 * text bubble copies it to the clipboard, and CustomChatRowProvider sorts text messages into
 * custom row types. State such as chatType, clubData, inputMenu, mPresenter and mActivity is
 * inherited, and the @ watcher can only be attached once the base setUpView has run.
 */
package com.renvorio.hth.view.club.fragment;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.exceptions.HyphenateException;
import com.hyphenate.util.PathUtil;
import com.renvorio.hth.easemob.DemoHelper;
import com.renvorio.hth.easemob.widget.chatrow.EaseCustomChatRowProvider;
import com.renvorio.hth.easemob.widget.presenter.EaseChatRowPresenter;
import com.renvorio.hth.entiy.MessageBean;
import com.renvorio.hth.entiy.club.MemberData;
import com.renvorio.hth.view.club.activity.PickAtUserActivity;
import com.renvorio.hth.view.club.dialog.AtClubDialogFragment;
import com.renvorio.hth.view.my.activity.UserHomepageActivity;
import com.renvorio.hth.widget.SendClubGiftDialogFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

public class ChatFragment extends EaseChatFragment implements  EaseChatFragment.EaseChatFragmentHelper, AtClubDialogFragment.IAtClubListener {

    private final static int MESSAGE_TYPE_RECV_VOICE_CALL = 2;
    private final static int MESSAGE_TYPE_SENT_VIDEO_CALL = 3;
    private final static int MESSAGE_TYPE_RECV_VIDEO_CALL = 4;
    private final static int MESSAGE_TYPE_CONFERENCE_INVITE = 5;
    private final static int MESSAGE_TYPE_LIVE_INVITE = 6;
    private final static int MESSAGE_TYPE_SENT_VOICE_CALL = 1;
    private final static int MESSAGE_TYPE_RECALL = 9;
    private static final int REQUEST_CODE_GROUP_DETAIL = 13;
    private static final int REQUEST_CODE_SELECT_VIDEO = 11;
    private static final int REQUEST_CODE_SELECT_FILE = 12;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The last argument is the roaming flag for the base fragment's four-argument overload: it
        // is true only when the model's roaming setting is on and chatType is not 3.
        return super.onCreateView(inflater, container, savedInstanceState,
                DemoHelper.getInstance().getModel().isMsgRoaming() && chatType != 3);
    }

    @Override
    protected boolean turnOnTyping() {
        // The typing indicator follows the user's setting in the shared model rather than a fixed
        // value.
        return DemoHelper.getInstance().getModel().isShowMsgTyping();
    }

    @Override
    protected void setUpView() {
        // The helper is set before the base setup runs, so it is already in place whenever the
        // base class consults it during setup.
        setChatFragmentHelper(this);
        super.setUpView();
        // Only chatType 2 gets the @ watcher, and it is attached after the base setup so
        // inputMenu's edit text exists by then.
        if(chatType==2){
            inputMenu.getPrimaryMenu().getEditText().addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // count == 1 means exactly one character was inserted at start. Typing "@"
                    // after "hi " gives start 3 and count 1, and s.charAt(3) is '@', so the picker
                    // opens with request code 15. Pasting "@bob" gives count 4 and opens nothing.
                    if (count == 1) {
                        if ("@".equals(String.valueOf(s.charAt(start)))) {
                            // 输入 @ 时打开成员选择页
                            PickAtUserActivity.enterPickAtUserActivity(ChatFragment.this,clubData,15);
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }
    }

    @Override
    protected void registerExtendMenuItem() {
        super.registerExtendMenuItem();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The base class sees every result first; only RESULT_OK results are acted on here, so
        // cancelled pickers do nothing.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
                switch (requestCode) {
                case REQUEST_CODE_SELECT_VIDEO: //发送选中的视频
                    if (data != null) {
                        // A missing "dur" extra sends the video with duration 0.
                        int duration = data.getIntExtra("dur", 0);
                        String videoPath = data.getStringExtra("path");
                        // The thumbnail file name is "thvideo" plus the current milliseconds, so
                        // each send writes a separate file in the image directory.
                        File file = new File(PathUtil.getInstance().getImagePath(), "thvideo" + System.currentTimeMillis());
                        try {
                            FileOutputStream fos = new FileOutputStream(file);
                            // The thumbnail is written as a JPEG at quality 100, and the stream is
                            // closed before sendVideoMessage so the file is complete when the
                            // message points to it. Any exception on the way skips the send and
                            // only prints the trace.
                            try {
                                Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, 3);
                                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                            } finally {
                                fos.close();
                            }
                            sendVideoMessage(videoPath, file.getAbsolutePath(), duration);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case REQUEST_CODE_SELECT_FILE: //发送选中的文件
                    if (data != null) {
                        Uri uri = data.getData();
                        // A result without a data Uri sends nothing.
                        if (uri != null) {
                            sendFileByUri(uri);
                        }
                    }
                    break;
                // 15 is the request code passed to PickAtUserActivity when "@" is typed. The
                // nickname goes in without a leading "@" because the user's typed "@" is already
                // in the text, unlike onAtMember, which adds its own.
                case 15:
                    if (data != null) {
                        MemberData atMember = (MemberData) data.getSerializableExtra("memberData");
                        inputAtUsername(atMember.getNickname());
                    }
                    break;
            }
        }

    }

    @Override
    public EaseCustomChatRowProvider onSetCustomChatRowProvider() {
        return new CustomChatRowProvider();
    }

    @Override
    public void onEnterToChatDetails() {

    }

    @Override
    public void onAvatarClick(String username) {
        // Clicks on the "admin" avatar are ignored. For other users every "htho.user." is stripped
        // before the homepage opens with request code 99, so "htho.user.123" opens "123".
        if(username.equals("admin")){
            return;
        }
        UserHomepageActivity.enterUserHomepageActivity(this,99,username.replace("htho.user.",""));

    }

    @Override
    public void onAvatarLongClick(MemberData member) {
        // The avatar menu exists only in chatType 2. The dialog gets the member and the current
        // user's club type, and it reports back through onAtMember, onGiftMember or onBlockMember
        // because this fragment is its listener.
        if (chatType != 2) {
            return;
        }
        AtClubDialogFragment atClubDialogFragment = AtClubDialogFragment.newInstance(member,clubData.getClubUser().getType());
        atClubDialogFragment.setAtClubListener(ChatFragment.this);
        atClubDialogFragment.show(getChildFragmentManager(),"AtClubDialogFragment");
    }

    @Override
    public boolean onMessageBubbleClick(EMMessage message) {
        // Returns false for every bubble click, so no click is claimed here.
        return false;
    }

    @Override
    public void onCmdMessageReceived(List<EMMessage> messages) {
        super.onCmdMessageReceived(messages);
    }

    @Override
    public void onMessageBubbleLongClick(EMMessage message) {
        //1.普通文本消息 message_type=text
        if(message.getType()!=EMMessage.Type.TXT){
            return ;
        }
        try {
            // The getStringAttribute overload without a default can throw HyphenateException,
            // which the catch below absorbs, so a message it fails on is not copied.
            String msgContentType = message.getStringAttribute("message_type");
            if (msgContentType.equals("text")) {
                //"message_content" 或者 EMTextBody.getMag();
                String msgContent = message.getStringAttribute("message_content");
                // The cast cannot fail here because the type was checked to be TXT above.
                EMTextMessageBody body = (EMTextMessageBody) message.getBody();
                // An empty or missing "message_content" falls back to the text body, so plain text
                // messages are still copied.
                if (TextUtils.isEmpty(msgContent)) {
                    msgContent = body.getMessage();
                }

                ClipboardManager clipboard = (ClipboardManager)
                        mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("Label", msgContent);
                clipboard.setPrimaryClip(clip);

                showToast("复制成功");

            } else if (msgContentType.equals("ETM_SendManyUsers") || msgContentType.equals("ETM_SendPm")) {
                //json对象
                String json = message.getStringAttribute("content");
                // These two types carry a JSON "content" attribute that is parsed into
                // MessageBean, and it is copied only when the bean's own message_type contains
                // "text".
                Gson gson = new Gson();
                MessageBean bean = gson.fromJson(json, MessageBean.class);
                String messageType = bean == null ? null : bean.getMessage_type();
                String messageText = bean == null ? null : bean.getMessage_content();
                if (messageType != null && messageType.contains("text")) {
                    ClipboardManager clipboard = (ClipboardManager)
                            mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("Label", messageText);
                    clipboard.setPrimaryClip(clip);

                    showToast("复制成功");

                }
            }

        } catch (HyphenateException | JsonParseException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onExtendMenuItemClick(int itemId, View view) {
        return false;
    }

    @Override
    public void onSetMessageAttributes(EMMessage message) {

    }

    @Override
    public void onAtMember(MemberData member) {
        // Unlike the picker result, this path adds the "@" itself, because no "@" was typed.
        inputAtUsername("@" + member.getNickname());
    }

    @Override
    public void onGiftMember(MemberData member) {
        // This fragment is set as the success listener, so the gift dialog reports back here once
        // a gift is sent.
        SendClubGiftDialogFragment giftDialogFragment = SendClubGiftDialogFragment.newInstance(2,member);
        giftDialogFragment.setSendClubGiftSuccessListener(this);
        giftDialogFragment.show(getChildFragmentManager(),"SendClubGiftDialogFragment");
    }

    @Override
    public void onBlockMember(MemberData member) {
        // Without clubData there is no club id, so the ban request is skipped.
        if (clubData != null) {
            mPresenter.clubBan(clubData.getClubId(), member);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    //自定义消息类型
    private final class CustomChatRowProvider implements EaseCustomChatRowProvider {
        @Override
        public int getCustomChatRowTypeCount() {
            return 12 + 2;
        }

        @Override
        public int getCustomChatRowType(EMMessage message) {

            // Only text messages are classified, and the checks run in order with the first match
            // winning. A received message with both is_voice_call and message_recall set returns
            // MESSAGE_TYPE_RECV_VOICE_CALL (2). Anything unmatched returns 0.
            if (message.getType() == EMMessage.Type.TXT) {
                // 语音通话
                if (message.getBooleanAttribute("is_voice_call", false)) {
                    return message.direct() == EMMessage.Direct.RECEIVE ? MESSAGE_TYPE_RECV_VOICE_CALL : MESSAGE_TYPE_SENT_VOICE_CALL;
                } // 视频通话
                else if (message.getBooleanAttribute("is_video_call", false)) {
                    return message.direct() == EMMessage.Direct.RECEIVE ? MESSAGE_TYPE_RECV_VIDEO_CALL : MESSAGE_TYPE_SENT_VIDEO_CALL;
                } else if (message.getBooleanAttribute("message_recall", false)) {
                    return MESSAGE_TYPE_RECALL;
                } else if (!"".equals(message.getStringAttribute("conferenceId", ""))) {
                    return MESSAGE_TYPE_CONFERENCE_INVITE;
                } else if ("invite".equals(message.getStringAttribute("em_conference_op", ""))) {
                    return MESSAGE_TYPE_LIVE_INVITE;
                }
            }
            return 0;
        }

        @Override
        public EaseChatRowPresenter getCustomChatRow(EMMessage message, int position, BaseAdapter adapter) {
            return null;
        }
    }
}

/*
 * Drives a chat screen on the Hyphenate chat SDK. It pages older messages into the list, first
 * from the local database and then from the server. It routes results from picker and dialog
 * activities into uploads, message sends or UI updates. It also reacts to incoming messages for
 * the open conversation. The fields conversation, haveMoreData, isloading and userData are shared
 * between the paging methods, the result handler and the message callback. The message listener is
 * added in onResume and removed in onPause, so incoming messages are only handled while the
 * fragment is resumed. onDestroy releases listeners and handlers and empties the conversation's
 * in-memory messages.
 */
package com.renvorio.hth.view.club.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import butterknife.Unbinder;
import com.google.gson.Gson;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.exceptions.HyphenateException;
import com.lcw.library.imagepicker.data.MediaFile;
import com.renvorio.hth.R;
import com.renvorio.hth.application.MyApplication;
import com.renvorio.hth.base.fragment.EaseFragment;
import com.renvorio.hth.easemob.DemoHelper;
import com.renvorio.hth.easemob.EaseUI;
import com.renvorio.hth.easemob.domain.EaseBackData;
import com.renvorio.hth.easemob.domain.EaseGift;
import com.renvorio.hth.easemob.domain.EaseRedpacketPhoto;
import com.renvorio.hth.easemob.widget.EaseChatInputMenu;
import com.renvorio.hth.easemob.widget.EaseChatMessageList;
import com.renvorio.hth.entiy.club.ClubData;
import com.renvorio.hth.entiy.club.HoldPartyData;
import com.renvorio.hth.entiy.club.MemberData;
import com.renvorio.hth.entiy.login.UserData;
import com.renvorio.hth.presenter.club.ChatDetailContract;
import com.renvorio.hth.presenter.club.ChatDetailPresenter;
import com.renvorio.hth.utils.CommonUtil;
import com.renvorio.hth.utils.UpyunUtil;
import com.renvorio.hth.view.club.dialog.ClubCommonDialogFragment;
import com.renvorio.hth.view.club.dialog.ClubLikeDialogFragment;
import com.renvorio.hth.view.club.dialog.ClubPartyJoinDialog;
import com.renvorio.hth.view.club.dialog.MemberDetailDialogFragment;
import com.renvorio.hth.view.club.dialog.PrivateChatDialogFragment;
import com.renvorio.hth.view.club.dialog.RedPacketPhotoDialog;
import com.renvorio.hth.view.community.dialog.SkillDialogFragment;
import com.renvorio.hth.view.fun.dialog.HoldPartyAppointmentDialogFragment;
import com.renvorio.hth.widget.ChooseDynamicMediaDialogFragment;
import com.renvorio.hth.widget.SendClubGiftDialogFragment;
import com.renvorio.hth.widget.SendGiftDialogFragment;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as the callback target for many dialogs, the upload helper and the SDK message listener, so
 * results from all of them end up in this one fragment's state.
 */
public class EaseChatFragment extends EaseFragment<ChatDetailPresenter> implements ChatDetailContract.View, ClubCommonDialogFragment.ViewClick, EMMessageListener, ClubPartyJoinDialog.DialogJoinClick, ChooseDynamicMediaDialogFragment.IChooseDynamicListener, MemberDetailDialogFragment.IMemberDetailListener, HoldPartyAppointmentDialogFragment.IPartyAppointmentListener, SendGiftDialogFragment.ISendGiftSuccessListener, ClubLikeDialogFragment.ViewClick, PrivateChatDialogFragment.IPrivateChatListener, UpyunUtil.UploadSuccessful, SkillDialogFragment.ISkillInviteSuccessListener, SendClubGiftDialogFragment.ISendClubGiftSuccessListener {

    private TextView tvTitle;
    private Unbinder mBinder;
    protected GroupListener groupListener;
    protected Handler handler = new Handler();
    protected int chatType;
    protected SwipeRefreshLayout swipeRefreshLayout;
    protected ListView listView;
    protected EaseChatMessageList messageList;
    protected EaseChatInputMenu inputMenu;
    /**
     * Checked before a local page load and set back to false once a page has been read.
     */
    protected boolean isloading;
    /**
     * Starts true and is cleared when a local page comes back short or empty; once false, both
     * paging methods only show the "no more messages" toast.
     */
    protected boolean haveMoreData = true;
    /**
     * Page size used for both database and server history fetches.
     */
    protected int pagesize = 20;
    protected EMConversation conversation;
    /**
     * Executor for the blocking server history fetch; when it is null, loadMoreRoamingMessages
     * queues nothing.
     */
    private ExecutorService fetchQueue;
    /**
     * Gates the list refresh in onResume, so refresh is only called on a list that has already
     * been set up.
     */
    private boolean isMessageListInited;
    private TextView tv_chat_diamond;
    protected ClubData clubData;
    protected String toChatUsername;
    /**
     * Holds the club user whose type is moved from 2 to 3 after request 100 and after an
     * ETM_JoinClub message naming the current user.
     */
    private ClubData clubDataDetail;
    /**
     * Receives message 5 each time the talk counter is incremented in onMessageReceived.
     */
    private Handler typingHandler = null;
    private LinearLayout layoutRightMenu;
    protected UserData userData;

    protected void setRefreshLayoutListener() {
        // Pull-to-refresh runs its work 600 ms later on handler; onPause clears handler, so a
        // refresh still pending at pause time is dropped.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // At the top of the list with more data expected, a local page is read;
                    // otherwise a server fetch runs, and that fetch also ends with a local page
                    // read.
                    if (listView.getFirstVisiblePosition() == 0  && !isloading  && haveMoreData) {
                        loadMoreLocalMessage();
                    } else {
                        loadMoreRoamingMessages();
                    }
                }
            }, 600);

        });
    }

    final void loadMoreLocalMessage() {
        //加载本地消息
        if (listView.getFirstVisiblePosition() == 0 && !isloading && haveMoreData) {
            List<EMMessage> messages = null;
            try{
                // Uses the id of the oldest message held in memory as the anchor, or an empty
                // string when nothing is loaded, and asks for up to pagesize messages older than
                // it.
                messages = conversation.loadMoreMsgFromDB(conversation.getAllMessages().size()==0?"":conversation.getAllMessages().get(0).getMsgId(),pagesize);
            }catch (Exception e1){
                swipeRefreshLayout.setRefreshing(false);
                return;
            }
            // With pagesize 20, a full page of 20 seeks the list to index 19 and keeps
            // haveMoreData true; a page of 7 seeks to 6 and clears haveMoreData, so the next pull
            // stops early.
            if (messages.size() > 0) {
                messageList.refreshSeekTo(messages.size() - 1);
                if (messages.size() != pagesize) {
                    haveMoreData = false;
                }
            } else {
                haveMoreData = false;
            }
            isloading = false;
        } else {
            // Reached when the list is not at the top, a load is running or haveMoreData is false.
            Toast.makeText(getActivity(), getResources().getString(R.string.no_more_messages), Toast.LENGTH_SHORT).show();
        }
        // Runs on every path that does not return early, so the refresh indicator always stops.
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Fetches older history from the server into the SDK, then reads it back through
     * loadMoreLocalMessage.
     */
    final void loadMoreRoamingMessages() {
        if (!haveMoreData) {
            Toast.makeText(getActivity(), getResources().getString(R.string.no_more_messages), Toast.LENGTH_SHORT).show();
            swipeRefreshLayout.setRefreshing(false);
            return;
        }
        if(fetchQueue != null) {
            fetchQueue.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        //从服务器获取最早一条消息之前的pagesize条消息
                        List<EMMessage> messages = conversation.getAllMessages();
                        // This blocking call runs on fetchQueue's thread. It is anchored at the
                        // oldest in-memory message id, or an empty string when the conversation
                        // holds none.
                        EMClient.getInstance().chatManager().fetchHistoryMessages(toChatUsername,
                                EaseCommonUtils.getConversationType(chatType), pagesize, messages!=null&&messages.size() > 0 ? messages.get(0).getMsgId() : "");
                    } catch (HyphenateException e) {
                        e.printStackTrace();
                    } finally {
                        // The finally block runs whether or not the fetch threw, so a local page
                        // read and the spinner reset always follow.
                        Activity activity = getActivity();
                        // getActivity is null once the fragment is detached; in that case the
                        // local reload is skipped because it touches views.
                        if(activity != null) {
                            // loadMoreLocalMessage updates views, so it is posted to the UI thread
                            // rather than run on the executor thread.
                            activity.runOnUiThread(new Runnable() {
                                public void run() {
                                    loadMoreLocalMessage();
                                }
                            });
                        }
                    }
                }
            });
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 96 uploads only the first picked file, to "pm/video" or "pm/images" depending on
        // its type; the upload result comes back through the UploadSuccessful callback.
        if (resultCode == Activity.RESULT_OK && requestCode==96){
            // 获取选择的媒体文件集合
            ArrayList<MediaFile> videoAndImagePickerPathList = data.getParcelableArrayListExtra("selectMedias");
            if (videoAndImagePickerPathList != null && videoAndImagePickerPathList.size() > 0) {
                MediaFile mediaFile = videoAndImagePickerPathList.get(0);
                if(mediaFile.isVideo()){
                    showProgress("处理中，请稍后");
                    //又拍云上传视频
                    UpyunUtil.getInstance().setUploadSuccessfulListener(this);
                    UpyunUtil.getInstance().formUpload("pm/video",mediaFile.getPath(),true);
                }else {
                    showProgress("处理中，请稍后");
                    UpyunUtil.getInstance().setUploadSuccessfulListener(this);
                    UpyunUtil.getInstance().formUpload("pm/images",mediaFile.getPath(),false);
                }
            }
        }else if(requestCode==97 && resultCode == Activity.RESULT_OK){
            //音频返回
            String path = data.getStringExtra("intent_path");
            if(path!=null){
                showProgress("处理中");
                handleUpyunResult(path,"1");
            }
        }
        else if(requestCode==0 && resultCode == Activity.RESULT_OK){
            if(data!=null){
                // Request 0 turns the returned game type, packet id and content into a red-packet
                // message; a missing gameType defaults to 0.
                int gameType = data.getIntExtra("gameType",0);
                String redpacketId = data.getStringExtra("redpacketId");
                String content = data.getStringExtra("content");
                sendRedpacketMessage(gameType,redpacketId,content);
            }

        }else if(requestCode==98 && resultCode == Activity.RESULT_OK){
            if(data!=null){
                HoldPartyData holdPartyData = (HoldPartyData) data.getSerializableExtra("partyData");
                String barName = data.getStringExtra("barName");
                String barIcon = data.getStringExtra("barIcon");
                String partyDate = data.getStringExtra("partyDate");
                String partyAward = data.getStringExtra("partyAward");
            }
        }else if(requestCode==99 && resultCode == Activity.RESULT_OK){
            // Request 99 closes the host activity.
            mActivity.finish();
        }else if(requestCode==100 && resultCode == Activity.RESULT_OK){
            // Request 100 moves the club user type from 2 to 3 and leaves any other type
            // unchanged.
            if(clubDataDetail!=null && clubDataDetail.getClubUser().getType()==2){
                clubDataDetail.getClubUser().setType(3);
            }
        }else if(requestCode==16 && resultCode == Activity.RESULT_OK){
            //送礼物
            SendClubGiftDialogFragment sendGiftDialogFragment = SendClubGiftDialogFragment.newInstance(2, (MemberData) data.getSerializableExtra("memberData"));
            sendGiftDialogFragment.setSendClubGiftSuccessListener(this);
            sendGiftDialogFragment.show(getChildFragmentManager(),"SendClubGiftDialogFragment");
        }else if(requestCode==110 && resultCode == Activity.RESULT_OK){
            // 获取选择的图片路径集合
            ArrayList<MediaFile> mediaFiles = data.getParcelableArrayListExtra("selectMedias");
            if(mediaFiles!=null && mediaFiles.size()>0){
                MediaFile mediaFile = mediaFiles.get(0);
                // Strips the "htho.user." prefix from the chat username to get the peer id the
                // photo dialog expects.
                RedPacketPhotoDialog redPacketPhotoDialog = RedPacketPhotoDialog.newInstance(toChatUsername.replace("htho.user.",""),
                        mediaFile.getPath(),userData.getUserInfo().getIsTalkRelation());
                redPacketPhotoDialog.show(getChildFragmentManager(),"RedPacketPhotoDialog");
                redPacketPhotoDialog.setSendRedpacketCallback(new RedPacketPhotoDialog.RedpacketPhotoCallback() {
                    @Override
                    public void onRedpacketPhotoCallback(EaseRedpacketPhoto redpacketPhoto) {
                        // The URL is taken out and nulled before serialisation, so the JSON body
                        // omits it and it is passed as a separate argument with the "[照片]" preview
                        // text.
                        String url = redpacketPhoto.getUrl();
                        redpacketPhoto.setUrl(null);
                        String s = new Gson().toJson(redpacketPhoto);
                        sendRedpacketPhotoMessage("redpacket_photo",s,url,"[照片]");
                    }
                });
            }
        }else if(requestCode==111 && resultCode == Activity.RESULT_OK){
            // Request 111 uploads the first picked image through the same listener path as request
            // 96.
            ArrayList<MediaFile> files = data.getParcelableArrayListExtra("selectMedias");
            if(files!=null && files.size()>0){
                MediaFile mediaFile = files.get(0);
                showProgress("处理中");
                //又拍云上传图片
                UpyunUtil.getInstance().setUploadSuccessfulListener(this);
                UpyunUtil.getInstance().formUpload("pm/images",mediaFile.getPath(),false);
            }
        } else if(requestCode==121 ){
            // Request 121 reloads the title from the contact list, keyed by the prefix-stripped
            // peer id.
            MemberData memberData = DemoHelper.getInstance().getContactList().get(toChatUsername.replace("htho.user.",""));
            tvTitle.setText(memberData.getNickname());
        }
    }

    @Override
    public void onResume() {
        // Re-registers the SDK listener removed in onPause and refreshes the list so it shows
        // messages that arrived while paused.
        super.onResume();
        if(isMessageListInited){
            messageList.refresh();
        }
        EaseUI.getInstance().pushActivity(getActivity());
        EMClient.getInstance().chatManager().addMessageListener(this);
        // This check runs after the listener is added; when there is no presenter, the host
        // activity is closed.
        if (mPresenter == null) {
            mActivity.finish();
            return;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the registration in onResume, so message callbacks only arrive between resume
        // and pause.
        EMClient.getInstance().chatManager().removeMessageListener(this);
        EaseUI.getInstance().popActivity(getActivity());
        // Drops pending refresh runnables so they do not run against a paused screen.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDestroy() {
        // Unbinder.EMPTY is skipped, and the field is nulled so unbind runs at most once.
        if (mBinder != null && mBinder != Unbinder.EMPTY) {
            mBinder.unbind();
            mBinder = null;
        }
        // 移除群聊监听
        if(groupListener != null) {
            EMClient.getInstance().groupManager().removeGroupChangeListener(groupListener);
        }
        // 解绑 event bus
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        stopEndTimeRemain();
        // Clears the upload helper's listener so the shared instance stops calling back into this
        // fragment.
        UpyunUtil.getInstance().setUploadSuccessfulListener(null);
        if(typingHandler !=  null){
            typingHandler.removeCallbacksAndMessages(null);
        }
        if (messageList != null) {
            messageList.removeAllHandleMessage();
        }
        if(conversation!=null){
            // Drops the conversation's in-memory messages before the fragment goes away.
            conversation.clear();
        }
        super.onDestroy();
    }

    public void onBackPressed() {
        // The activity closes only when the input menu reports that it did not consume the back
        // press itself.
        if (inputMenu.onBackPressed()) {
            getActivity().finish();
        }
    }

    @Override
    public void onMessageReceived(List<EMMessage> messages) {
        for (EMMessage message : messages){
            String username = null;
            // 群组消息
            if (message.getChatType() == EMMessage.ChatType.GroupChat || message.getChatType() == EMMessage.ChatType.ChatRoom) {
                username = message.getTo();
            } else {
                // 单聊消息
                username = message.getFrom();
            }
            // 如果是当前会话的消息，刷新聊天页面
            if (username.equals(toChatUsername) || message.getTo().equals(toChatUsername) || message.conversationId().equals(toChatUsername)) {
                messageList.refreshSelectLast();
                // 标记消息为已读
                conversation.markMessageAsRead(message.getMsgId());
                if (message.getType() == EMMessage.Type.TXT) {
                    try {
                        // Custom text messages carry their kind in the "message_type" attribute; a
                        // message without it throws HyphenateException, which the outer catch
                        // swallows, so the rest of the text handling is skipped.
                        String type = message.getStringAttribute("message_type");
                        // Refund and grab notices carry a JSON EaseBackData; the list is refreshed
                        // again only when its group id equals this chat.
                        if(type.equals("ETM_RefundRedpacket") ||type.equals("ETM_DayRedpacketBeGrab") ){
                            //刷新群聊信息
                            String backData = message.getStringAttribute("content");
                            EaseBackData easeBackData = new Gson().fromJson(backData,EaseBackData.class);
                            String easemobGroupId = easeBackData.getEasemobGroupId();
                            if(toChatUsername.equals(easemobGroupId)){
                                messageList.refreshSelectLast();
                            }
                        }else if(type.equals("ETM_SendPunishment")){
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if(clubData!=null){
                                        // A punishment notice reloads club details with false as
                                        // the second argument, but only when clubData is set.
                                        mPresenter.getClubDetail(clubData.getClubId(),false);
                                    }

                                }
                            });
                        }else if(type.equals("ETM_JoinClub")){
                            String backContent = message.getStringAttribute("content");
                            String nickname = new Gson().fromJson(backContent, EaseBackData.class).getNickname();
                            // Upgrades the local club user type to 3 only when the joiner's
                            // nickname equals the current user's nickname.
                            if(MyApplication.getInstance().getUserData().getNickname().equals(nickname)){
                                if(clubDataDetail!=null){
                                    clubDataDetail.getClubUser().setType(3);
                                }
                            }
                        }else if(type.contains("gift")){
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        String messageContent = message.getStringAttribute("message_content");
                                        EaseGift easeGift = new Gson().fromJson(messageContent,EaseGift.class);
                                        showGiftAnimation(easeGift.getCartoonUrl());
                                    } catch (HyphenateException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });

                        }else if(type.contains("send_flower")){
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showGiftAnimation("http://image.media-host.example/app/gif/rose.svga");
                                }
                            });

                        }else if("talk_relation_attention".equals(type)){
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // A talk-relation notice sets isTalkRelation to 1 and reveals
                                    // the right-hand menu; both must be non-null.
                                    if(userData!=null && layoutRightMenu!=null){
                                        userData.getUserInfo().setIsTalkRelation(1);
                                        layoutRightMenu.setVisibility(View.VISIBLE);
                                    }
                                }
                            });

                        }
                        // This local userData shadows the field. The field (this.userData) holds
                        // the talk counter, while this local copy holds the diamond balance that
                        // is saved.
                        UserData userData = MyApplication.getInstance().getAllUserData();
                        // Counting applies only to one-to-one chats whose peer is not an
                        // isAteenService id, and only when the user's sex value is 2.
                        if(message.getChatType() == EMMessage.ChatType.Chat && !CommonUtil.isAteenService(toChatUsername.replace("htho.user.","")) && userData.getUserInfo().getSex()==2){
                            // These types count as chat messages; the else-if below is the
                            // separate list of types that trigger an asset refresh.
                            if(type.equals("text")||type.contains("image")|| type.contains("video") || type.contains("ETM_SendPm") || type.contains("redpacket_photo")|| type.contains("burn_photo")){
                                boolean isPrivateVideoOfChat = true;
                                if(message.getType() == EMMessage.Type.TXT){
                                    try {
                                        String messageContent = message.getStringAttribute("message_content");
                                        // A text whose content contains this invitation phrase is
                                        // left out of the count.
                                        if(messageContent.contains("邀请你进行语音通话")){
                                            isPrivateVideoOfChat = false;
                                        }
                                    } catch (HyphenateException e) {
                                        e.printStackTrace();
                                    }

                                }
                                if(isPrivateVideoOfChat && this.userData!=null){
                                    int count;
                                    if(this.userData.getUserInfo().getTalkCount()!=null){
                                        // The count is kept as a string, and null counts as 0; for
                                        // example "4" is parsed, becomes 5 and is stored as "5".
                                        count = Integer.parseInt(this.userData.getUserInfo().getTalkCount());
                                    }else {
                                        count = 0;
                                    }
                                    count++;
                                    this.userData.getUserInfo().setTalkCount(String.valueOf(count));
                                    // Tells typingHandler that the counter changed.
                                    typingHandler .sendEmptyMessage(5);
                                    mActivity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Passes the stored balance and "1" to
                                            // getTotalDiamondAdd, then shows the result, stores it
                                            // on the user and persists it.
                                            String totalDiamondAdd = CommonUtil.getTotalDiamondAdd(userData.getUserInfo().getAssetDiamond(), "1");
                                            tv_chat_diamond.setText(totalDiamondAdd);
                                            userData.getUserInfo().setAssetDiamond(totalDiamondAdd);
                                            MyApplication.getInstance().saveUserData(userData);
                                        }
                                    });

                                }
                            }else if(type.equals("gift")||type.equals("interaction_company")||type.equals("interaction_dice")||type.equals("finger_guess")){
                                // Gift and interaction types ask the presenter to reload the
                                // user's assets instead of changing the balance locally.
                                mPresenter.userAsset();
                            }
                        }

                    } catch (HyphenateException e) {
                        e.printStackTrace();
                    }

                }else if (message.getType() == EMMessage.Type.VOICE){
                    // Voice messages update the counter and balance with no type, peer or sex
                    // check, using the same steps as the text branch.
                    UserData userData = MyApplication.getInstance().getAllUserData();
                    if(this.userData!=null){
                        int count;
                        if(this.userData.getUserInfo().getTalkCount()!=null){
                            count = Integer.parseInt(this.userData.getUserInfo().getTalkCount());
                        }else {
                            count = 0;
                        }
                        count++;
                        this.userData.getUserInfo().setTalkCount(String.valueOf(count));
                        typingHandler .sendEmptyMessage(5);
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                String totalDiamondAdd = CommonUtil.getTotalDiamondAdd(userData.getUserInfo().getAssetDiamond(), "1");
                                tv_chat_diamond.setText(totalDiamondAdd);
                                userData.getUserInfo().setAssetDiamond(totalDiamondAdd);
                                MyApplication.getInstance().saveUserData(userData);
                            }
                        });

                    }
                }
            }
        }

    }

}

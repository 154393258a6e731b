/*
 * Shows the messages of the "admin" chat conversation as a list of system notifications and reacts
 * to taps and long presses on them. initData opens the conversation, marks it read and calls
 * loaddata, which fills the cache from the local database, strips two kinds of messages, reverses
 * the order and hands the list to the adapter; later reloads go through the Handler back into
 * loaddata. A long press stores the item in contextMenuMessage and opens ContextMenuActivity,
 * whose result decides whether that message is removed. A separate flow takes a face image result,
 * uploads it and sends its URL through the presenter, whose addSuccess or addFail callbacks close
 * the progress dialog.
 */
package com.renvorio.hth.view.club.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.exceptions.HyphenateException;
import com.renvorio.hth.R;
import com.renvorio.hth.application.Constants;
import com.renvorio.hth.application.MyApplication;
import com.renvorio.hth.base.activity.BaseMvpActivity;
import com.renvorio.hth.easemob.domain.EaseBackData;
import com.renvorio.hth.entiy.face.FaceData;
import com.renvorio.hth.entiy.login.UserData;
import com.renvorio.hth.presenter.my.EditAvatarContract;
import com.renvorio.hth.presenter.my.EditAvatarPresenter;
import com.renvorio.hth.utils.CommonUtil;
import com.renvorio.hth.utils.DialogUtil;
import com.renvorio.hth.utils.PermissionUtils;
import com.renvorio.hth.utils.TitleBar;
import com.renvorio.hth.utils.UpyunUtil;
import com.renvorio.hth.utils.UriUtil;
import com.renvorio.hth.view.club.adapter.SystemNotificationAdapter;
import com.renvorio.hth.view.home.activity.FaceCardActivity;
import com.renvorio.hth.view.home.dialog.AuthenticationDialogFragment;
import com.renvorio.hth.view.login.activity.RealCertificationActivity;
import com.renvorio.hth.view.main.activity.WebviewActivity;
import com.renvorio.hth.view.my.activity.UserHomepageActivity;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Implements the presenter's view callbacks, but only addSuccess and addFail do any work here; the
 * other callbacks are empty.
 */
public class SystemNotificationActivity extends BaseMvpActivity<EditAvatarPresenter> implements EditAvatarContract.View {

    @BindView(R.id.rv_system_notification)
    RecyclerView rvSystemNotification;
    /**
     * Built once on the first loaddata call; later calls reuse it and only swap its data.
     */
    private SystemNotificationAdapter systemNotificationAdapter;
    private EMConversation conversation;
    private List<EMMessage> messageList;
    /**
     * Holds the most recently long-pressed message so onActivityResult knows which one to remove
     * when the context menu returns.
     */
    private EMMessage contextMenuMessage;
    /**
     * Upper limit on how many messages loaddata keeps cached; with 3 cached and 50 stored it asks
     * the database for up to 9997 more, so in practice everything up to 10000 is loaded.
     */
    private int pageSize = 10000;
    private final static int HANDLER_MESSAGE_REFRESH_LIST = 2;
    private static final int REQUEST_CODE_CONTEXT_MENU = 1;
    /**
     * Set on the main thread when an upload succeeds and copied into the saved face data by
     * addSuccess; stays null if no upload has succeeded.
     */
    private String returnFaceUrl;
    private static final int REQUEST_CODE_FACE = 3;
    @Override
    protected EditAvatarPresenter getPresenter() {
        return new EditAvatarPresenter();
    }
    @Override
    protected void initView() {
        super.initView();
        TitleBar titleBar= new TitleBar(this);
        titleBar.setTitle("系统通知");
    }
    @Override
    public void updateAvatarSuccess(String avatarUrl) {

    }
    @Override
    protected void onClick() {

    }

    @Override
    protected void initData() {
        // The third argument asks the SDK to create the conversation when it does not exist yet,
        // so conversation is never left unset here; loaddata repeats these same two steps.
        conversation=EMClient.getInstance().chatManager().getConversation("admin",EaseCommonUtils.getConversationType(1),true);
        conversation.markAllMessagesAsRead();
        loaddata();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_system_notification;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_CONTEXT_MENU) {
            if (resultCode == 2) {
                // delete message
                conversation.removeMessage(contextMenuMessage.getMsgId());
                // Removing the message from the conversation does not change the adapter's list,
                // so the list is reloaded through the Handler.
                refresh();
            }
        }else if (requestCode == REQUEST_CODE_FACE){
            //真人照片认证
            if (resultCode == -1) {
                //处理图片
                String faceUrl = data.getStringExtra("faceUrl");
                // The extra carries the image as base64, which is decoded and written to a local
                // file so it can be uploaded by path.
                Bitmap bitmap = UriUtil.base64ToBitmap(faceUrl);
                String path = UriUtil.saveCameraBitmap(this, bitmap,"best_image.jpg", 50);
                //开始上传
                showProgress("正在上传...");
                // The listener is a single slot on the shared UpyunUtil instance, so setting it
                // replaces any earlier one; onDestroy clears it.
                UpyunUtil.getInstance().formUpload("face-verification",path,false);
                UpyunUtil.getInstance().setUploadSuccessfulListener(new UpyunUtil.UploadSuccessful() {
                    @Override
                    public void onUploadSuccessful(String url) {
                        // The field write and the presenter call, and in the failure branch the
                        // dialog and toast, are pushed onto the main thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The progress dialog stays open here; it is closed only by
                                // addSuccess or addFail once the presenter answers.
                                returnFaceUrl = url;
                                String mobile = MyApplication.getInstance().getUserData().getMobile();
                                String enUrl = CommonUtil.encrypt(url);
                                mPresenter.addFace(mobile,enUrl);
                            }
                        });
                    }

                    @Override
                    public void onUploadFail(String img) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismissProgress();
                                showToast("上传失败，请重新上传");
                            }
                        });
                    }
                });
            }else if (resultCode == 999){
                //重新认证
                AuthenticationDialogFragment.newInstance(false,
                        R.drawable.pink_gradient_shape_bg,
                        "验证不通过！","请保持面部在框内，并按提示\n做动作。","重试一次")
                        .show(getSupportFragmentManager(),"AuthenticationDialogFragment");
            }

        }
    }
    /**
     * Loads the conversation's messages into messageList, drops filtered types, reverses the order
     * and either builds the adapter with its listeners or gives it the new data.
     */
    private void loaddata(){
        conversation=EMClient.getInstance().chatManager().getConversation("admin",EaseCommonUtils.getConversationType(1),true);
        conversation.markAllMessagesAsRead();
        // Stays 0 when getAllMessages returns null, which makes the database load below start from
        // the beginning.
        int count = 0;
        List<EMMessage> messages=conversation.getAllMessages();
        if (messages != null) {
            count=messages.size();
        }
        // 判断当前缓存数量是否小于总数量
        if (count < conversation.getAllMsgCount() && count < pageSize) {
            String msgId = null;
            // The id of the first cached message is the starting point for the database load; with
            // nothing cached it stays null.
            if (messages != null && messages.size() > 0) {
                msgId = messages.get(0).getMsgId();
            }
            conversation.loadMoreMsgFromDB(msgId, pageSize - count);
        }
        messageList=conversation.getAllMessages();
        // Filtering runs before the reverse, and deleteMessage removes its matches from both this
        // list and the conversation.
        deleteMessage(messageList);
        // Reverses in place so the list is shown newest first.
        Collections.reverse(messageList);
        if (systemNotificationAdapter==null){
            systemNotificationAdapter = new SystemNotificationAdapter(messageList);
            rvSystemNotification.setLayoutManager(new LinearLayoutManager(this));
            // Shown in place of the rows whenever the list is empty.
            systemNotificationAdapter.setEmptyView(R.layout.layout_data,rvSystemNotification);
            rvSystemNotification.setAdapter(systemNotificationAdapter);
            systemNotificationAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                    // Remembered for onActivityResult, which removes it only if the menu returns
                    // result code 2.
                    contextMenuMessage = (EMMessage) adapter.getItem(position);
                    startActivityForResult(new Intent(SystemNotificationActivity.this,ContextMenuActivity.class),REQUEST_CODE_CONTEXT_MENU);
                    return true;
                }
            });
            systemNotificationAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    EMMessage message= (EMMessage) adapter.getItem(position);
                    try {
                        // If either attribute cannot be read the call throws and the catch just
                        // logs it, so the tap does nothing; types not listed below are ignored
                        // too.
                        String messageType = message.getStringAttribute("message_type");
                        String content = message.getStringAttribute("content");
                        switch (messageType){
                            case "ETM_DynamicBeLiked":
                                // Only this type parses content as JSON, to get the user id of the
                                // homepage to open.
                                EaseBackData easeBackData = new Gson().fromJson(content, EaseBackData.class);
                                if (easeBackData != null) {
                                    UserHomepageActivity.enterUserHomepageActivity(SystemNotificationActivity.this, easeBackData.getUserId());
                                }
                                break;
                            case "ETM_BeautyCertificationFail":
                                startActivity(new Intent(SystemNotificationActivity.this,FaceCardActivity.class));
                                break;
                            case "ETM_RankNotice":
                                WebviewActivity.enterWebViewActivity(SystemNotificationActivity.this, Constants.USER_CHARM,true);
                                break;
                        }
                    } catch (HyphenateException e) {
                        e.printStackTrace();
                    }
                }
            });
        }else {
            systemNotificationAdapter.setNewData(messageList);
        }
    }
    private void refresh() {
        // Reloads through the Handler, which was built with the no-argument constructor and so
        // runs loaddata on the thread that created the activity.
        handler.sendEmptyMessage(HANDLER_MESSAGE_REFRESH_LIST);
    }
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case HANDLER_MESSAGE_REFRESH_LIST:
                    loaddata();
                    break;
            }
        }
    };
    @Override
    public void matchSuccess() {
    }
    @Override
    public void matchFail(String msg) {
    }
    @Override
    public void addSuccess() {
        // Updates the cached user data in place, making face data for a first verification,
        // writing the uploaded URL only when one was stored, setting the face status to 1, then
        // saving it.
        UserData allUserData = MyApplication.getInstance().getAllUserData();
        if (allUserData.getFaceData() == null) allUserData.setFaceData(new FaceData(1));
        if (returnFaceUrl != null) allUserData.getFaceData().setFaceUrl(returnFaceUrl);
        allUserData.getFaceData().setStatus(1);
        MyApplication.getInstance().saveUserData(allUserData);
        showToast("提交审核，请耐心等待");
        dismissProgress();
    }

    @Override
    public void addFail(String msg) {
        // The failure message is not shown; the user always gets the same retry dialog.
        dismissProgress();
        AuthenticationDialogFragment.newInstance(false,
                R.drawable.pink_gradient_shape_bg,
                "验证不通过！","请保持面部在框内，并按提示\n做动作。","重试一次")
                .show(getSupportFragmentManager(),"AuthenticationDialogFragment");
    }

    public void routeToBaseFace(){
        RxPermissions rxPermissions = new RxPermissions(this);
        // Asks for the video permissions; if granted it opens RealCertificationActivity, otherwise
        // a dialog offers to open the app's settings page.
        rxPermissions.request(PermissionUtils.getVideoRxPermissions())
                .subscribe(granted -> {
                    if (granted) {
                        Intent intent = new Intent(this, RealCertificationActivity.class);
                        startActivityForResult(intent,REQUEST_CODE_FACE);
                    } else {
                        DialogUtil.showNormalDialog(this, "去申请权限", "相机权限被你禁止了，无法完成拍照功能，是否要去重新设置？", (dialogInterface, i) -> {
                            CommonUtil.getAppDetailSettingIntent(this);
                            dialogInterface.dismiss();
                        }).show();
                    }
                });
    }
    public void deleteMessage(List<EMMessage> messageList){
        // Removing through the iterator is what lets the list shrink while it is being walked.
        Iterator<EMMessage> iterator = messageList.iterator();
        while (iterator.hasNext()) {
            EMMessage message = iterator.next();
            try {
                String messageType = message.getStringAttribute("message_type");
                if (messageType.equals("ETM_RefundRedpacket")
                    ||messageType.equals("ETM_DayRedpacketBeGrab")){
                    iterator.remove();
                    // Also removed from the conversation so the message stays gone on later
                    // reloads.
                    conversation.removeMessage(message.getMsgId());
                }
            } catch (HyphenateException e) {
                e.printStackTrace();
            }
        }
    }
    @Override
    protected void onDestroy() {
        // Clears the shared upload listener so a late upload result cannot call back into this
        // activity after it is gone.
        UpyunUtil.getInstance().setUploadSuccessfulListener(null);
        super.onDestroy();
    }
}

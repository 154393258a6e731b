/*
 * Runs one chat screen built on the Hyphenate SDK, for a one-to-one chat (chatType 1), a club
 * group chat (chatType 2) or a chat type that skips local history (3). setUpView drives the setup:
 * it fills the title and input menu, asks the presenter for user or club details, then calls
 * onConversationInit before onMessageListInit so that the list is bound after the first page of
 * messages is in memory. The fields toChatUsername, chatType, clubData, pagesize and isRoaming
 * must be set before setUpView runs. Later dialogs and presenter callbacks report back through the
 * listener interfaces this class implements.
 */
package com.renvorio.hth.view.club.fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.exceptions.HyphenateException;
import com.renvorio.hth.R;
import com.renvorio.hth.application.MyApplication;
import com.renvorio.hth.base.fragment.EaseFragment;
import com.renvorio.hth.easemob.DemoHelper;
import com.renvorio.hth.easemob.widget.EaseChatInputMenu;
import com.renvorio.hth.easemob.widget.EaseChatMessageList;
import com.renvorio.hth.easemob.widget.chatrow.EaseCustomChatRowProvider;
import com.renvorio.hth.entiy.club.ClubData;
import com.renvorio.hth.entiy.club.MemberData;
import com.renvorio.hth.entiy.login.UserData;
import com.renvorio.hth.presenter.club.ChatDetailContract;
import com.renvorio.hth.presenter.club.ChatDetailPresenter;
import com.renvorio.hth.utils.CommonUtil;
import com.renvorio.hth.utils.SPUtil;
import com.renvorio.hth.utils.UpyunUtil;
import com.renvorio.hth.view.club.dialog.ClubCommonDialogFragment;
import com.renvorio.hth.view.club.dialog.ClubLikeDialogFragment;
import com.renvorio.hth.view.club.dialog.ClubPartyJoinDialog;
import com.renvorio.hth.view.club.dialog.MemberDetailDialogFragment;
import com.renvorio.hth.view.club.dialog.PrivateChatDialogFragment;
import com.renvorio.hth.view.community.dialog.SkillDialogFragment;
import com.renvorio.hth.view.fun.dialog.HoldPartyAppointmentDialogFragment;
import com.renvorio.hth.widget.ChooseDynamicMediaDialogFragment;
import com.renvorio.hth.widget.SendClubGiftDialogFragment;
import com.renvorio.hth.widget.SendGiftDialogFragment;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;

public class EaseChatFragment extends EaseFragment<ChatDetailPresenter> implements
        ChatDetailContract.View, ClubCommonDialogFragment.ViewClick, EMMessageListener, ClubPartyJoinDialog.DialogJoinClick,
        ChooseDynamicMediaDialogFragment.IChooseDynamicListener, MemberDetailDialogFragment.IMemberDetailListener, HoldPartyAppointmentDialogFragment.IPartyAppointmentListener,
        SendGiftDialogFragment.ISendGiftSuccessListener, ClubLikeDialogFragment.ViewClick, PrivateChatDialogFragment.IPrivateChatListener, UpyunUtil.UploadSuccessful,
        SkillDialogFragment.ISkillInviteSuccessListener, SendClubGiftDialogFragment.ISendClubGiftSuccessListener {

    /**
     * Runs the remote history fetch in onConversationInit off the calling thread; it is used only
     * when isRoaming is true.
     */
    private ExecutorService fetchQueue;

    /**
     * These three arrays are read in parallel by index, and registerExtendMenuItem stops at
     * itemStrings.length, so only as many drawables and ids as there are strings get registered.
     */
    protected int[] itemStrings = {R.string.attach_interact};
    protected int[] itemdrawables = {R.mipmap.club_icon_message_chat_company, R.mipmap.club_icon_message_chat_dice};
    protected int[] itemIds = {103, 104};

    protected EaseChatInputMenu inputMenu;

    protected EMConversation conversation;

    protected int chatType;

    protected MyItemClickListener extendMenuItemClickListener;

    protected ClubData clubData;
    private ClubData clubDataDetail;
    private boolean isMessageListInited;

    protected EaseChatMessageList messageList;
    private ImageView iv_club_chat_icon;

    protected EaseChatFragmentHelper chatFragmentHelper;

    protected UserData userData;

    protected String toChatUsername;
    /**
     * Number of messages in one page, used both for the remote fetch and for topping up from the
     * local database.
     */
    protected int pagesize = 20;
    /**
     * When true, onConversationInit fetches history from the server on fetchQueue instead of only
     * reading the local database.
     */
    protected boolean isRoaming = false;

    private TextView tvTitle;
    private LinearLayout rlBtnBack;
    private LinearLayout layoutRightMenu;

    @BindView(R.id.layout_task_notice)
    RelativeLayout layoutTaskNotice;
    @BindView(R.id.tv_task_upload)
    TextView tvTaskUpload;
    @BindView(R.id.im_hide_icon)
    ImageView imHideIcon;
    private int gameType;

    //监听俱乐部变换
    protected GroupListener groupListener;

    /**
     * Callbacks that let a host customise avatar and bubble clicks, extend-menu items, row
     * rendering and outgoing message attributes; chatFragmentHelper may be null, in which case
     * onMessageListInit passes no custom row provider.
     */
    public interface EaseChatFragmentHelper {
        void onAvatarClick(String username);

        void onAvatarLongClick(MemberData memberData);

        void onEnterToChatDetails();

        boolean onExtendMenuItemClick(int itemId, View view);

        boolean onMessageBubbleClick(EMMessage message);

        void onMessageBubbleLongClick(EMMessage message);

        EaseCustomChatRowProvider onSetCustomChatRowProvider();

        void onSetMessageAttributes(EMMessage message);
    }

    @Override
    protected void setUpView() {
        tvTitle.setText(toChatUsername);
        // The input menu is configured before the free-view check, and the id in toChatUsername
        // has its "htho.user." prefix stripped before it is used as a contact or red-packet key.
        inputMenu.setViewBySexAndChatType(chatType,toChatUsername);
        // The free view is shown only when the current user's sex is 2 and a stored accost red
        // packet exists for this peer; otherwise it is hidden explicitly.
        if (MyApplication.getInstance().getUserData().getSex() == 2
                && CommonUtil.getAccostRedpacket(MyApplication.getInstance().getUserData().getUserId(), toChatUsername.replace("htho.user.", "")) != null) {
            inputMenu.setFreeViewShow(true);
        }else {
            inputMenu.setFreeViewShow(false);
        }
        inputMenu.setFirstVoiceMessage(false,1);
        if (chatType == 1) {

            // The "groupsending" target gets a fixed title and skips the user lookups, the menu
            // hiding and the asset request.
            if (!toChatUsername.equals("groupsending")) {
                // A cached contact gives the nickname at once, while loadUserInfo asks the
                // presenter for fresh data regardless.
                MemberData data = (MemberData) DemoHelper.getInstance().getContactList()
                        .get(toChatUsername.replace("htho.user.", ""));
                if (data != null) {
                    tvTitle.setText(data.getNickname());
                }
                mPresenter.loadUserInfo(toChatUsername.replace("htho.user.", ""));
                layoutRightMenu.setVisibility(View.GONE);
                iv_club_chat_icon.setVisibility(View.GONE);
                mPresenter.userAsset();
            }else {
                tvTitle.setText("群发助手");
            }

        } else {
            if (chatType == 2) {
                // Club chats need a non-null clubData here; the group change listener registered
                // below stays attached to the group manager until something removes it.
                tvTitle.setText(clubData.getName());
                mPresenter.getClubDetail(clubData.getClubId(), true);
                groupListener = new GroupListener();
                EMClient.getInstance().groupManager().addGroupChangeListener(groupListener);
            }
            layoutRightMenu.setVisibility(View.VISIBLE);
            iv_club_chat_icon.setVisibility(View.VISIBLE);
        }
        // chat rooms do not load a local conversation
        if (chatType != 3) {
            onConversationInit();
            onMessageListInit();
        }
        rlBtnBack.setOnClickListener(view -> onBackPressed());
        layoutRightMenu.setOnClickListener(view -> {
            // Nothing happens until userData is set, even in club chats, where userData is
            // otherwise unused.
            if (userData == null) {
                return;
            }
            if (getActivity() == null) {
                return;
            }
            if (chatType == 1) {
                PrivateChatDialogFragment fragment = PrivateChatDialogFragment.newInstance(userData.getUserInfo().getIsTalkRelation());
                fragment.setPrivateChatListener(this);
                fragment.show(getChildFragmentManager());
            } else {
                // Club details open only once clubDataDetail is non-null, so a tap before that
                // arrives is ignored.
                if(clubDataDetail!=null){
                    toGroupDetails();
                }
            }

        });
        setRefreshLayoutListener();
        // getArguments() must be non-null here; a "forward_msg_id" argument makes the screen
        // forward that message right after setup.
        String forward_msg_id = getArguments().getString("forward_msg_id");
        if (forward_msg_id != null) {
            forwardMessage(forward_msg_id);
        }
        tvTaskUpload.setOnClickListener(view1 -> {
            ChooseDynamicMediaDialogFragment fragment = ChooseDynamicMediaDialogFragment.newInstance("dynamic");
            fragment.setChooseDynamicListener(EaseChatFragment.this);
            fragment.show(getChildFragmentManager(),"chooseDynamic");
        });
        imHideIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layoutTaskNotice.setVisibility(View.GONE);
                // The hide time is saved per user, under the user id followed by
                // "_ownerTaskHideTime", unless gameType is 1, in which case the notice is only
                // hidden for now.
                long currentTime = new Date().getTime();
                if (gameType != 1){
                    SPUtil.saveLong(MyApplication.getInstance().getUserData().getUserId() + "_ownerTaskHideTime", currentTime);
                }
            }
        });
    }

    /**
     * Every item shares extendMenuItemClickListener, which tells items apart by the id registered
     * with it.
     */
    protected void registerExtendMenuItem() {
        for (int i = 0; i < itemStrings.length; i++) {
            inputMenu.registerExtendMenuItem(itemStrings[i], itemdrawables[i], itemIds[i], extendMenuItemClickListener);
        }
    }

    /**
     * init conversation
     */
    protected void onConversationInit() {
        // get conversation
        conversation = EMClient.getInstance().chatManager().getConversation(toChatUsername,
                EaseCommonUtils.getConversationType(chatType), true);
        // mark all messages as read
        conversation.markAllMessagesAsRead();
        // Tops up the first page from the local database. For example, with 5 messages in memory,
        // 50 in total and pagesize 20, it loads 15 older messages before the first one's id; with
        // none in memory, msgId stays null and loading starts from the newest message.
        if (!isRoaming) {
            final List<EMMessage> msgs = conversation.getAllMessages();
            int msgCount = msgs != null ? msgs.size() : 0;
            if (msgCount < conversation.getAllMsgCount() && msgCount < pagesize) {
                String msgId = null;
                if (msgs != null && msgs.size() > 0) {
                    msgId = msgs.get(0).getMsgId();
                }
                conversation.loadMoreMsgFromDB(msgId, pagesize - msgCount);
            }
        } else {
            // Fetches one page from the server, then applies the same top-up as the local branch
            // and refreshes the list scrolled to the last message. A HyphenateException is only
            // printed, so the list keeps whatever is already local.
            fetchQueue.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        EMClient.getInstance().chatManager().fetchHistoryMessages(toChatUsername,
                                EaseCommonUtils.getConversationType(chatType),
                                pagesize, "");
                        final List<EMMessage> msgs = conversation.getAllMessages();
                        int msgCount = msgs != null ? msgs.size() : 0;
                        if (msgCount < conversation.getAllMsgCount() && msgCount < pagesize) {
                            String msgId = null;
                            if (msgs != null && msgs.size() > 0) {
                                msgId = msgs.get(0).getMsgId();
                            }
                            conversation.loadMoreMsgFromDB(msgId, pagesize - msgCount);
                        }
                        messageList.refreshSelectLast();
                    } catch (HyphenateException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * init message list
     */
    protected void onMessageListInit() {
        // Club chats also pass clubData's member list, so clubData must be non-null when chatType
        // is 2; other chat types pass null.
        messageList.init(toChatUsername,
                chatType,
                chatFragmentHelper != null ? chatFragmentHelper.onSetCustomChatRowProvider() : null, chatType == 2 ? clubData.getMemberList() : null);
        setListItemClickListener();
        // Returning false lets the list still handle the touch and scroll, while any touch closes
        // the keyboard and the extend menu.
        messageList.getListView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideKeyboard();
                inputMenu.hideExtendMenuContainer();
                return false;
            }
        });
        // Set only after the list is bound, so code that checks this flag knows messageList is
        // ready.
        isMessageListInited = true;
    }

    /**
     * Modifies the given list in place, so it must be a mutable list.
     */
    public void removeMy(List<MemberData> members) {
        // Removing through the iterator avoids a ConcurrentModificationException, and every entry
        // whose user id matches the current user is dropped, duplicates included.
        Iterator<MemberData> iterator = members.iterator();
        while (iterator.hasNext()) {
            MemberData memberData = iterator.next();
            if (MyApplication.getInstance().getUserData().getUserId().equals(memberData.getUserId())) {
                iterator.remove();
            }
        }
    }
}

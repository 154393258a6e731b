/*
 * Hosts a chat screen built on the Hyphenate SDK for either a one-to-one chat or a club group
 * chat, chosen by the "chatType" fragment argument. When the activity is created it reads the peer
 * id and, for group chats, the club detail from its arguments, then registers with EventBus before
 * the superclass finishes its setup. Annotated views are bound with ButterKnife once the view
 * exists. A shared EMCallBack handles send results: it rewrites a pending red-packet photo message
 * with trueUrl, refreshes the message list, and removes a check-result message flagged for
 * deletion.
 */
package com.renvorio.hth.view.club.fragment;
import android.content.ClipboardManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;
import com.google.android.flexbox.FlexboxLayout;
import com.google.gson.Gson;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.exceptions.HyphenateException;
import com.opensource.svgaplayer.SVGAImageView;
import com.renvorio.hth.R;
import com.renvorio.hth.base.fragment.EaseFragment;
import com.renvorio.hth.easemob.domain.EaseRedpacketPhoto;
import com.renvorio.hth.easemob.widget.EaseChatInputMenu;
import com.renvorio.hth.easemob.widget.EaseChatMessageList;
import com.renvorio.hth.easemob.widget.EaseVoiceRecorderView;
import com.renvorio.hth.easemob.widget.chatrow.EaseCustomChatRowProvider;
import com.renvorio.hth.entiy.club.ClubData;
import com.renvorio.hth.entiy.club.GameStatus;
import com.renvorio.hth.entiy.club.MemberData;
import com.renvorio.hth.entiy.login.UserData;
import com.renvorio.hth.event.LuckGiftEvent;
import com.renvorio.hth.event.RechargeToJoinClubEvent;
import com.renvorio.hth.presenter.club.ChatDetailContract;
import com.renvorio.hth.presenter.club.ChatDetailPresenter;
import com.renvorio.hth.utils.UpyunUtil;
import com.renvorio.hth.view.club.adapter.CheckGameAdapter;
import com.renvorio.hth.view.club.adapter.ManGameAdapter;
import com.renvorio.hth.view.club.dialog.ClubCommonDialogFragment;
import com.renvorio.hth.view.club.dialog.ClubLikeDialogFragment;
import com.renvorio.hth.view.club.dialog.ClubPartyJoinDialog;
import com.renvorio.hth.view.club.dialog.MemberDetailDialogFragment;
import com.renvorio.hth.view.club.dialog.PrivateChatDialogFragment;
import com.renvorio.hth.view.community.dialog.SkillDialogFragment;
import com.renvorio.hth.view.fun.dialog.HoldPartyAppointmentDialogFragment;
import com.renvorio.hth.widget.ChooseDynamicMediaDialogFragment;
import com.renvorio.hth.widget.RoundImageView;
import com.renvorio.hth.widget.SendClubGiftDialogFragment;
import com.renvorio.hth.widget.SendGiftDialogFragment;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements the listener interfaces of many dialogs and of the upload utility, so those
 * components can report results back to this one fragment; as an EMMessageListener it can also
 * receive SDK message events.
 */
public class EaseChatFragment extends EaseFragment<ChatDetailPresenter> implements ChatDetailContract.View, ClubCommonDialogFragment.ViewClick,
        EMMessageListener, ClubPartyJoinDialog.DialogJoinClick, ChooseDynamicMediaDialogFragment.IChooseDynamicListener,
        MemberDetailDialogFragment.IMemberDetailListener,
        HoldPartyAppointmentDialogFragment.IPartyAppointmentListener, SendGiftDialogFragment.ISendGiftSuccessListener, ClubLikeDialogFragment.ViewClick, PrivateChatDialogFragment.IPrivateChatListener,
        UpyunUtil.UploadSuccessful, SkillDialogFragment.ISkillInviteSuccessListener, SendClubGiftDialogFragment.ISendClubGiftSuccessListener {

    /**
     * Lets a host customise the chat: it can supply a custom row provider, react to bubble and
     * avatar clicks, handle extend-menu items, and add attributes to outgoing messages.
     */
    public interface EaseChatFragmentHelper {
        EaseCustomChatRowProvider onSetCustomChatRowProvider();
        boolean onMessageBubbleClick(EMMessage message);
        void onMessageBubbleLongClick(EMMessage message);
        void onAvatarClick(String userId);
        void onAvatarLongClick(MemberData memberData);
        boolean onExtendMenuItemClick(int itemId, View view);
        void onEnterToChatDetails();
        void onSetMessageAttributes(EMMessage message);
    }

    /**
     * Activity request codes; each has a distinct value so the result that comes back can be
     * matched to the request that opened it.
     */
    private static final int REQUEST_CODE_NEED_PHOTO = 97;
    private static final int REQUEST_SELECT_IMAGES_CODE = 96;
    private static final int REQUEST_CODE_REMARK = 121;
    private static final int REQUEST_CODE_NEED_REDPACKET_PHOTO = 110;
    private static final int REQUEST_CODE_NEED_BURN_PHOTO = 111;
    protected static final String TAG = "EaseChatFragment";
    protected static final int REQUEST_REMOVE_SECRET = 100;

    private static final int REQUEST_CREATE_PARTY = 98;
    protected static final int REQUEST_REMOVE_FRIEND = 99;

    private static final int ITEM_TAKE_PICTURE = 1;
    private static final int ITEM_PICTURE = 2;

    /**
     * 特殊消息
     */
    private static final int ITEM_GAME = 100;
    /**
     * Ids for the extended input-menu entries, kept apart from the two picture items above.
     */
    private static final int ITEM_PARTY = 101;
    private static final int ITEM_GIFT = 102;
    private static final int ITEM_COMPANY = 103;
    private static final int ITEM_DICE = 104;

    protected Bundle fragmentArgs;
    protected int chatType;
    protected String toChatUsername;
    protected ClubData clubData;
    protected ClipboardManager clipboard;
    protected InputMethodManager inputManager;
    protected EaseChatInputMenu inputMenu;
    protected EMMessage contextMenuMessage;
    protected GroupListener groupListener;
    private ExecutorService fetchQueue;

    /**
     * Created with the no-argument constructor, so it posts to the Looper of the thread that
     * builds the fragment.
     */
    protected Handler handler = new Handler();
    /**
     * Starts true so the first history load is tried before it is known whether older messages
     * exist.
     */
    protected boolean haveMoreData = true;
    protected EaseChatMessageList messageList;
    protected MyItemClickListener extendMenuItemClickListener;
    /**
     * Guards every messageList.refresh() in the send callback, so a send result that arrives
     * before the list is set up does not touch it.
     */
    private boolean isMessageListInited;
    protected EaseVoiceRecorderView voiceRecorderView;
    protected SwipeRefreshLayout swipeRefreshLayout;
    protected ListView listView;
    protected boolean isloading;
    /**
     * Number of messages requested per history page.
     */
    protected int pagesize = 20;
    protected EMConversation conversation;
    protected EaseChatFragmentHelper chatFragmentHelper;

    protected int[] itemStrings = {R.string.attach_interact};
    protected int[] itemdrawables = {R.mipmap.club_icon_message_chat_company, R.mipmap.club_icon_message_chat_dice};
    /**
     * itemdrawables and itemIds are parallel arrays: index 0 pairs ITEM_COMPANY with the company
     * icon and index 1 pairs ITEM_DICE with the dice icon.
     */
    protected int[] itemIds = {ITEM_COMPANY, ITEM_DICE};

    /**
     * Holds the result of turnOnTyping(), read once in onActivityCreated.
     */
    private boolean turnOnTyping;
    private Handler typingHandler = null;
    /**
     * Stays false unless the four-argument onCreateView is called.
     */
    protected boolean isRoaming = false;
    private Timer timer;
    private TimerTask timerTask;
    private boolean isTop;
    private String partyId;
    private String partyApplyId;
    @BindView(R.id_2.giftNumAnimation)
    SVGAImageView giftNumAnimation;
    @BindView(R.id_2.svgaImageView)
    SVGAImageView svgaImageView;

    private HoldPartyAppointmentDialogFragment holdPartyAppointmentDialogFragment;
    private LuckGiftEvent targetEvent;

    private int gameType;
    private GameStatus gameStatus;
    private GameStatus dayStatus;
    private ManGameAdapter manGameAdapter;
    private CheckGameAdapter checkGameAdapter;

    protected UserData userData;

    private ClubData clubDataDetail;

    private ImageView iv_club_chat_icon;
    @BindView(R.id_2.iv_other_avatar)
    RoundImageView ivOtherAvatar;
    @BindView(R.id_2.iv_self_avatar)
    RoundImageView ivSelfAvatar;
    @BindView(R.id_2.iv_vip_icon)
    ImageView ivVipIcon;
    @BindView(R.id_2.layout_user_vip)
    FrameLayout layoutUserVip;
    @BindView(R.id_2.tv_skill)
    TextView tvSkill;
    @BindView(R.id_2.layout_user)
    LinearLayout layoutUser;
    @BindView(R.id_2.layout_other)
    FrameLayout layoutOther;
    @BindView(R.id_2.tv_label)
    TextView tvLabel;
    @BindView(R.id_2.iv_avatar)
    RoundImageView ivAvatar;
    @BindView(R.id_2.layout_avatar)
    FrameLayout layoutAvatar;
    @BindView(R.id_2.layout_self)
    FrameLayout layoutSelf;
    @BindView(R.id_2.layout_invite_group)
    FrameLayout layoutInviteGroup;
    @BindView(R.id_2.tv_invite_group)
    TextView tvInviteGroup;
    @BindView(R.id_2.layout_flower_sample)
    FrameLayout layoutFlowerSample;
    @BindView(R.id_2.iv_flower_change_sample)
    ImageView ivFlowerChangeSample;
    @BindView(R.id_2.layout_flower_detail)
    FrameLayout layoutFlowerDetail;
    @BindView(R.id_2.iv_flower_change_detail)
    ImageView ivFlowerChangeDetail;
    @BindView(R.id_2.tv_flower_sample)
    TextView tvFlowerSample;
    @BindView(R.id_2.layout_prize_detail)
    LinearLayout layoutPrizeDetail;
    @BindView(R.id_2.tv_prize_diamond)
    TextView tvPrizeDiamond;
    @BindView(R.id_2.tv_prize_rate)
    TextView tvPrizeRate;
    private TextView tvTitle;
    private ClubPartyJoinDialog clubPartyJoinDialog;
    /**
     * When true, the send callback skips the list refresh and instead deletes checkResultMessage
     * from its conversation.
     */
    private boolean isNeedDelete;
    private EMMessage checkResultMessage;
    private EMMessage operationMessage;
    /**
     * Red-packet photo message whose "message_content" attribute is rewritten with trueUrl when
     * the send callback fires; trueUrl must be set before that happens.
     */
    private EMMessage redpacketPhotoMessage;
    private String trueUrl;
    private String taskUrl;
    /**
     * Starts at 0, so no upload result type is chosen until code assigns one.
     */
    private int upyunResultType = 0;
    private EMMessage targetMessage;

    private int clubCommonDialogButtonType;

    // 示例消息体
    @BindView(R.id_2.layout_other_sample)
    FrameLayout layoutOtherSample;
    @BindView(R.id_2.iv_other_avatar_sample)
    RoundImageView ivOtherAvatarSample;
    @BindView(R.id_2.layout_self_sample)
    FrameLayout layoutSelfSample;
    @BindView(R.id_2.iv_self_avatar_sample)
    RoundImageView ivSelfAvatarSample;
    // 置顶
    @BindView(R.id_2.layout_message_top)
    RelativeLayout layoutMessageTop;
    @BindView(R.id_2.tv_top_message)
    TextView tvTopMessage;
    @BindView(R.id_2.tv_message_top_name)
    TextView tvMessageTopName;
    @BindView(R.id_2.tv_top_message_cancel)
    TextView tvTopMessageCancel;
    // 任务通知
    @BindView(R.id_2.layout_task_notice)
    RelativeLayout layoutTaskNotice;
    @BindView(R.id_2.tv_task_type)
    TextView tvTaskType;
    @BindView(R.id_2.tv_task_name)
    TextView tvTaskName;
    @BindView(R.id_2.tv_task_upload)
    TextView tvTaskUpload;
    @BindView(R.id_2.tv_task_remain_time)
    TextView tvTaskRemainTime;
    // 任务介绍
    @BindView(R.id_2.tv_club_task_desc)
    TextView tvClubTaskDesc;
    // 派对奖池
    @BindView(R.id_2.layout_prize)
    RelativeLayout layoutPrize;

    @BindView(R.id_2.prizeAnimation)
    SVGAImageView prizeAnimation;

    // 邀请进群奖励
    @BindView(R.id_2.tv_invite_reward_desc)
    TextView tvInviteRewardDesc;

    @BindView(R.id_2.dynamicPhotoLayout)
    FlexboxLayout dynamicPhotoLayout;
    @BindView(R.id_2.layout_dynamic)
    RelativeLayout layout_dynamic;
    private TextView tv_chat_diamond;
    @BindView(R.id_2.game_recyclerview)
    RecyclerView gameRecyclerview;
    @BindView(R.id_2.im_hide_icon)
    ImageView imHideIcon;

    @BindView(R.id_2.iv_chat_gift)
    ImageView ivChatGift;

    @BindView(R.id_2.tv_chat_count)
    TextView tvChatCount;

    @BindView(R.id_2.layout_chat_gift_animation)
    RelativeLayout layoutChatGiftAnimation;

    private RechargeToJoinClubEvent rechargeToJoinClubEvent;
    private LinearLayout rlBtnBack;
    private LinearLayout layoutRightMenu;

    // 发送结果回调：更新红包照片消息，刷新列表，并删除待删除的校验消息
    protected EMCallBack messageStatusCallback = new EMCallBack() {
        // On a successful send, a pending red-packet photo message gets its content rewritten and
        // is marked handled. Then either the list is refreshed or a flagged check-result message
        // is removed.
        @Override
        public void onSuccess() {
            // Uses both redpacketPhotoMessage and trueUrl; if the attribute is missing,
            // getStringAttribute throws, content becomes null and the message is left unchanged.
            if (redpacketPhotoMessage != null) {
                String content;
                try {
                    content = redpacketPhotoMessage.getStringAttribute("message_content");
                } catch (HyphenateException e) {
                    e.printStackTrace();
                    content = null;
                }
                if (content != null) {
                    // Round-trips through EaseRedpacketPhoto so that only the mosaic URL changes
                    // and the other JSON fields are kept.
                    EaseRedpacketPhoto photo = new Gson().fromJson(content, EaseRedpacketPhoto.class);
                    photo.setMosaicPhotoUrl(trueUrl);
                    redpacketPhotoMessage.setAttribute("message_content", new Gson().toJson(photo));
                    redpacketPhotoMessage.setAttribute("isDeal", true);
                    // Writes the changed attributes back through the conversation of
                    // toChatUsername so the stored copy matches the in-memory message.
                    EMClient.getInstance().chatManager().getConversation(toChatUsername)
                            .updateMessage(redpacketPhotoMessage);
                }
            }
            // Refresh and deletion exclude each other: with isNeedDelete false the list is
            // refreshed; with it true the list is not refreshed here.
            if (isMessageListInited && !isNeedDelete) {
                messageList.refresh();
            }
            // The conversation is looked up by the check message's recipient, not by
            // toChatUsername. Clearing the flag and reference afterwards means a second callback
            // removes nothing.
            if (isNeedDelete && checkResultMessage != null) {
                EMClient.getInstance().chatManager().getConversation(checkResultMessage.getTo())
                        .removeMessage(checkResultMessage.getMsgId());
                isNeedDelete = false;
                checkResultMessage = null;
            }
        }

        @Override
        public void onError(int code, String error) {
            Log.i("EaseChatRowPresenter", "onError: " + code + ", error: " + error);
            // Applies the same rewrite as onSuccess, so a failed send still stores the mosaic URL
            // and the "isDeal" flag.
            if (redpacketPhotoMessage != null) {
                String content;
                try {
                    content = redpacketPhotoMessage.getStringAttribute("message_content");
                } catch (HyphenateException e) {
                    e.printStackTrace();
                    content = null;
                }
                if (content != null) {
                    EaseRedpacketPhoto photo = new Gson().fromJson(content, EaseRedpacketPhoto.class);
                    photo.setMosaicPhotoUrl(trueUrl);
                    redpacketPhotoMessage.setAttribute("message_content", new Gson().toJson(photo));
                    redpacketPhotoMessage.setAttribute("isDeal", true);
                    EMClient.getInstance().chatManager().getConversation(toChatUsername)
                            .updateMessage(redpacketPhotoMessage);
                }
                // Clears the pending photo and URL so a later callback does not rewrite the same
                // message again.
                redpacketPhotoMessage = null;
                trueUrl = null;
            }
            if (isMessageListInited && !isNeedDelete) {
                messageList.refresh();
            }
            // Same rule as onSuccess: a flagged check-result message is deleted even when the send
            // fails.
            if (isNeedDelete && checkResultMessage != null) {
                EMClient.getInstance().chatManager().getConversation(checkResultMessage.getTo())
                        .removeMessage(checkResultMessage.getMsgId());
                isNeedDelete = false;
                checkResultMessage = null;
            }
        }

        @Override
        public void onProgress(int progress, String status) {
            Log.i("EaseChatFragment", "onProgress: " + progress);
            // Refreshes on every progress tick, so an upload shows many list redraws, each one
            // guarded by the init flag.
            if (isMessageListInited) {
                messageList.refresh();
            }
        }
    };

    /**
     * Both onCreateView variants inflate the same layout without attaching it; the container is
     * only used for layout parameters.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ease_fragment_chat, container, false);
    }

    /**
     * Not an override (it has an extra parameter), so only a direct caller reaches it; it sets
     * isRoaming before the layout is inflated.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, boolean roamer) {
        this.isRoaming = roamer;
        return inflater.inflate(R.layout.ease_fragment_chat, container, false);
    }

    private Unbinder mBinder;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The @BindView fields stay null until this runs; the returned Unbinder is kept in
        // mBinder.
        mBinder = ButterKnife.bind(this, view);
    }

    @Override
    protected ChatDetailPresenter getPresenter() {
        return new ChatDetailPresenter();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The fragment is registered as an EventBus subscriber here, before the arguments are
        // read.
        EventBus.getDefault().register(this);
        // The fragment must be created with arguments: the result is dereferenced at once, so a
        // missing Bundle makes the next line throw.
        fragmentArgs = getArguments();
        // Defaults to 1 when "chatType" is absent; only the value 2 causes the club detail to be
        // read.
        chatType = fragmentArgs.getInt("chatType", 1);
        toChatUsername = fragmentArgs.getString("userId");
        if (chatType == 2) { // 群聊
            // For chat types other than 2, clubData stays null, so readers must handle that case.
            clubData = (ClubData) fragmentArgs.getSerializable("clubDetail");
        }
        // Turns the typing indicator on or off once per activity creation, not on every message.
        turnOnTyping = turnOnTyping();
        // Called last so that anything the superclass does during onActivityCreated already sees
        // chatType, toChatUsername, clubData and turnOnTyping.
        super.onActivityCreated(savedInstanceState);
    }
}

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

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.flexbox.FlexboxLayout;
import com.google.gson.Gson;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMGroupReadAck;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easecallkit.EaseCallKit;
import com.hyphenate.easecallkit.base.EaseCallType;
import com.hyphenate.easeui.domain.EaseEmojicon;
import com.hyphenate.easeui.model.EaseCompat;
import com.hyphenate.easeui.ui.EaseGroupListener;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.hyphenate.easeui.widget.EaseAlertDialog;
import com.hyphenate.exceptions.HyphenateException;
import com.hyphenate.util.EMLog;
import com.lcw.library.imagepicker.ImagePicker;
import com.lcw.library.imagepicker.activity.ImagePickerActivity;
import com.lcw.library.imagepicker.data.MediaFile;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.renvorio.hth.R;
import com.renvorio.hth.application.MyApplication;
import com.renvorio.hth.base.fragment.EaseFragment;
import com.renvorio.hth.easemob.DemoHelper;
import com.renvorio.hth.easemob.EaseUI;
import com.renvorio.hth.easemob.domain.EaseBackData;
import com.renvorio.hth.easemob.domain.EaseDice;
import com.renvorio.hth.easemob.domain.EaseFinger;
import com.renvorio.hth.easemob.domain.EaseGift;
import com.renvorio.hth.easemob.domain.EaseInteraction;
import com.renvorio.hth.easemob.domain.EaseParty;
import com.renvorio.hth.easemob.domain.EasePhoto;
import com.renvorio.hth.easemob.domain.EaseRedpacketPhoto;
import com.renvorio.hth.easemob.domain.EaseTask;
import com.renvorio.hth.easemob.domain.EaseUser;
import com.renvorio.hth.easemob.utils.MessageUtil;
import com.renvorio.hth.easemob.widget.EaseChatExtendMenu;
import com.renvorio.hth.easemob.widget.EaseChatInputMenu;
import com.renvorio.hth.easemob.widget.EaseChatMessageList;
import com.renvorio.hth.easemob.widget.EaseVoiceRecorderView;
import com.renvorio.hth.easemob.widget.chatrow.EaseCustomChatRowProvider;
import com.renvorio.hth.entiy.MessageBean;
import com.renvorio.hth.entiy.club.ApplyData;
import com.renvorio.hth.entiy.club.CheckGameData;
import com.renvorio.hth.entiy.club.ClubData;
import com.renvorio.hth.entiy.club.FinishDayTaskData;
import com.renvorio.hth.entiy.club.GameStatus;
import com.renvorio.hth.entiy.club.GiftSendData;
import com.renvorio.hth.entiy.club.GiftTemplateData;
import com.renvorio.hth.entiy.club.HoldPartyData;
import com.renvorio.hth.entiy.club.MemberData;
import com.renvorio.hth.entiy.club.PartyDetail;
import com.renvorio.hth.entiy.club.TopData;
import com.renvorio.hth.entiy.community.SkillTemplateData;
import com.renvorio.hth.entiy.dynamic.DynamicData;
import com.renvorio.hth.entiy.login.UserData;
import com.renvorio.hth.entiy.login.UserInfo;
import com.renvorio.hth.entiy.my.LabelData;
import com.renvorio.hth.event.CancelAdminEvent;
import com.renvorio.hth.event.CancelTalkRelationEvent;
import com.renvorio.hth.event.ClubDetailRefreshEvent;
import com.renvorio.hth.event.ClubListEvent;
import com.renvorio.hth.event.ClubMessageRefreshEvent;
import com.renvorio.hth.event.DiceEvent;
import com.renvorio.hth.event.GirlDiamondEvent;
import com.renvorio.hth.event.LuckGiftEvent;
import com.renvorio.hth.event.RechargeEvent;
import com.renvorio.hth.event.RechargeToJoinClubEvent;
import com.renvorio.hth.event.RedpacketEvent;
import com.renvorio.hth.event.RefreshRelationEvent;
import com.renvorio.hth.event.RemarkEvent;
import com.renvorio.hth.event.TalkRelationAttentionEvent;
import com.renvorio.hth.event.TypePhotoHandleEvent;
import com.renvorio.hth.presenter.club.ChatDetailContract;
import com.renvorio.hth.presenter.club.ChatDetailPresenter;
import com.renvorio.hth.service.GroupSendingService;
import com.renvorio.hth.utils.CheckAudioPermission;
import com.renvorio.hth.utils.CommonUtil;
import com.renvorio.hth.utils.DialogUtil;
import com.renvorio.hth.utils.GlideLoader;
import com.renvorio.hth.utils.GlideUtils;
import com.renvorio.hth.utils.PermissionUtils;
import com.renvorio.hth.utils.SPUtil;
import com.renvorio.hth.utils.TimeUtil;
import com.renvorio.hth.utils.UpyunUtil;
import com.renvorio.hth.utils.Utils;
import com.renvorio.hth.utils.VideoUtil;
import com.renvorio.hth.view.UpLoadImgService;
import com.renvorio.hth.view.club.activity.BurnPhotoActivity;
import com.renvorio.hth.view.club.activity.ClubGameActivity;
import com.renvorio.hth.view.club.activity.GroupDetailsActivity;
import com.renvorio.hth.view.club.activity.MyPartyActivity;
import com.renvorio.hth.view.club.activity.PickAtUserActivity;
import com.renvorio.hth.view.club.activity.RedPacketDetailActivity;
import com.renvorio.hth.view.club.activity.RedpacketPhotoActivity;
import com.renvorio.hth.view.club.activity.ReportActivity;
import com.renvorio.hth.view.club.activity.VideoCallActivity;
import com.renvorio.hth.view.club.adapter.CheckGameAdapter;
import com.renvorio.hth.view.club.adapter.ManGameAdapter;
import com.renvorio.hth.view.club.dialog.ApplyClubDialog;
import com.renvorio.hth.view.club.dialog.CameraDialogFragment;
import com.renvorio.hth.view.club.dialog.CheckGameDialogFragment;
import com.renvorio.hth.view.club.dialog.ClubCommonDialogFragment;
import com.renvorio.hth.view.club.dialog.ClubLikeDialogFragment;
import com.renvorio.hth.view.club.dialog.ClubOpenDayDialog;
import com.renvorio.hth.view.club.dialog.ClubPartyJoinDialog;
import com.renvorio.hth.view.club.dialog.CommonDialogFragment;
import com.renvorio.hth.view.club.dialog.JoinClubMessageDialogFragment;
import com.renvorio.hth.view.club.dialog.MemberDetailDialogFragment;
import com.renvorio.hth.view.club.dialog.PartyMemberAlreadyInOtherPartyDialog;
import com.renvorio.hth.view.club.dialog.PrivateChatDialogFragment;
import com.renvorio.hth.view.club.dialog.RedPacketPhotoDialog;
import com.renvorio.hth.view.club.dialog.RedPacketSendDialog;
import com.renvorio.hth.view.club.dialog.RedpacketDialogFragment;
import com.renvorio.hth.view.club.dialog.VoiceCallConfirmDialog;
import com.renvorio.hth.view.community.activity.SkillApplyActivity;
import com.renvorio.hth.view.community.dialog.SkillDialogFragment;
import com.renvorio.hth.view.fun.activity.HoldFunPartyActivity;
import com.renvorio.hth.view.fun.dialog.HoldPartyAppointmentDialogFragment;
import com.renvorio.hth.view.fun.dialog.HoldPartyBalanceNotEnoughDialogFragment;
import com.renvorio.hth.view.home.activity.FaceCardActivity;
import com.renvorio.hth.view.main.activity.CameraActivity;
import com.renvorio.hth.view.main.activity.VideoActivity;
import com.renvorio.hth.view.microphone.GiftDialogFragment;
import com.renvorio.hth.view.microphone.LoveGiftDialogFragment;
import com.renvorio.hth.view.my.activity.RemarkActivity;
import com.renvorio.hth.view.my.activity.UserHomepageActivity;
import com.renvorio.hth.widget.ChooseDynamicMediaDialogFragment;
import com.renvorio.hth.widget.RechargeDialogFragment;
import com.renvorio.hth.widget.RoundImageView;
import com.renvorio.hth.widget.SendClubGiftDialogFragment;
import com.renvorio.hth.widget.SendGiftDialogFragment;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.io.File;
import java.net.URL;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the listener interfaces of many dialogs and of the upload utility, so those
 * components can report results back to this one fragment; as an EMMessageListener it can also
 * receive SDK message events.
 *
 * chat fragment 俱乐部聊天
 *
 * Acts as the callback target for many dialogs, the upload helper and the SDK message listener, so
 * results from all of them end up in this one fragment's state.
 *
 * Implements the presenter view contract, the Hyphenate message listener and many dialog listener
 * interfaces, so every result arrives on this one instance and works through the same fields.
 *
 * One instance is the listener for the presenter, the SDK message events, uploads and every dialog
 * it opens, so all of those results read and write the same fields below.
 *
 * Implements one listener per child dialog or helper it opens; each callback resolves against
 * state this fragment set before showing that dialog.
 *
 * Acts as the EMMessageListener and as the callback target for the listed dialogs and UpyunUtil
 * upload results, so their outcomes return to this one fragment that holds the chat state.
 *
 * Chat screen fragment that also serves as the callback target for many dialogs, the SDK message
 * listener and the upload listener, so their results all come back into this one instance.
 *
 * display the chat page
 *
 * you can new an EaseChatFragment to use or you can inherit it to expand.
 */
public class EaseChatFragment extends EaseFragment<ChatDetailPresenter> implements ChatDetailContract.View, ClubCommonDialogFragment.ViewClick,
        EMMessageListener, ClubPartyJoinDialog.DialogJoinClick, ChooseDynamicMediaDialogFragment.IChooseDynamicListener,
        MemberDetailDialogFragment.IMemberDetailListener,
        HoldPartyAppointmentDialogFragment.IPartyAppointmentListener, SendGiftDialogFragment.ISendGiftSuccessListener, ClubLikeDialogFragment.ViewClick, PrivateChatDialogFragment.IPrivateChatListener,
        UpyunUtil.UploadSuccessful, SkillDialogFragment.ISkillInviteSuccessListener, SendClubGiftDialogFragment.ISendClubGiftSuccessListener {
    /**
     * Lets a host customise the chat: it can supply a custom row provider, react to bubble and
     * avatar clicks, handle extend-menu items, and add attributes to outgoing messages.
     *
     * Callbacks that let a host customise avatar and bubble clicks, extend-menu items, row
     * rendering and outgoing message attributes; chatFragmentHelper may be null, in which case
     * onMessageListInit passes no custom row provider.
     *
     * Hooks a host can install with setChatFragmentHelper to add to sending and message display;
     * when none is set, sendMessage sends messages unchanged.
     *
     * Callbacks an embedding screen can supply to customise message attributes, clicks, chat rows
     * and the extend menu.
     */
    public interface EaseChatFragmentHelper {
        /**
         * set Attributes for extend message
         * set message attribute
         * @param message
         */
        void onSetMessageAttributes(EMMessage message);

        /**
         * enter to chat detail
         */
        void onEnterToChatDetails();

        /**
         * off item list click event, you need to return it true
         * extend bottom widget
         * @param itemId
         * @param view
         * @return
         */
        boolean onExtendMenuItemClick(int itemId, View view);

        /**
         * message bubble clicked
         */
        boolean onMessageBubbleClick(EMMessage message);

        /**
         * message bubble long pressed
         */
        void onMessageBubbleLongClick(EMMessage message);

        /**
         * set custom chat row provider
         * you can extend you custom chat row provider here
         * @return
         */
        EaseCustomChatRowProvider onSetCustomChatRowProvider();

        /**
         * click avatar action
         * chat avatar clicked
         * @param username
         */
        void onAvatarClick(String username);

        /**
         * long click avatar action
         * on avatar long clicked
         * @param memberData
         */
        void onAvatarLongClick(MemberData memberData);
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

    /**
     * Only the values 1 and 2 are tested: 1 suppresses sender nicknames and enables the one-to-one
     * paths (gift dialog, skill dialog, relation counters), while 2 is required for the
     * pinned-message path in onSendMessage.
     *
     * Passed to MessageUtil.saveSendTextMessage when a topic prompt is built, so the saved message
     * matches this conversation's type.
     *
     * The value 1 takes the single-chat branch in onCmdMessageReceived; any other value is handled
     * as a club chat.
     *
     * 1 selects single-chat rules, 2 selects club rules (ban checks, detail refresh after
     * joining).
     *
     * Compared with 1 and 2 to pick which party id field is stored and which presenter call
     * confirms a party appointment.
     *
     * The code here checks two values: 1 turns on the relationship and accost checks before
     * sending, and 2 is the only value for which @-mention text is inserted.
     *
     * Chat mode: 2 sends as GroupChat and 3 as ChatRoom, and any other value keeps the message's
     * default type; voice sending treats only 1 as the case routed through the presenter.
     *
     * Only the value 1 turns on the relationship checks before a voice call.
     *
     * When this is 1, extend menu item 101 also puts the contact matched to this conversation into
     * the party intent.
     */
    protected int chatType;//会话类型2=俱乐部  1=单聊

    /**
     * Must be set before initView runs, because initView compares it with "groupsending" and
     * strips the "htho.user." prefix from it to get the peer id passed to dialogs, the presenter
     * and isAteenService.
     *
     * Conversation id that the welcome and topic handlers use as the target of the group text
     * messages they send.
     *
     * Conversation id used both to filter incoming command messages and to look up the
     * conversation in likeSuccess.
     *
     * Holds the SDK username with the "htho.user." prefix; the prefix is stripped wherever a bare
     * user id is needed, and "groupsending" is treated as a system sender.
     *
     * Used as the target of the club exit notice, and with its "htho.user." prefix stripped as the
     * id for deleting a talk relation.
     *
     * user Id or group id
     *
     * Target id for every message built here; sendVoiceMessage removes the "htho.user." prefix
     * before its service check.
     *
     * Conversation id and call target; the "htho.user." prefix is stripped before the
     * isAteenService check.
     *
     * Conversation id. Code that needs the partner's user id strips the "htho.user." prefix from
     * it, and GroupListener compares it with group ids.
     */
    protected String toChatUsername;//会话id

    /**
     * Handed to VideoActivity when a finished non-club-mission task video is opened.
     *
     * Read only when chatType is 2, for its club id and Easemob group id.
     *
     * Read by operateClubJoinV2 and showJoinClubMessage for the club id, membership, free-join
     * flag and application state.
     */
    protected ClubData clubData;

    protected ClipboardManager clipboard;

    protected InputMethodManager inputManager;

    protected EaseChatInputMenu inputMenu;

    /**
     * Set on bubble long press before the helper is told, so menu handling that follows can find
     * the pressed message.
     */
    protected EMMessage contextMenuMessage;

    //监听俱乐部变换
    protected GroupListener groupListener;

    /**
     * Created as a single-thread executor only when isRoaming is already true when initView runs;
     * otherwise it stays null.
     *
     * Runs the remote history fetch in onConversationInit off the calling thread; it is used only
     * when isRoaming is true.
     *
     * Executor for the blocking server history fetch; when it is null, loadMoreRoamingMessages
     * queues nothing.
     */
    private ExecutorService fetchQueue;

    /**
     * Created with the no-argument constructor, so it posts to the Looper of the thread that
     * builds the fragment.
     *
     * Created with the fragment and used only for the 100 ms delayed upload starts.
     */
    protected Handler handler = new Handler();

    /**
     * Starts true so the first history load is tried before it is known whether older messages
     * exist.
     *
     * Starts true and is cleared when a local page comes back short or empty; once false, both
     * paging methods only show the "no more messages" toast.
     *
     * Reset to true whenever the conversation is cleared, so loading of older messages can start
     * again from an empty list.
     */
    protected boolean haveMoreData = true;

    /**
     * Redrawn with refresh() after in-place updates, or with refreshSelectLast() when a new local
     * message should be scrolled into view.
     */
    protected EaseChatMessageList messageList;

    /**
     * Created in initView just before registerExtendMenuItem and inputMenu.init are called.
     */
    protected MyItemClickListener extendMenuItemClickListener;

    /**
     * Guards every messageList.refresh() in the send callback, so a send result that arrives
     * before the list is set up does not touch it.
     *
     * Gates the list refresh in onResume, so refresh is only called on a list that has already
     * been set up.
     *
     * Guards the four refresh callbacks so that events arriving before the message list is set up
     * are ignored.
     *
     * Until this is true sendMessage does not touch messageList, so messages sent before the list
     * is ready are not scrolled into view.
     */
    private boolean isMessageListInited;

    protected EaseVoiceRecorderView voiceRecorderView;

    protected SwipeRefreshLayout swipeRefreshLayout;

    protected ListView listView;

    /**
     * Checked before a local page load and set back to false once a page has been read.
     */
    protected boolean isloading;

    /**
     * Number of messages requested per history page.
     *
     * Number of messages in one page, used both for the remote fetch and for topping up from the
     * local database.
     *
     * Page size used for both database and server history fetches.
     */
    protected int pagesize = 20;

    protected EMConversation conversation;

    /**
     * Optional delegate. The avatar and long-press callbacks skip it when it is null.
     *
     * Optional hook. When it is set, MyItemClickListener asks it first, and a true result skips
     * the built-in menu handling.
     */
    protected EaseChatFragmentHelper chatFragmentHelper;

    /**
     * These three arrays are read in parallel by index, and registerExtendMenuItem stops at
     * itemStrings.length, so only as many drawables and ids as there are strings get registered.
     */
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

    /**
     * Stays null until initView builds it; it is the only place the integer codes 0 to 5 and 7
     * handled below are turned into UI changes.
     *
     * Receives message 5 each time the talk counter is incremented in onMessageReceived.
     *
     * Receives empty messages with codes 2 and 4. Code 4 is always removed before it is sent, so
     * at most one is pending at a time.
     *
     * Messages sent to it use what = 1 (with a "chatCount" bundle) and what = 7; only the type 4
     * path skips sending when it is null.
     *
     * Receives the countdown's once-per-second messages from the timer thread.
     *
     * Starts null, yet every media and burn-photo send calls sendEmptyMessage(3) on it, so it must
     * be assigned before any upload result is handled or a NullPointerException follows.
     */
    private Handler typingHandler = null;

    /**
     * Stays false unless the four-argument onCreateView is called.
     *
     * When true, onConversationInit fetches history from the server on fetchQueue instead of only
     * reading the local database.
     */
    //是否漫游消息
    protected boolean isRoaming = false;

    /**
     * At most one timer runs at a time; startEndTimeRemain does nothing while this is non-null.
     */
    private Timer timer;

    private TimerTask timerTask;

    /**
     * Set only by onSwitchTop; while true in a club chat, typed text goes to the presenter's
     * clubTop call instead of being saved and uploaded locally.
     */
    private boolean isTop;

    private String partyId;

    private String partyApplyId;

    /**
     * Plays the gift-count SVGA; its finish is what starts the banner's slide-out.
     */
    @BindView(R.id.giftNumAnimation)
    SVGAImageView giftNumAnimation;

    /**
     * Full gift SVGA player, shown only while an animation plays and set GONE on finish, decode
     * error or exception.
     */
    @BindView(R.id.svgaImageView)
    SVGAImageView svgaImageView;

    private HoldPartyAppointmentDialogFragment holdPartyAppointmentDialogFragment;

    private LuckGiftEvent targetEvent;

    /**
     * The value 1 selects the daily-task branch in finishTaskSuccess; any other value is treated
     * as a punishment task.
     *
     * Set from GameStatus.getType() by game punishments and to 1 by the daily task; a value of 3
     * selects the adventure label.
     *
     * A value of 1 submits the proof as a day task using dayStatus; any other value uses
     * gameStatus, so the matching status must be non-null.
     */
    private int gameType;

    /**
     * Read by the countdown tick (typingHandler code 0) when the task-type label does not hold the
     * task text.
     */
    private GameStatus gameStatus;//游戏状态

    /**
     * Read by the countdown tick when the task-type label holds the task text, and also checked
     * for a non-zero red packet id when the game countdown ends.
     */
    private GameStatus dayStatus;//日常状态

    private ManGameAdapter manGameAdapter;

    private CheckGameAdapter checkGameAdapter;

    /**
     * Only its user id is read here, to open the recharge dialog for the current user.
     *
     * The chat peer's data, not the signed-in user's (that comes from MyApplication); it stays
     * null until loaded, so most handlers return early on null.
     *
     * Peer profile; while it is null sendMessage drops every message without notice, including
     * group messages, and voice and call sending return early.
     *
     * Its voice price, talk-relation flag, today-accosted flag and user id are read; the signed-in
     * user's own data comes from MyApplication instead.
     *
     * Profile of the chat partner. setTopData dereferences it without a null check, so it must be
     * assigned before that runs; the string helpers return "" when it is null.
     */
    protected UserData userData;//用户信息

    /**
     * Club details whose club user type decides whether a red packet can be claimed or a join
     * prompt is shown.
     *
     * Holds the club user whose type is moved from 2 to 3 after request 100 and after an
     * ETM_JoinClub message naming the current user.
     *
     * Holds the same object as clubData once setClubData runs; its club user type of 1 or 2
     * unlocks the pinned-message cancel button and the check-game list.
     *
     * Separate from clubData; canChatInClub tolerates it being null, but initMyPunishment reads it
     * without a check.
     *
     * Must hold a club user record before either banner method is used, since both read join time
     * and flags from getClubUser().
     *
     * Club detail whose club user has its type set to 3 when an admin is cancelled; it must be
     * loaded before that event arrives.
     *
     * Must be non-null before operateClubJoinV2 will do anything; the branches below still read
     * the clubData field.
     *
     * Needed by extend menu item 100; while it is null that click is ignored.
     */
    private ClubData clubDataDetail;//俱乐部详情

    private ImageView iv_club_chat_icon;//俱乐部详情

    @BindView(R.id.iv_other_avatar)
    RoundImageView ivOtherAvatar;

    @BindView(R.id.iv_self_avatar)
    RoundImageView ivSelfAvatar;

    @BindView(R.id.iv_vip_icon)
    ImageView ivVipIcon;

    @BindView(R.id.layout_user_vip)
    FrameLayout layoutUserVip;

    @BindView(R.id.tv_skill)
    TextView tvSkill;

    @BindView(R.id.layout_user)
    LinearLayout layoutUser;

    @BindView(R.id.layout_other)
    FrameLayout layoutOther;

    @BindView(R.id.tv_label)
    TextView tvLabel;

    @BindView(R.id.iv_avatar)
    RoundImageView ivAvatar;

    @BindView(R.id.layout_avatar)
    FrameLayout layoutAvatar;

    @BindView(R.id.layout_self)
    FrameLayout layoutSelf;

    @BindView(R.id.layout_invite_group)
    FrameLayout layoutInviteGroup;

    @BindView(R.id.tv_invite_group)
    TextView tvInviteGroup;

    @BindView(R.id.layout_flower_sample)
    FrameLayout layoutFlowerSample;

    @BindView(R.id.iv_flower_change_sample)
    ImageView ivFlowerChangeSample;

    @BindView(R.id.layout_flower_detail)
    FrameLayout layoutFlowerDetail;

    @BindView(R.id.iv_flower_change_detail)
    ImageView ivFlowerChangeDetail;

    @BindView(R.id.tv_flower_sample)
    TextView tvFlowerSample;

    @BindView(R.id.layout_prize_detail)
    LinearLayout layoutPrizeDetail;

    @BindView(R.id.tv_prize_diamond)
    TextView tvPrizeDiamond;

    @BindView(R.id.tv_prize_rate)
    TextView tvPrizeRate;

    private TextView tvTitle;//标题

    private ClubPartyJoinDialog clubPartyJoinDialog;

    /**
     * When true, the send callback skips the list refresh and instead deletes checkResultMessage
     * from its conversation.
     *
     * While true, sendMessage stores each sent message in checkResultMessage and does not refresh
     * the list.
     */
    private boolean isNeedDelete;

    private EMMessage checkResultMessage;

    /**
     * Message marked isAccepted after a recharge-to-join event; if it is null, that step is
     * skipped.
     */
    /*****************************************************************************
     *                                  加入俱乐部
     ***************************************************************************/
    private EMMessage operationMessage; // 用于updateMessage

    /**
     * Red-packet photo message whose "message_content" attribute is rewritten with trueUrl when
     * the send callback fires; trueUrl must be set before that happens.
     *
     * Written by sendRedpacketPhotoMessage together with trueUrl so the built message and its URL
     * outlive that call; this file only writes them.
     */
    private EMMessage redpacketPhotoMessage;

    private String trueUrl;

    /**
     * Holds the last task-proof URL passed to finishTask or finishDayTask.
     */
    private String taskUrl;

    /**
     * Starts at 0, so no upload result type is chosen until code assigns one.
     *
     * Set to 0 by the photo-pick and camera choices and to 2 by onThird; onFour leaves whatever
     * value the previous choice set.
     *
     * 0 lets the picker show images and videos up to 300000 long; 1 hides images and limits videos
     * to between 10000 and 60000.
     *
     * 0:聊天图片/视频   2:阅后即焚照片   其他:任务凭证
     *
     * Reset to 0 just before the image picker is launched from extend menu item 2.
     */
    private int upyunResultType = 0;

    /**
     * Last message a like or red-packet action started on, written before the presenter call or
     * dialog that continues the action.
     *
     * likeSuccess writes like_status onto this message and stores it back in the conversation, so
     * it must be non-null when that callback arrives.
     *
     * Must be set before the share-to-dynamic call completes; onDynamicSuccess dereferences it and
     * then resets it to null.
     *
     * Read by onDialogLikeClick for its message_type, message_content and task_type attributes; a
     * null value makes the like click do nothing.
     *
     * Message whose redpacket_status a RedpacketEvent overwrites; it must be set before the event
     * is posted.
     */
    private EMMessage targetMessage; // 分享到动态的消息

    /**
     * Set before a ClubCommonDialogFragment is shown (2 for exit in this class);
     * onDialogButtonClick reads it to choose clearing messages (1), exiting the club (2) or hiding
     * the conversation (3).
     */
    private int clubCommonDialogButtonType;//1点击清空聊天记录

    // 示例消息体
    @BindView(R.id.layout_other_sample)
    FrameLayout layoutOtherSample;

    @BindView(R.id.iv_other_avatar_sample)
    RoundImageView ivOtherAvatarSample;

    @BindView(R.id.layout_self_sample)
    FrameLayout layoutSelfSample;

    @BindView(R.id.iv_self_avatar_sample)
    RoundImageView ivSelfAvatarSample;

    // 置顶
    @BindView(R.id.layout_message_top)
    RelativeLayout layoutMessageTop;

    @BindView(R.id.tv_top_message)
    TextView tvTopMessage;

    @BindView(R.id.tv_message_top_name)
    TextView tvMessageTopName;

    @BindView(R.id.tv_top_message_cancel)
    TextView tvTopMessageCancel;

    // 任务通知
    @BindView(R.id.layout_task_notice)
    RelativeLayout layoutTaskNotice;

    @BindView(R.id.tv_task_type)
    TextView tvTaskType;

    @BindView(R.id.tv_task_name)
    TextView tvTaskName;

    @BindView(R.id.tv_task_upload)
    TextView tvTaskUpload;

    @BindView(R.id.tv_task_remain_time)
    TextView tvTaskRemainTime;

    // 任务介绍
    @BindView(R.id.tv_club_task_desc)
    TextView tvClubTaskDesc;

    // 派对奖池
    @BindView(R.id.layout_prize)
    RelativeLayout layoutPrize;

    @BindView(R.id.prizeAnimation)
    SVGAImageView prizeAnimation;

    // 邀请进群奖励
    @BindView(R.id.tv_invite_reward_desc)
    TextView tvInviteRewardDesc;

    @BindView(R.id.dynamicPhotoLayout)
    FlexboxLayout dynamicPhotoLayout;

    @BindView(R.id.layout_dynamic)
    RelativeLayout layout_dynamic;

    /**
     * Looked up by id in initView rather than bound, and refreshed after every successful gift so
     * it shows the current asset diamond value.
     *
     * May be null; the diamond balance is only rewritten when this view exists.
     *
     * Diamond balance label, refreshed from the current user's data after a photo is handled, for
     * users whose sex value is 2.
     */
    private TextView tv_chat_diamond;//发送消息钻石

    @BindView(R.id.game_recyclerview)
    RecyclerView gameRecyclerview;

    @BindView(R.id.im_hide_icon)
    ImageView imHideIcon;

    /**
     * Gift picture inside the sliding banner, loaded again for each gift.
     */
    @BindView(R.id.iv_chat_gift)
    ImageView ivChatGift;

    @BindView(R.id.tv_chat_count)
    TextView tvChatCount;

    // 礼物
    @BindView(R.id.layout_chat_gift_animation)
    RelativeLayout layoutChatGiftAnimation;

    /**
     * Together with operationMessage, decides whether a direct club join also sends the purchase
     * notice and marks the invite accepted.
     */
    private RechargeToJoinClubEvent rechargeToJoinClubEvent; // 加入成功后用于发送一条系统通知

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

    /*
     * Drives a chat screen that serves either a one-to-one conversation or a club group conversation,
     * chosen by chatType. initView looks up the views and decides whether sender nicknames and the
     * diamond counter appear. It then installs an input-menu listener whose callbacks check
     * canChatInClub and isPrivateChatAndIsFriend before they send text, voice, dice, finger,
     * red-packet or gift content, or open dialogs. Text is saved locally through MessageUtil and shown
     * first, and the upload is handed to UpLoadImgService or GroupSendingService 200 ms later. The
     * callbacks read shared fields such as clubDataDetail, userData, isTop and upyunResultType at the
     * moment they fire, and typingHandler turns integer message codes into countdown, prompt, counter
     * and close-screen updates.
     */

    /**
     * Needs getView() and getActivity() to be non-null and chatType and toChatUsername to be set,
     * since every lookup and several branches below dereference them directly.
     */
    @Override
    protected void initView() {
        tvTitle = getView().findViewById(R.id.tv_title);
        rlBtnBack = getView().findViewById(R.id.rl_btn_back);
        layoutRightMenu = getView().findViewById(R.id.layout_right_menu);
        iv_club_chat_icon = getView().findViewById(R.id.iv_club_chat_icon);
        voiceRecorderView = (EaseVoiceRecorderView) getView().findViewById(R.id.voice_recorder);
        messageList = (EaseChatMessageList) getView().findViewById(R.id.message_list);
        // Any chatType other than 1, including an unset 0, turns nicknames on.
        if (chatType != 1) { //单聊不设置昵称
            messageList.setShowUserNick(true);
        }
        listView = messageList.getListView();
        tv_chat_diamond = getView().findViewById(R.id.tv_chat_diamond);
        // For a sex 2 user the balance text is always filled in, even when the counter is hidden
        // for the "groupsending" id or an isAteenService peer; for every other user the counter is
        // simply hidden.
        if (MyApplication.getInstance().getUserData().getSex() == 2) {
            if (toChatUsername.equals("groupsending") || CommonUtil.isAteenService(toChatUsername.replace("htho.user.", ""))) {
                tv_chat_diamond.setVisibility(View.GONE);
            } else {
                tv_chat_diamond.setVisibility(View.VISIBLE);
            }
            tv_chat_diamond.setText(MyApplication.getInstance().getUserData().getAssetDiamond());

        } else {
            tv_chat_diamond.setVisibility(View.GONE);
        }
        // The listener object must exist before the extend-menu items are registered and the menu
        // is initialised.
        extendMenuItemClickListener = new MyItemClickListener();
        inputMenu = (EaseChatInputMenu) getView().findViewById(R.id.input_menu);
        registerExtendMenuItem();
        inputMenu.init();
        inputMenu.setChatInputMenuListener(new EaseChatInputMenu.ChatInputMenuListener() {

            @Override
            public void onSendMessage(String content) {
                // The whole send runs only when Utils.isFastClick() returns true; otherwise the
                // typed text is dropped without any message.
                if (Utils.isFastClick()) {
                    // Whitespace-only input such as "   " trims to length 0 and is ignored, so
                    // blank text never reaches either send path.
                    if (content.trim().length() < 1) {
                        return;
                    }
                    // Checks run in a fixed order: the mute check shows its own toast, while a
                    // failed isPrivateChatAndIsFriend check returns silently here.
                    if (!canChatInClub()) {
                        showToast("已禁言1小时");
                        return;
                    }
                    if (!isPrivateChatAndIsFriend()){
                        return;
                    }
                    // Pinned text in a club is handed entirely to the presenter with the club id;
                    // no local EMMessage is created on this branch.
                    if (chatType == 2 && isTop) {
                        ((ChatDetailPresenter) mPresenter).clubTop(clubDataDetail.getClubId(), content);

                    } else {
                        // The message is saved locally first so it can be shown at once; the list
                        // jumps to the last row for every peer except an isAteenService one.
                        final EMMessage emMessage = MessageUtil.saveSendTextMessage(chatType, toChatUsername, content);
                        if (!CommonUtil.isAteenService(toChatUsername.replace("htho.user.", ""))) {
                            messageList.refreshSelectLast();
                        }
                        // The upload is deferred 200 ms on a new Handler, and the runnable reads
                        // the final emMessage and content captured here.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The literal id "groupsending" routes to GroupSendingService;
                                // every other id goes through UpLoadImgService with the relation
                                // counters below.
                                if (!toChatUsername.equals("groupsending")) {
                                    int talkRelation = 0;
                                    int todayHasAccosted = 0;
                                    int hasSendToTarget = 0;
                                    // The three counters stay 0 unless this is a one-to-one chat
                                    // with userData loaded, so a club message is always uploaded
                                    // with 0, 0, 0.
                                    if (chatType == 1 && userData != null) {
                                        talkRelation = userData.getUserInfo().getIsTalkRelation();
                                        todayHasAccosted = userData.getTodayHasAccosted();
                                        hasSendToTarget = userData.getHasSendToTarget();
                                    }
                                    UpLoadImgService.startUploadImg(mActivity, emMessage, 0, content, null, null, chatType, talkRelation, todayHasAccosted, hasSendToTarget);
                                } else {
                                    GroupSendingService.groupSending(mActivity, emMessage, 0, content, null, null);
                                }
                            }
                        }, 200);
                    }
                }
            }

            @Override
            public boolean onPressToSpeakBtnTouch(View v, MotionEvent event) {
                // The recorder view handles the touch itself; its return value tells the menu
                // whether the event was consumed, and the completion callback applies the same
                // mute and friend checks as text before sending.
                return voiceRecorderView.onPressToSpeakBtnTouch(v, event, new EaseVoiceRecorderView.EaseVoiceRecorderCallback() {

                    @Override
                    public void onVoiceRecordComplete(String voiceFilePath, int voiceTimeLength) {
                        if (!canChatInClub()) {
                            showToast("已禁言1小时");
                            return;
                        }
                        if (!isPrivateChatAndIsFriend()){
                            return;
                        }
                        sendVoiceMessage(voiceFilePath, voiceTimeLength);
                    }
                });
            }


            @Override
            public void onCallClicked() {
                // Unlike the other actions, calling is not gated by the mute or friend checks.
                sendCallMessage();
            }

            @Override
            public void onTakeClicked() {
                // Returns early when the fragment has no activity, since the dialog below is shown
                // through the child fragment manager.
                if (getActivity() == null) {
                    return;
                }
                if (!canChatInClub()) {
                    showToast("已禁言1小时");
                    return;
                }
                if (!isPrivateChatAndIsFriend()){
                    return;
                }
                // The gift target is the peer id with the "htho.user." prefix removed.
                LoveGiftDialogFragment fragment = LoveGiftDialogFragment.newInstance(toChatUsername.replace("htho.user.", ""));
                fragment.show(getChildFragmentManager(), "LoveGiftDialogFragment");
                fragment.setGiftSuccessListener(new LoveGiftDialogFragment.IGiftSuccessListener() {
                    @Override
                    public void onSendGiftSuccess(GiftTemplateData name, int count) {
                        //发送成功
                        showGiftAnimation(name.getCartoonUrl());
                        // Re-reads the balance from the application's user data, and only for sex
                        // 2 users whose counter view exists.
                        if (MyApplication.getInstance().getUserData().getSex() == 2 && tv_chat_diamond != null) {
                            tv_chat_diamond.setText(MyApplication.getInstance().getUserData().getAssetDiamond());
                        }
                    }

                    @Override
                    public void onShowRecharge() {
                        RechargeDialogFragment rechargeDialogFragment = RechargeDialogFragment.newInstance("0", userData.getUserInfo().getUserId());
                        rechargeDialogFragment.show(getChildFragmentManager(), "RechargeDialogFragment");
                    }
                });

            }

            @Override
            public void onGiftClicked() {
                if (getActivity() == null) {
                    return;
                }
                if (!isPrivateChatAndIsFriend()){
                    return;
                }
                // In a one-to-one chat the stripped peer id is passed as both of the first two
                // arguments, and the listener is attached before the dialog is shown.
                if (chatType == 1) {
                    String userId = toChatUsername.replace("htho.user.", "");
                    GiftDialogFragment fragment = GiftDialogFragment.newInstance(userId, userId, 1, false, true);
                    fragment.setGiftSuccessListener(new GiftDialogFragment.IGiftSuccessListener() {
                        @Override
                        public void onSendGiftSuccess(GiftTemplateData name, int count, GiftSendData giftSendData) {
                            //发送成功
                            messageList.refreshSelectLast();
                            showGiftAnimation(name.getCartoonUrl());
                            if (MyApplication.getInstance().getUserData().getSex() == 2 && tv_chat_diamond != null) {
                                tv_chat_diamond.setText(MyApplication.getInstance().getUserData().getAssetDiamond());
                            }
                        }

                        @Override
                        public void onShowRecharge() {
                            RechargeDialogFragment rechargeDialogFragment = RechargeDialogFragment.newInstance("0", userData.getUserInfo().getUserId());
                            rechargeDialogFragment.show(getChildFragmentManager(), "RechargeDialogFragment");
                        }
                    });
                    fragment.show(getChildFragmentManager(), "GiftDialogFragment");
                } else {
                    // In a club chat nothing happens when clubDataDetail has not been loaded.
                    if (clubDataDetail != null) {
                        List<MemberData> memberDatas = new ArrayList<>(clubDataDetail.getMemberList());
                        // removeMy receives the member list before filtering; the loop then keeps
                        // only members whose sex is 2.
                        removeMy(memberDatas);
                        List<MemberData> memberDataList = new ArrayList<>();
                        for (int i = 0; i < memberDatas.size(); i++) {
                            if (memberDatas.get(i).getSex() == 2) {
                                memberDataList.add(memberDatas.get(i));
                            }
                        }
                        // With no eligible member the user gets a toast and no dialog opens.
                        if (memberDataList.size() == 0) {
                            showToast("暂无女生可以送礼");
                            return;
                        }
                        //随机获取一女生
                        MemberData memberData = memberDataList.get(new Random().nextInt(memberDataList.size()));
                        SendClubGiftDialogFragment fragment = SendClubGiftDialogFragment.newInstance(2, memberData);
                        fragment.setSendClubGiftSuccessListener(EaseChatFragment.this);
                        fragment.show(getChildFragmentManager(), "SendClubGiftDialogFragment");
                    }

                }
            }

            @Override
            public void onInteractionClicked() {
                if (getActivity() == null) {
                    return;
                }
                if (!isPrivateChatAndIsFriend()){
                    return;
                }
                // Only one-to-one chats with loaded userData open the skill dialog; in a club chat
                // this click does nothing.
                if (chatType == 1 && userData != null) {
                    SkillDialogFragment fragment = SkillDialogFragment.newInstance(toChatUsername.replace("htho.user.", ""), (ArrayList) userData.getSkillCheck().getSummonTypeListOnShelves());
                    fragment.setSkillInviteSuccessListener(EaseChatFragment.this);
                    fragment.show(getChildFragmentManager(), "SkillDialogFragment");
                }
            }

            @Override
            public void onGameClicked() {
                // Both bounds are inclusive: with start 1000 and end 2000, a current time of 2000
                // opens the game while 2001 shows the toast.
                if (clubDataDetail == null) {
                    return;
                }
                long startTime = clubDataDetail.getOpen().getStartTime();
                long endTime = clubDataDetail.getOpen().getEndTime();
                long currentTime = new Date().getTime();
                if (currentTime >= startTime && currentTime <= endTime) {
                    ClubGameActivity.enterClubGameActivity(EaseChatFragment.this, clubDataDetail);
                } else {
                    showToast("冒险游戏目前仅在开放日开放");
                }

            }

            @Override
            public void onSwitchTop(boolean isChecked) {
                isTop = isChecked;
            }

            @Override
            public void onRedpacketClicked() {
                if (clubDataDetail == null) {
                    return;
                }
                // The second argument is the member count minus one, so a club listing 10 members
                // passes 9.
                RedPacketSendDialog sendDialog = RedPacketSendDialog.newInstance(clubDataDetail.getClubId(), clubDataDetail.getMemberList().size()-1);
                sendDialog.show(getChildFragmentManager(), "RedPacketSendDialog");
                sendDialog.setSendRedpacketCallback(new RedPacketSendDialog.SendRedpacketCallback() {
                    @Override
                    public void onSendRedpacketCallback(String content, String bonusCode) {
                        // The dialog is dismissed before the red packet is sent as a type 4
                        // message carrying the returned bonus code and text.
                        sendDialog.dismiss();
                        sendRedpacketMessage(4, bonusCode, content);
                    }
                });
            }

            @Override
            public void onDiceClicked() {
                if (!isPrivateChatAndIsFriend()){
                    return;
                }
                // A sex 2 user, or a peer whose stripped id is "3", rolls locally: nextInt(6) + 1
                // gives 1 to 6, serialised with Gson into the message body; anyone else sends
                // skill invite "5" through the presenter.
                if (MyApplication.getInstance().getUserData().getSex() == 2 || "3".equals(toChatUsername.replace("htho.user.", ""))) {
                    int i = new Random().nextInt(6) + 1;
                    EaseDice easeDice = new EaseDice(i, 1);
                    Gson gson = new Gson();
                    String json = gson.toJson(easeDice);
                    sendSkillDiceMessage(json);
                } else {
                    ((ChatDetailPresenter) mPresenter).sendSkillInvite(toChatUsername.replace("htho.user.", ""), "5");
                }
            }

            @Override
            public void onFingerClicked() {
                if (!isPrivateChatAndIsFriend()){
                    return;
                }
                // Same routing as the dice: the local throw is nextInt(3), so 0, 1 or 2, and the
                // fallback is skill invite "7".
                if (MyApplication.getInstance().getUserData().getSex() == 2 || "3".equals(toChatUsername.replace("htho.user.", ""))) {
                    int i = new Random().nextInt(3);
                    EaseFinger easeFinger = new EaseFinger(i);
                    Gson gson = new Gson();
                    String json = gson.toJson(easeFinger);
                    sendSkillFingerMessage(json);
                } else {
                    ((ChatDetailPresenter) mPresenter).sendSkillInvite(toChatUsername.replace("htho.user.", ""), "7");
                }
            }

            @Override
            public void onBigExpressionClicked(EaseEmojicon emojicon) {
                // Big expressions bypass both the mute and friend checks.
                sendBigExpressionMessage(emojicon.getName(), emojicon.getIdentityCode());
            }

            @Override
            public void onPhotoClicked() {
                if (getActivity() == null) {
                    return;
                }
                if (!canChatInClub()) {
                    showToast("已禁言1小时");
                    return;
                }
                if (!isPrivateChatAndIsFriend()){
                    return;
                }
                // The camera dialog is created for the full conversation id, not the stripped one.
                CameraDialogFragment cameraDialogFragment = CameraDialogFragment.newInstance(toChatUsername);
                cameraDialogFragment.show(getChildFragmentManager(), "CameraDialogFragment");
                cameraDialogFragment.setCameraListener(new CameraDialogFragment.ICameraListener() {
                    @Override
                    public void onFirst() {
                        //发送照片
                        upyunResultType = 0;
                        routeToSelectImage();
                    }

                    @Override
                    public void onSecond() {
                        //启动拍摄
                        new RxPermissions(getActivity())
                                .request(PermissionUtils.getVideoRxPermissions())
                                .subscribe(granted -> {
                                    if (!granted) {
                                        DialogUtil.showNormalDialog(mActivity, "去申请权限", "相机权限被你禁止了，无法完成拍照功能，是否要去重新设置？", (dialog, which) -> {
                                            CommonUtil.getAppDetailSettingIntent(mActivity);
                                            dialog.dismiss();
                                        }).show();
                                    } else {
                                        upyunResultType = 0;
                                        // The result type is reset to 0 before the camera activity
                                        // starts; the numeric arguments are passed through
                                        // unchanged.
                                        CameraActivity.enterCameraActivity(EaseChatFragment.this, true, true, 60 * 1000, REQUEST_CODE_NEED_PHOTO);
                                    }
                                });

                    }

                    @Override
                    public void onThird() {
                        // The only choice that sets the result type to 2 before selecting with
                        // code 111.
                        upyunResultType = 2;
                        routeToSelectTypeImage(REQUEST_CODE_NEED_BURN_PHOTO);
                    }

                    @Override
                    public void onFour() {
                        // Leaves upyunResultType untouched, so this selection reuses whichever
                        // value the last choice set.
                        routeToSelectTypeImage(REQUEST_CODE_NEED_REDPACKET_PHOTO);
                    }
                });
            }

            // Typing events are deliberately ignored.
            @Override
            public void onTyping(CharSequence s, int start, int before, int count) {
            }



        });
        swipeRefreshLayout = messageList.getSwipeRefreshLayout();
        // Assigns four colours to the pull-to-refresh spinner taken from the message list.
        swipeRefreshLayout.setColorSchemeResources(R.color.holo_blue_bright,
                R.color.holo_green_light,
                R.color.holo_orange_light,
                R.color.holo_red_light);
        inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        // Keeps the soft keyboard hidden when the chat window gains focus.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Only roaming chats get the background queue; other chats leave fetchQueue null.
        if (isRoaming) {
            fetchQueue = Executors.newSingleThreadExecutor();
        }
        // Built on the looper of the thread that runs initView, so posted messages run on that
        // same thread.
        typingHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // Countdown tick: the label text picks the daily-task timer or the game timer,
                    // and an empty remaining-time string from TimeUtil marks the end of that
                    // countdown.
                    case 0:
                        if (tvTaskType != null) {
                            if (tvTaskType.getText().toString().contains("任务")) {
                                if (dayStatus != null) {
                                    //处理任务剩余时间
                                    if (TextUtils.isEmpty(TimeUtil.getRemainTimeUntilEndTime(dayStatus.getEndTime()))) {
                                        // When the daily task has ended, the repeating countdown
                                        // is stopped and the notice bar is hidden.
                                        stopEndTimeRemain();
                                        layoutTaskNotice.setVisibility(View.GONE);
                                    } else {
                                        tvTaskRemainTime.setText(TimeUtil.getRemainTimeUntilEndTime(dayStatus.getEndTime()));
                                    }
                                } else {
                                    stopEndTimeRemain();
                                }
                            } else {
                                if (gameStatus != null) {
                                    //处理游戏剩余时间
                                    if (TextUtils.isEmpty(TimeUtil.getRemainTimeUntilEndTime(gameStatus.getEndTime()))) {
                                        // When the game has ended, the bar is hidden and the
                                        // daily-task dialog opens only if dayStatus holds a
                                        // non-zero red packet id.
                                        layoutTaskNotice.setVisibility(View.GONE);
                                        if (dayStatus != null && dayStatus.getRedpacketId() != 0) {
                                            showDayTaskDialog(dayStatus);
                                        }
                                    } else {
                                        tvTaskRemainTime.setText(TimeUtil.getRemainTimeUntilEndTime(gameStatus.getEndTime()));
                                    }
                                } else {
                                    stopEndTimeRemain();
                                }
                            }

                        }
                        break;
                    case 1:
                        // Reads "chatCount" from the message bundle: 1 closes the keyboard if the
                        // editor has focus and turns the first-voice prompt on, 2 turns it off,
                        // and any other value does nothing.
                        int chatTotal = msg.getData().getInt("chatCount");
                        if (chatTotal == 1) {
                            if (inputMenu.getPrimaryMenu().getEditText().hasFocus()) {
                                CommonUtil.closeKeybord(inputMenu.getPrimaryMenu().getEditText(), mActivity);
                            }
                            inputMenu.setFirstVoiceMessage(true, 1);
                        } else if (chatTotal == 2) {
                            inputMenu.setFirstVoiceMessage(false, 1);
                        }
                        break;
                    // The peer has ended the chat relation, so a toast is shown and the hosting
                    // activity is finished.
                    case 2:
                        showToast("对方已与你解除聊天关系");
                        mActivity.finish();
                        break;
                    case 3:
                        // Code 3 only hides the progress indicator.
                        dismissProgress();
                        break;
                    case 4:
                        // Code 4 only hides the top message bar.
                        layoutMessageTop.setVisibility(View.GONE);
                        break;
                    case 5:
                        // These early returns leave handleMessage at once rather than breaking out
                        // of the switch.
                        if (tvChatCount == null) {
                            return;
                        }
                        // The counter is never shown to sex 1 users or for an isAteenService peer.
                        if (MyApplication.getInstance().getUserData().getSex() == 1 || CommonUtil.isAteenService(toChatUsername.replace("htho.user.", ""))){
                            return;
                        }
                        tvChatCount.setVisibility(View.VISIBLE);
                        // Builds the label from talkCount, so a count of 12 gives "共12条"; userData
                        // must already be loaded when code 5 arrives.
                        String content = "共" + userData.getUserInfo().getTalkCount() + "条";
                        tvChatCount.setText(content);
                        break;
                    case 7:
                        // Code 7 hides the free view; code 6 has no case and falls to default.
                        inputMenu.setFreeViewShow(false);
                        break;
                    default:
                        // Unhandled codes go to the base Handler implementation.
                        super.handleMessage(msg);
                        break;
                }
            }
        };
    }

    /*
     * Runs one chat screen built on the Hyphenate SDK, for a one-to-one chat (chatType 1), a club
     * group chat (chatType 2) or a chat type that skips local history (3). setUpView drives the setup:
     * it fills the title and input menu, asks the presenter for user or club details, then calls
     * onConversationInit before onMessageListInit so that the list is bound after the first page of
     * messages is in memory. The fields toChatUsername, chatType, clubData, pagesize and isRoaming
     * must be set before setUpView runs. Later dialogs and presenter callbacks report back through the
     * listener interfaces this class implements.
     */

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
            // A one-to-one chat waits for the peer's profile; club chats never load one.
            if (chatType == 1 && userData == null) {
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

    /*
     * Routes every tap and long press on the chat message list to dialogs, activities, the presenter
     * or an optional helper. setListItemClickListener installs one anonymous listener that reads each
     * message's custom attributes (message_type, message_content, task_type and status flags) and
     * picks a branch. Many attributes hold JSON that Gson turns into domain objects. The shared field
     * targetMessage records the message being acted on, so later presenter results and dialog
     * callbacks can reach it. The listener dereferences messageList, so messageList must be assigned
     * before setListItemClickListener is called.
     */

    /**
     * set message list item click and long click listener
     */
    protected void setListItemClickListener() {
        // One anonymous listener handles every kind of list event. Each callback below reads the
        // tapped message and decides what to open.
        messageList.setItemClickListener(new EaseChatMessageList.MessageListItemClickListener() {

            @Override
            public void onUserAvatarClick(String username) {
                // With no helper set, an avatar tap does nothing.
                if (chatFragmentHelper != null) {
                    chatFragmentHelper.onAvatarClick(username);
                }
            }

            @Override
            public boolean onResendClick(final EMMessage message) {
                EMLog.i("EaseChatFragment", "onResendClick");
                // Asks for confirmation first. Cancelling leaves the failed message untouched.
                new EaseAlertDialog(getContext(), com.renvorio.hth.R.string.resend, com.renvorio.hth.R.string.confirm_resend, null, new EaseAlertDialog.AlertDialogUser() {
                    @Override
                    public void onResult(boolean confirmed, Bundle bundle) {
                        if (!confirmed) {
                            return;
                        }
                        // Status goes back to CREATE before sendMessage so the message is sent
                        // again from its starting state and not treated as already failed.
                        message.setStatus(EMMessage.Status.CREATE);
                        sendMessage(message);
                    }
                }, true).show();
                // Returning true tells the list the resend tap was handled, whether or not the
                // user confirms.
                return true;
            }

            @Override
            public void onUserAvatarLongClick(MemberData memberData) {
                if (chatFragmentHelper != null) {
                    chatFragmentHelper.onAvatarLongClick(memberData);
                }
            }

            @Override
            public void onBubbleLongClick(EMMessage message) {
                // Stored before the helper runs, so the helper's handling can rely on
                // contextMenuMessage already pointing at this bubble.
                contextMenuMessage = message;
                if (chatFragmentHelper != null) {
                    chatFragmentHelper.onMessageBubbleLongClick(message);
                }
            }

            @Override
            public void onLikeClick(EMMessage message) {
                // Received messages can be liked, but only when they are finished tasks. For the
                // user's own messages the like button shares the task video instead.
                if (message.direct() == EMMessage.Direct.RECEIVE) {
                    // Saved before the like dialog opens, so the dialog's ViewClick callback on
                    // this fragment knows which message was liked.
                    targetMessage = message;
                    try {
                        String message_type = message.getStringAttribute("message_type");
                        if (message_type.equals("finished_task")) {
                            ClubLikeDialogFragment clubLikeDialogFragment = new ClubLikeDialogFragment();
                            clubLikeDialogFragment.show(getChildFragmentManager(),
                                    "ClubLikeDialogFragment");
                        }
                    } catch (HyphenateException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Own message: club-mission tasks cannot be liked (toast). Other tasks are
                    // shared through the presenter only once, decided by share_status.
                    try {
                        String task_type = message.getStringAttribute("task_type");
                        String message_content = message.getStringAttribute("message_content");
                        EaseTask task = new Gson().fromJson(message_content, EaseTask.class);
                        if (!"task_club_mission".equals(task_type)) {
                            // Starts at 0, so a failed attribute read counts as not yet shared and
                            // lets the share go ahead.
                            int share_status = 0;
                            try {
                                share_status = message.getIntAttribute("share_status");
                            } catch (HyphenateException e) {
                                e.printStackTrace();
                            }
                            if (share_status == 0) {
                                // Kept for the presenter result, which follows the dynamicVideo
                                // request for this task's redpacket_assign_id.
                                targetMessage = message;
                                mPresenter.dynamicVideo(task.getRedpacket_assign_id());
                            } else {
                                showToast("您已分享过该视频");
                            }
                        } else {
                            showToast("不能给自己点赞");
                        }
                    } catch (HyphenateException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFinishVideoClick(EMMessage message) {
                // Only finished_task messages open a video. Club missions open by task_submit_id.
                // Other tasks open by redpacket_assign_id together with clubData and the share
                // status.
                try {
                    String message_type = message.getStringAttribute("message_type");
                    if (message_type.equals("finished_task")) {
                        String message_content = message.getStringAttribute("message_content");
                        String task_type = message.getStringAttribute("task_type");
                        // An empty message_content means no task to parse, so the tap is ignored.
                        if (!TextUtils.isEmpty(message_content)) {
                            EaseTask task = new Gson().fromJson(message_content, EaseTask.class);
                            if ("task_club_mission".equals(task_type)) {
                                VideoActivity.enterVideoActivity(mActivity, task.getTask_url(), 1, task.getTask_submit_id(), 1, 1);
                            } else {
                                // When the current user's sex value is 2, videos received from
                                // others are refused with a toast, while their own sent videos
                                // still open.
                                if (MyApplication.getInstance().getUserData().getSex() == 2 && message.direct() == EMMessage.Direct.RECEIVE) {
                                    showToast("您无法查看他人拍摄的冒险游戏");
                                    return;
                                }
                                // Defaults to 0 when the read fails, and is passed on so
                                // VideoActivity knows the share state.
                                int share_status = 0;
                                try {
                                    share_status = message.getIntAttribute("share_status");
                                } catch (HyphenateException e) {
                                    e.printStackTrace();
                                }
                                VideoActivity.enterVideoActivity(mActivity, task.getTask_url(), 1, task.getRedpacket_assign_id(), 2, 0, clubData,
                                        share_status);
                            }
                        }
                    }
                } catch (HyphenateException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onRecharge() {
                // No activity means the fragment is detached, so no dialog is shown.
                if (getActivity() == null) {
                    return;
                }
                RechargeDialogFragment rechargeDialogFragment = RechargeDialogFragment.newInstance("0", userData.getUserInfo().getUserId());
                rechargeDialogFragment.show(getChildFragmentManager(), "RechargeDialogFragment");
            }

            @Override
            public void onCall() {
                sendCallMessage();
            }

            @Override
            public void onOperateClubJoin(EMMessage message) {
                operateClubJoin(message);
            }

            @Override
            public void onWelcome(EMMessage message) {
                // isSend marks that a welcome was already sent for this join notice. It stays
                // false when the read fails, which allows a welcome.
                boolean isSend = false;
                try {
                    isSend = message.getBooleanAttribute("isSend");
                } catch (HyphenateException e) {
                    e.printStackTrace();
                }
                // The nickname comes from the JSON in the content attribute. It stays empty when
                // that read fails.
                String nickname = "";
                try {
                    String stringAttribute = message.getStringAttribute("content");
                    EaseBackData easeBackData = new Gson().fromJson(stringAttribute, EaseBackData.class);
                    nickname = easeBackData.getNickname();
                } catch (HyphenateException e) {
                    e.printStackTrace();
                }
                // Example: content holds nickname "A", the current user is "B" and isSend is
                // false. The flag is set on this message object, "@A" plus the welcome text is
                // sent to toChatUsername, and the list refreshes. A second tap sees isSend true
                // and does nothing. Users never welcome themselves.
                if (!isSend && !MyApplication.getInstance().getUserData().getNickname().equals(nickname)) {
                    message.setAttribute("isSend", true);
                    MessageUtil.sendGroupTextMessage("@" + nickname + "，欢迎成为尊贵的俱乐部成员！", toChatUsername);
                    messageList.refresh();
                }
            }

            @Override
            public void onGroupTopicClick(String topic) {
                // The topic is placed into a fixed question template. The text is saved as a local
                // outgoing message and then handed to GroupSendingService for delivery.
                String messageContent = String.format("关于「%s」有兴趣聊聊的么？", topic);
                EMMessage sendMessage = MessageUtil.saveSendTextMessage(chatType, toChatUsername, messageContent);
                GroupSendingService.groupSending(mActivity, sendMessage, 0,
                        messageContent, null, null);
                // Refreshes and moves to the last item, so the new topic message is in view.
                messageList.refreshSelectLast();
            }

            @Override
            public boolean onBubbleClick(EMMessage message) {
                // Only text and voice messages are handled: text messages branch on message_type,
                // voice messages go to the helper, and any other type returns false.
                String task_type = "";
                String message_type = "";
                String message_content = "";
                if (message.getType() == EMMessage.Type.TXT) {
                    // Both attributes are read in one try. If message_type cannot be read,
                    // message_content is never read and stays empty.
                    message_type = "text";
                    try {
                        message_type = message.getStringAttribute("message_type");
                        message_content = message.getStringAttribute("message_content");
                    } catch (HyphenateException e) {
                        e.printStackTrace();
                    }
                    // Substring match: any type containing "image" or "video" opens the media
                    // viewer in mode 0 with message_content as its source. Both checks run before
                    // the switch, so they take priority over the named cases.
                    if (message_type.contains("image")) {
                        VideoActivity.enterVideoActivity(getActivity(), message_content, 0);
                    } else if (message_type.contains("video")) {
                        VideoActivity.enterVideoActivity(getActivity(), message_content, 0);
                    } else {
                        switch (message_type) {
                            // Received party invites can only be joined when the current user's
                            // sex value is 2, and the party id is checked before the presenter
                            // loads the details. The sender instead sees their own parties.
                            case "party":
                                if (message.direct() == EMMessage.Direct.RECEIVE) {
                                    if (MyApplication.getInstance().getUserData().getSex() == 2) {
                                        if (!TextUtils.isEmpty(message_content)) {
                                            EaseParty easeParty = new Gson().fromJson(message_content, EaseParty.class);
                                            if (!TextUtils.isEmpty(easeParty.getParty_id())) {
                                                mPresenter.getPartyDetail(easeParty);
                                            } else {
                                                showToast("无法找到该聚会");
                                            }
                                        }
                                    } else {
                                        showToast("仅供女生报名");
                                    }
                                } else {
                                    startActivity(new Intent(mActivity, MyPartyActivity.class));
                                }
                                break;
                            // message_content holds the red packet assign id as decimal text, for
                            // example "123" becomes 123.
                            case "red_packet":
                                targetMessage = message;
                                if (TextUtils.isEmpty(message_content)) {
                                    showToast("红包不存在");
                                    return true;
                                }
                                int redpacketAssignId = Integer.parseInt(message_content);
                                try {
                                    task_type = message.getStringAttribute("task_type");
                                } catch (HyphenateException e) {
                                    e.printStackTrace();
                                }
                                // The claim path applies to received packets when the current
                                // user's sex value is 2, or when task_type is
                                // club_common_redpacket. Every other case only shows the packet
                                // details.
                                if (message.direct() == EMMessage.Direct.RECEIVE && (MyApplication.getInstance().getUserData().getSex() == 2 || "club_common_redpacket".equals(task_type))) {
                                    // A club user type of 4 cannot claim. A prompt offers to apply
                                    // to join through operateClubJoinV2 and dismisses itself after
                                    // the tap.
                                    if (clubDataDetail.getClubUser().getType() == 4) {
                                        CommonDialogFragment commonDialogFragment = CommonDialogFragment.newInstance("仅俱乐部成员可领取红包", "申请加入", com.renvorio.hth.R.drawable.pink_button_gradient_shape_bg);
                                        commonDialogFragment.setCommonDialogCallBack(new CommonDialogFragment.CommonDialogCallBack() {
                                            @Override
                                            public void onClickCallBack() {
                                                operateClubJoinV2();
                                                commonDialogFragment.dismiss();
                                            }
                                        });
                                        commonDialogFragment.show(getChildFragmentManager(), "CommonDialogFragment");
                                    } else {
                                        // redpacket_status is read only for received messages. 0,
                                        // which is also what a failed read leaves, opens the claim
                                        // dialog. Any other value opens the details screen.
                                        int redpacketStatus = 0;
                                        if (message.direct() == EMMessage.Direct.RECEIVE) {
                                            try {
                                                redpacketStatus = message.getIntAttribute("redpacket_status");
                                            } catch (HyphenateException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        if (redpacketStatus == 0) {
                                            RedpacketDialogFragment redpacketDialogFragment = RedpacketDialogFragment.newInstance(redpacketAssignId, true);
                                            redpacketDialogFragment.show(getChildFragmentManager(), "RedpacketDialogFragment");
                                        } else {
                                            RedPacketDetailActivity.enterRedPacketDetailActivity(getActivity(), redpacketAssignId);
                                        }
                                    }
                                } else {
                                    RedPacketDetailActivity.enterRedPacketDetailActivity(getActivity(), redpacketAssignId);
                                }
                                break;
                            // Catching Exception also covers JSON parse failures, so a bad payload
                            // only logs.
                            case "redpacket_photo":
                                try {
                                    String redPacketPhotoContent = message.getStringAttribute("message_content");
                                    EaseRedpacketPhoto easeRedpacketPhoto = new Gson().fromJson(redPacketPhotoContent, EaseRedpacketPhoto.class);
                                    RedpacketPhotoActivity.enterRedpacketPhotoActivity(getActivity(), message, easeRedpacketPhoto);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                            // Opens the skill application only when the current user's sex value
                            // is 2. Everyone else gets no response.
                            case "interaction_company":
                                if (MyApplication.getInstance().getUserData().getSex() == 2) {
                                    startActivity(new Intent(mActivity, SkillApplyActivity.class));
                                }
                                break;
                            // isDeal is read only for received photos. True shows a toast instead
                            // of opening the photo. The sender's own photos always open because
                            // the flag stays false.
                            case "burn_photo":
                                try {
                                    String burnPhotoContent = message.getStringAttribute("message_content");
                                    EasePhoto easePhoto = new Gson().fromJson(burnPhotoContent, EasePhoto.class);
                                    boolean isDeal = false;
                                    if (message.direct() == EMMessage.Direct.RECEIVE) {
                                        try {
                                            isDeal = message.getBooleanAttribute("isDeal");
                                        } catch (HyphenateException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    if (isDeal) {
                                        showToast("已焚毁");
                                    } else {
                                        BurnPhotoActivity.enterBurnPhotoActivity(getActivity(), message, easePhoto.getUrl());
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                            // Unlike red_packet, the id here comes from redpacketId in the content
                            // JSON, not from message_content.
                            case "ETM_SendPunishmentRedpacket":
                                EaseBackData easeBackData = null;
                                targetMessage = message;
                                try {
                                    String stringAttribute = message.getStringAttribute("content");
                                    easeBackData = new Gson().fromJson(stringAttribute, EaseBackData.class);
                                } catch (HyphenateException e) {
                                    e.printStackTrace();
                                }
                                // Gson returns null for empty input, and easeBackData also stays
                                // null when the attribute read fails. Both cases end with a toast
                                // and a handled click.
                                if (easeBackData == null) {
                                    showToast("红包不存在");
                                    return true;
                                }
                                int redpacketId = easeBackData.getRedpacketId();
                                // Only received packets claimed by a user whose sex value is 2 can
                                // show the claim dialog. Status 0, or a failed read, claims, and
                                // other values show the details.
                                if (message.direct() == EMMessage.Direct.RECEIVE && MyApplication.getInstance().getUserData().getSex() == 2) {
                                    int redpacketStatus = 0;
                                    if (message.direct() == EMMessage.Direct.RECEIVE) {
                                        try {
                                            redpacketStatus = message.getIntAttribute("redpacket_status");
                                        } catch (HyphenateException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    if (redpacketStatus == 0) {
                                        RedpacketDialogFragment redpacketDialogFragment = RedpacketDialogFragment.newInstance(redpacketId, true);
                                        redpacketDialogFragment.show(getChildFragmentManager(), "RedpacketDialogFragment");
                                    } else {
                                        RedPacketDetailActivity.enterRedPacketDetailActivity(getActivity(), redpacketId);
                                    }
                                } else {
                                    RedPacketDetailActivity.enterRedPacketDetailActivity(getActivity(), redpacketId);
                                }
                                break;
                            // Both wrapper types carry an inner MessageBean in content, and its
                            // own type and content are routed like ordinary messages. The burned
                            // flag, however, is read from the outer message.
                            case "ETM_SendPm":
                            case "ETM_SendManyUsers":
                                try {
                                    String stringAttribute = message.getStringAttribute("content");
                                    MessageBean messageBean = new Gson().fromJson(stringAttribute, MessageBean.class);
                                    String bean_message_type = messageBean.getMessage_type();
                                    String bean_message_content = messageBean.getMessage_content();
                                    // Inner types that match none of image, video or burn_photo
                                    // are ignored.
                                    if (bean_message_type.contains("image")) {
                                        VideoActivity.enterVideoActivity(getActivity(), bean_message_content, 0);
                                    } else if (bean_message_type.contains("video")) {
                                        VideoActivity.enterVideoActivity(getActivity(), bean_message_content, 0);
                                    } else if (bean_message_type.contains("burn_photo")) {
                                        try {
                                            EasePhoto easePhoto = new Gson().fromJson(bean_message_content, EasePhoto.class);
                                            boolean isDeal = false;
                                            if (message.direct() == EMMessage.Direct.RECEIVE) {
                                                try {
                                                    isDeal = message.getBooleanAttribute("isDeal");
                                                } catch (HyphenateException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                            if (isDeal) {
                                                showToast("已焚毁");
                                            } else {
                                                BurnPhotoActivity.enterBurnPhotoActivity(getActivity(), message, easePhoto.getUrl());
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                } catch (HyphenateException e) {
                                    e.printStackTrace();
                                }
                                break;
                            // Same claim rules as the punishment packet, with the id from the
                            // content JSON. Any exception, including a parse failure, is only
                            // logged.
                            case "ETM_SendDayRedPacket":
                                targetMessage = message;
                                try {
                                    String stringAttribute = message.getStringAttribute("content");
                                    EaseBackData backData = new Gson().fromJson(stringAttribute, EaseBackData.class);
                                    if (message.direct() == EMMessage.Direct.RECEIVE && MyApplication.getInstance().getUserData().getSex() == 2) {
                                        int redpacketStatus = 0;
                                        if (message.direct() == EMMessage.Direct.RECEIVE) {
                                            try {
                                                redpacketStatus = message.getIntAttribute("redpacket_status");
                                            } catch (HyphenateException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        if (redpacketStatus == 0) {
                                            RedpacketDialogFragment redpacketDialogFragment = RedpacketDialogFragment.newInstance(backData.getRedpacketId(), true);
                                            redpacketDialogFragment.show(getChildFragmentManager(), "RedpacketDialogFragment");
                                        } else {
                                            RedPacketDetailActivity.enterRedPacketDetailActivity(getActivity(), backData.getRedpacketId());
                                        }
                                    } else {
                                        RedPacketDetailActivity.enterRedPacketDetailActivity(getActivity(), backData.getRedpacketId());
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                            default:
                                break;
                        }
                    }
                    // Text messages always count as handled, even when message_type matched no
                    // case.
                    return true;
                } else if (message.getType() == EMMessage.Type.VOICE) {
                    // Voice bubbles are left entirely to the helper, which decides the return
                    // value.
                    return chatFragmentHelper != null && chatFragmentHelper.onMessageBubbleClick(message);
                }
                return false;
            }

            @Override
            public void onMessageInProgress(EMMessage message) {
                // Attaches the fragment's messageStatusCallback, so progress and result updates
                // for a message that is still sending reach this fragment.
                message.setMessageStatusCallback(messageStatusCallback);
            }
        });
    }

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
        if (resultCode == Activity.RESULT_OK && requestCode==REQUEST_SELECT_IMAGES_CODE){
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
        }else if(requestCode==REQUEST_CODE_NEED_PHOTO && resultCode == Activity.RESULT_OK){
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

        }else if(requestCode==REQUEST_CREATE_PARTY && resultCode == Activity.RESULT_OK){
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
        }else if(requestCode==REQUEST_CODE_NEED_REDPACKET_PHOTO && resultCode == Activity.RESULT_OK){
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
        }else if(requestCode==REQUEST_CODE_NEED_BURN_PHOTO && resultCode == Activity.RESULT_OK){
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
        } else if(requestCode==REQUEST_CODE_REMARK ){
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
                    // Voice messages update the counter and balance under the same chat, peer
                    // and sex checks as the text branch, using the same steps.
                    UserData userData = MyApplication.getInstance().getAllUserData();
                    if(this.userData!=null && message.getChatType() == EMMessage.ChatType.Chat && !CommonUtil.isAteenService(toChatUsername.replace("htho.user.","")) && userData.getUserInfo().getSex()==2){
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

    /*
     * Drives a chat screen that is either a one-to-one chat (chatType 1) or a club group chat. It
     * reacts to Hyphenate message events, to results the ChatDetailPresenter returns through the
     * ChatDetailContract.View callbacks, and to many dialog callbacks, and it updates the header,
     * pinned-message bar, task notice and message list. The fields are shared state across these
     * callbacks. toChatUsername filters incoming command messages. clubDataDetail, filled by
     * setClubData, supplies the member type that later commands check. gameType, taskUrl, dayStatus
     * and gameStatus decide what finishTaskSuccess reports. typingHandler receives numbered messages,
     * some of them delayed.
     */

    @Override
    public void onCmdMessageReceived(List<EMMessage> messages) {
        for (EMMessage message : messages) {
            // Group and chat-room messages are matched by their recipient, which is the group id,
            // and single-chat messages by their sender. For example, a group message to "g1" from
            // "u5" yields "g1".
            String easeMob = message.getChatType() == EMMessage.ChatType.GroupChat || message.getChatType() == EMMessage.ChatType.ChatRoom ? message.getTo() : message.getFrom();
            if (!easeMob.equals(toChatUsername)) {
                // Fallback match on the recipient or conversation id. A one-to-one message whose
                // sender is the current user but whose recipient is toChatUsername still passes
                // here; anything else is skipped.
                if (message.getTo().equals(toChatUsername) || message.conversationId().equals(toChatUsername)) {
                } else {
                    continue;
                }
            }

            // The try sits inside the loop, so a message without a message_type attribute makes
            // getStringAttribute throw and skips only that message.
            try {
                String action = message.getStringAttribute("message_type");
                if (chatType == 1) {
                    if ("remove_friend".equals(action)) {
                        typingHandler.sendEmptyMessage(2);
                    }

                } else {
                    if ("remove_secret".equals(action)) {
                        // Only type 2 is lowered to 3; every other type is left as it is.
                        if (clubDataDetail != null && clubDataDetail.getClubUser().getType() == 2) {
                            clubDataDetail.getClubUser().setType(3);
                        }

                    } else if ("club_ban".equals(action)) {
                        String banTimestamp = message.getStringAttribute("expireTime");
                        String userAccount = message.getStringAttribute("userId");
                        // The ban end timestamp is stored only when the banned userId is the
                        // current user's id.
                        if (MyApplication.getInstance().getUserData().getUserId().equals(userAccount)) {
                            clubDataDetail.setBanTalkEndTimestamp(banTimestamp);
                        }

                    } else if ("club_top_text".equals(action)) {
                        // The pinned bar is built inside runOnUiThread, since a listener callback
                        // is not assumed to run on the main thread.
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // The user attribute holds JSON parsed into EaseUser. Any
                                    // failure, from a missing attribute, bad JSON or a non-numeric
                                    // vip, goes to the catch below and leaves the bar partly
                                    // filled.
                                    EaseUser user = new Gson().fromJson(message.getStringAttribute("user"), EaseUser.class);
                                    String id = message.getStringAttribute("topId");
                                    String content = message.getStringAttribute("content");
                                    String time = message.getStringAttribute("expireTime");
                                    initMessageTopData(time, content, user);

                                    // Only club user types 1 and 2 get the cancel button. Its
                                    // click asks for confirmation in a dialog and only then calls
                                    // removeTop with the captured topId.
                                    if (clubDataDetail.getClubUser().getType() == 1 || clubDataDetail.getClubUser().getType() == 2) {
                                        tvTopMessageCancel.setVisibility(View.VISIBLE);
                                        tvTopMessageCancel.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                CommonDialogFragment commonDialogFragment = CommonDialogFragment.newInstance("是否撤除该置顶？",
                                                        "确定", R.drawable.pink_button_gradient_shape_bg);
                                                commonDialogFragment.setCommonDialogCallBack(new CommonDialogFragment.CommonDialogCallBack() {
                                                    @Override
                                                    public void onClickCallBack() {
                                                        mPresenter.removeTop(id);
                                                        commonDialogFragment.dismiss();
                                                    }
                                                });
                                                commonDialogFragment.show(getChildFragmentManager(), "CommonDialogFragment");
                                            }
                                        });

                                    } else {
                                        tvTopMessageCancel.setVisibility(View.GONE);
                                    }

                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                }
                            }
                        });

                    } else if ("cancel_top_text".equals(action)) {
                        // Drops any pending delayed code 4 from initMessageTopData and sends it
                        // now, so the expiry timer cannot fire a second time.
                        typingHandler.removeMessages(4);
                        typingHandler.sendEmptyMessage(4);

                    } else if ("punishment_check".equals(action)) {
                        // Same rule as in setClubData: only types 1 and 2 reload the check-game
                        // list.
                        if (clubDataDetail.getClubUser().getType() == 1 || clubDataDetail.getClubUser().getType() == 2) {
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mPresenter.getCheckGameList(String.valueOf(clubDataDetail.getClubId()));
                                }
                            });
                        }
                    }
                }

            } catch (HyphenateException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows the pinned bar in place of the task notice and game list and fills in the sender's
     * avatar, name and vip badge. It always hides the cancel button, and the caller shows it again
     * for types 1 and 2. Integer.parseInt on vip throws for non-numeric text, and the caller
     * catches it.
     */
    private void initMessageTopData(String time, String content, EaseUser user) {
        layoutTaskNotice.setVisibility(View.GONE);
        gameRecyclerview.setVisibility(View.GONE);
        layoutMessageTop.setVisibility(View.VISIBLE);
        tvTopMessageCancel.setVisibility(View.GONE);
        CommonUtil.setVipResource(ivVipIcon, Integer.parseInt(user.getVip()));
        tvTopMessage.setText(content);
        tvMessageTopName.setText(user.getNickname());
        GlideUtils.showImage(ivAvatar, user.getAvatar());
        layoutUserVip.setVisibility(Integer.parseInt(user.getVip()) > 0 ? View.VISIBLE : View.GONE);
        layoutUserVip.setBackgroundResource(CommonUtil.getVipListResource(Integer.parseInt(user.getVip())));

        //取消置顶定时器
        long currentTime = new Date().getTime();
        // The expiry time is in epoch milliseconds. An expiry of 1,000,060,000 with a current time
        // of 1,000,000,000 gives a delay of 60,000 ms. A time already past gives a negative delay,
        // which Handler treats as zero, so code 4 is delivered at once.
        long showTime = Long.parseLong(time) - currentTime;
        typingHandler.removeMessages(4);
        typingHandler.sendEmptyMessageDelayed(4, showTime);
    }

    @Override
    public void onMessageRead(List<EMMessage> messages) {
        if (isMessageListInited) {
            messageList.refresh();
        }
    }

    @Override
    public void onMessageDelivered(List<EMMessage> message) {
        if (isMessageListInited) {
            messageList.refresh();
        }
    }

    @Override
    public void onMessageRecalled(List<EMMessage> messages) {
        if (isMessageListInited) {
            messageList.refresh();
        }
    }

    @Override
    public void onMessageChanged(EMMessage message, Object change) {
        if (isMessageListInited) {
            messageList.refresh();
        }
    }

    @Override
    public void setClubData(ClubData club) {
        // A missing club user means the current user is no longer a member. The conversation is
        // deleted and the method returns before any field changes, so clubData keeps its earlier
        // value.
        if (club.getClubUser() == null) {
            showToast("你已退出俱乐部");
            deleteConversation();
            return;
        }

        clubData = club;
        clubDataDetail = club;
        // Caches the club in DemoHelper and refreshes the day-task and punishment status before
        // handleShowTask runs.
        DemoHelper.getInstance().saveClub(club);
        dayStatus = club.getDayTaskInProgress();
        gameStatus = club.getPunishmentInProgress();
        handleShowTask();

        // Types 1 and 2 load the check-game list. Other members call initMyPunishment only when
        // the current user's sex is 1.
        if (clubDataDetail.getClubUser().getType() == 1 ||
                clubDataDetail.getClubUser().getType() == 2) {
            mPresenter.getCheckGameList(String.valueOf(club.getClubId()));

        } else {
            if (MyApplication.getInstance().getUserData().getSex() == 1) {
                initMyPunishment();
            }
        }

        if (club.getOpen() != null && club.getOpen().getClubId() != 0 && MyApplication.getInstance().getUserData().getSex() == 1) {
            // Keys the last-shown time to the user id, so each account has its own timer.
            long closeTimestamp = SPUtil.getLong(MyApplication.getInstance().getUserData().getUserId() + "_isOpenClubTimeStamp");
            long currentTimestamp = new Date().getTime();

            // Shows the open-day dialog at most once per 24 hours. A last-shown time of 0 and a
            // current time of 86,400,001 gives 86,400,001 > 86,400,000, so the dialog appears. The
            // new time is saved before the dialog is shown.
            if (currentTimestamp - closeTimestamp > 24 * 60 * 60 * 1000) {
                SPUtil.saveLong(MyApplication.getInstance().getUserData().getUserId() + "_isOpenClubTimeStamp", currentTimestamp);
                final ClubOpenDayDialog clubOpenDayDialog = ClubOpenDayDialog.newInstance(clubDataDetail.getRandHotVideoList());
                clubOpenDayDialog.show(getChildFragmentManager(), "ClubOpenDayDialog");
                clubOpenDayDialog.setOnClubOpenDayDialogClick(new ClubOpenDayDialog.ClubOpenDayDialogClick() {
                    @Override
                    public void onClubOpenDayDialogClick() {
                        // Opens the club game activity with this fragment as the caller, then
                        // dismisses the dialog.
                        ClubGameActivity.enterClubGameActivity(EaseChatFragment.this, clubDataDetail);
                        clubOpenDayDialog.dismiss();
                    }
                });
            }
        }
    }

    @Override
    public void finishTaskSuccess(String submitTaskId) {
        // For a punishment task, sets status 3 and reports the punishment content. For the daily
        // task, marks it submitted and reports the text after the first "/". "A/B" gives "B",
        // while "A" with no slash falls back to the fixed label. A daily task also sends a
        // red-packet message, then the notice is hidden and task display is re-evaluated.
        String content;
        if (gameType != 1) {
            gameStatus.setPunishmentStatus(3);
            content = gameStatus.getPunishmentContent();

        } else {
            dayStatus.setIsSubmitDayTask(1);
            String[] name = dayStatus.getTaskContent().split("/");
            if (name.length > 1) {
                content = name[1];

            } else {
                content = "每日红包任务";
            }
        }
        sendFinishTaskMessage(gameType, taskUrl, content, submitTaskId);
        if (gameType == 1) {
            sendGetDailyRedpacketMessage();
        }
        layoutTaskNotice.setVisibility(View.GONE);
        handleShowTask();
    }

    @Override
    public void finishTaskSuccess(FinishDayTaskData finishDayTaskData) {
        // Same flow as the overload above, but the submit id comes from FinishDayTaskData; keep
        // both overloads in step.
        String content;
        if (gameType != 1) {
            gameStatus.setPunishmentStatus(3);
            content = gameStatus.getPunishmentContent();

        } else {
            dayStatus.setIsSubmitDayTask(1);
            String[] name = dayStatus.getTaskContent().split("/");
            if (name.length > 1) {
                content = name[1];

            } else {
                content = "每日红包任务";
            }
        }
        sendFinishTaskMessage(gameType, taskUrl, content, finishDayTaskData.getTaskSubmitId());
        if (gameType == 1) {
            sendGetDailyRedpacketMessage();
        }
        layoutTaskNotice.setVisibility(View.GONE);
        handleShowTask();
    }

    @Override
    public void onReportSuccess() {
        showToast("报名成功");
        // Dismisses both dialog fields, so both must have been created before the report or
        // confirm result arrives.
        clubPartyJoinDialog.dismiss();
        holdPartyAppointmentDialogFragment.dismiss();
    }

    @Override
    public void onConfirmSuccess() {
        showToast("已同意参加聚会");
        clubPartyJoinDialog.dismiss();
        holdPartyAppointmentDialogFragment.dismiss();
    }

    @Override
    public void exitClubSuccess() {
        // Posts ClubListEvent so that subscribers reload their club lists.
        EventBus.getDefault().post(new ClubListEvent());
    }

    @Override
    public void likeSuccess() {
        showToast("点赞成功～");
        // Sets like_status to 1 on the local message, saves it through updateMessage, then redraws
        // the list.
        targetMessage.setAttribute("like_status", 1);
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(toChatUsername);
        conversation.updateMessage(targetMessage);
        messageList.refresh();
    }

    @Override
    public void onPartyDetailSuccess(EaseParty megType, PartyDetail partyDetail) {
        // Opens MyPartyActivity when the user has already applied to a party whose type is not 2,
        // or is the party's own user. Otherwise it checks, in order, for a finished party, a join
        // of another party that day, and a detached fragment, and stops at the first that applies.
        if ((partyDetail.getType() != 2 && partyDetail.getIsApply() == 1) || MyApplication.getInstance().getUserData().getUserId().equals(String.valueOf(partyDetail.getUserId()))) {
            startActivity(new Intent(mActivity, MyPartyActivity.class));

        } else {
            if (partyDetail.getIsFinish() == 1) {
                showToast("该聚会已结束");
                return;
            }
            if (partyDetail.getDayIsJoin() == 1) {
                showToast("您已成功加入当日其他聚会，无法报名此聚会");
                return;
            }

            if (getActivity() == null) {
                return;
            }

            // Kept in a field so that onReportSuccess and onConfirmSuccess can dismiss it.
            clubPartyJoinDialog = ClubPartyJoinDialog.newInstance(chatType, partyDetail, megType);
            clubPartyJoinDialog.show(getChildFragmentManager());
        }
    }

    @Override
    public void onUserDetail(UserData data) {
        // Assigned before the null check, so a null result also clears the previously stored user.
        userData = data;
        if (userData == null) {
            return;
        }
        // The club the peer may invite to, read when an invitation card is accepted.
        MyApplication.getInstance().setNewClubData(data.getClub());

        String name;
        // Uses the remark unless it is the literal text "null", in which case the nickname is
        // used.
        if (!"null".equals(data.getUserInfo().getRemark())) {
            name = data.getUserInfo().getRemark();

        } else {
            name = data.getUserInfo().getNickname();
        }
        MemberData member = new MemberData(data.getUserInfo().getUserId(), name,
                data.getUserInfo().getAvatar(), data.getUserInfo().getSex(), data.getUserInfo().getCharmValue(), data.getUserInfo().getVip());
        // Caches the peer as a MemberData contact in DemoHelper.
        DemoHelper.getInstance().saveContact(member);
        tvTitle.setText(name);
        // A peer whose sex is 1 gets a vip badge after the title; any other value gets a
        // charm-level badge.
        if (data.getUserInfo().getSex() == 1) {
            tvTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, CommonUtil.getVipListResource(data.getUserInfo().getVip()), 0);

        } else {
            tvTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, CommonUtil.getCharmListResource(data.getUserInfo().getCharmLevel()), 0);
        }
        layoutRightMenu.setVisibility(View.VISIBLE);

        // When the current user's sex is 1 and the peer's is 2, the voice icon reflects isAvi: 1
        // shows the free icon, anything else the busy icon. All other pairings get the plain call
        // icon.
        if (MyApplication.getInstance().getUserData().getSex() == 1 && data.getUserInfo().getSex() == 2) {
            inputMenu.setVoiceIcon(data.getUserInfo().getIsAvi() == 1 ? R.mipmap.club_icon_message_chat_call_free : R.mipmap.club_icon_message_chat_call_busy);

        } else {
            inputMenu.setVoiceIcon(R.mipmap.club_icon_message_chat_call);
        }

        // Strips the "htho.user." prefix, so "htho.user.123" becomes "123". The count shows only
        // when isAteenService returns false for that id, the current user's sex is 2, and
        // talkCount is non-null.
        if (!CommonUtil.isAteenService(toChatUsername.replace("htho.user.", "")) &&
                MyApplication.getInstance().getUserData().getSex() == 2 && data.getUserInfo().getTalkCount() != null) {
            tvChatCount.setVisibility(View.VISIBLE);
            String countString = "共" + data.getUserInfo().getTalkCount() + "条";
            tvChatCount.setText(countString);
        }
        // The header panel reads the peer, now that it is set.
        setTopData();
    }

    @Override
    public void onDynamicListSuccess(List<DynamicData> list) {
        List<String> photos = getDynamicPhoto(list);

        // An empty photo list hides the dynamic strip instead of showing an empty row.
        if (photos.size() == 0) {
            layout_dynamic.setVisibility(View.GONE);

        } else {
            layout_dynamic.setVisibility(View.VISIBLE);
            addDynamicPhoto(photos);
        }
    }

    @Override
    public void onUserCallAccost(String callKind) {
        // Records the accost for today before starting a single voice call to toChatUsername
        // through EaseCallKit, using VideoCallActivity.
        userData.setTodayHasAccosted(1);
        EaseCallKit.getInstance().startSingleCall(EaseCallType.SINGLE_VOICE_CALL, toChatUsername, null, VideoCallActivity.class, 1);
    }

    /*
     * Drives a chat screen on the Hyphenate (EMClient) chat SDK for both single chats (chatType 1) and
     * club group chats (chatType 2). Results arrive from the presenter through the
     * ChatDetailContract.View callbacks, from the dialogs through their listener interfaces, and from
     * other screens as RefreshRelationEvent posts on EventBus. Each result updates shared state: the
     * peer's userData flags, club details, the top banner, the game strip and the message list, which
     * is redrawn after every local change. Some flows depend on fields set earlier: onDynamicSuccess
     * needs targetMessage, and onJoinClubSuccess needs both operationMessage and
     * rechargeToJoinClubEvent before it marks an invite as accepted.
     */

    @Subscribe
    public void onEvent(RefreshRelationEvent event){
        // The subscriber runs on the posting thread, so all view and dialog work is moved onto the
        // UI thread.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (event.getType() == 1){ // 更新关系成功
                    if (userData == null) {
                        return;
                    }
                    // Marking the relation established is what reveals the top-right menu.
                    userData.getUserInfo().setIsTalkRelation(1); // 双方关系已建立 聊天界面右上角按钮
                    layoutRightMenu.setVisibility(View.VISIBLE);
                }else if (event.getType() == 2){ // 重新退回上一页
                    mActivity.finish();
                }else if (event.getType() == 3){ // 心心不足
                    if (userData == null) {
                        return;
                    }
                    // Stores a local notice in this conversation, scrolls it into view and opens
                    // the recharge dialog for the peer's id, the same path onSendFail takes.
                    MessageUtil.saveLocalSingleMessage(toChatUsername, "htho.user." + MyApplication.getInstance().getUserData().getUserId(), false, "当前心心不足");
                    messageList.refreshSelectLast();
                    // 主动弹出充值弹窗
                    RechargeDialogFragment.newInstance("0", userData.getUserInfo().getUserId()).show(getChildFragmentManager(), "RechargeDialogFragment");
                } else if (event.getType() == 4){ // 递增
                    if (typingHandler != null) {
                        // Forwards the event's count inside a Bundle so the handler can read it
                        // under the key "chatCount".
                        Message message = new Message();
                        message.what = 1;
                        Bundle bundle = new Bundle();
                        bundle.putInt("chatCount", event.getChatCount());
                        message.setData(bundle);
                        typingHandler.sendMessage(message);
                    }
                } else if (event.getType() == 5){ // 聊天包含不适宜内容,无法发送
                    showToast("您发送的内容包含违规信息，请编辑后重新发送。");
                    messageList.refresh();
                } else if (event.getType() == 6){
                    showToast("当前网络不佳，请检查网络后重新发送");
                    messageList.refresh();
                } else if (event.getType() == 7) { // 今日已搭讪
                    if (userData == null) {
                        return;
                    }
                    userData.setTodayHasAccosted(1);
                } else if (event.getType() == 8){ // 搭讪机会用尽提示
                    // Only the text containing the exhausted marker opens the daily-limit dialog;
                    // any other message is shown as a toast, and the dialog is skipped once the
                    // fragment is detached.
                    if (event.getMsg().contains("用尽")){
                        if (getActivity() == null) {
                            return;
                        }
                        PartyMemberAlreadyInOtherPartyDialog.newInstance("今日搭讪机会已经用完，\n每日6点后恢复").show(getChildFragmentManager());
                    } else {
                        showToast(event.getMsg());
                    }
                } else if (event.getType() == 9){ // 弹出
                    typingHandler.sendEmptyMessage(7);
                } else if (event.getType() == 10){ // 关闭群公告
                    inputMenu.hideGroupNotice();
                    messageList.refresh();
                } else if (event.getType() == 11){
                    showGiftAnimation("http://image.media.example/gif/redbeg.svga");
                } else if (event.getType() == 12){
                    messageList.refresh();
                    typingHandler.sendEmptyMessage(7);
                } else if (event.getType() == 13){ // 已向对方发送分享
                    if (userData == null) {
                        return;
                    }
                    userData.setHasSendToTarget(1);
                } else if (event.getType() == 14){ // 刷新最新一条消息
                    messageList.refreshSelectLast();
                }
            }
        });
    }

    @Override
    public void onTalkRelationSuccess() {
        // Sets the relation flag and shows the menu, then sends the attention message and posts
        // the bare user id to listeners that track relations.
        userData.getUserInfo().setIsTalkRelation(1);
        layoutRightMenu.setVisibility(View.VISIBLE);
        MessageUtil.sendMessageAttention(toChatUsername, "type_chat", true);
        // 环信sdk建立
        EventBus.getDefault().post(new TalkRelationAttentionEvent(toChatUsername.replace("htho.user.","")));
    }

    @Override
    public void onTalkRelationFail(String msg) {
        // The server message text chooses the branch: rejection clears local history and closes, a
        // duplicate is treated as an established relation, anything else is only shown.
        if (msg.contains("仅男性对女性建立聊天")){ // 仅男性对女性建立聊天
            // 清空本地消息
            try {
                // Passing true also removes the stored messages; a failure is printed and
                // swallowed so the toast and finish still run.
                EMClient.getInstance().chatManager().deleteConversation(toChatUsername, true);
            } catch (Exception e){
                e.printStackTrace();
            }
            showToast(msg);
            mActivity.finish();
        }else if (msg.contains("重复建立")){ // 重复建立则显示顶部的菜单
            userData.getUserInfo().setIsTalkRelation(1);
            layoutRightMenu.setVisibility(View.VISIBLE);
        }else{
            showToast(msg);
        }
    }

    @Override
    public void onDeleteRelationSuccess() {
        // Runs every cleanup step (remark event, local conversation, contact, remove command,
        // cancel event) before finishing the activity, so none is skipped when the screen closes.
        EventBus.getDefault().post(new RemarkEvent(false));
        // 清空本地消息
        try {
            EMClient.getInstance().chatManager().deleteConversation(toChatUsername, true);
        } catch (Exception e){
            e.printStackTrace();
        }
        // 删除环信好友
        DemoHelper.getInstance().deleteContact(toChatUsername.replace("htho.user.",""));
        // 发送删除好友CMD
        MessageUtil.sendRemoveFriendCmdMessage(toChatUsername);
        // 环信sdk取消
        EventBus.getDefault().post(new CancelTalkRelationEvent(toChatUsername.replace("htho.user.","")));
        mActivity.finish();
    }

    @Override
    public void onSendFail(String msg) {
        // Needs userData because the recharge dialog is opened for the peer's user id.
        if (msg.contains("心心不足") && userData != null){ // 心心不足发送消息后自动弹出充值弹窗
            MessageUtil.saveLocalSingleMessage(toChatUsername, "htho.user." + MyApplication.getInstance().getUserData().getUserId(), false, "当前心心不足");
            messageList.refreshSelectLast();
            // 主动弹出充值弹窗
            RechargeDialogFragment.newInstance("0", userData.getUserInfo().getUserId()).show(getChildFragmentManager(), "RechargeDialogFragment");
        }
    }

    @Override
    public void onSendMessage(EMMessage message) {
        sendMessage(message);
    }

    @Override
    public void onCheckResult(final int action, String image, String tip, String score) {
        isNeedDelete = true;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 200L);
    }

    @Override
    public void onBanSuccess(MemberData memberData, ClubData clubData) {
        // Sends the ban command with the end timestamp converted to a string, then a visible
        // notice naming the member.
        MessageUtil.sendClubBan(toChatUsername, memberData.getUserId(), String.valueOf(clubData.getBanTalkEndTimestamp()));
        MessageUtil.sendNoticeMessage(memberData.getNickname(), "禁言1小时", toChatUsername, "club_ban_notice");
        messageList.refresh();
    }

    @Override
    public void onClubTopSuccess(final TopData topData) {
        // 发一条文本消息给对方
        UserInfo userData = MyApplication.getInstance().getUserData();
        // Builds the sender card from the signed-in user, converting sex, VIP and charm level to
        // strings.
        EaseUser ease = new EaseUser(userData.getUserId(), userData.getNickname(), String.valueOf(userData.getSex()), userData.getAvatar(), String.valueOf(userData.getVip()), String.valueOf(userData.getCharmLevel()), "0");
        // Shows the banner locally, broadcasts the top command and saves the content as a sent
        // text so it also appears in the list.
        initMessageTopData(String.valueOf(topData.getExpireTime()), topData.getContent(), ease);
        MessageUtil.sendClubTop(toChatUsername, topData, ease);
        MessageUtil.saveSendTextMessage(chatType, toChatUsername, topData.getContent());
        messageList.refreshSelectLast();
        if (chatType == 1) {
            if (this.userData != null) {
                this.userData.getUserInfo().getIsTalkRelation();
                this.userData.getTodayHasAccosted();
                this.userData.getHasSendToTarget();
            }
        }
    }

    @Override
    public void onRemoveTopSuccess() {
        // Hides the banner locally before telling the other members to remove it.
        layoutMessageTop.setVisibility(View.GONE);
        MessageUtil.sendRemoveTop(toChatUsername);
    }

    @Override
    public void onJoinClubSuccess(ApplyData applyData) {
        // Status 2 means approval is needed, so an apply message goes to the club owner's prefixed
        // username instead of joining.
        if (applyData.getStatus() == 2){ // 需要审核
            MessageUtil.sendApplyMessage("申请加入你的俱乐部", "htho.user." + joinedClub().getUserId());
        } else { // 直接加入成功
            // Both fields must be present for the invite flow; a plain join skips the notice and
            // the message update.
            if (operationMessage != null && rechargeToJoinClubEvent != null) {
                // 发送一条购买申请成功消息
                MessageUtil.sendInviteNoticeMessage(rechargeToJoinClubEvent.getDiamond(), toChatUsername);
                if (operationMessage != null) {
                    // Persists the accepted flag on the original invite through the conversation,
                    // so it survives the list refresh.
                    operationMessage.setAttribute("isAccepted", true);
                    EMClient.getInstance().chatManager().getConversation(toChatUsername).updateMessage(operationMessage);
                    messageList.refresh();
                }
            }
            // Posted on every direct join; in a club chat the club detail is then reloaded without
            // a further prompt.
            EventBus.getDefault().post(new RechargeEvent("ACTION_PAY_RESULT_BROADCAST_SUCCESS"));
            if (chatType == 2){
                mPresenter.getClubDetail(clubData.getClubId(), false);
            }
        }
    }

    @Override
    public void onCheckGameList(List<CheckGameData> checkGameDataList) {
        // Presenter results can arrive after the fragment is detached, so they are ignored then.
        if (getActivity() == null) {
            return;
        }
        // An empty list for a user whose sex is 1 switches the strip to their punishment list; for
        // anyone else an empty list falls through and clears the strip.
        if (checkGameDataList.size() == 0 && MyApplication.getInstance().getUserData().getSex() == 1) {
            // 去显示惩罚的游戏
            initMyPunishment();
            return;
        }
       // The adapter and listener are created once; later results only replace the data on the
       // existing adapter.
       if (checkGameAdapter == null){
           checkGameAdapter = new CheckGameAdapter(checkGameDataList);
           LinearLayoutManager manager = new LinearLayoutManager(mActivity);
           manager.setOrientation(LinearLayoutManager.HORIZONTAL);
           gameRecyclerview.setLayoutManager(manager);
           gameRecyclerview.setAdapter(checkGameAdapter);
           checkGameAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
               @Override
               public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                   final CheckGameData checkGameData = (CheckGameData) adapter.getItem(position);
                   CheckGameDialogFragment checkGameDialogFragment = CheckGameDialogFragment.newInstance();
                   checkGameDialogFragment.show(getChildFragmentManager(), "CheckGameDialogFragment");
                   checkGameDialogFragment.setCheckGameListener(new CheckGameDialogFragment.CheckGameListener() {
                       @Override
                       public void checkStatusCallBack(String action) {
                           // The clicked position travels to the presenter and returns in
                           // onCheckGameSuccess, which removes that same row.
                           mPresenter.checkGame(checkGameData.getRedpacketId(), action, position);
                       }
                   });
               }
           });
       } else {
           checkGameAdapter.setCheckGameDataList(checkGameDataList);
           checkGameAdapter.setNewData(checkGameDataList);
       }
    }

    
    /**
     * Reads clubDataDetail without a null check, so club details must already be loaded.
     */
    private void initMyPunishment() {
        if (manGameAdapter == null) {
            manGameAdapter = new ManGameAdapter(clubDataDetail.getMyPunishmentListInProgress());
            LinearLayoutManager manager = new LinearLayoutManager(mActivity);
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            gameRecyclerview.setLayoutManager(manager);
            gameRecyclerview.setAdapter(manGameAdapter);
            manGameAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                    // Removal here is local to the adapter; no request is sent.
                    manGameAdapter.remove(position);
                }
            });
        } else {
            manGameAdapter.setCheckGameDataList(clubDataDetail.getMyPunishmentListInProgress());
            manGameAdapter.setNewData(clubDataDetail.getMyPunishmentListInProgress());
        }
    }

    @Override
    public void onCheckGameSuccess(int position) {
        // Assumes the list has not changed since the click; a shifted list removes a different
        // row.
        checkGameAdapter.remove(position);
    }

    @Override
    public void onDynamicSuccess() {
        // Setting share_status to 1 and calling updateMessage stores the shared state in the SDK
        // before the redraw.
        targetMessage.setAttribute("share_status", 1);
        EMClient.getInstance().chatManager().getConversation(toChatUsername).updateMessage(targetMessage);
        messageList.refresh();
        targetMessage = null;
    }

    @Override
    public void onUserAsset(String diamond) {
        if (tv_chat_diamond != null) {
            tv_chat_diamond.setText(diamond);
        }
        UserData userData = MyApplication.getInstance().getAllUserData();
        userData.getUserInfo().setAssetDiamond(diamond);
        MyApplication.getInstance().saveUserData(userData);
    }

    @Override
    public void onUserAccost() {
        if (userData == null) {
            return;
        }
        // Stops further accost handling for this peer today.
        userData.setTodayHasAccosted(1);// 该用户今日已搭讪
    }

    @Override
    public void onDiceSuccess(String type) {
        if ("5".equals(type)){
            // Type "5" rolls a die: nextInt(6) gives 0..5, so adding 1 yields 1..6, for example 3
            // becomes 4; every other type picks a finger value of 0, 1 or 2.
            int dice = new Random().nextInt(6) + 1;
            EaseDice easeDice = new EaseDice(dice, 1);
            sendSkillDiceMessage(new Gson().toJson(easeDice));
        } else {
            int finger = new Random().nextInt(3);
            EaseFinger easeFinger = new EaseFinger(finger);
            sendSkillFingerMessage(new Gson().toJson(easeFinger));
        }
    }

    @Override
    public void onShowRecharge() {
        // 主动弹出充值弹窗
        RechargeDialogFragment.newInstance("0", userData.getUserInfo().getUserId()).show(getChildFragmentManager(), "RechargeDialogFragment");
    }

    /**
     * 判断当前是否能发送消息
     */
    private boolean canChatInClub() {
        // Single chats are never blocked here; club chats are blocked while the current time is at
        // or before the ban end.
        if (chatType == 1) { // 单聊能发送消息
            return true;
        }
        if (clubDataDetail != null) {
            // The stored end must be a numeric millisecond string, since Long.parseLong throws
            // otherwise; for example, an end of 5000 with a current time of 4999 blocks sending,
            // and a current time of 5001 allows it.
            if (new Date().getTime() <= Long.parseLong(clubDataDetail.getBanTalkEndTimestamp())){ // 禁言了不能发消息
                return false;
            }
        }
        return true;
    }

    /**
     * 判断是否能聊天
     */
    private boolean isPrivateChatAndIsFriend(){
        // Official accounts bypass every other check.
        if (CommonUtil.isAteenService(toChatUsername.replace("htho.user.",""))){ // 官方账号
            return true;
        }
        if (chatType == 1) {
            if ("groupsending".equals(toChatUsername)){ // 系统通知随便发
                return true;
            }
            // With no peer data yet, loading starts and false is returned, so the caller has to
            // ask again after the data arrives.
            if (userData == null) {
                mPresenter.loadUserInfo(toChatUsername.replace("htho.user.",""));
                return false;
            } else {
                // Peers of the same sex cannot chat: the user is told, the conversation is removed
                // and the screen closes.
                if (MyApplication.getInstance().getUserData().getSex() == userData.getUserInfo().getSex()){ // 同性之间无法发送消息
                    showToast("同性之间无法发送消息");
                    deleteConversation();
                    return false;
                } else {
                    return true;
                }
            }
        }
        return true;
    }

    private void deleteConversation() {
        try {
            // && binds before ||, so the conversation is deleted for a single chat with loaded
            // peer data or for any club chat; the activity is finished in every case, including
            // after an exception.
            if (chatType == 1 && userData != null || chatType == 2) {
                EMClient.getInstance().chatManager().deleteConversation(toChatUsername, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        mActivity.finish();
    }

    /*
     * A chat screen for club and one-to-one conversations. It shows a task banner with a live
     * countdown, opens media pickers and the camera, and passes party, gift, like, report and exit
     * actions from child dialogs to the presenter. Dialog callbacks come back through the listener
     * interfaces the class implements. Shared fields (the button type, party ids, target message and
     * upload mode) carry the choice made before a dialog or picker opens to the callback that acts on
     * it. The countdown runs on a java.util.Timer whose task posts an empty message each second to
     * typingHandler, which works on its own looper rather than the timer thread.
     */

    /**
     * Shows at most one banner, and only when the club user record is loaded and the current
     * user's sex value is 2; a game status with a non-zero redpacket id takes priority over the
     * daily one.
     */
    private void handleShowTask(){
        if (clubDataDetail==null){
            return;
        }
        if (clubDataDetail.getClubUser()==null){
            return;
        }
        if (MyApplication.getInstance().getUserData().getSex()==2){
            if (gameStatus!=null&&gameStatus.getRedpacketId()!=0){
                showGameTaskDialog(gameStatus);
            }else if (dayStatus!=null&&dayStatus.getRedpacketId()!=0){
                showDayTaskDialog(dayStatus);
            }

        }
    }

    /**
     * Decides whether the daily red packet banner is shown, and in which form, from join time, the
     * sex value, the whitelist flag and a per-user hide time.
     */
    private void showDayTaskDialog(GameStatus dayStatus){
        if (clubDataDetail==null){
            return;
        }
        long memberTime = 0;
        try {
             // If parsing fails, memberTime stays 0, which is earlier than any positive start
             // time, so the member is treated as joined before the task.
             memberTime = TimeUtil.dateToStamp(clubDataDetail.getClubUser().getGmtCreate());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Only members who joined before the task started see it; a later join hides the banner
        // and stops the countdown.
        if (memberTime<dayStatus.getStartTime()){
            if (MyApplication.getInstance().getUserData().getSex()==2){
                // Needs both a zero isWhite flag and a submit flag other than 1; otherwise the
                // banner is hidden and the timer stopped.
                if (clubDataDetail.getClubUser().getIsWhite()==0&&dayStatus.getIsSubmitDayTask()!=1){//要行使权利显示
                    gameType = 1;
                    layoutTaskNotice.setVisibility(View.VISIBLE);
                    imHideIcon.setVisibility(View.GONE);
                    tvTaskUpload.setVisibility(View.VISIBLE);
                    tvClubTaskDesc.setVisibility(View.VISIBLE);
                    tvTaskType.setText("每日红包任务");
                    tvTaskRemainTime.setText(TimeUtil.getRemainTimeUntilEndTime(dayStatus.getEndTime()));
                    // The task text is the second "/" segment: "a/b/c" gives "b", while "abc" has
                    // one segment and falls back to the default title.
                    String[] taskArr = dayStatus.getTaskContent().split("/");
                    String task = "每日红包任务";
                    if (taskArr.length>1){
                        task = taskArr[1];
                    }
                    tvTaskName.setText(task);
                    startEndTimeRemain(0);
                }else {//否则隐藏
                    stopEndTimeRemain();
                    layoutTaskNotice.setVisibility(View.GONE);


                }
            }else {//男方权利检查是否隐藏
                // The hide time is stored per user id; the banner reappears once the stored time
                // is before today's midnight. For example, hiding it yesterday shows it again
                // today, and hiding it today keeps it hidden.
                long hideTime = SPUtil.getLong(MyApplication.getInstance().getUserData().getUserId()+"_ownerTaskHideTime");
                if (TimeUtil.getTodayZero()>hideTime){
                    layoutTaskNotice.setVisibility(View.VISIBLE);
                    imHideIcon.setVisibility(View.VISIBLE);
                    tvTaskUpload.setVisibility(View.GONE);
                    tvClubTaskDesc.setVisibility(View.GONE);
                    tvTaskType.setText("每日红包任务");
                    tvTaskRemainTime.setText(TimeUtil.getRemainTimeUntilEndTime(dayStatus.getEndTime()));
                    String[] taskArr = dayStatus.getTaskContent().split("/");
                    String task = "每日红包任务";
                    if (taskArr.length>1){
                        task = taskArr[1];
                    }
                    tvTaskName.setText(task);
                    startEndTimeRemain(0);

                }else {
                    stopEndTimeRemain();
                    layoutTaskNotice.setVisibility(View.GONE);
                }
            }
        }else {//申请时间晚于任务出现时间则不显示
            stopEndTimeRemain();
            layoutTaskNotice.setVisibility(View.GONE);
        }
    }

    /**
     * The timer thread fires first at once and then every 1000 ms, sending the parameter as the
     * message's what value. The parameter shadows the gameType field, and every caller here passes
     * 0.
     */
    public void startEndTimeRemain(final int gameType){
        if (timer==null){
            timer = new Timer();
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    typingHandler.sendEmptyMessage(gameType);
                }
            };
            timer.schedule(timerTask,0,1000);//定时任务,1秒执行一次
        }

    }

    /**
     * Both the task and the timer are cancelled and nulled so the next startEndTimeRemain builds
     * fresh ones, because a cancelled Timer cannot be scheduled again.
     */
    public void stopEndTimeRemain(){
        if (timer!=null){
            timerTask.cancel();
            timer.cancel();
            timer.purge();
            timerTask = null;
            timer = null;
        }

    }

    /**
     * Punishment status 2 shows the upload button and hides the hide icon; any other status shows
     * the hide icon without upload. Both start the countdown to the status end time.
     */
    private void showGameTaskDialog(GameStatus gameStatus){
        if (gameStatus.getPunishmentStatus()==2){//提交惩罚
            gameType = gameStatus.getType();
            tvTaskType.setText(gameType==3?"大冒险惩罚":"真心话惩罚");
            layoutTaskNotice.setVisibility(View.VISIBLE);
            imHideIcon.setVisibility(View.GONE);
            tvTaskUpload.setVisibility(View.VISIBLE);
            tvClubTaskDesc.setVisibility(View.GONE);
            tvTaskRemainTime.setText(TimeUtil.getRemainTimeUntilEndTime(gameStatus.getEndTime()));
            tvTaskName.setText(gameStatus.getPunishmentContent());
            startEndTimeRemain(0);
        }else {
            gameType = gameStatus.getType();
            tvTaskType.setText(gameType==3?"大冒险惩罚":"真心话惩罚");
            layoutTaskNotice.setVisibility(View.VISIBLE);
            imHideIcon.setVisibility(View.VISIBLE);
            tvTaskUpload.setVisibility(View.GONE);
            tvClubTaskDesc.setVisibility(View.GONE);
            tvTaskRemainTime.setText(TimeUtil.getRemainTimeUntilEndTime(gameStatus.getEndTime()));
            tvTaskName.setText(gameStatus.getPunishmentContent());
            startEndTimeRemain(0);

        }

    }

    @Override
    public void onChooseNewRecord() {
        // The permission result arrives asynchronously; on grant the camera opens with request
        // code 97, and on denial a dialog offers the app's system settings page.
        new RxPermissions(getActivity())
                .request(PermissionUtils.getVideoRxPermissions())
                .subscribe(granted -> {
                    if (granted) {
                        // 已经获取权限
                        upyunResultType = 1;
                        CameraActivity.enterCameraActivity(this,false,true,60000,10000,REQUEST_CODE_NEED_PHOTO);

                    } else {
                        // 未获取权限
                        DialogUtil.showNormalDialog(mActivity, "去申请权限", "相机权限被你禁止了，无法完成拍照功能，是否要去重新设置？",
                                (dialog, which) -> {
                                    // 跳转到手机原生设置页面
                                    CommonUtil.getAppDetailSettingIntent(mActivity);
                                    dialog.dismiss();
                                }).show();
                    }
                });
    }

    @Override
    public void onChoosePicOrVideo() {
        // Must be set before routeToSelectImage, which reads it while configuring the picker.
        upyunResultType = 1;
        routeToSelectImage();

    }

    @Override
    public void onDeleteRelation() {
        // replace removes every occurrence of the prefix, so "htho.user.123" becomes "123".
        mPresenter.deleteTalkRelation(toChatUsername.replace("htho.user.",""));
    }

    @Override
    public void onClearMessage() {
        if (getActivity()==null){
            return;
        }
        if (conversation!=null){
            conversation.clearAllMessages();
        }
        // The list is refreshed after the local messages are cleared so the view no longer shows
        // them.
        messageList.refresh();
        haveMoreData = true;

    }

    @Override
    public void onRemark() {
        if (userData==null){
            return;
        }
        RemarkActivity.enterRemarkActivity(this,userData);
    }

    @Override
    public void onReport() {
        if (userData!=null){
            // The same user id is passed as both the first and the fifth argument, with 2 as the
            // final argument.
            ReportActivity.enterReportActivity(mActivity,userData.getUserInfo().getUserId(),userData.getUserInfo().getSex(),userData.getUserInfo().getAvatar(),userData.getUserInfo().getNickname(),userData.getUserInfo().getUserId(),2);
        }
    }

    @Override
    public void onExitClub() {
        if (getActivity()==null){
            return;
        }
        // Stored before showing the dialog so its confirm button routes to the club exit branch.
        clubCommonDialogButtonType = 2;
        ClubCommonDialogFragment.newInstance("是否退出此俱乐部？", "确定", R.drawable.pink_button_gradient_shape_bg).show(getChildFragmentManager(), "ClubCommonDialogFragment");
    }

    @Override
    public void onDialogJoinClick(String partyId) {
        if (getActivity()==null){
            return;
        }
        // chatType 1 stores the id as partyApplyId and every other value as partyId;
        // onConfirmPartyAppointment reads partyId only for chatType 2.
        if (chatType ==1){
            partyApplyId = partyId;
        }else {
            this.partyId = partyId;
        }
        // A new dialog is created for each click, with this fragment as its confirm listener.
        holdPartyAppointmentDialogFragment = new HoldPartyAppointmentDialogFragment();
        holdPartyAppointmentDialogFragment.setPartyAppointmentListener(this);
        holdPartyAppointmentDialogFragment.show(getChildFragmentManager(), "HoldPartyAppointmentDialogFragment");
    }

    @Override
    public void onConfirmPartyAppointment() {
        // An empty stored id makes the confirmation a no-op instead of a presenter call.
        if (chatType ==2){
            if (TextUtils.isEmpty(partyId)){
                return;
            }
            mPresenter.reportParty(partyId);
        }else {
            if (TextUtils.isEmpty(partyApplyId)){
                return;
            }
            mPresenter.confirmPartyInvite(partyApplyId);
        }
    }

    @Override
    public void onDialogButtonClick() {
        if (clubCommonDialogButtonType == 1) {
            if (conversation!=null){
                conversation.clearAllMessages();
            }
            messageList.refresh();
            haveMoreData = true;
        } else if (clubCommonDialogButtonType == 2) {
            final UserInfo userInfo = MyApplication.getInstance().getUserData();
            // The exit notice goes to the conversation before the presenter's exit request, using
            // the current user's nickname.
            MessageUtil.sendNoticeMessage(userInfo.getNickname(), "退出了俱乐部", toChatUsername, "club_exit");
            mPresenter.exitClub(userInfo.getUserId(), userInfo.getToken(), clubData.getClubId());
        } else if (clubCommonDialogButtonType == 3) {
            showToast("隐藏成功");
            deleteConversation();
        }

    }

    @Override
    public void onSendGiftSuccess(GiftTemplateData giftData) {
        // The gift animation always plays; the balance label is refreshed only when the sex value
        // is 2.
        showGiftAnimation(giftData.getCartoonUrl());
        if (MyApplication.getInstance().getUserData().getSex()==2){
            if (tv_chat_diamond!=null){
                tv_chat_diamond.setText(MyApplication.getInstance().getUserData().getAssetDiamond());
            }
        }
    }

    @Override
    public void onInviteSuccess(SkillTemplateData skillTemplateData) {
        if ("0".equals(skillTemplateData.getSummonType())){//骰子
            // nextInt(6) returns 0 to 5, so num ranges over 1 to 6.
            int num = new Random().nextInt(6) + 1;
            EaseDice easeDice = new EaseDice(num,1);
            Gson gson = new Gson();
            String diceJson = gson.toJson(easeDice);
        }else {
            sendSkillInviteMessage(skillTemplateData);
        }
    }

    @Override
    public void onInviteShowRecharge() {
        // Has no null check, so userData must be loaded before this callback fires.
        RechargeDialogFragment.newInstance("0",userData.getUserInfo().getUserId()).show(getChildFragmentManager(), "RechargeDialogFragment");
    }

    @Override
    public void onDialogLikeClick() {
        if (targetMessage != null) {
            try {
                String messageType = targetMessage.getStringAttribute("message_type");
                String messageContent = targetMessage.getStringAttribute("message_content");
                // Only "finished_task" messages are liked; any HyphenateException while reading
                // attributes is printed and no request is made.
                if (messageType.equals("finished_task")) {//任务
                    EaseTask easeTask = new Gson().fromJson(messageContent, EaseTask.class);
                    String taskType = targetMessage.getStringAttribute("task_type");
                    // Club missions are liked by task_submit_id, truth and dare punishments by
                    // redpacket_assign_id; other task types send nothing.
                    if (taskType.equals("task_club_mission")) {//俱乐部
                        mPresenter.taskLikes(easeTask.getTask_submit_id());
                    }else if (taskType.equals("task_real_talk")||taskType.equals("task_adventure")){//真心话或大冒险
                        mPresenter.punishmentLikes(easeTask.getRedpacket_assign_id());
                    }
                }
            } catch (HyphenateException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onUploadSuccessful(String returnUrl) {
        // The upload callback may arrive off the main thread, so the result is handled on the UI
        // thread with a "0" flag.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                handleUpyunResult(returnUrl,"0");
            }
        });

    }

    @Override
    public void onUploadFail(String fileReturnStr) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Failure clears the progress indicator before showing the failure toast, on the
                // UI thread.
                dismissProgress();
                showToast("发送失败");
            }
        });

    }

    @Override
    public void onSendClubGiftSuccess(GiftTemplateData giftTemplateData,MemberData clubUser) {
        typingHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        },50);

    }

    @Override
    public void onChooseClick() {
        // Request code 16 identifies the picked user result for this fragment.
        PickAtUserActivity.enterPickAtUserActivity(this, clubData, 16);
    }

    /**
     * ImagePicker is a shared singleton, so every option is set again on each call before the
     * picker starts with request code 96.
     */
    public void routeToSelectImage() {
        ImagePicker.getInstance()
                .setTitle("返回")
                .showCamera(false)
                .showImage(upyunResultType==0)
                .filterGif(true)
                .showVideo(true)
                .setMiniVideoDuration(upyunResultType==1?10000:0)
                .setMaxVideoDuration(upyunResultType==1?60000:300000)
                .setMaxCount(1)
                .setSingleType(true)
                .setImageLoader(new GlideLoader());
        Intent intent = new Intent(getActivity(), ImagePickerActivity.class);
        startActivityForResult(intent, REQUEST_SELECT_IMAGES_CODE);
    }

    /**
     * Images only, single selection; the caller's id becomes the request code so its result can be
     * told apart in the activity result.
     */
    public void routeToSelectTypeImage(int id) {
        ImagePicker.getInstance()
                .setTitle("返回")
                .showCamera(false)
                .showImage(true)
                .filterGif(true)
                .showVideo(false)
                .setMaxCount(1)
                .setSingleType(true)
                .setImageLoader(new GlideLoader());
        Intent intent = new Intent(getActivity(), ImagePickerActivity.class);
        startActivityForResult(intent, id);
    }

    /*
     * Builds and sends the chat messages this screen produces: uploaded images and videos,
     * burn-after-reading photos, red-packet photos, gifts, skill invitations, dice rolls and
     * finger-guess messages. handleUpyunResult takes an uploaded URL and uses the upyunResultType
     * field to turn it into a chat media message, a burn photo or a task-proof submission. Each
     * message builder stamps the sender's profile and push title onto the message. In one-to-one chats
     * (chatType 1) with loaded userData, the builders then consult the relationship flags and either
     * hand the message to the presenter's talkRelation or userAccost calls or send it directly. All
     * paths share toChatUsername, chatType, userData and typingHandler, so these must be set before
     * any send runs.
     */

    /**
     * 又拍云上传结果处理
     */
    private void handleUpyunResult(final String url, final String picUrl) {
        // 0 means a chat image or video, 2 a burn photo, and anything else a task proof.
        if (upyunResultType == 0) {
            //聊天
            if (url.contains("mp4")) {
                // Any URL that contains "mp4" anywhere is treated as a video and measured
                // asynchronously; nothing is sent until the callback returns. The duration is
                // truncated to a whole number, so a times value of 2999 becomes 2.
                VideoUtil.getVideoWidthAndHeightAndVideoTimes(url, (height, width, times) -> {
                    if (!"groupsending".equals(toChatUsername)) {
                        // The message is saved locally first, with a descriptor such as
                        // "video?width=720&height=1280&duration=15" that the upload service
                        // receives again below.
                        EMMessage message = MessageUtil.saveSendImageMessage(chatType, toChatUsername, "video?width=" + width + "&height=" + height + "&duration=" + (int) (times / 1000f), url, picUrl);
                        // The prefix "htho.user." is stripped before the service check; targets
                        // that CommonUtil.isAteenService accepts skip the list refresh.
                        if (!CommonUtil.isAteenService(toChatUsername.replace("htho.user.", ""))) {
                            messageList.refreshSelectLast();
                        }
                        typingHandler.sendEmptyMessage(3);
                        if (!"groupsending".equals(toChatUsername)) {
                            int isTalkRelation = 0;
                            int todayHasAccosted = 0;
                            int hasSendToTarget = 0;
                            // Relationship flags are read only in one-to-one chats with userData
                            // loaded; otherwise all three stay 0.
                            if (chatType == 1 && userData != null) {
                                isTalkRelation = userData.getUserInfo().getIsTalkRelation();
                                todayHasAccosted = userData.getTodayHasAccosted();
                                hasSendToTarget = userData.getHasSendToTarget();
                            }
                            if (!CommonUtil.isAteenService(toChatUsername.replace("htho.user.", ""))) {
                                UpLoadImgService.startUploadImg(mActivity, message, 1, "video?width=" + width + "&height=" + height + "&duration=" + (int) (times / 1000f), url, picUrl, chatType, isTalkRelation, todayHasAccosted, hasSendToTarget);
                            } else {
                                // For service targets the upload starts 100 ms later on handler
                                // instead of at once.
                                handler.postDelayed(new VideoUploadRunnable(this, message, width, height, times, url, picUrl,
                                        isTalkRelation, todayHasAccosted, hasSendToTarget), 100);
                            }
                        } else {
                            GroupSendingService.groupSending(mActivity, message, 1, "video?width=" + width + "&height=" + height + "&duration=" + (int) (times / 1000f), url, picUrl);
                        }
                    } else {
                        // When the target is the literal "groupsending", the message goes to
                        // GroupSendingService instead of UpLoadImgService.
                        EMMessage message = MessageUtil.saveSendImageMessage(chatType, toChatUsername, "video?width=" + width + "&height=" + height + "&duration=" + (int) (times / 1000f), url, picUrl);
                        GroupSendingService.groupSending(mActivity, message, 1, "video?width=" + width + "&height=" + height + "&duration=" + (int) (times / 1000f), url, picUrl);
                    }
                });
            } else {
                // The uploaded image is loaded through Glide only to read its size. The message is
                // built in onResourceReady, so if the load never succeeds no message is saved or
                // sent.
                Glide.with(mActivity).load(url).into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        int width = resource.getIntrinsicWidth();
                        int height = resource.getIntrinsicHeight();
                        // The descriptor has the form "image?width=640&height=480", built from the
                        // drawable's intrinsic size.
                        EMMessage message = MessageUtil.saveSendImageMessage(chatType, toChatUsername, "image?width=" + width + "&height=" + height, url, picUrl);
                        if (!CommonUtil.isAteenService(toChatUsername.replace("htho.user.", ""))) {
                            messageList.refreshSelectLast();
                        }
                        typingHandler.sendEmptyMessage(3);
                        if (!"groupsending".equals(toChatUsername)) {
                            int isTalkRelation = 0;
                            int todayHasAccosted = 0;
                            int hasSendToTarget = 0;
                            if (chatType == 1 && userData != null) {
                                isTalkRelation = userData.getUserInfo().getIsTalkRelation();
                                todayHasAccosted = userData.getTodayHasAccosted();
                                hasSendToTarget = userData.getHasSendToTarget();
                            }
                            // The same immediate-versus-delayed upload split as the video path,
                            // keyed on the service check.
                            if (!CommonUtil.isAteenService(toChatUsername.replace("htho.user.", ""))) {
                                UpLoadImgService.startUploadImg(mActivity, message, 1, "image?width=" + width + "&height=" + height, url, picUrl, chatType, isTalkRelation, todayHasAccosted, hasSendToTarget);
                            } else {
                                int finalIsTalkRelation = isTalkRelation;
                                int finalTodayHasAccosted = todayHasAccosted;
                                int finalHasSendToTarget = hasSendToTarget;
                                handler.postDelayed(() -> {
                                    UpLoadImgService.startUploadImg(mActivity, message, 1, "image?width=" + width + "&height=" + height, url, picUrl, chatType, finalIsTalkRelation, finalTodayHasAccosted, finalHasSendToTarget);
                                }, 100);
                            }
                        } else {
                            // Group sending passes the same descriptor, with no relationship
                            // flags.
                            GroupSendingService.groupSending(mActivity, message, 1, "image?width=" + width + "&height=" + height, url, picUrl);
                        }
                    }
                });
            }
        } else if (upyunResultType == 2) {
            // The URL is wrapped in an EasePhoto JSON body, and the push text becomes "burn[" +
            // url + "]".
            EasePhoto easePhoto = new EasePhoto(url);
            sendBurnPhotoMessage(new Gson().toJson(easePhoto), "burn[" + url + "]");
        } else {
            // Any other result type is a task proof; the URL is kept in taskUrl before submission.
            taskUrl = url;
            if (gameType != 1) {
                mPresenter.finishTask(gameStatus.getRedpacketId(), taskUrl);
            } else {
                mPresenter.finishDayTask(dayStatus.getRedpacketId(), taskUrl);
            }
        }
    }

    /**
     * Does nothing unless the chat is a group (chatType 2) and the name differs from the logged-in
     * user. The raw username is inserted with a trailing space.
     */
    protected void inputAtUsername(String username) {
        if (EMClient.getInstance().getCurrentUser().equals(username) || chatType != 2) {
            return;
        }
        inputMenu.insertText(username + " ");
    }

    protected void inputAtUsername(String username, boolean autoAddAtSymbol) {
        if (EMClient.getInstance().getCurrentUser().equals(username) || chatType != 2) {
            return;
        }
        // When a profile is found, its nickname replaces the id; otherwise the id itself is
        // inserted.
        com.hyphenate.easeui.domain.EaseUser user = EaseUserUtils.getUserInfo(username);
        if (user != null) {
            username = user.getNickname();
        }
        // With autoAddAtSymbol a user "amy" becomes "@amy "; without it, "amy ".
        if (autoAddAtSymbol) {
            inputMenu.insertText("@" + username + " ");
        } else {
            inputMenu.insertText(username + " ");
        }
    }

    /**
     * 环信站内信用详细
     */
    private void messageUserInfo(EMMessage message, String pushContent) {
        // Attaches the logged-in user's profile as Gson JSON, with numeric fields turned to
        // strings and a fixed last field "0", plus a push-title JSON.
        UserInfo userInfo = MyApplication.getInstance().getUserData();
        EaseUser easeUser = new EaseUser(userInfo.getUserId(), userInfo.getNickname(), String.valueOf(userInfo.getSex()), userInfo.getAvatar(), String.valueOf(userInfo.getVip()), String.valueOf(userInfo.getCharmLevel()), "0");
        message.setAttribute("message_userinfo", new Gson().toJson(easeUser));
        JSONObject pushObj = new JSONObject();
        try {
            // A nickname "Amy" with pushContent "礼物" gives the title "Amy:礼物". If this put throws,
            // em_apns_ext is still set below, holding an empty object.
            pushObj.put("em_push_title", userInfo.getNickname() + ":" + pushContent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        message.setAttribute("em_apns_ext", pushObj.toString());
    }

    /**
     * 发送阅后即焚照片信息
     */
    private void sendBurnPhotoMessage(String burnContent, String pushContent) {
        // Without a presenter the activity is finished and nothing is saved or sent.
        if (mPresenter == null) {
            mActivity.finish();
            return;
        }
        // The burn photo is saved locally and shown before any server call, so it appears even if
        // the later branches return early.
        MessageUtil.saveBurnPhotoMessage(chatType, toChatUsername, "burn_photo", burnContent);
        messageList.refreshSelectLast();
        typingHandler.sendEmptyMessage(3);
        // The content is rewrapped as a JSON string with message_type, message_content and sender
        // fields, using "[阅后即焚]" as its push text. The pushContent argument is still what the
        // presenter receives.
        burnContent = getBurnEasemobContent(burnContent, "[阅后即焚]");
        // Only one-to-one chats reach the presenter; other chat types stop after the local save.
        if (chatType == 1) {
            if (userData == null) {
                return;
            }
            // A logged-in user with sex 1 sends directly when a talk relation exists and otherwise
            // calls talkRelation with flag 1. Anyone else calls userAccost only when there is no
            // relation and no accost today; every other case calls sendPrivateTalk.
            if (MyApplication.getInstance().getUserData().getSex() == 1) {
                if (userData.getUserInfo().getIsTalkRelation() == 1) {
                    mPresenter.sendPrivateTalk(userData.getUserInfo().getUserId(), pushContent, null, burnContent);
                } else {
                    mPresenter.talkRelation(userData.getUserInfo().getUserId(), pushContent, null, 1, getSource(), burnContent);
                }
            } else {
                if (userData.getUserInfo().getIsTalkRelation() != 1) {
                    if (userData.getTodayHasAccosted() != 1) {
                        mPresenter.userAccost(userData.getUserInfo().getUserId(), pushContent, null, 1, burnContent);
                    } else {
                        mPresenter.sendPrivateTalk(userData.getUserInfo().getUserId(), pushContent, null, burnContent);
                    }
                } else {
                    mPresenter.sendPrivateTalk(userData.getUserInfo().getUserId(), pushContent, null, burnContent);
                }
            }
        }
    }

    /**
     * 获取发送环信的阅后即焚消息内容
     */
    private String getBurnEasemobContent(String content, String pushContent) {
        // Returns the JSON text of the burn message, or "" when a JSONException escapes the puts
        // here. objectUserInfo catches its own exceptions.
        JSONObject objGift = new JSONObject();
        try {
            objGift.put("message_type", "burn_photo");
            objGift.put("message_content", content);
            objectUserInfo(objGift, pushContent);
            return objGift.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Writes the same sender profile and push title as messageUserInfo, but into a JSON object
     * rather than message attributes. If the push-title put throws, both later puts are skipped.
     */
    private void objectUserInfo(JSONObject objGift, String pushContent) {
        UserInfo userInfo = MyApplication.getInstance().getUserData();
        EaseUser easeUser = new EaseUser(userInfo.getUserId(), userInfo.getNickname(), String.valueOf(userInfo.getSex()), userInfo.getAvatar(), String.valueOf(userInfo.getVip()), String.valueOf(userInfo.getCharmLevel()), "0");
        JSONObject pushObj = new JSONObject();
        try {
            pushObj.put("em_push_title", userInfo.getNickname() + ":" + pushContent);
            objGift.put("message_userinfo", new Gson().toJson(easeUser));
            objGift.put("em_apns_ext", pushObj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 发送抢红包图片
     */
    private void sendRedpacketPhotoMessage(String messageType, String content, String pushUrl, String pushContent) {
        if (mPresenter == null) {
            mActivity.finish();
            return;
        }
        // The push text becomes the text body, and the type and content go into attributes the
        // receiving side reads.
        EMMessage message = EMMessage.createTxtSendMessage(pushContent, toChatUsername);
        message.setAttribute("message_type", messageType);
        message.setAttribute("message_content", content);
        MessageUtil.messageUserInfo(message, pushContent);
        // The message and URL are kept in fields before any branch, so they are set even when the
        // send goes through the presenter or stops early.
        redpacketPhotoMessage = message;
        this.trueUrl = pushUrl;
        // The relationship gate applies only to one-to-one chats whose target is not a service
        // account; every other chat sends directly. A missing userData stops the send entirely.
        if (!CommonUtil.isAteenService(toChatUsername.replace("htho.user.", "")) && chatType == 1) {
            if (userData == null) {
                return;
            }
            if (MyApplication.getInstance().getUserData().getSex() == 1) {
                if (userData.getUserInfo().getIsTalkRelation() != 1) {
                    // Here pushUrl, not pushContent, is what the presenter receives as the
                    // content, together with the built message and flag 0.
                    mPresenter.talkRelation(userData.getUserInfo().getUserId(), pushUrl, message, 0, getSource(), null);
                    return;
                }
            } else {
                if (userData.getUserInfo().getIsTalkRelation() != 1) {
                    if (userData.getTodayHasAccosted() != 1) {
                        mPresenter.userAccost(userData.getUserInfo().getUserId(), pushUrl, message, 0, null);
                        return;
                    }
                }
            }
        }
        // Reached when no gate applied or the relationship checks passed.
        sendMessage(message);
    }

    /**
     * 发送礼物信息
     */
    private void sendGiftMessage(GiftTemplateData giftTemplateData, int currentNum) {
        // The body text "礼物" also serves as the push text and as the content handed to the
        // presenter.
        EMMessage message = EMMessage.createTxtSendMessage("礼物", toChatUsername);
        message.setAttribute("message_type", "gift");
        // The total is computed by CommonUtil.multiply from string forms; a 10-diamond gift sent 3
        // times passes "10" and "3".
        String sumDiamond = CommonUtil.multiply(String.valueOf(giftTemplateData.getDiamond()), String.valueOf(currentNum));
        EaseGift easeGift = new EaseGift(giftTemplateData.getLogo(), giftTemplateData.getName(), sumDiamond, giftTemplateData.getCartoonUrl(), String.valueOf(currentNum));
        message.setAttribute("message_content", new Gson().toJson(easeGift));
        MessageUtil.messageUserInfo(message, "礼物");
        // The same gate as the red-packet path. A sex-1 user without a relation, or another user
        // with no relation and no accost today, goes through the presenter instead.
        if (!CommonUtil.isAteenService(toChatUsername.replace("htho.user.", "")) && chatType == 1) {
            if (userData == null) {
                return;
            }
            if (MyApplication.getInstance().getUserData().getSex() == 1) {
                if (userData.getUserInfo().getIsTalkRelation() != 1) {
                    mPresenter.talkRelation(userData.getUserInfo().getUserId(), "礼物", message, 0, getSource(), null);
                    return;
                }
            } else {
                if (userData.getUserInfo().getIsTalkRelation() != 1) {
                    if (userData.getTodayHasAccosted() != 1) {
                        mPresenter.userAccost(userData.getUserInfo().getUserId(), "礼物", message, 0, null);
                        return;
                    }
                }
            }
        }
        sendMessage(message);
        // The animation plays only on the direct-send path; the presenter-routed branches return
        // before reaching it.
        showGiftAnimation(giftTemplateData.getCartoonUrl());
    }

    /**
     * 发送技能邀请信息
     */
    private void sendSkillInviteMessage(SkillTemplateData skillTemplateData) {
        // The invite content is the Gson JSON of the skill's open condition, diamond price, unit
        // and summon type.
        EMMessage message = EMMessage.createTxtSendMessage("互动陪伴", toChatUsername);
        message.setAttribute("message_type", "interaction_company");
        EaseInteraction easeInteraction = new EaseInteraction(skillTemplateData.getOpenCondition(), skillTemplateData.getDiamond(), skillTemplateData.getUnit(), skillTemplateData.getSummonType());
        message.setAttribute("message_content", new Gson().toJson(easeInteraction));
        MessageUtil.messageUserInfo(message, "互动陪伴");
        // Routed through the same relationship gate, with "互动陪伴" as the content the presenter
        // receives.
        if (!CommonUtil.isAteenService(toChatUsername.replace("htho.user.", "")) && chatType == 1) {
            if (userData == null) {
                return;
            }
            if (MyApplication.getInstance().getUserData().getSex() == 1) {
                if (userData.getUserInfo().getIsTalkRelation() != 1) {
                    mPresenter.talkRelation(userData.getUserInfo().getUserId(), "互动陪伴", message, 0, getSource(), null);
                    return;
                }
            } else {
                if (userData.getUserInfo().getIsTalkRelation() != 1) {
                    if (userData.getTodayHasAccosted() != 1) {
                        mPresenter.userAccost(userData.getUserInfo().getUserId(), "互动陪伴", message, 0, null);
                        return;
                    }
                }
            }
        }
        sendMessage(message);
    }

    /**
     * 发送掷骰子信息
     */
    private void sendSkillDiceMessage(String diceContent) {
        // The dice content string is stored unchanged as message_content; the caller must supply
        // its final form.
        EMMessage message = EMMessage.createTxtSendMessage("掷骰子", toChatUsername);
        message.setAttribute("message_type", "interaction_dice");
        message.setAttribute("message_content", diceContent);
        MessageUtil.messageUserInfo(message, "掷骰子");
        // Same gate as the other builders; a null userData in a one-to-one chat drops the message
        // silently.
        if (!CommonUtil.isAteenService(toChatUsername.replace("htho.user.", "")) && chatType == 1) {
            if (userData == null) {
                return;
            }
            if (MyApplication.getInstance().getUserData().getSex() == 1) {
                if (userData.getUserInfo().getIsTalkRelation() != 1) {
                    mPresenter.talkRelation(userData.getUserInfo().getUserId(), "掷骰子", message, 0, getSource(), null);
                    return;
                }
            } else {
                if (userData.getUserInfo().getIsTalkRelation() != 1) {
                    if (userData.getTodayHasAccosted() != 1) {
                        mPresenter.userAccost(userData.getUserInfo().getUserId(), "掷骰子", message, 0, null);
                        return;
                    }
                }
            }
        }
        sendMessage(message);
    }

    /**
     * 发送猜拳邀请信息
     */
    private void sendSkillFingerMessage(String fingerContent) {
        // The bracketed "[猜拳]" serves as the text body, the push text and the presenter content
        // alike.
        EMMessage message = EMMessage.createTxtSendMessage("[猜拳]", toChatUsername);
        message.setAttribute("message_type", "finger_guess");
        message.setAttribute("message_content", fingerContent);
        MessageUtil.messageUserInfo(message, "[猜拳]");
        // The gate is unchanged from the other builders; only the type "finger_guess" and the
        // label differ.
        if (!CommonUtil.isAteenService(toChatUsername.replace("htho.user.", "")) && chatType == 1) {
            if (userData == null) {
                return;
            }
            if (MyApplication.getInstance().getUserData().getSex() == 1) {
                if (userData.getUserInfo().getIsTalkRelation() != 1) {
                    mPresenter.talkRelation(userData.getUserInfo().getUserId(), "[猜拳]", message, 0, getSource(), null);
                    return;
                }
            } else {
                if (userData.getUserInfo().getIsTalkRelation() != 1) {
                    if (userData.getTodayHasAccosted() != 1) {
                        mPresenter.userAccost(userData.getUserInfo().getUserId(), "[猜拳]", message, 0, null);
                        return;
                    }
                }
            }
        }
        // Reached for group chats, service targets, or one-to-one chats whose relationship checks
        // passed.
        sendMessage(message);
    }

    /*
     * Builds chat messages for the conversation named by toChatUsername and sends them through the
     * Hyphenate (Easemob) SDK. It also handles app events that change messages already stored in that
     * conversation. Every send path ends in sendMessage, which adds helper attributes, sets the chat
     * type from chatType, attaches the status callback, hands the message to EMClient and then
     * refreshes the list. In one-to-one chats, voice messages go to the presenter first; it picks a
     * private-talk send, a talk-relation request or an accost request from the current user's sex and
     * flags on userData. EventBus handlers set attributes on messages held in fields or events, save
     * them with updateMessage and refresh messageList.
     */

    /**
     * Sends a red-packet text message. Type 2 selects the truth game, 3 the adventure game and any
     * other value a common packet. For example, type 3 gives task_type task_adventure, with title
     * and redpacketTitle stored as attributes.
     */
    private void sendRedpacketMessage(int type, String title, String redpacketTitle){
        String content = "";
        String taskType = "";
        switch (type) {
            case 2://真心红包
                content = "真心话游戏";
                taskType = "task_real_talk";
                break;
            case 3://大冒险红包
                content = "大冒险游戏";
                taskType = "task_adventure";
                break;
            default://普通红包
                content = "普通红包";
                taskType = "club_common_redpacket";
                break;
        }
        // The text body holds only the fixed label for the type, and messageUserInfo receives that
        // same label; the caller's title and redpacketTitle travel only as attributes.
        EMMessage message = EMMessage.createTxtSendMessage(content, toChatUsername);
        message.setAttribute("message_type", "red_packet");
        message.setAttribute("message_content", title);//红包说明
        message.setAttribute("redpacket_title", redpacketTitle);//红包标题
        message.setAttribute("task_type", taskType);//红包类型
        MessageUtil.messageUserInfo(message, content);
        sendMessage(message);
    }

    /**
     * Reports a finished penalty or task. For types 2 and 3, redpacketId goes into the task's
     * redpacket_assign_id; for any other type the same value goes into task_submit_id instead.
     */
    private void sendFinishTaskMessage(int type, String forUserId, String assignId,String redpacketId){
        EaseTask task = new EaseTask(assignId, forUserId);
        String content = "";
        String taskType = "";
        switch (type) {
            case 2://真心红包
                task.setRedpacket_assign_id(redpacketId);
                content = "完成真心话惩罚";
                taskType = "task_real_talk";
                break;
            case 3://大冒险红包
                task.setRedpacket_assign_id(redpacketId);
                content = "完成大冒险惩罚";
                taskType = "task_adventure";
                break;
            default://俱乐部任务
                task.setTask_submit_id(redpacketId);
                content = "完成俱乐部任务";
                taskType = "task_club_mission";
                break;
        }
        EMMessage message = EMMessage.createTxtSendMessage(content, toChatUsername);
        message.setAttribute("message_type", "finished_task");
        // The whole EaseTask is serialized with Gson into message_content, so receivers must parse
        // that attribute as JSON, not as display text.
        message.setAttribute("message_content", new Gson().toJson(task));
        message.setAttribute("task_type", taskType);
        MessageUtil.messageUserInfo(message, content);
        sendMessage(message);
    }

    /**
     * Sends a notice message whose content is the current user's nickname from MyApplication
     * rather than the peer's, with redpacketType given as the string "1".
     */
    private void sendGetDailyRedpacketMessage() {
        EMMessage redpacketMessage = EMMessage.createTxtSendMessage("提交每日红包任务", toChatUsername);
        String redpacketContent = MyApplication.getInstance().getUserData().getNickname();
        redpacketMessage.setAttribute("message_type", "notice_message");
        redpacketMessage.setAttribute("message_content", redpacketContent);
        redpacketMessage.setAttribute("notice_type", "redpacket_get");
        redpacketMessage.setAttribute("redpacketType", "1");
        MessageUtil.messageUserInfo(redpacketMessage, "提交每日红包任务");
        sendMessage(redpacketMessage);
    }

    /**
     * send big expression message
     * @param name
     * @param identityCode
     */
    protected void sendBigExpressionMessage(String name, String identityCode){
        EMMessage message = EaseCommonUtils.createExpressionMessage(toChatUsername, name, identityCode);
        sendMessage(message);
    }

    /**
     * send voice message
     * @param filePath
     * @param length
     */
    protected void sendVoiceMessage(final String filePath, int length){
        // Without a presenter the voice routing below cannot run, so the host activity is closed
        // instead of sending.
        if (mPresenter == null) {
            mActivity.finish();
            return;
        }
        final EMMessage message = EMMessage.createVoiceSendMessage(filePath, length, toChatUsername);
        MessageUtil.messageUserInfo(message, "语音");
        // Sends directly when the stripped id passes isAteenService or the chat is not one-to-one;
        // for example "htho.user.42" is checked as "42".
        if (CommonUtil.isAteenService(toChatUsername.replace("htho.user.", "")) || chatType != 1) {
            sendMessage(message);
        } else {
            if (userData == null) return;
            // For sex value 1, an existing talk relation allows a private-talk send; otherwise
            // talkRelation is requested with the message and getSource().
            if (MyApplication.getInstance().getUserData().getSex()== 1) {
                if (userData.getUserInfo().getIsTalkRelation() == 1) {
                    mPresenter.sendPrivateTalk(userData.getUserInfo().getUserId(), "语音", message, null);
                } else {
                    mPresenter.talkRelation(userData.getUserInfo().getUserId(), "语音", message, 1, getSource(), null);
                }
            } else {
                // For other users, an existing talk relation or an accost already made today
                // allows a private-talk send; only otherwise is userAccost called with the
                // message.
                if (userData.getUserInfo().getIsTalkRelation() == 1) {
                    mPresenter.sendPrivateTalk(userData.getUserInfo().getUserId(), "语音", message, null);
                } else {
                    if (userData.getTodayHasAccosted() == 1) {
                        mPresenter.sendPrivateTalk(userData.getUserInfo().getUserId(), "语音", message, null);
                    } else {
                        mPresenter.userAccost(userData.getUserInfo().getUserId(), "语音", message, 1, null);
                    }
                }
            }
        }
    }

    /**
     * send image message
     * @param imagePath
     */
    protected void sendImageMessage(String imagePath) {
        EMMessage message = EMMessage.createImageSendMessage(imagePath, false, toChatUsername);
        sendMessage(message);
    }

    /**
     * send location message
     * @param latitude
     * @param longitude
     * @param locationAddress
     */
    protected void sendLocationMessage(double latitude, double longitude, String locationAddress){
        EMMessage message = EMMessage.createLocationSendMessage(latitude, longitude, locationAddress, toChatUsername);
        sendMessage(message);
    }

    /**
     * send video message
     * @param filePath
     * @param thumbPath
     * @param videoLength
     */
    protected void sendVideoMessage(String filePath, String thumbPath, int videoLength){
        EMMessage message = EMMessage.createVideoSendMessage(filePath, thumbPath, videoLength, toChatUsername);
        sendMessage(message);
    }

    /**
     * send file message
     * @param filePath
     */
    protected void sendFileMessage(String filePath){
        EMMessage message = EMMessage.createFileSendMessage(filePath, toChatUsername);
        sendMessage(message);
    }

    /**
     * send message
     * @param message
     */
    protected void sendMessage(EMMessage message) {
        // The peer's profile is loaded in one-to-one chats only; a club chat sends without it.
        if (chatType == 1 && userData == null) return;
        if (message == null) {
            return;
        }

        // Helper attributes are added before the chat type and callback are set, so the helper
        // sees the message still unsent.
        if (chatFragmentHelper != null) {
            //set extension
            chatFragmentHelper.onSetMessageAttributes(message);
        }

        // Only 2 and 3 change the chat type; any other chatType leaves the type the create call
        // gave the message.
        if (chatType == 2) {
            message.setChatType(EMMessage.ChatType.GroupChat);
        } else if (chatType == 3) {
            message.setChatType(EMMessage.ChatType.ChatRoom);
        }

        message.setMessageStatusCallback(messageStatusCallback);
        // Keeps a reference to the message being sent so that whatever reads checkResultMessage
        // can act on it.
        if (isNeedDelete) {
            checkResultMessage = message;
        }
        //send message
        EMClient.getInstance().chatManager().sendMessage(message);
        // show message on ui
        if(isMessageListInited && !isNeedDelete)
            messageList.refreshSelectLast();
    }

    protected void sendFileByUri(Uri uri){
        // Resolves the content Uri to a file path; when that fails the method returns without any
        // feedback to the user.
        String filePath = EaseCompat.getPath(getActivity(), uri);
        EMLog.i("EaseChatFragment", "sendFileByUri: " + filePath);
        if (filePath == null) {
            return;
        }
        File file = new File(filePath);
        if (!file.exists()) {
            Toast.makeText(getActivity(), R.string.File_does_not_exist, Toast.LENGTH_SHORT).show();
            return;
        }
        sendFileMessage(filePath);
    }

    /**
     * 清空聊天记录
     */
    protected void emptyHistory() {
        // Set before the shared confirmation dialog is shown, so that its click callback knows the
        // confirmation means clearing history.
        clubCommonDialogButtonType = 1;
        ClubCommonDialogFragment clubCommonDialogFragment = ClubCommonDialogFragment.newInstance("确认清空聊天记录？",
                "确定", R.drawable.pink_button_gradient_shape_bg);
        clubCommonDialogFragment.show(getChildFragmentManager(), "ClubCommonDialogFragment");
    }

    /**
     * 俱乐部群组详情
     */
    protected void toGroupDetails() {
        // Only group chats have a details screen; it is started with request code 100 so its
        // result can be matched in onActivityResult.
        if (chatType == 2) {
            Intent intent = new Intent(getActivity(), GroupDetailsActivity.class);
            intent.putExtra("clubId", clubData.getClubId());
            intent.putExtra("easemobId", clubData.getEasemobGroupId());
            startActivityForResult(intent, 100);
        }
    }

    protected void hideKeyboard() {
        // Skipped when the window's soft input state is already hidden; a focused view is also
        // needed to supply the window token.
        if (getActivity().getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getActivity().getCurrentFocus() != null)
                inputManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * forward message
     *
     * @param forward_msg_id
     */
    protected void forwardMessage(String forward_msg_id) {
        // Looks up the original message by id in the local store, then sends a new message built
        // from its content to the current conversation.
        final EMMessage forward_msg = EMClient.getInstance().chatManager().getMessage(forward_msg_id);
        EMMessage.Type type = forward_msg.getType();
        switch (type) {
            // Only big-expression text is sent again, rebuilt from its text and em_expression_id;
            // plain text is not forwarded.
            case TXT:
                // only big expressions are sent again
                if (forward_msg.getBooleanAttribute("em_is_big_expression", false)) {
                    sendBigExpressionMessage(((EMTextMessageBody) forward_msg.getBody()).getMessage(),
                            forward_msg.getStringAttribute("em_expression_id", null));
                } else {// get text message
                    String content = ((EMTextMessageBody) forward_msg.getBody()).getMessage();
                }
                break;
            case IMAGE:
                // send the local image, or its thumbnail when the local file is missing
                String img_path = ((EMImageMessageBody) forward_msg.getBody())
                        .getLocalUrl();
                // When the image body has no local path, nothing is sent.
                if (img_path != null) {
                    String remote = img_path;
                    File file = new File(remote);
                    if (!file.exists()) {
                        remote = ((EMImageMessageBody) forward_msg
                                .getBody()).thumbnailLocalPath();
                    }
                    sendImageMessage(remote);
                }
                break;
            default:
                break;
        }

        // When the original message came from a chat room, that room is left after forwarding,
        // using the message's recipient id as the room id.
        if (forward_msg.getChatType() == EMMessage.ChatType.ChatRoom) {
            EMClient.getInstance().chatroomManager()
                    .leaveChatRoom(forward_msg.getTo());
        }
    }

    public void setChatFragmentHelper(EaseChatFragmentHelper helper) {
        chatFragmentHelper = helper;
    }

    /**
     * Acts only when the event carries a user id. It keeps the event and applies to join the club
     * held in MyApplication; the invite notice and the accepted mark follow in onJoinClubSuccess
     * once the join succeeds.
     */
    @Subscribe
    public void onEvent(RechargeToJoinClubEvent event) {
        if (event.getUser_id() != null) {
            rechargeToJoinClubEvent = event;
            ClubData newClubData = MyApplication.getInstance().getNewClubData();
            mPresenter.applyJoinClubOpen(newClubData.getClubId(), "申请加入");
        }
    }

    @Subscribe
    public void onEvent(ClubDetailRefreshEvent clubDetailRefreshEvent) {
        // Reloads club detail only in group chats, because only then does clubData hold the club
        // id.
        if (chatType == 2)
            mPresenter.getClubDetail(clubData.getClubId(), false);
    }

    @Subscribe
    public void onEvent(ClubMessageRefreshEvent clubDetailRefreshEvent) {
        if (chatType == 2)
            messageList.refresh();
    }

    /**
     * Posted after leaving the club; the chat screen closes because it no longer applies.
     */
    @Subscribe
    public void onEvent(ClubListEvent event) {
        showToast("退出成功");
        mActivity.finish();
    }

    @Subscribe
    public void onEvent(CancelAdminEvent event) {
        showToast("取消成功");
        clubDataDetail.getClubUser().setType(3);
    }

    @Subscribe
    public void onEvent(RedpacketEvent event) {
        // Writes the event's type into the message's status attribute, saves it and redraws, so
        // the packet row shows its new state.
        targetMessage.setAttribute("redpacket_status", event.getType());
        EMClient.getInstance().chatManager().getConversation(toChatUsername).updateMessage(targetMessage);
        messageList.refresh();
    }

    @Subscribe
    public void onEvent(DiceEvent diceEvent) {
        EMMessage emMessage = diceEvent.getMessage();
        // The flag is saved to the conversation so later loads of the message see it already set.
        emMessage.setAttribute("hasAnimation", true);
        EMConversation copyConv = EMClient.getInstance().chatManager().getConversation(toChatUsername);
        copyConv.updateMessage(emMessage);
    }

    @Subscribe
    public void onEvent(TypePhotoHandleEvent typePhotoHandleEvent) {
        EMMessage emMessage = typePhotoHandleEvent.getMessage();
        // Marks the photo message as handled and saves it, then updates the diamond label for sex
        // value 2 users.
        emMessage.setAttribute("isDeal", true);
        EMConversation copyConv = EMClient.getInstance().chatManager().getConversation(toChatUsername);
        copyConv.updateMessage(emMessage);
        if (MyApplication.getInstance().getUserData().getSex() == 2) {
            if (tv_chat_diamond != null) {
                tv_chat_diamond.setText(MyApplication.getInstance().getUserData().getAssetDiamond());
            }
        }
    }

    /**
     * call
     */
    private void sendCallMessage() {
        // Checks run in order and stop at the first failure: profile present, private chat with a
        // friend, peer not in do-not-disturb, no call already live.
        if (userData == null) return;
        if (!isPrivateChatAndIsFriend()) return;
        if (userData.getUserInfo().getIsAvi() == 0) {
            showToast("对方已设为勿扰模式，先说点什么吧");
            return;
        }
        if (MyApplication.getInstance().isInVoice) {
            showToast("正在连麦中");
            return;
        }
        String orderNum = MyApplication.getInstance().getVoiceOrderNum();
        // An unfinished voice order is ended first; permission checking then continues from
        // onVoiceOverSuccess rather than here.
        if (orderNum != null && orderNum.length() > 0) {
            mPresenter.voiceOver(orderNum);
        } else {
            checkVoicePermission();
        }
    }

    @Override
    public void onVoiceOverSuccess() {
        // Clears the stored order number before going on, so a later call attempt does not try to
        // end the same order again.
        MyApplication.getInstance().setVoiceOrderNum(null);
        checkVoicePermission();
    }

    private void checkVoicePermission() {
        // If audio permission is already granted, the call goes ahead at once. Otherwise
        // permission is requested, and a denial offers a dialog that opens the app's settings
        // page.
        if (CheckAudioPermission.isHasVoicePermission(mActivity)) {
            callPermissionSuccess();
        } else {
            new RxPermissions((FragmentActivity) mActivity).request(PermissionUtils.getVoiceRxPermissions())
                    .subscribe(granted -> {
                        if (!granted) {
                            DialogUtil.showNormalDialog(mActivity
                                    , "去申请录音权限", "录音权限被你禁止了，无法连麦，是否要去重新设置？",
                                    (dialogI, which) -> {
                                        CommonUtil.getAppDetailSettingIntent(mActivity);
                                        dialogI.dismiss();
                                    }).show();
                        } else {
                            callPermissionSuccess();
                        }
                    });
        }
    }

    /*
     * Drives a chat screen: it starts a one-to-one voice call after price, balance and relationship
     * checks, sends a call-invite text that is then dropped from the local conversation, routes club
     * join requests by sex, VIP level, free-join flag and earlier application state, and plays gift
     * animations. The gift banner runs as a chain: showTranslateAnimation slides it in, its end starts
     * setGiftCountAnimation, and that SVGA's finish calls hideTranslateAnimation, which slides it out
     * and hides it. Shared state is the userData, clubData, toChatUsername and chatType fields, plus
     * mPresenter, which does the server requests.
     */

    /**
     * Shows the call confirmation dialog. The price it shows is the other user's voice price when
     * the signed-in user has sex 1, otherwise the fixed "24". Nothing happens if the fragment is
     * detached.
     */
    private void callPermissionSuccess() {
        if (getActivity() == null) {
            return;
        }
        VoiceCallConfirmDialog confirmDialog = VoiceCallConfirmDialog.newInstance(MyApplication.getInstance().getUserData().getSex() == 1 ? userData.getUserInfo().getVoicePrice() : "24");
        confirmDialog.setVoiceCallListener(new VoiceCallConfirmDialog.
                IVoiceCallListener() {
            @Override
            public void onVoiceCallActivity() {
                // Checked first so that no dialogs or presenter calls run while the chat client is
                // disconnected.
                if (!EMClient.getInstance().isConnected())
                    Toast.makeText(getActivity(), R.string.not_connect_to_server, Toast.LENGTH_SHORT).show();
                else {
                    EMLog.i("EaseChatFragment", "Intent to the ding-msg send activity.");
                    UserInfo userInfo = MyApplication.getInstance().getUserData();
                    // Stays "0" unless the signed-in user has sex 1, so the userCallAccost call
                    // further down is always sent with "0".
                    String voicePrice = "0";

                    if (userInfo.getSex() == 1) {
                        // The balance must cover at least one unit of the voice price. For
                        // example, a balance of 50 against a price of 60 shows the balance dialog
                        // and the call never starts.
                        double assetDiamond = Double.parseDouble(userInfo.getAssetDiamond());
                        voicePrice = userData.getUserInfo().getVoicePrice();
                        if (assetDiamond < Double.parseDouble(voicePrice)) {
                            String hint = "为防止因心心不足至突然断线，钱包中预留至少" + CommonUtil.getIntMoney(voicePrice) + "钻后发连麦";
                            HoldPartyBalanceNotEnoughDialogFragment dialogFragment =
                                    HoldPartyBalanceNotEnoughDialogFragment.newInstance(voicePrice, hint);
                            // The listener is attached after show; choosing recharge opens
                            // RechargeDialogFragment with "0" and the other user's id.
                            dialogFragment.show(getChildFragmentManager(), "HoldPartyBalanceNotEnoughDialogFragment");
                            dialogFragment.setBalanceNotEnoughListener(new HoldPartyBalanceNotEnoughDialogFragment.IBalanceNotEnoughListener() {
                                @Override
                                public void onRechargeBalanceNotEnough() {
                                    RechargeDialogFragment.newInstance("0", userData.getUserInfo().getUserId()).show(getChildFragmentManager(), "RechargeDialogFragment");
                                }
                            });
                            // Leaving here keeps the call from starting while the balance is too
                            // low.
                            return;
                        }
                    }


                    //若非阿甜和普通私聊，需要判断关系
                    if (!CommonUtil.isAteenService(toChatUsername.replace("htho.user.", ""))
                            && (chatType == 1)) {

                        // A null userData ends the whole action for chatType 1, so no call starts.
                        if (userData == null) return;

                        // For sex 1, talkRelation is only requested and the call still starts,
                        // since there is no return. For other users without a relation who have
                        // not accosted today, userCallAccost is sent instead and the call does not
                        // start here.
                        if (MyApplication.getInstance().getUserData().getSex() == 1) {
                            if (userData.getUserInfo().getIsTalkRelation() != 1) {
                                mPresenter.talkRelation(userData.getUserInfo().getUserId(), null, null, 0, getSource(), null);
                            }
                        } else {
                            if (userData.getUserInfo().getIsTalkRelation() != 1) {
                                if (userData.getTodayHasAccosted() != 1) {
                                    mPresenter.userCallAccost(userData.getUserInfo().getUserId(), voicePrice);
                                    return;
                                }
                            }
                        }
                    }

                    // 发起语音通话
                    EaseCallKit.getInstance().startSingleCall(EaseCallType.SINGLE_VOICE_CALL,
                            toChatUsername, null, VideoCallActivity.class, 1);
                }
            }
        });
        // The call itself starts only from the dialog's onVoiceCallActivity callback.
        confirmDialog.show(getChildFragmentManager(), "VoiceCallConfirmDialog");
    }

    // 给对方发消息，用来通知呼叫功能
    public void sendVoicePushMessage() {
        // Plain text message to the current chat target, with the same text also stored in the
        // message_content attribute.
        EMMessage dingMsg = EMMessage.createTxtSendMessage("发起连麦邀请", toChatUsername);

        dingMsg.setAttribute("message_type", "text");
        dingMsg.setAttribute("message_content", "发起连麦邀请");
        MessageUtil.messageUserInfo(dingMsg, "发起连麦邀请");

        // Success and error both remove the message from the local conversation, so the invite
        // never stays in local history whatever the send result.
        dingMsg.setMessageStatusCallback(new EMCallBack() {
            @Override
            public void onSuccess() {
                EMLog.d("EaseChatFragment", "onRemoteOffline success");
                updateMessageText(dingMsg, toChatUsername);
            }

            @Override
            public void onError(int code, String error) {
                EMLog.d("EaseChatFragment", "onRemoteOffline Error");
                updateMessageText(dingMsg, toChatUsername);
            }

            @Override
            public void onProgress(int progress, String status) {

            }
        });
        // The status callback is set above, before the send, so it is in place when the result
        // comes back.
        EMClient.getInstance().chatManager().sendMessage(dingMsg);

    }

    // 发送后从本地会话中移除该消息
    private void updateMessageText(EMMessage oldMsg, String toChatUsername) {
        // The conversation is looked up by the message's own recipient.
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(oldMsg.getTo());
        // Removes only this message, by id; the rest of the conversation is left alone.
        conversation.removeMessage(oldMsg.getMsgId());
    }

    /**
     * Works from MyApplication's new club data, not the clubData field. It stops if that data is
     * null or the user is already a member (a club user type other than 4). It stores the message
     * in operationMessage, and only the sex 1 path shows anything.
     */
    private void operateClubJoin(EMMessage emMessage) {
        ClubData clubData = MyApplication.getInstance().getNewClubData();
        if (clubData == null) return;
        if (clubData.getClubUser() != null && clubData.getClubUser().getType() != 4) {
            showToast("已经是俱乐部成员");
            return;
        }

        operationMessage = emMessage;
        if (MyApplication.getInstance().getUserData().getSex() == 1) {  // 男性
            if (MyApplication.getInstance().getUserData().getVip() >= 2) {   // 充值俱乐部会员
                // With the free-join flag set to 1, the application is sent at once with fixed
                // text and no form.
                if (clubData.getIsFirstJoinClub() == 1) {   // 免费加入俱乐部
                    mPresenter.applyJoinClubOpen(clubData.getClubId(), "申请加入");
                } else {
                    if (clubData.getApply() != null) {  // 之前申请过
                        if (clubData.getApply().getStatus() == 1) { // 待审核
                            // A pending application that has expired is treated like no
                            // application, so the form is shown again; one that has not expired
                            // only gets a toast.
                            if (TimeUtil.isExpired(clubData.getApply().getExpireTime())) {
                                showJoinClubMessage();
                            } else {
                                showToast("已申请，请等待通过");
                            }
                        } else {    // 不允许加入
                            showJoinClubMessage();
                        }
                    } else {    // 无申请过，申请填写信息
                        showJoinClubMessage();
                    }
                }
            } else {
                // The dialog gets the other user's id and the club id when userData is present,
                // otherwise only null.
                if (userData != null) {
                    ApplyClubDialog.newInstance(userData.getUserInfo().getUserId(), String.valueOf(clubData.getClubId()))
                            .show(getChildFragmentManager(), "ApplyClubDialog");
                } else {
                    ApplyClubDialog.newInstance(null).show(getChildFragmentManager(), "ApplyClubDialog");
                }
            }
        }
    }

    /**
     * Reads the full signed-in user data. A sex 2 user with isSucBeauty 0 is sent to
     * FaceCardActivity first. A current member only triggers a club detail refresh. Otherwise sex
     * 1 follows the same VIP and application rules as operateClubJoin, and other users get
     * ApplyClubDialog, whose click then opens the join form.
     */
    private void operateClubJoinV2() {
        if (clubDataDetail == null) {
            return;
        }

        UserData userData = MyApplication.getInstance().getAllUserData();
        UserInfo userInfo = userData.getUserInfo();
        if((userData.getIsSucBeauty() == 0) && (userData.getUserInfo().getSex() == 2)) {
            startActivity(new Intent(mActivity, FaceCardActivity.class));
            return;
        }

        // Type 4 counts as not a member here too. For members, only the club detail is refreshed,
        // with false passed.
        if (clubData.getClubUser() != null && clubData.getClubUser().getType() != 4) {
            mPresenter.getClubDetail(clubData.getClubId(), false);
            return;
        }

        if (userInfo.getSex() == 1) {  // 男性
            if (userInfo.getVip() >= 2) {   // 充值俱乐部会员
                if (clubData.getIsFirstJoinClub() == 1) {   // 免费加入俱乐部
                    mPresenter.applyJoinClubOpen(clubData.getClubId(), "申请加入");
                } else {
                    if (clubData.getApply() != null) {  // 之前申请过
                        if (clubData.getApply().getStatus() == 1) { // 待审核
                            if (TimeUtil.isExpired(clubData.getApply().getExpireTime())) {
                                showJoinClubMessage();
                            } else {
                                showToast("已申请，请等待通过");
                            }
                        } else {    // 不允许加入
                            showJoinClubMessage();
                        }
                    } else {    // 无申请过，申请填写信息
                        showJoinClubMessage();
                    }
                }
            } else {
                // VIP below 2 always gets the dialog with null, unlike operateClubJoin, which
                // passes the user and club ids when it can.
                ApplyClubDialog.newInstance(null).show(getChildFragmentManager(), "ApplyClubDialog");
            }
        } else { // 女生
            if (clubData.getApply() != null) {  // 之前申请过
                if (clubData.getApply().getStatus() == 1) { // 待审核
                    if (TimeUtil.isExpired(clubData.getApply().getExpireTime())) {
                        ApplyClubDialog applyClubDialog = ApplyClubDialog.newInstance(null);
                        applyClubDialog.show(getChildFragmentManager(), "ApplyClubDialog");
                        // The click handler is attached after show; only that click leads on to
                        // the join form.
                        applyClubDialog.setApplyClubDialogClick(() -> showJoinClubMessage());
                    } else {
                        showToast("已申请，请等待通过");
                    }
                } else {    // 不允许加入
                    ApplyClubDialog applyClubDialog = ApplyClubDialog.newInstance(null);
                    applyClubDialog.show(getChildFragmentManager(), "ApplyClubDialog");
                    applyClubDialog.setApplyClubDialogClick(() -> showJoinClubMessage());
                }
            } else {    // 无申请过，申请填写信息
                ApplyClubDialog applyClubDialog = ApplyClubDialog.newInstance(null);
                applyClubDialog.show(getChildFragmentManager(), "ApplyClubDialog");
                applyClubDialog.setApplyClubDialogClick(() -> showJoinClubMessage());
            }
        }
    }

    /**
     * Returns early when detached, because the dialog needs the child fragment manager.
     */
    /** The club a join is about: the chat's own in a club chat, the invitation's in a one-to-one chat. */
    private ClubData joinedClub() {
        return chatType == 2 ? clubData : MyApplication.getInstance().getNewClubData();
    }

    private void showJoinClubMessage() {
        if (getActivity() == null) return;
        JoinClubMessageDialogFragment joinClubMessageDialogFragment = JoinClubMessageDialogFragment.newInstance();
        joinClubMessageDialogFragment.setEditNameClick(new JoinClubMessageDialogFragment.EditNameClick() {
            @Override
            public void onEditNameClick(String wechat) {
                // The text typed in the form is sent as the application message for the club
                // the join is about, and the dialog closes right after the request.
                mPresenter.applyJoinClubOpen(joinedClub().getClubId(), wechat);
                joinClubMessageDialogFragment.dismiss();
            }
        });
        joinClubMessageDialogFragment.show(getChildFragmentManager(), "JoinClubMessageDialogFragment");
    }

    /*****************************************************************************
     *                                  礼物动画部
     ***************************************************************************/
    private void showGiftAnimation(String url) {
        // Skips both a null URL and the literal string "null".
        if (url == null || "null".equals(url)) return;
        try {
            // The application context is used for the parser, so it does not hold the activity.
            SVGAParser parser = new SVGAParser(mActivity.getApplicationContext());
            // Decoding runs asynchronously, so the fragment's views may already be gone when it
            // finishes, which is why svgaImageView is checked for null.
            parser.decodeFromURL(new URL(url), new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity videoItem) {
                    if (svgaImageView != null) {
                        svgaImageView.setVisibility(View.VISIBLE);
                        svgaImageView.setVideoItem(videoItem);
                        // Moves to frame 0 and starts playing, so each gift plays from the start.
                        svgaImageView.stepToFrame(0, true);
                        svgaImageView.setCallback(new SVGACallback() {
                            @Override
                            public void onFinished() {
                                // Hides the player once the animation finishes, so it takes no
                                // space between gifts.
                                svgaImageView.setVisibility(View.GONE);
                            }

                            @Override
                            public void onPause() {
                            }

                            @Override
                            public void onRepeat() {
                            }

                            @Override
                            public void onStep(int i, double v) {
                            }
                        });
                    }
                }

                @Override
                public void onError() {
                    if (svgaImageView != null)
                        svgaImageView.setVisibility(View.GONE);
                }
            }, new SVGAParser.PlayCallback() {
                @Override
                public void onPlay(List<? extends File> list) {
                }
            });
        } catch (Exception e) {
            // A malformed URL or a failure in the parser setup lands here, and the player is
            // hidden.
            e.printStackTrace();
            if (svgaImageView != null)
                svgaImageView.setVisibility(View.GONE);
        }

    }

    // 礼物数量动画
    private void setGiftCountAnimation(EaseGift easeGift) {
        // The asset is chosen by CommonUtil.getGiftCountResource from the gift count;
        // showTranslateAnimation has already returned early when that name is empty.
        try {
            SVGAParser parser = new SVGAParser(mActivity.getApplicationContext());
            parser.decodeFromAssets(CommonUtil.getGiftCountResource(easeGift.getCount()), new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity videoItem) {
                    if (giftNumAnimation != null) {
                        giftNumAnimation.setVisibility(View.VISIBLE);
                        giftNumAnimation.setVideoItem(videoItem);
                        giftNumAnimation.stepToFrame(0, true);
                    }
                }

                @Override
                public void onError() {
                    if (giftNumAnimation != null)
                        giftNumAnimation.setVisibility(View.GONE);
                }
            }, new SVGAParser.PlayCallback() {
                @Override
                public void onPlay(List<? extends File> list) {
                }
            });

            // The callback is set right after decoding is requested, while the player may not have
            // started yet; its onFinished starts the banner's slide-out.
            giftNumAnimation.setCallback(new SVGACallback() {
                @Override
                public void onFinished() {
                    hideTranslateAnimation();
                }

                @Override
                public void onPause() {
                }

                @Override
                public void onRepeat() {
                }

                @Override
                public void onStep(int i, double v) {
                }
            });

        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            if (giftNumAnimation != null)
                giftNumAnimation.setVisibility(View.GONE);
        }
    }

    // 礼物动画（平移动画）
    private void showTranslateAnimation(EaseGift easeGift) {
        // The bound view is null once the view is gone, so nothing is animated then.
        if (layoutChatGiftAnimation == null) return;

        // 没有对应数量的动画资源时不展示
        if (CommonUtil.getGiftCountResource(easeGift.getCount()).length() == 0) return;

        // Loads the picture before the banner is made visible.
        GlideUtils.showImage(ivChatGift, easeGift.getGift_url());
        layoutChatGiftAnimation.setVisibility(View.VISIBLE);

        // Horizontal start and end offsets; for example, if dimen_216 is 216 px and dimen_16 is 16
        // px, the banner moves from x = -216 to x = 16, which is 232 px, over 1000 ms, with y
        // unchanged.
        int showWidth = mActivity.getResources().getDimensionPixelOffset(R.dimen.dimen_216);
        int showHeight = mActivity.getResources().getDimensionPixelOffset(R.dimen.dimen_16);
        TranslateAnimation curTrans = new TranslateAnimation(Animation.ABSOLUTE, -showWidth,
                Animation.ABSOLUTE, showHeight,
                Animation.RELATIVE_TO_SELF, 0.0F,
                Animation.RELATIVE_TO_SELF, 0.0F);
        curTrans.setDuration(1000);
        // fillAfter keeps the banner at its end offset until the slide-out animation replaces this
        // one.
        curTrans.setFillAfter(true);
        curTrans.setRepeatCount(0);
        layoutChatGiftAnimation.startAnimation(curTrans);
        // The end callback starts the count animation, which continues the chain.
        curTrans.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                setGiftCountAnimation(easeGift);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    // 隐藏礼物动画（移动隐藏）
    private void hideTranslateAnimation() {

        // Reverses the slide-in path, from the small offset back to minus the larger one, over the
        // same 1000 ms.
        int showWidth = mActivity.getResources().getDimensionPixelOffset(R.dimen.dimen_216);
        int showHeight = mActivity.getResources().getDimensionPixelOffset(R.dimen.dimen_16);
        TranslateAnimation curTrans = new TranslateAnimation(Animation.ABSOLUTE, showHeight,
                Animation.ABSOLUTE, -showWidth,
                Animation.RELATIVE_TO_SELF, 0.0F,
                Animation.RELATIVE_TO_SELF, 0.0F);
        curTrans.setDuration(1000);
        curTrans.setFillAfter(true);
        curTrans.setRepeatCount(0);
        // Starting a new animation on the layout replaces the slide-in's kept end position.
        layoutChatGiftAnimation.startAnimation(curTrans);
        curTrans.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Set GONE only once the slide-out ends, so the banner stays visible while it
                // moves away.
                layoutChatGiftAnimation.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }

    /*
     * Fills the header of a chat screen and routes the chat's extend menu actions. setTopData reads
     * the partner's userData and the signed-in user's profile to show avatars, a tag line and a skill
     * line. It also switches between a detailed and a compact panel and requests the partner's
     * dynamics. MyItemClickListener lets chatFragmentHelper claim an extend menu item first, then
     * applies mute and friendship checks before opening pickers, the camera, party or skill screens.
     * GroupListener closes the screen when the user is removed from the group this conversation points
     * at. EventBus subscribers refresh the prize overlay and the user's assets.
     */

    /**
     * Must run after the views are bound and userData is set, because it reads
     * userData.getUserInfo() right away.
     */
    private void setTopData() {
        UserInfo userInfo = MyApplication.getInstance().getUserData();
        // A talk relation of 0 always forces the detailed panel. Any other value follows the saved
        // "hideUserDetail" flag, which the two change icons below write.
        if (userData.getUserInfo().getIsTalkRelation() == 0) {
            layoutFlowerDetail.setVisibility(View.VISIBLE);
            layoutFlowerSample.setVisibility(View.GONE);
        } else {
            if (SPUtil.getBoolean("hideUserDetail")) {
                layoutFlowerDetail.setVisibility(View.GONE);
                layoutFlowerSample.setVisibility(View.VISIBLE);
            } else {
                layoutFlowerDetail.setVisibility(View.VISIBLE);
                layoutFlowerSample.setVisibility(View.GONE);
            }
        }

        GlideUtils.showImage(ivSelfAvatar, userInfo.getAvatar());
        GlideUtils.showImage(ivOtherAvatar, userData.getUserInfo().getAvatar());

        // An empty string means the partner has no self tag, so the label row is hidden instead of
        // showing the bare prefix.
        String labelContent = getLabelToString();
        if (labelContent.length() == 0) {
            tvLabel.setVisibility(View.GONE);
        } else {
            tvLabel.setVisibility(View.VISIBLE);
            String labelText = String.format("ta是：%s", labelContent);
            SpannableString spannableString = new SpannableString(labelText);
            // Highlights only the tag text after the prefix. For example, content "A、B" gives
            // "ta是：A、B", so startIndex is 4 and the span covers 4 to 7.
            int startIndex = labelText.indexOf(labelContent);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#CCFFFFFF"));
            spannableString.setSpan(foregroundColorSpan, startIndex, startIndex + labelContent.length()
                    , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvLabel.setText(spannableString);
        }
        // Empty when userData is null, the partner's sex is 1, no on-shelf summon types exist, or
        // nothing matches a template.
        String skillContent = getSKillTemplatesToString();
        if (skillContent.length() == 0) {
            tvSkill.setVisibility(View.GONE);
        } else {
            tvSkill.setVisibility(View.VISIBLE);
            String skillText = String.format("已开通连麦技能：%s", skillContent);
            SpannableString spannableString = new SpannableString(skillText);
            // The skill prefix is 8 characters, so content "X" is coloured from index 8 to 9.
            int startIndex = skillText.indexOf(skillContent);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#CCFFFFFF"));
            spannableString.setSpan(colorSpan, startIndex, startIndex + skillContent.length()
                    , SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvSkill.setText(spannableString);
        }

        // Collapses to the compact panel and saves the choice, so later calls to setTopData keep
        // it collapsed unless the talk relation is 0.
        ivFlowerChangeDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                layoutFlowerSample.setVisibility(View.VISIBLE);
                layoutFlowerDetail.setVisibility(View.GONE);
                SPUtil.saveboolean("hideUserDetail", true);
            }
        });

        GlideUtils.showImage(ivSelfAvatarSample, userInfo.getAvatar());
        GlideUtils.showImage(ivOtherAvatarSample, userData.getUserInfo().getAvatar());

        // Reverse of the listener above: it expands the detail panel and clears the saved flag.
        ivFlowerChangeSample.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                layoutFlowerDetail.setVisibility(View.VISIBLE);
                layoutFlowerSample.setVisibility(View.GONE);
                SPUtil.saveboolean("hideUserDetail", false);
            }
        });
        // Both panels open the partner's homepage with the same fixed arguments, so either layout
        // behaves the same when tapped.
        layoutFlowerSample.setOnClickListener(v -> {
            UserHomepageActivity.enterUserHomepageActivity(this, 99,
                    userData.getUserInfo().getUserId(), 1);
        });
        layoutFlowerDetail.setOnClickListener(v -> {
            UserHomepageActivity.enterUserHomepageActivity(this, 99,
                    userData.getUserInfo().getUserId(), 1);
        });
        // The countdown starts only when more than 1000 of send-flower time remains; at 1000 or
        // less nothing is started.
        if (userData.getUserInfo().getSendFlowerRemainTime() > 1000) {
            startEndTimeRemain(6);
        }
        // The presenter needs the bare user id, so the conversation prefix is stripped first.
        mPresenter.dynamicList(toChatUsername.replace("htho.user.", ""));
    }

    /**
     * Builds the text from the first self tag name plus at most three interest tag names, joined
     * with "、". For example, self "Runner" with interests [a,b,c,d] gives "Runner、a、b、c". If the
     * self tag name is empty, the first interest starts the string with no leading separator.
     */
    private String getLabelToString() {
        if (userData == null) {
            return "";
        }
        if (userData.getUserInfo().getSelfTagList() == null) {
            return "";
        }
        if (userData.getUserInfo().getSelfTagList().size() == 0) {
            return "";
        }
        List<LabelData> selfTagList = userData.getUserInfo().getSelfTagList();
        String name = selfTagList.get(0).getName();
        if (userData.getUserInfo().getInterestTagList() != null
                && userData.getUserInfo().getInterestTagList().size() != 0) {
            for (int i = 0; i < userData.getUserInfo().getInterestTagList().size() && i < 3; i++) {
                if (name.length() == 0) {
                    name = userData.getUserInfo().getInterestTagList().get(i).getName();
                } else {
                    name = name + "、" + userData.getUserInfo().getInterestTagList().get(i).getName();
                }
            }
        }
        return name;
    }

    /**
     * Keeps template order, not on-shelf order. It uses the app-wide templates when they are
     * loaded and otherwise the defaults.
     */
    private String getSKillTemplatesToString() {
        if (userData == null) {
            return "";
        }
        if (userData.getUserInfo().getSex() == 1) {
            return "";
        }
        if (userData.getSkillCheck().getSummonTypeListOnShelves() == null) {
            return "";
        }
        List<SkillTemplateData> skillTemplateData;
        if (MyApplication.getInstance().getSkillTemplateData() != null) {
            skillTemplateData = MyApplication.getInstance().getSkillTemplateData();
        } else {
            skillTemplateData = CommonUtil.getDefaultSkillTemplate();
        }
        String content = "";
        for (int i = 0; i < skillTemplateData.size(); i++) {
            // Summon types are compared as strings against each template's summonType. The break
            // adds each template at most once. For example, templates ("1" X, "2" Y, "3" Z) with
            // on-shelf [3,1] give "X、Z".
            for (int j = 0; j < userData.getSkillCheck().getSummonTypeListOnShelves().size(); j++) {
                if (skillTemplateData.get(i).getSummonType().equals(
                        String.valueOf(userData.getSkillCheck().getSummonTypeListOnShelves().get(j)))) {
                    if (content.length() == 0) {
                        content = skillTemplateData.get(i).getTitle();
                    } else {
                        content = String.format("%s、%s", content, skillTemplateData.get(i).getTitle());
                    }
                    break;
                }
            }
        }
        return content;
    }

    /**
     * Skips entries whose photo field is the literal "null" or that mention mp4 or mp3. Other
     * entries are split on ";" into separate URLs.
     */
    private List<String> getDynamicPhoto(List<DynamicData> dynamicList){
        List<String> photoList = new ArrayList<>();
        if (dynamicList == null) {
            return photoList;
        }
        for (int i = 0; i < dynamicList.size(); i++) {
            DynamicData dynamicData = dynamicList.get(i);
            if (!"null".equals(dynamicData.getPhoto()) && !dynamicData.getPhoto().contains("mp4") && !dynamicData.getPhoto().contains("mp3")) {
                photoList.addAll(Arrays.asList(dynamicData.getPhoto().split(";")));
                // Stops only after a whole entry is added, so the list can exceed five. Entries
                // with 3 and then 4 photos give 7, and addDynamicPhoto caps what is shown.
                if (photoList.size() > 4) {
                    break;
                }
            }
        }
        return photoList;
    }

    /**
     * Shows at most the first five URLs. Existing children of dynamicPhotoLayout are not removed,
     * so each call appends more thumbnails.
     */
    private void addDynamicPhoto(List<String> photoList) {
        for (int i = 0; i < photoList.size() && i < 5; i++) {
            // Inflated with attachToRoot false so the layout params of the parent are applied,
            // then it is added explicitly on the next lines.
            View imageView = LayoutInflater.from(mActivity).inflate(R.layout.item_chat_top_image,
                    dynamicPhotoLayout, false);
            GlideUtils.showImage((ImageView) imageView.findViewById(R.id.imageView), photoList.get(i));
            dynamicPhotoLayout.addView(imageView);
        }
    }

    @Subscribe
    public void onEvent(LuckGiftEvent event) {
        // All prize overlay views are handed to the shared helper, which renders the event into
        // them.
        CommonUtil.showBackDiamondGift(getActivity(),
                layoutPrize,
                tvPrizeRate,
                tvPrizeDiamond,
                prizeAnimation,
                layoutPrizeDetail,
                event);
    }

    @Subscribe
    public void onEvent(GirlDiamondEvent girlDiamondEvent) {
        // The event can arrive after the fragment detaches or before the presenter exists; in that
        // case it is ignored and no asset request is made.
        if (getActivity() == null || mPresenter == null) {
            return;
        }
        mPresenter.userAsset();
    }

    /**
     * Returns 1 if the last message of the conversation carries the
     * "chat_order_content" attribute, otherwise 2.
     * @return
     */
    public int getSource() {
        int source = 2;
        if (conversation == null) {
            return source;
        }
        EMMessage message = conversation.getLastMessage();
        if (message == null) {
            return source;
        }
        // Presence is detected by whether the attribute lookup throws HyphenateException; the
        // returned value itself is discarded.
        try{
            message.getStringAttribute("chat_order_content");
            source = 1;
        } catch (HyphenateException e) {

        }
        return source;
    }

    @Override
    public void onSendFlowerSuccess() {

    }

    private void sendAtMessage(String name) {

    }

    @Override
    public void onGroupMessageRead(List<EMGroupReadAck> list) {

    }

    @Override
    public void onReadAckForGroupMessageUpdated() {

    }

    /**
     * Overridable hook; the base fragment returns false.
     */
    protected boolean turnOnTyping() {
        return false;
    }

    class GroupListener extends EaseGroupListener {

        @Override
        public void onUserRemoved(String groupId, String groupName) {
            // The work is posted to the UI thread because it shows a toast and finishes the
            // activity.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Only reacts when the removed group is the one this screen is chatting in;
                    // removals from other groups are ignored.
                    if (toChatUsername.equals(groupId)) {
                        try {
                            // Deletes the local conversation together with its messages. A failure
                            // is only logged, so the toast and finish still happen.
                            EMClient.getInstance().chatManager().deleteConversation(toChatUsername, true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        showToast("您已被移出俱乐部");
                        mActivity.finish();
                    }
                }
            });
        }

        @Override
        public void onGroupDestroyed(String groupId, String groupName) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    toChatUsername.equals(groupId);
                }
            });
        }

        @Override
        public void onAllMemberMuteStateChanged(String groupId, boolean isMuted) {

        }

        @Override
        public void onWhiteListAdded(String groupId, List<String> whitelist) {

        }

        @Override
        public void onWhiteListRemoved(String groupId, List<String> whitelist) {

        }
    }

    class MyItemClickListener implements EaseChatExtendMenu.EaseChatExtendMenuItemClickListener {

        @Override
        public void onClick(int itemId, View view) {
            // Built-in handling runs when no helper is set or when the helper returns false for
            // this item.
            if (chatFragmentHelper != null) {
                if (chatFragmentHelper.onExtendMenuItemClick(itemId, view)) {
                    return;
                }
            }
            switch (itemId) {
                // Item 2 opens the image picker. Like items 1, 101 and 102, it checks the mute
                // state before friendship: a mute shows the toast, while a failed friendship check
                // returns silently.
                case 2:
                    if (!canChatInClub()) {
                        showToast("已禁言1小时");
                        return;
                    }
                    if (!isPrivateChatAndIsFriend()) {
                        return;
                    }
                    upyunResultType = 0;
                    routeToSelectImage();
                    break;
                case 1:

                    if (!canChatInClub()) {
                        showToast("已禁言1小时");
                        return;
                    }
                    if (!isPrivateChatAndIsFriend()) {
                        return;
                    }
                    // Permissions are requested at click time. A denial shows a dialog whose
                    // confirm button opens the app's system settings page; a grant opens the
                    // camera screen with the fixed arguments below.
                    RxPermissions rxPermissions = new RxPermissions(getActivity());
                    rxPermissions.request(PermissionUtils.getVideoRxPermissions())
                            .subscribe(granted -> {
                                if (!granted) {
                                    DialogUtil.showNormalDialog(mActivity,
                                            "去申请权限", "相机权限被你禁止了，无法完成拍照功能，" +
                                                    "是否要去重新设置？",
                                            (dialog, which) -> {
                                                CommonUtil.getAppDetailSettingIntent(mActivity);
                                                dialog.dismiss();
                                            }).show();
                                } else {
                                    CameraActivity.enterCameraActivity(EaseChatFragment.this,
                                            true,
                                            true,
                                            60000,
                                            REQUEST_CODE_NEED_PHOTO);
                                }
                            });

                    break;

                case 101:
                    if (!canChatInClub()) {
                        showToast("已禁言1小时");
                        return;
                    }
                    if (!isPrivateChatAndIsFriend()) {
                        return;
                    }
                    // Starts the party screen for result 98 and passes chatType so it knows the
                    // context.
                    Intent intent = new Intent(getActivity(), HoldFunPartyActivity.class);
                    intent.putExtra("chatType", chatType);
                    if (chatType == 1) {
                        // The contact list is keyed by the bare user id, hence the prefix strip.
                        intent.putExtra("targetUser", DemoHelper.getInstance().getContactList().get(toChatUsername.replace("htho.user.", "")));
                    }
                    startActivityForResult(intent, REQUEST_CREATE_PARTY);
                    break;

                // Item 102 only runs the activity, mute and friendship checks; nothing follows
                // them.
                case 102:
                    if (getActivity() == null) {
                        return;
                    }
                    if (!canChatInClub()) {
                        showToast("已禁言1小时");
                        return;
                    }
                    if (!isPrivateChatAndIsFriend()) {
                        return;
                    }
                    break;
                // Item 103 skips the mute and friendship checks. Nothing happens while userData is
                // null. Otherwise the dialog gets the bare user id and the on-shelf summon types,
                // and this fragment is registered to receive the success callback.
                case 103:  //技能邀请
                    if (getActivity() == null) {
                        return;
                    }
                    if (userData != null) {
                        SkillDialogFragment skillDialogFragment = SkillDialogFragment
                                .newInstance(toChatUsername.replace("htho.user.", "")
                                        , (ArrayList) userData.getSkillCheck().getSummonTypeListOnShelves());
                        skillDialogFragment.setSkillInviteSuccessListener(EaseChatFragment.this);
                        // The child fragment manager ties the dialog's lifetime to this fragment.
                        skillDialogFragment.show(getChildFragmentManager(), "SkillDialogFragment");
                    }
                    break;
                case 104:
                    // Item 104 sends the invite straight to the presenter with type "5", without
                    // any mute, friendship or activity checks.
                    mPresenter.sendSkillInvite(toChatUsername.replace("htho.user.", ""), "5");
                    break;
                case 100:
                    // The club details may not be loaded yet; until they are, the click does
                    // nothing.
                    if (clubDataDetail == null) {
                        return;
                    }
                    ClubGameActivity.enterClubGameActivity(EaseChatFragment.this, clubDataDetail);
                    break;
                default:
                    break;
            }

        }
    }
}

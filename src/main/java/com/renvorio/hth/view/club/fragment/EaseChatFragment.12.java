/*
 * Fills the header of a chat screen and routes the chat's extend menu actions. setTopData reads
 * the partner's userData and the signed-in user's profile to show avatars, a tag line and a skill
 * line. It also switches between a detailed and a compact panel and requests the partner's
 * dynamics. MyItemClickListener lets chatFragmentHelper claim an extend menu item first, then
 * applies mute and friendship checks before opening pickers, the camera, party or skill screens.
 * GroupListener closes the screen when the user is removed from the group this conversation points
 * at. EventBus subscribers refresh the prize overlay and the user's assets.
 */
package com.renvorio.hth.view.club.fragment;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import com.google.android.flexbox.FlexboxLayout;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMGroupReadAck;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.ui.EaseGroupListener;
import com.hyphenate.exceptions.HyphenateException;
import com.opensource.svgaplayer.SVGAImageView;
import com.renvorio.hth.R;
import com.renvorio.hth.application.MyApplication;
import com.renvorio.hth.base.fragment.EaseFragment;
import com.renvorio.hth.easemob.DemoHelper;
import com.renvorio.hth.easemob.widget.EaseChatExtendMenu;
import com.renvorio.hth.easemob.widget.chatrow.EaseCustomChatRowProvider;
import com.renvorio.hth.entiy.club.ClubData;
import com.renvorio.hth.entiy.club.MemberData;
import com.renvorio.hth.entiy.community.SkillTemplateData;
import com.renvorio.hth.entiy.dynamic.DynamicData;
import com.renvorio.hth.entiy.login.UserData;
import com.renvorio.hth.entiy.login.UserInfo;
import com.renvorio.hth.entiy.my.LabelData;
import com.renvorio.hth.event.GirlDiamondEvent;
import com.renvorio.hth.event.LuckGiftEvent;
import com.renvorio.hth.presenter.club.ChatDetailContract;
import com.renvorio.hth.presenter.club.ChatDetailPresenter;
import com.renvorio.hth.utils.CommonUtil;
import com.renvorio.hth.utils.DialogUtil;
import com.renvorio.hth.utils.GlideUtils;
import com.renvorio.hth.utils.PermissionUtils;
import com.renvorio.hth.utils.SPUtil;
import com.renvorio.hth.utils.UpyunUtil;
import com.renvorio.hth.view.club.activity.ClubGameActivity;
import com.renvorio.hth.view.club.dialog.ClubCommonDialogFragment;
import com.renvorio.hth.view.club.dialog.ClubLikeDialogFragment;
import com.renvorio.hth.view.club.dialog.ClubPartyJoinDialog;
import com.renvorio.hth.view.club.dialog.MemberDetailDialogFragment;
import com.renvorio.hth.view.club.dialog.PrivateChatDialogFragment;
import com.renvorio.hth.view.community.dialog.SkillDialogFragment;
import com.renvorio.hth.view.fun.activity.HoldFunPartyActivity;
import com.renvorio.hth.view.fun.dialog.HoldPartyAppointmentDialogFragment;
import com.renvorio.hth.view.main.activity.CameraActivity;
import com.renvorio.hth.view.my.activity.UserHomepageActivity;
import com.renvorio.hth.widget.ChooseDynamicMediaDialogFragment;
import com.renvorio.hth.widget.RoundImageView;
import com.renvorio.hth.widget.SendClubGiftDialogFragment;
import com.renvorio.hth.widget.SendGiftDialogFragment;
import com.tbruyelle.rxpermissions2.RxPermissions;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.greenrobot.eventbus.Subscribe;

/**
 * you can new an EaseChatFragment to use or you can inherit it to expand.
 */
public class EaseChatFragment extends EaseFragment<ChatDetailPresenter> implements ChatDetailContract.View,
        ClubCommonDialogFragment.ViewClick,
        EMMessageListener,
        ClubPartyJoinDialog.DialogJoinClick,
        ChooseDynamicMediaDialogFragment.IChooseDynamicListener,
        MemberDetailDialogFragment.IMemberDetailListener,
        HoldPartyAppointmentDialogFragment.IPartyAppointmentListener,
        SendGiftDialogFragment.ISendGiftSuccessListener,
        ClubLikeDialogFragment.ViewClick,
        PrivateChatDialogFragment.IPrivateChatListener,
        UpyunUtil.UploadSuccessful,
        SkillDialogFragment.ISkillInviteSuccessListener,
        SendClubGiftDialogFragment.ISendClubGiftSuccessListener {

    /**
     * Reset to 0 just before the image picker is launched from extend menu item 2.
     */
    private int upyunResultType = 0;

    /**
     * When this is 1, extend menu item 101 also puts the contact matched to this conversation into
     * the party intent.
     */
    protected int chatType;
    protected EMConversation conversation;
    /**
     * Conversation id. Code that needs the partner's user id strips the "htho.user." prefix from
     * it, and GroupListener compares it with group ids.
     */
    protected String toChatUsername;
    private boolean turnOnTyping;
    /**
     * Optional hook. When it is set, MyItemClickListener asks it first, and a true result skips
     * the built-in menu handling.
     */
    protected EaseChatFragmentHelper chatFragmentHelper;
    /**
     * Profile of the chat partner. setTopData dereferences it without a null check, so it must be
     * assigned before that runs; the string helpers return "" when it is null.
     */
    protected UserData userData;
    @BindView(R.id.layout_prize)
    RelativeLayout layoutPrize;
    @BindView(R.id.layout_flower_sample)
    FrameLayout layoutFlowerSample;
    @BindView(R.id.layout_flower_detail)
    FrameLayout layoutFlowerDetail;
    @BindView(R.id.iv_self_avatar_sample)
    RoundImageView ivSelfAvatarSample;
    @BindView(R.id.iv_other_avatar_sample)
    RoundImageView ivOtherAvatarSample;
    @BindView(R.id.iv_flower_change_sample)
    ImageView ivFlowerChangeSample;
    @BindView(R.id.dynamicPhotoLayout)
    FlexboxLayout dynamicPhotoLayout;
    @BindView(R.id.tv_label)
    TextView tvLabel;
    @BindView(R.id.tv_skill)
    TextView tvSkill;
    @BindView(R.id.iv_self_avatar)
    RoundImageView ivSelfAvatar;
    @BindView(R.id.iv_other_avatar)
    RoundImageView ivOtherAvatar;
    @BindView(R.id.iv_flower_change_detail)
    ImageView ivFlowerChangeDetail;
    @BindView(R.id.layout_prize_detail)
    LinearLayout layoutPrizeDetail;
    @BindView(R.id.prizeAnimation)
    SVGAImageView prizeAnimation;
    @BindView(R.id.tv_prize_rate)
    TextView tvPrizeRate;
    @BindView(R.id.tv_prize_diamond)
    TextView tvPrizeDiamond;
    /**
     * Needed by extend menu item 100; while it is null that click is ignored.
     */
    private ClubData clubDataDetail;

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

    /**
     * Callbacks an embedding screen can supply to customise message attributes, clicks, chat rows
     * and the extend menu.
     */
    public interface EaseChatFragmentHelper {
        /**
         * set message attribute
         */
        void onSetMessageAttributes(EMMessage message);

        /**
         * enter to chat detail
         */
        void onEnterToChatDetails();

        /**
         * chat avatar clicked
         */
        void onAvatarClick(String username);

        /**
         * message bubble long pressed
         */
        void onMessageBubbleLongClick(EMMessage message);

        /**
         * message bubble clicked
         */
        boolean onMessageBubbleClick(EMMessage message);

        /**
         * you can extend you custom chat row provider here
         */
        EaseCustomChatRowProvider onSetCustomChatRowProvider();

        /**
         * extend bottom widget
         */
        boolean onExtendMenuItemClick(int itemId, View view);

        /**
         * on avatar long clicked
         */
        void onAvatarLongClick(MemberData memberData);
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
                                            97);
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
                    startActivityForResult(intent, 98);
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

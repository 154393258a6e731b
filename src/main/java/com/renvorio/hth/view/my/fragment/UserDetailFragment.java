/*
 * Shows a user's profile page, either the signed-in user's own center or another user's page, as a
 * RecyclerView whose header holds the avatar, nickname, city, voice intro, assets and gift counts,
 * and whose rows are that user's posted moments. loadData, pull-to-refresh or refreshData call
 * DynamicListPresenter.loadUserInfo. onLoadUserInfoBack then rebuilds the header and title bar,
 * picks which controls to show from isSelf and both users' sex, and asks for the first moments
 * page. That page arrives in onDynamicListBack, and later pages are pulled through
 * onLoadMoreRequested. EventBus events reload or patch the header in place. One shared MediaPlayer
 * plays both the header voice intro and voice moments; voiceUrl and playingImageView track what is
 * playing, and onDestroy releases the player.
 */
package com.renvorio.hth.view.my.fragment;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.lcw.library.imagepicker.ImagePicker;
import com.lcw.library.imagepicker.activity.ImagePickerActivity;
import com.lcw.library.imagepicker.data.MediaFile;
import com.renvorio.hth.R;
import com.renvorio.hth.application.Constants;
import com.renvorio.hth.application.MyApplication;
import com.renvorio.hth.base.fragment.BaseMvpFragment;
import com.renvorio.hth.easemob.DemoHelper;
import com.renvorio.hth.easemob.domain.EaseUser;
import com.renvorio.hth.easemob.utils.MessageUtil;
import com.renvorio.hth.entiy.club.GiftSendData;
import com.renvorio.hth.entiy.club.GiftTemplateData;
import com.renvorio.hth.entiy.club.MemberData;
import com.renvorio.hth.entiy.community.TopicData;
import com.renvorio.hth.entiy.dynamic.DynamicData;
import com.renvorio.hth.entiy.login.UserData;
import com.renvorio.hth.entiy.login.UserInfo;
import com.renvorio.hth.entiy.my.CertificationData;
import com.renvorio.hth.event.CancelTalkRelationEvent;
import com.renvorio.hth.event.DiamondEvent;
import com.renvorio.hth.event.FriendEvent;
import com.renvorio.hth.event.HomeDynamicEvent;
import com.renvorio.hth.event.HomeListMemberEvent;
import com.renvorio.hth.event.MainUserEvent;
import com.renvorio.hth.event.MessageRefreshEvent;
import com.renvorio.hth.event.RechargeEvent;
import com.renvorio.hth.event.RemovePhotoEvent;
import com.renvorio.hth.event.TalkRelationAttentionEvent;
import com.renvorio.hth.presenter.dynamic.DynamicListContract;
import com.renvorio.hth.presenter.dynamic.DynamicListPresenter;
import com.renvorio.hth.utils.AudioSensorBinder;
import com.renvorio.hth.utils.CommonUtil;
import com.renvorio.hth.utils.DialogUtil;
import com.renvorio.hth.utils.GlideLoader;
import com.renvorio.hth.utils.GlideUtils;
import com.renvorio.hth.utils.HttpProxyCacheUtil;
import com.renvorio.hth.utils.PermissionUtils;
import com.renvorio.hth.utils.UpyunUtil;
import com.renvorio.hth.view.club.activity.ChatActivity;
import com.renvorio.hth.view.club.activity.MyAccountActivity;
import com.renvorio.hth.view.club.activity.PublishDynamicActivity;
import com.renvorio.hth.view.club.dialog.ClubCommonDialogFragment;
import com.renvorio.hth.view.club.dialog.PartyMemberAlreadyInOtherPartyDialog;
import com.renvorio.hth.view.club.dialog.VoiceCallConfirmDialog;
import com.renvorio.hth.view.community.activity.CommunityDetailActivity;
import com.renvorio.hth.view.fun.dialog.HoldPartyBalanceNotEnoughDialogFragment;
import com.renvorio.hth.view.main.activity.CameraActivity;
import com.renvorio.hth.view.main.activity.VideoActivity;
import com.renvorio.hth.view.main.activity.WebviewActivity;
import com.renvorio.hth.view.microphone.GiftDialogFragment;
import com.renvorio.hth.view.my.activity.AssetRecordActivity;
import com.renvorio.hth.view.my.activity.CashOutActivity;
import com.renvorio.hth.view.my.activity.CertificationCardActivity;
import com.renvorio.hth.view.my.activity.GiftBookActivity;
import com.renvorio.hth.view.my.activity.SettingActivity;
import com.renvorio.hth.view.my.activity.VoiceRecordActivity;
import com.renvorio.hth.view.my.adapter.MyDynamicAdapter;
import com.renvorio.hth.view.my.dialog.CommonDialogFragment;
import com.renvorio.hth.view.my.dialog.EditTextInfoDialogFragment;
import com.renvorio.hth.view.my.dialog.UpdateHomeCoverFragment;
import com.renvorio.hth.view.my.dialog.UserMoreDialogFragment;
import com.renvorio.hth.widget.CustomLoadMoreView;
import com.renvorio.hth.widget.RechargeDialogFragment;
import com.renvorio.hth.widget.RoundImageView;
import com.renvorio.hth.widget.SendGiftDialogFragment;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the presenter's view and as the listener for adapter clicks, load-more, header clicks
 * and several dialog callbacks, so all these entry points share the fields below. targetUserInfo
 * stays null until the first onLoadUserInfoBack, and many click handlers read it without a check,
 * so those controls only get listeners once a profile has loaded.
 */
public class UserDetailFragment extends BaseMvpFragment<DynamicListPresenter> implements DynamicListContract.View, View.OnClickListener, BaseQuickAdapter.RequestLoadMoreListener, BaseQuickAdapter.OnItemChildClickListener, UserMoreDialogFragment.IUserMoreListener, ClubCommonDialogFragment.ViewClick, SendGiftDialogFragment.ISendGiftSuccessListener, BaseQuickAdapter.OnItemClickListener, MyDynamicAdapter.TopicItemClick {

    /**
     * Top background image, filled from the profile's background URL and replaced by
     * onUpdateHomeCoverSuccess after a new cover is uploaded.
     */
    @BindView(R.id.iv_avatar_container)
    ImageView ivAvatarContainer;
    /**
     * Container for the title layout inflated by initTitleLayout; the scroll listener animates its
     * background alpha.
     */
    @BindView(R.id.toolbar)
    ViewGroup toolbar;
    /**
     * Header views are not bound by ButterKnife because they live in the adapter header that
     * initHeaderView inflates. Each profile load reassigns them, and they are null before the
     * first load.
     */
    private RoundImageView ivAvatar;
    private TextView tvNickName;
    private TextView tvUserCity;
    private FrameLayout layoutUserCharm;
    private FrameLayout layoutUserVip;
    private TextView tvAssetDiamond;
    private LinearLayout layoutInfoContainer;
    private TextView tvSign;
    private TextView tvUserUnionCode;
    private TextView tvAttentionUser;
    private TextView tvRecharge;
    private TextView tvGiftSendCount;
    private TextView tvGiftGetCount;
    private ImageView imAssetWithdraw;
    private ImageView imAssetChange;
    private LinearLayout layoutGetGift, layoutSendGift;
    /**
     * Only the red, green and blue parts of this color are used; the scroll listener computes the
     * alpha (0 to 177) itself.
     */
    private int toolBgColor = Color.parseColor("#1B1D21");
    /**
     * The title nickname fades from alpha 0 to 255 in this color as the list scrolls.
     */
    private int titleNickNameColor = Color.WHITE;
    /**
     * Set by setSelf, then overwritten by the presenter's answer in onLoadUserInfoBack; most
     * EventBus handlers act only when it is true.
     */
    private boolean isSelf;
    /**
     * Running sum of vertical scroll deltas. initTitleLayout resets it to 0 so the fade restarts
     * with each rebuilt page.
     */
    private int mDistanceY;
    /**
     * The last loaded profile. layout_chat returns early while targetUserData is null, and gift
     * and friend callbacks update targetUserInfo's flags in place.
     */
    private UserData targetUserData;
    private UserInfo targetUserInfo;
    private MyDynamicAdapter dynamicAdapter;
    /**
     * Initial backing list handed to the adapter; later setNewData and addData calls go through
     * the adapter.
     */
    private List<DynamicData> dynamicDataList = new ArrayList<>();
    /**
     * Request code passed to CameraActivity from onDialogButtonClick.
     */
    private static final int REQUEST_CODE_NEED_PHOTO = 0;
    /**
     * Request code for the image picker opened by routeToSelectImage; onActivityResult uploads the
     * picked image as the new cover.
     */
    private static final int REQUEST_SELECT_IMAGES_CODE = 12;
    /**
     * When false, loadData skips the fetch and the host must call refreshData or set the target
     * and reload itself.
     */
    private boolean autoLoadData = true;
    /**
     * Read later by onRewardSuccess and the gift success callback to update that same row.
     */
    private int targetPosition;//点击的item
    /**
     * A null value means the signed-in user; refreshData and the refresh listener fill it from
     * MyApplication before loading.
     */
    private String targetId;//查看的id
    private ClubCommonDialogFragment clubCommonDialogFragment;
    /**
     * confirmOperate chooses what onDialogButtonClick does. chatType comes from the "chatType"
     * argument (default 0), and a value of 1 makes onDeleteFriendSuccess finish the host activity
     * with RESULT_OK.
     */
    private int confirmOperate, chatType;//1:拍照   2:删除好友
    /**
     * onPause removes any pending _playVoiceRun from this handler when no audio is playing.
     */
    private Handler playVoiceHandler = new Handler();
    /**
     * URL of the clip last started. Click handlers compare it with the clicked clip so a second
     * tap on the playing clip stops it instead of restarting it.
     */
    private String voiceUrl;
    private TextView tvTitleNickName;
    /**
     * User id of the last loaded profile. refreshData clears the header and list when the target
     * differs, so another user's data is not left on screen.
     */
    private String lastUserId;
    /**
     * Created together with mediaPlayer on the first playback, switched to voice mode before each
     * start and reset in onDestroy.
     */
    private AudioSensorBinder audioSensorBinder;
    private MediaPlayer mediaPlayer;

    private ImageView ivVoicePlay, ivVoiceUpdate;
    private FrameLayout layoutHasVoice;
    private TextView tvNoVoice, tv_voice_time;
    private Runnable _playVoiceRun;
    private RelativeLayout ll_voice;
    private RecyclerView.OnScrollListener titleScrollListener;
    /**
     * The play/stop icon now showing the stop image. Header and list rows share it, so
     * stopVoicePlayAnimation restores only the most recently started icon.
     */
    private ImageView playingImageView;
    /**
     * True between onResume and onPause.
     */
    private boolean isShow = true;
    private RelativeLayout layoutSelfContainer;
    @BindView(R.id.layout_black_cover)
    FrameLayout layoutBlackCover;
    private View layoutAsset;

    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.rv_dynamic)
    RecyclerView rvDynamic;
    @BindView(R.id.ll_interact)
    LinearLayout llInteract;
    @BindView(R.id.layout_attention)
    FrameLayout layoutAttention;
    @BindView(R.id.layout_chat)
    FrameLayout layoutChat;

    @BindView(R.id.layout_parent)
    RelativeLayout layoutParent;

    /**
     * Stores the id under "targetId", which initView reads back. The "chatType" argument is not
     * set here, so it stays 0 unless the caller adds it to the arguments.
     */
    public static UserDetailFragment newInstance(String targetId) {
        Bundle args = new Bundle();
        args.putString("targetId", targetId);
        UserDetailFragment fragment = new UserDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Records operation 2 before showing the confirm dialog so that onDialogButtonClick knows the
     * confirm button means deleting the friend.
     */
    @Override
    public void onSecondClick() {
        confirmOperate = 2;
        clubCommonDialogFragment = ClubCommonDialogFragment.newInstance("是否删除好友？", "确定", R.drawable.pink_button_gradient_shape_bg);
        clubCommonDialogFragment.show(getChildFragmentManager(), "ClubCommonDialogFragment");
    }

    /**
     * Runs the action chosen earlier through confirmOperate: 1 asks for camera permissions and
     * opens the camera, 2 asks the presenter to delete the friend, with the outcome arriving in
     * onDeleteFriendSuccess.
     */
    @Override
    public void onDialogButtonClick() {
        clubCommonDialogFragment.dismiss();
        if (confirmOperate == 1) {
            RxPermissions rxPermissions = new RxPermissions(getActivity());
            rxPermissions.request(PermissionUtils.getVideoRxPermissions())
                    .subscribe(granted -> {
                        // On denial, a dialog offers to open the app's system settings page, since
                        // the permission request alone cannot proceed.
                        if (!granted) {
                            DialogUtil.showNormalDialog(mActivity, "去申请权限", "相机权限被你禁止了，无法完成拍照功能，是否要去重新设置？", (dialog, which) -> {
                                CommonUtil.getAppDetailSettingIntent(mActivity);
                                dialog.dismiss();
                            }).show();
                        } else {
                            // The camera result comes back to this fragment under
                            // REQUEST_CODE_NEED_PHOTO.
                            CameraActivity.enterCameraActivity(this, true, false, 10000, REQUEST_CODE_NEED_PHOTO);
                        }
                    });
        } else if (confirmOperate == 2) {
            mPresenter.deleteFriend();
        }
    }

    /**
     * Marks the target as invited with setIsInviteClub(1), tells list screens through
     * HomeListMemberEvent with state 1, and sends an apply message. Chat ids throughout this class
     * are "htho.user." followed by the user id.
     */
    @Override
    public void onSendGiftSuccess(GiftTemplateData giftTemplateData) {
        showToast("邀请成功");
        targetUserInfo.setIsInviteClub(1);
        EventBus.getDefault().post(new HomeListMemberEvent(targetUserInfo.getUserId(), 1));
        MessageUtil.sendApplyMessage("邀请你加入俱乐部", "htho.user." + targetUserInfo.getUserId());
    }

    /**
     * Opens the moment detail screen for the tapped row's dynamic id.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        DynamicData dynamicData = (DynamicData) adapter.getItem(position);
        CommunityDetailActivity.enterCommunityDetailActivity(this, dynamicData.getDynamicId());
    }

    /**
     * Takes effect only if called before loadData runs.
     */
    public void setAutoLoadData(boolean autoLoadData) {
        this.autoLoadData = autoLoadData;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my;
    }

    @Override
    protected DynamicListPresenter getPresenter() {
        return new DynamicListPresenter();
    }

    /**
     * Registers with EventBus here; onDestroy unregisters. setHeaderAndEmpty(true) keeps the
     * profile header visible while the empty view shows, so a user with no moments still sees the
     * header.
     */
    @Override
    protected void initView() {
        super.initView();
        EventBus.getDefault().register(this);
        rvDynamic.setLayoutManager(new LinearLayoutManager(getContext()));
        dynamicAdapter = new MyDynamicAdapter(dynamicDataList, true);
        dynamicAdapter.setHeaderAndEmpty(true);
        dynamicAdapter.setLoadMoreView(new CustomLoadMoreView());
        rvDynamic.setAdapter(dynamicAdapter);
        dynamicAdapter.setEmptyView(R.layout.item_my_dynamic_list_empty_view, rvDynamic);
        dynamicAdapter.setOnLoadMoreListener(this, rvDynamic);
        dynamicAdapter.notifyDataSetChanged();
        dynamicAdapter.setOnItemClickListener(this);
        dynamicAdapter.setOnItemChildClickListener(this);
        dynamicAdapter.setTopicItemClick(this);
        // Pull-to-refresh reloads the whole profile, not just the moments; a null targetId falls
        // back to the signed-in user's id.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (targetId == null) {
                    targetId = MyApplication.getInstance().getUserData().getUserId();
                }
                mPresenter.loadUserInfo(targetId, refreshLayout);
            }
        });
        // The refresh listener reads targetId only when it fires, so reading the arguments after
        // setting the listener still feeds it the right id.
        if (getArguments() != null) {
            targetId = getArguments().getString("targetId");
            chatType = getArguments().getInt("chatType", 0);
        }
        // The top offset is status bar height plus dimen_44, the same sum that positions the title
        // bar, so the list starts just below the toolbar. For example, with a 72 px status bar and
        // dimen_44 at 132 px, the margin is 204 px.
        int offsetTop = CommonUtil.getStatusHeightPx(mActivity) + getResources().getDimensionPixelOffset(R.dimen.dimen_44);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, offsetTop, 0, 0);
        refreshLayout.setLayoutParams(layoutParams);
    }

    /**
     * Rebuilds the title bar on every profile load. The own page shows the settings ("more")
     * button and hides back; other users' pages show back only. It also resets mDistanceY and
     * makes the bar fully transparent, matching the scroll-to-top in
     * initRecycleViewScrollListener.
     */
    private void initTitleLayout(boolean isSelf) {
        mDistanceY = 0;
        toolbar.removeAllViews();
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_user_info_title, toolbar, false);
        View tvBack = view.findViewById(R.id.tv_back);
        tvTitleNickName = view.findViewById(R.id.tv_title_nick_name);
        tvBack.setOnClickListener(v -> {
            // The click can arrive after the fragment is detached, when there is no activity to go
            // back from.
            if (getActivity() == null) {
                return;
            }
            getActivity().onBackPressed();
        });
        View ivMore = view.findViewById(R.id.iv_more);
        if (isSelf) {
            tvBack.setVisibility(View.GONE);
            ivMore.setVisibility(View.VISIBLE);
        } else {
            tvBack.setVisibility(View.VISIBLE);
            ivMore.setVisibility(View.GONE);
        }
        ivMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(getActivity(), SettingActivity.class);
                startActivity(it);
            }
        });
        // The bar is dimen_44 tall with a top margin of the status bar height, so it sits directly
        // under the status bar.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, mActivity.getResources().getDimensionPixelOffset(R.dimen.dimen_44));
        layoutParams.setMargins(0, CommonUtil.getStatusHeightPx(mActivity), 0, 0);
        view.setLayoutParams(layoutParams);

        toolbar.addView(view);
        toolbar.setBackgroundColor(Color.parseColor("#00000000"));
    }

    /**
     * Inflates a fresh header each time a profile arrives and points every header field at it.
     * Listeners are attached later in onLoadUserInfoBack, depending on whose page it is.
     */
    private void initHeaderView() {
        View headView = LayoutInflater.from(getContext()).inflate(R.layout.item_fragment_my_info, rvDynamic, false);
        dynamicAdapter.setHeaderView(headView);
        ivAvatar = headView.findViewById(R.id.iv_avatar);
        tvNickName = headView.findViewById(R.id.tv_nick_name);
        tvUserCity = headView.findViewById(R.id.tv_user_city);
        layoutUserCharm = headView.findViewById(R.id.layout_user_charm);
        layoutUserCharm.setOnClickListener(this);
        layoutUserVip = headView.findViewById(R.id.layout_user_vip);
        layoutUserVip.setOnClickListener(this);
        ll_voice = headView.findViewById(R.id.ll_voice);
        layoutHasVoice = headView.findViewById(R.id.layout_has_voice);
        ivVoicePlay = headView.findViewById(R.id.iv_voice_play);
        tvNoVoice = headView.findViewById(R.id.tv_no_voice);
        tv_voice_time = headView.findViewById(R.id.tv_voice_time);
        ivVoiceUpdate = headView.findViewById(R.id.iv_voice_update);
        tvRecharge = headView.findViewById(R.id.tv_recharge);
        tvAssetDiamond = headView.findViewById(R.id.tv_asset_diamond);
        layoutAsset = headView.findViewById(R.id.layout_asset);
        layoutSelfContainer = headView.findViewById(R.id.layout_self_container);
        tvGiftSendCount = headView.findViewById(R.id.tv_gift_send_count);
        tvGiftGetCount = headView.findViewById(R.id.tv_gift_get_count);
        layoutSendGift = headView.findViewById(R.id.layout_send_gift);
        layoutGetGift = headView.findViewById(R.id.layout_get_gift);
        layoutInfoContainer = headView.findViewById(R.id.layout_info_container);
        tvSign = headView.findViewById(R.id.tv_sign);
        tvUserUnionCode = headView.findViewById(R.id.tv_user_union_code);
        tvAttentionUser = headView.findViewById(R.id.tv_attention_user);
        // Copies only the code: it strips the label prefix that onLoadUserInfoBack adds to this
        // text.
        tvUserUnionCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClipboardManager cmb = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setPrimaryClip(ClipData.newPlainText("Label", tvUserUnionCode.getText().toString().replace("心心号：", "")));
                showToast("复制成功");
            }
        });
    }


    /**
     * Runs the initial profile fetch unless autoLoadData is false. targetId may still be null here
     * and is passed on as is.
     */
    @Override
    protected void loadData() {
        if (autoLoadData) {
            mPresenter.loadUserInfo(targetId, refreshLayout);
        }
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public void setSelf(boolean self) {
        isSelf = self;
    }

    /**
     * Unregisters from EventBus, resets the sensor binder and stops and releases the player. It
     * also clears the upload listener set in onActivityResult, so the shared UpyunUtil instance
     * keeps no callback into this fragment once it is gone.
     */
    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        if (audioSensorBinder != null) {
            audioSensorBinder.reset();
            audioSensorBinder = null;
        }
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        UpyunUtil.getInstance().setUploadSuccessfulListener(null);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        isShow = true;
    }

    /**
     * Stops audio and restores the play icon when leaving the screen; when nothing is playing it
     * instead cancels any pending _playVoiceRun.
     */
    @Override
    public void onPause() {
        super.onPause();
        isShow = false;
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            stopPlaying();//停止播放声音和动画
        } else {
            if (playVoiceHandler != null) {
                if (_playVoiceRun != null) {
                    playVoiceHandler.removeCallbacks(_playVoiceRun);
                    _playVoiceRun = null;
                }
            }
        }
    }

    /**
     * Only the own page reacts. Type 1 carries a new avatar URL, type 2 a new nickname, and any
     * other type reloads the full profile.
     */
    @Subscribe
    public void onEvent(MainUserEvent event) {
        if (isSelf) {
            switch (event.getType()) {
                case 1:
                    GlideUtils.showImage(ivAvatar, event.getContent());
                    break;
                case 2:
                    tvNickName.setText(event.getContent());
                    break;
                default:
                    refreshData();
                    break;
            }
        }
    }

    @Subscribe
    public void onEvent(HomeDynamicEvent event) {
        if (isSelf) {
            refreshData();
        }
    }

    /**
     * Type 2 subtracts the event's amount and other types add it, using the currently displayed
     * balance as the base, and only the displayed text changes. Without a loaded profile it
     * reloads instead.
     */
    @Subscribe
    public void onEvent(DiamondEvent event) {
        if (isSelf) {
            if (targetUserInfo != null) {
                String assetDiamond = tvAssetDiamond.getText().toString();
                String diamondCount = event.getDiamond();
                String total;
                if (event.getType() == 2) {
                    total = CommonUtil.getTotalDiamondSubtract(assetDiamond, diamondCount);
                } else {
                    total = CommonUtil.getTotalDiamondAdd(assetDiamond, diamondCount);
                }
                tvAssetDiamond.setText(total);
            } else {
                refreshData();
            }

        }
    }

    /**
     * Only the success action string triggers a reload; other recharge results leave the page as
     * is.
     */
    @Subscribe
    public void onEvent(RechargeEvent event) {
        if (isSelf) {
            if ("ACTION_PAY_RESULT_BROADCAST_SUCCESS".equals(event.getAction())) {
                refreshData();
            }
        }
    }

    /**
     * On someone else's page, reloads when the relation with this exact target changes, so the
     * accost button and chat bar match the new state.
     */
    @Subscribe
    public void onEvent(CancelTalkRelationEvent event) {
        if (!isSelf && event.getUserId().equals(targetId)) {
            //刷新关系
            refreshData();
        }
    }

    @Subscribe
    public void onEvent(TalkRelationAttentionEvent event) {
        if (!isSelf && event.getUserId().equals(targetId)) {
            //刷新关系
            refreshData();
        }
    }

    @Subscribe
    public void onEvent(RemovePhotoEvent event) {
        if (isSelf) {
            refreshData();
        }
    }

    /**
     * Fills a null targetId with the signed-in user. When the target differs from the last loaded
     * user, it drops the header and list right away so the old user's data does not linger while
     * the new profile loads; for the same user, the old views stay until onLoadUserInfoBack
     * rebuilds them.
     */
    public void refreshData() {
        if (targetId == null) {
            targetId = MyApplication.getInstance().getUserData().getUserId();
        }
        if (!targetId.equals(lastUserId)) {
            dynamicAdapter.removeAllHeaderView();
            dynamicAdapter.setNewData(null);
        }
        mPresenter.loadUserInfo(targetId, refreshLayout);
    }

    /**
     * With no presenter it finishes the host activity instead of loading. It reloads only when the
     * target is the signed-in user, and the answer comes back through userDetailSuccess.
     */
    public void refreshDiamond() {
        if (mPresenter == null) {
            mActivity.finish();
            return;
        }
        String userId = MyApplication.getInstance().getAllUserData().getUserInfo().getUserId();
        if (userId.equals(targetId)) {
            mPresenter.getUserDetail(targetId);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_publish_dynamic:
                startActivityForResult(new Intent(getActivity(), PublishDynamicActivity.class), PublishDynamicActivity.REQUEST_CODE_PUBLISH_DYNAMIC);
                break;
            // This button only gets a listener on the own page, so targetUserInfo's sex here is
            // the viewer's own. Sex 1 opens recharge. Otherwise withdrawal needs a certification
            // with a non-empty card number, and without one a dialog leads to the certification
            // screen.
            case R.id.tv_recharge:
                if (targetUserInfo.getSex() == 1) {
                    new RechargeDialogFragment().show(getChildFragmentManager());
                } else {
                    CertificationData certification = MyApplication.getInstance().getAllUserData().getCertification();
                    if (certification != null && certification.getCardNo() != null && certification.getCardNo().length() > 0) {
                        // 提现
                        startActivity(new Intent(getActivity(), CashOutActivity.class));
                    } else {
                        // 实名认证
                        CommonDialogFragment certificationFragment = CommonDialogFragment.newInstance("需要您进行实名认证后，才能使用提现功能", "确定", R.drawable.pink_button_gradient_shape_bg);
                        certificationFragment.show(getChildFragmentManager(), "CommonDialogFragment");
                        certificationFragment.setDialogConfirmCallBack(() -> {
                            startActivity(new Intent(getActivity(), CertificationCardActivity.class));
                        });
                    }

                }
                break;
            // Only gets a listener on the own page. It opens the cover sheet, and its first option
            // starts the image picker that uploads a new background.
            case R.id.layout_info_container:
                UpdateHomeCoverFragment fragment = UpdateHomeCoverFragment.newInstance("更换背景图");
                fragment.setUserMoreListener(new UpdateHomeCoverFragment.IUserMoreListener() {
                    @Override
                    public void onFirstClick() {
                        routeToSelectImage();
                    }
                });
                fragment.show(getChildFragmentManager(), "UpdateHomeCoverFragment");
                break;
            case R.id.layout_user_charm:
                if (isSelf) {
                    WebviewActivity.enterWebViewActivity(mActivity, Constants.USER_CHARM, true);
                }
                break;

            case R.id.layout_user_vip:
                if (isSelf) {
                    WebviewActivity.enterWebViewActivity(mActivity, Constants.USER_VIP, true);
                }
                break;
            // Chooses the asset screen from the signed-in user's sex, not the viewed profile's.
            case R.id.layout_asset:
                if (MyApplication.getInstance().getUserData().getSex() == 1) {
                    startActivity(new Intent(getActivity(), MyAccountActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), AssetRecordActivity.class));
                }
                break;
            case R.id.iv_voice_update:
                VoiceRecordActivity.enterVoiceRecordActivity(this, 120);
                break;
            // Only asks for a talk relation when there is none yet; onAttentionSuccess then sets
            // the flag and hides this button.
            case R.id.tv_attention_user:
                if (targetUserInfo.getIsTalkRelation() != 1) {
                    mPresenter.talkRelation(targetUserInfo.getUserId());
                }
                break;
            // A voice intro holding the text "null" means none exists; on the own page that opens
            // the recorder instead. Otherwise a tap on the clip that is already playing stops it,
            // and any other tap starts it from the start.
            case R.id.ll_voice:
                if (isSelf) {
                    if ("null".equals(targetUserInfo.getVoiceIntroduce())) {
                        //没有语音
                        VoiceRecordActivity.enterVoiceRecordActivity(this, 120);
                        return;
                    }
                    if (mediaPlayer != null && targetUserInfo.getVoiceIntroduce().equals(voiceUrl) && mediaPlayer.isPlaying()) {
                        stopPlaying();//停止播放
                    } else {
                        voiceUrl = targetUserInfo.getVoiceIntroduce();
                        playVoice(targetUserInfo.getVoiceIntroduce(), null, ivVoicePlay);
                    }
                } else {
                    if (mediaPlayer != null && targetUserInfo.getVoiceIntroduce().equals(voiceUrl) && mediaPlayer.isPlaying()) {
                        stopPlaying();//停止播放
                    } else {
                        voiceUrl = targetUserInfo.getVoiceIntroduce();
                        playVoice(targetUserInfo.getVoiceIntroduce(), null, ivVoicePlay);
                    }
                }
                break;
            // Does nothing before a profile has loaded. Accounts for which
            // CommonUtil.isAteenService is true skip every limit below.
            case R.id.layout_chat:
                if (targetUserData == null) return;
                UserData allUserData = MyApplication.getInstance().getAllUserData();
                if (!CommonUtil.isAteenService(targetId)) {
                    // Sex 2 users who have not finished community certification cannot start
                    // chats.
                    if (MyApplication.getInstance().getUserData().getSex() == 2 && MyApplication.getInstance().getUserData().getIsCommunityCertification() == 0) {
                        showToast("请先完成认证");
                        return;
                    }
                    // The daily accost allowance comes from the viewer's charm level minus today's
                    // uses. For example, an allowance of 5 with 5 used leaves 0, so the limit
                    // dialog shows. The limit only applies when there is no talk relation yet and
                    // the target has not been accosted today.
                    int accostTotal = CommonUtil.accostTotal(allUserData.getUserInfo().getCharmLevel());
                    int todayAccostCount = allUserData.getTodayAccostCount();
                    int remainCount = accostTotal - todayAccostCount;
                    //非好友情况下
                    if (targetUserInfo.getIsTalkRelation() != 1) {
                        //非攀谈情况
                        if (targetUserData.getTodayHasAccosted() != 1) {
                            //非今日被攀谈情况
                            if (remainCount < 1) {
                                //剩余机会不足
                                PartyMemberAlreadyInOtherPartyDialog.newInstance("今日搭讪机会已经用完，\n每日6点后恢复").show(getChildFragmentManager());
                                return;
                            }
                        }
                    }
                }
                // Makes sure a local contact entry exists for this user before the chat screen
                // opens.
                MemberData memberData = DemoHelper.getInstance().getContactList().get(targetUserInfo.getUserId());
                if (memberData == null) {
                    MemberData contact = new MemberData(targetUserInfo.getUserId(), targetUserInfo.getNickname(), targetUserInfo.getAvatar(),
                            targetUserInfo.getSex(), targetUserInfo.getCharmValue(), targetUserInfo.getVip());
                    DemoHelper.getInstance().saveContact(contact);
                }
                ChatActivity.enterChatActivity(mActivity, "htho.user." + targetUserInfo.getUserId());
                break;
            // The sent-gifts list uses "0" and the received-gifts list uses "1" as the
            // GiftBookActivity argument.
            case R.id.layout_send_gift:
                GiftBookActivity.enterGiftBookActivity(getActivity(), "0");
                break;
            case R.id.layout_get_gift:
                GiftBookActivity.enterGiftBookActivity(getActivity(), "1");
                break;
            default:
                break;
        }
    }

    /**
     * The presenter's isSelf answer overrides whatever setSelf stored. The header is rebuilt
     * first, because every branch below writes into the new header's views.
     */
    @Override
    public void onLoadUserInfoBack(UserData userData, boolean isSelf) {
        this.isSelf = isSelf;
        lastUserId = userData.getUserInfo().getUserId();
        initHeaderView();
        if (isSelf) {
            refreshLayout.setEnabled(true);
            // Copies the stored token into the fresh user info before it replaces the stored user
            // data, so the session token is kept.
            String token = MyApplication.getInstance().getUserData().getToken();
            userData.getUserInfo().setToken(token);
            MyApplication.getInstance().setUserData(userData);
            layoutInfoContainer.setOnClickListener(this);
        } else {
            refreshLayout.setEnabled(false);
        }
        UserInfo userInfo = userData.getUserInfo();
        targetUserData = userData;
        targetUserInfo = userInfo;
        initTitleLayout(isSelf);
        // The code treats sex 1 as male and 2 as female throughout.
        boolean isUserMale = userInfo.getSex() == 1;
        if (isSelf) {
            //个人中心
            tvAssetDiamond.setText(userInfo.getAssetDiamond());
            ll_voice.setVisibility(View.VISIBLE);
            ll_voice.setOnClickListener(this);
            if (!"null".equals(userInfo.getVoiceIntroduce())) {
                layoutHasVoice.setVisibility(View.VISIBLE);
                tvNoVoice.setVisibility(View.GONE);
                // The clip length is read from the "duration" query parameter of the voice URL and
                // shown with two apostrophes, e.g. "...?duration=15" becomes "15''". If the
                // parameter is missing, String.format prints "null''".
                String voiceDuration = Uri.parse(userInfo.getVoiceIntroduce()).getQueryParameter("duration");
                tv_voice_time.setText(String.format("%s''", voiceDuration));
                ivVoiceUpdate.setVisibility(View.VISIBLE);
                ivVoiceUpdate.setOnClickListener(this);
            } else {
                layoutHasVoice.setVisibility(View.GONE);
                tvNoVoice.setVisibility(View.VISIBLE);
                ivVoiceUpdate.setVisibility(View.GONE);
            }
            llInteract.setVisibility(View.GONE);
            layoutSelfContainer.setVisibility(View.VISIBLE);
            // Both sexes get the gift list listeners; only the button label differs, recharge for
            // sex 1 and withdraw otherwise.
            if (isUserMale) {
                //  男
                tvRecharge.setText("充值");
                layoutSendGift.setOnClickListener(this);
                layoutGetGift.setOnClickListener(this);
            } else {
                layoutSendGift.setOnClickListener(this);
                layoutGetGift.setOnClickListener(this);
                tvRecharge.setText("提现");
            }
            tvGiftSendCount.setText(userInfo.getGiftGivenCount());
            tvGiftGetCount.setText(userInfo.getGiftReceivedCount());

            tvRecharge.setOnClickListener(this);
            layoutAsset.setOnClickListener(this);
        } else {
            ivVoiceUpdate.setVisibility(View.GONE);
            if (!CommonUtil.isAteenService(targetId)) {
                if (!isUserMale && MyApplication.getInstance().getUserData().getSex() == 1) {
                    //查看女生中心
                    if (!"null".equals(userInfo.getVoiceIntroduce())) {
                        //语音介绍
                        ll_voice.setVisibility(View.VISIBLE);
                        ll_voice.setOnClickListener(this);
                        layoutHasVoice.setVisibility(View.VISIBLE);
                        tvNoVoice.setVisibility(View.GONE);
                        String voiceDuration = Uri.parse(userInfo.getVoiceIntroduce()).getQueryParameter("duration");
                        tv_voice_time.setText(String.format("%s''", voiceDuration));
                    } else {
                        //无语音介绍
                        ll_voice.setVisibility(View.GONE);
                    }
                    llInteract.setVisibility(View.VISIBLE);
                    layoutChat.setVisibility(View.VISIBLE);
                    layoutChat.setOnClickListener(this);
                    //搭讪
                    if (userInfo.getIsTalkRelation() != 1) {
                        tvAttentionUser.setVisibility(View.VISIBLE);
                        tvAttentionUser.setOnClickListener(this);
                    } else {
                        tvAttentionUser.setVisibility(View.GONE);
                    }
                } else {
                    if (isUserMale && MyApplication.getInstance().getUserData().getSex() == 2) {
                        //查看男生中心
                        llInteract.setVisibility(View.VISIBLE);
                        layoutChat.setVisibility(View.VISIBLE);
                        tvAttentionUser.setVisibility(View.GONE);
                        layoutChat.setOnClickListener(this);

                        if (!"null".equals(userInfo.getVoiceIntroduce())) {
                            //语音介绍
                            ll_voice.setVisibility(View.VISIBLE);
                            ll_voice.setOnClickListener(this);
                            layoutHasVoice.setVisibility(View.VISIBLE);
                            tvNoVoice.setVisibility(View.GONE);
                            String voiceDuration = Uri.parse(userInfo.getVoiceIntroduce()).getQueryParameter("duration");
                            tv_voice_time.setText(String.format("%s''", voiceDuration));
                        } else {
                            //无语音介绍
                            ll_voice.setVisibility(View.GONE);
                        }
                    } else {
                        llInteract.setVisibility(View.GONE);
                        ll_voice.setVisibility(View.GONE);
                    }
                }
                layoutSelfContainer.setVisibility(View.GONE);
            } else {
                llInteract.setVisibility(View.GONE);
                ll_voice.setVisibility(View.GONE);
            }
            // The title shows the deregistered text for status 2; otherwise the remark is used
            // when it is not the text "null", else the nickname.
            if (userInfo.getStatus() == 2) {
                tvTitleNickName.setText("用户已注销");
            } else {
                if (!"null".equals(userInfo.getRemark())) {
                    tvTitleNickName.setText(userInfo.getRemark());
                } else {
                    tvTitleNickName.setText(userInfo.getNickname());
                }
            }

            layoutSelfContainer.setVisibility(View.GONE);
        }
        // The header name follows the same rule as the title and is greyed out for a deregistered
        // account.
        if (userInfo.getStatus() == 2) {
            tvNickName.setText("用户已注销");
            tvNickName.setTextColor(Color.parseColor("#888888"));
        } else {
            if (!"null".equals(userInfo.getRemark())) {
                tvNickName.setText(userInfo.getRemark());
            } else {
                tvNickName.setText(userInfo.getNickname());
            }
        }
        tvUserCity.setText(!userInfo.getCityName().equals("null") ? userInfo.getCityName() : "--");
        // The dark cover overlay only shows over a custom background, since the text sits on top
        // of that image.
        if (!"null".equals(userInfo.getBackground())) {
            GlideUtils.showImage(ivAvatarContainer, userInfo.getBackground());
            layoutBlackCover.setVisibility(View.VISIBLE);
        } else {
            layoutBlackCover.setVisibility(View.GONE);
        }
        GlideUtils.showImage(ivAvatar, userInfo.getAvatar(), R.mipmap.pic_placeholder);
        // Tapping the avatar opens VideoActivity with the avatar URL in the "videoUrl" extra.
        ivAvatar.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), VideoActivity.class);
            intent.putExtra("videoUrl", userInfo.getAvatar());
            startActivity(intent);
        });
        // Sex 2 shows the charm badge and other values show the VIP badge; each is hidden when its
        // value is 0, and its drawable is picked by CommonUtil from the value.
        if (userInfo.getSex() == 2) {
            layoutUserVip.setVisibility(View.GONE);
            layoutUserCharm.setVisibility(userInfo.getCharmValue() == 0 ? View.GONE : View.VISIBLE);
            layoutUserCharm.setBackgroundResource(CommonUtil.getCharmListResource(userInfo.getCharmValue()));
        } else {
            layoutUserCharm.setVisibility(View.GONE);
            layoutUserVip.setVisibility(userInfo.getVip() == 0 ? View.GONE : View.VISIBLE);
            layoutUserVip.setBackgroundResource(CommonUtil.getVipListResource(userInfo.getVip()));
        }
        // Attaches the title fade listener, then scrolls to the top and clears the fade so it
        // matches mDistanceY being 0.
        initRecycleViewScrollListener();

        //更新会员昵称，优先使用备注
        if (userInfo.getIsTalkRelation() == 1 || DemoHelper.getInstance().getContactList().get(targetId) != null) {
            String nickName;
            if (!"null".equals(userInfo.getRemark())) {
                nickName = userInfo.getRemark();
            } else {
                nickName = userInfo.getNickname();
            }
            MemberData contact = new MemberData(userInfo.getUserId(), nickName, userInfo.getAvatar(), userInfo.getSex(), userInfo.getCharmValue(), userInfo.getVip());
            DemoHelper.getInstance().saveContact(contact);
        }

        if ("null".equals(userInfo.getSign())) {
            tvSign.setText("简介正在路上...");
        } else {
            tvSign.setText(userInfo.getSign());
        }
        // The label prefix added here is stripped again by the union code copy handler.
        tvUserUnionCode.setText(String.format("心心号：%s", userInfo.getUniqueCode()));
        // Passes "72" as the version when CommonUtil.isCheckVersion is true and null otherwise;
        // onLoadMoreRequested uses the same rule for later pages.
        String version = null;
        if (CommonUtil.isCheckVersion(mActivity)) {
            version = "72";
        }
        mPresenter.loadDynamicList(version);
    }

    /**
     * Empty text or the text "null" shows the placeholder signature; anything else is shown as is.
     */
    private void setText(TextView textview, String a) {
        String content;
        if (TextUtils.isEmpty(a) || a.equals("null")) {
            content = "签名还在路上";
        } else {
            content = a;
        }
        textview.setText(content);
    }

    /**
     * Appends the unit suffix to a real value, e.g. "170" with "cm" becomes "170cm"; empty text or
     * "null" shows the not-filled placeholder and no suffix.
     */
    private void setTextNoData(TextView textview, String a, String type) {
        String content;
        if (TextUtils.isEmpty(a) || a.equals("null")) {
            content = "未填写";
        } else {
            content = a + type;
        }
        textview.setText(content);
    }

    /**
     * The scroll sum is turned into a fade over dimen_144 pixels. For example, with canScrollY 432
     * and mDistanceY 216, scale is 0.5, so the bar alpha is 88 and the title alpha 127. Past the
     * threshold the bar stays at alpha 177. Upward scrolls give negative dy, so the sum tracks the
     * net offset.
     */
    private void initRecycleViewScrollListener() {
        if (titleScrollListener != null) {
            rvDynamic.removeOnScrollListener(titleScrollListener);
        }
        titleScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                mDistanceY += dy;
                int canScrollY = getResources().getDimensionPixelOffset(R.dimen.dimen_144);
                if (mDistanceY <= canScrollY) {
                    float scale = (float) mDistanceY / canScrollY;
                    float alpha = (177 * scale);
                    //设置文字和导航栏背景的渐变色
                    toolbar.setBackgroundColor(Color.argb((int) alpha, Color.red(toolBgColor), Color.green(toolBgColor), Color.blue(toolBgColor)));
                    tvTitleNickName.setTextColor(Color.argb((int) (255 * scale), Color.red(titleNickNameColor), Color.green(titleNickNameColor), Color.blue(titleNickNameColor)));
                } else {
                    toolbar.setBackgroundColor(Color.argb(177, Color.red(toolBgColor), Color.green(toolBgColor), Color.blue(toolBgColor)));
                }
            }
        };
        rvDynamic.addOnScrollListener(titleScrollListener);
        // Resets to the top state: the list at position 0, with a transparent bar and an invisible
        // title.
        if (rvDynamic != null) {
            rvDynamic.scrollToPosition(0);
            toolbar.setBackgroundColor(Color.argb(0, Color.red(toolBgColor), Color.green(toolBgColor), Color.blue(toolBgColor)));
            tvTitleNickName.setTextColor(Color.argb((0), Color.red(titleNickNameColor), Color.green(titleNickNameColor), Color.blue(titleNickNameColor)));
        }
    }

    /**
     * The presenter tracks paging. An empty page replaces the data only on refresh, so the empty
     * view shows, and then ends load-more. A non-empty page replaces or appends and marks
     * load-more complete so the next scroll can ask again.
     */
    @Override
    public void onDynamicListBack(List<DynamicData> dynamicDataList, boolean isRefresh) {
        if (dynamicDataList.isEmpty()) {
            if (isRefresh) {
                dynamicAdapter.setNewData(dynamicDataList);
            }
            dynamicAdapter.loadMoreEnd();
        } else {
            if (isRefresh) {
                dynamicAdapter.setNewData(dynamicDataList);
            } else {
                dynamicAdapter.addData(dynamicDataList);
            }
            dynamicAdapter.loadMoreComplete();
        }
    }

    /**
     * Shows the load-more failure footer and sets the empty view again when there is no data at
     * all.
     */
    @Override
    public void onDynamicListFailed() {
        dynamicAdapter.loadMoreFail();
        if (dynamicAdapter.getData().isEmpty()) {
            dynamicAdapter.setEmptyView(R.layout.item_my_dynamic_list_empty_view, rvDynamic);
        }
    }

    /**
     * Removes the row at the data position captured when delete was tapped.
     */
    @Override
    public void onDeleteDynamicSuccess(String dynamicId, int targetPosition) {
        dynamicAdapter.remove(targetPosition);
    }

    /**
     * Clears the friend, apply and invite flags and deletes the chat conversation together with
     * its messages. The delete call is wrapped in a try so that the events and the remove-friend
     * command below still go out if it throws.
     */
    @Override
    public void onDeleteFriendSuccess() {
        showToast("删除好友成功");
        targetUserInfo.setIsFriend(0);
        targetUserInfo.setIsApply(0);
        targetUserInfo.setIsInvite(0);
        try {
            EMClient.getInstance().chatManager().deleteConversation("htho.user." + targetUserInfo.getUserId(), true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        EventBus.getDefault().post(new FriendEvent());
        EventBus.getDefault().post(new HomeListMemberEvent(targetUserInfo.getUserId(), 0));
        MessageUtil.sendRemoveFriendCmdMessage("htho.user." + targetUserInfo.getUserId());
        if (chatType == 1) {
            mActivity.setResult(Activity.RESULT_OK);
            mActivity.finish();
        }
    }

    /**
     * Clears the login state and shows the expiry message.
     */
    @Override
    public void onTokenExpired() {
        CommonUtil.clearLoginStatus(mActivity, "登录信息已过期，请重新登录");
    }

    /**
     * Keeps the local flag in step so the accost button stays hidden and the chat limit check
     * treats the relation as present.
     */
    @Override
    public void onAttentionSuccess() {
        targetUserInfo.setIsTalkRelation(1);
        tvAttentionUser.setVisibility(View.GONE);
    }

    @Override
    public void onUserRemarkSuccess(String remark) {
        remark.contains("null");
    }

    /**
     * Uses the position stored when the tap happened; a null item there ends the update. Otherwise
     * it marks the moment rewarded and adds one to its count.
     */
    @Override
    public void onRewardSuccess() {
        DynamicData dynamicData = dynamicAdapter.getItem(targetPosition);
        if (dynamicData == null) return;
        dynamicData.setIsReward(1);
        dynamicData.setRewardCount(dynamicData.getRewardCount() + 1);
        dynamicAdapter.setData(targetPosition, dynamicData);
    }

    /**
     * Only the own page updates, and only once the header exists, since tvAssetDiamond is null
     * before the first load.
     */
    @Override
    public void setUserBasicInfo(UserInfo userInfo) {
        if (isSelf) {
            if (tvAssetDiamond != null) {
                tvAssetDiamond.setText(userInfo.getAssetDiamond());
            }
        }
    }

    /**
     * The answer to refreshDiamond. It patches the avatar, name, diamonds and voice row in the
     * current header instead of rebuilding the page, and needs a built header, which the
     * tvAssetDiamond check stands for.
     */
    @Override
    public void userDetailSuccess(UserData userData) {
        if (isSelf) {
            if (tvAssetDiamond != null) {
                UserInfo userInfo = userData.getUserInfo();
                GlideUtils.showImage(ivAvatar, userInfo.getAvatar(), R.mipmap.pic_placeholder);
                if (!"null".equals(userInfo.getRemark())) {
                    //会员备注名
                    tvNickName.setText(userInfo.getRemark());
                } else {
                    tvNickName.setText(userInfo.getNickname());
                }

                tvAssetDiamond.setText(userInfo.getAssetDiamond());
                ll_voice.setVisibility(View.VISIBLE);
                ll_voice.setOnClickListener(this);
                if (!"null".equals(userInfo.getVoiceIntroduce())) {
                    layoutHasVoice.setVisibility(View.VISIBLE);
                    tvNoVoice.setVisibility(View.GONE);
                    String voiceDuration = Uri.parse(userInfo.getVoiceIntroduce()).getQueryParameter("duration");
                    tv_voice_time.setText(String.format("%s''", voiceDuration));
                    ivVoiceUpdate.setVisibility(View.VISIBLE);
                    ivVoiceUpdate.setOnClickListener(this);
                } else {
                    layoutHasVoice.setVisibility(View.GONE);
                    tvNoVoice.setVisibility(View.VISIBLE);
                    ivVoiceUpdate.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onUpdateHomeCoverSuccess(String url) {
        GlideUtils.showImage(ivAvatarContainer, url);
    }

    /**
     * Handles the results of two screens. A published moment with RESULT_OK reloads the page. For
     * a picked image, it uploads the first entry of "selectMedias" and, on success, hands the
     * returned URL to the presenter as the new cover.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PublishDynamicActivity.REQUEST_CODE_PUBLISH_DYNAMIC) {
            if (resultCode == Activity.RESULT_OK) {
                refreshData();
            }
        } else if (requestCode == REQUEST_SELECT_IMAGES_CODE && resultCode == Activity.RESULT_OK) {
            if (data == null) {
                return;
            }
            List<MediaFile> mediaList = data.getParcelableArrayListExtra("selectMedias");
            if (mediaList != null && mediaList.size() > 0) {
                MediaFile mediaFile = mediaList.get(0);
                showProgress("处理中，请稍后");
                // The upload callbacks post to the UI thread before touching the presenter or
                // showing a toast. onDestroy clears this listener.
                UpyunUtil.getInstance().setUploadSuccessfulListener(new UpyunUtil.UploadSuccessful() {
                    @Override
                    public void onUploadSuccessful(String returnUrl) {
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mPresenter.updateHomeCover(returnUrl);
                            }
                        });
                    }

                    @Override
                    public void onUploadFail(String error) {
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showToast("网络出现异常，请重试～");
                            }
                        });
                    }
                });
                UpyunUtil.getInstance().formUpload("home", mediaFile.getPath(), false);
            }
        }
    }


    /**
     * Fetches the next moments page with the same version rule as the first page.
     */
    @Override
    public void onLoadMoreRequested() {
        String version = null;
        if (CommonUtil.isCheckVersion(mActivity)) {
            version = "72";
        }
        mPresenter.loadDynamicList(version);
    }

    /**
     * Reads the row from the adapter data by position, so it works on the tapped moment, not the
     * header.
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        DynamicData dynamicData = dynamicAdapter.getData().get(position);
        if (dynamicData == null) return;
        switch (view.getId()) {
            case R.id.tv_gift:
                // Gifts to one's own moment are refused, and so are gifts from sex 2 users who are
                // not yet certified.
                if (MyApplication.getInstance().getUserData().getUserId().equals(dynamicData.getUserId())) {
                    showToast("不能对自己送礼");
                    return;
                }
                //权限验证
                if (MyApplication.getInstance().getUserData().getSex() == 2 && MyApplication.getInstance().getUserData().getIsCommunityCertification() == 0) {
                    showToast("资料审核中，通过后解锁全部功能");
                    return;
                }
                targetPosition = position;
                String userId = dynamicData.getUserId();
                // The fourth GiftDialogFragment argument says whether sender and moment author
                // have the same sex.
                GiftDialogFragment giftDialogFragment = GiftDialogFragment.newInstance(userId, dynamicData.getDynamicId(), 2, dynamicData.getUserBox().getSex() == MyApplication.getInstance().getUserData().getSex(), false);
                giftDialogFragment.setGiftSuccessListener(new GiftDialogFragment.IGiftSuccessListener() {
                    @Override
                    public void onSendGiftSuccess(GiftTemplateData currentSelectGiftTemplate, int giftCount, GiftSendData giftSendData) {
                        showToast("送礼成功");
                        EventBus.getDefault().post(new MessageRefreshEvent());
                        if (dynamicData.getIsSendGift() == 0) {
                            dynamicData.setIsSendGift(1);
                        }
                        // Adds price times count to the moment's received diamonds, e.g. a
                        // 10-diamond gift sent 3 times adds "30", then redraws the row at
                        // targetPosition.
                        String sendDiamond = CommonUtil.multiply(String.valueOf(currentSelectGiftTemplate.getDiamond()), String.valueOf(giftCount));
                        String receiverDiamond = CommonUtil.getTotalDiamondAdd(dynamicData.getReceiveDiamond(), sendDiamond);
                        dynamicData.setReceiveDiamond(receiverDiamond);
                        adapter.setData(targetPosition, dynamicData);
                        boolean isSameSex = dynamicData.getUserBox().getSex() == MyApplication.getInstance().getUserData().getSex();
                        MessageUtil.sendInteractiveMessage("有人在你的瞬间里赠送了礼物，快去看看吧", "htho.user." + userId, isSameSex);
                        // For opposite-sex gifts with no existing contact, a male sender also asks
                        // for a talk relation and saves the contact. That makes memberData
                        // non-null, so the second save only runs for other senders.
                        if (!isSameSex) {
                            MemberData memberData = DemoHelper.getInstance().getContactList().get(dynamicData.getUserId());
                            if (MyApplication.getInstance().getUserData().getSex() == 1 && memberData == null) {
                                //插入攀谈关系
                                mPresenter.talkRelation(dynamicData.getUserId());
                                memberData = new MemberData(dynamicData.getUserId(), dynamicData.getUserBox().getNickname(), dynamicData.getUserBox().getAvatar(),
                                        dynamicData.getUserBox().getSex(), dynamicData.getUserBox().getCharmValue(), dynamicData.getUserBox().getVip());
                                DemoHelper.getInstance().saveContact(memberData);
                            }
                            if (memberData == null) {
                                MemberData memberDataTmp = new MemberData(dynamicData.getUserId(), dynamicData.getUserBox().getNickname(), dynamicData.getUserBox().getAvatar(),
                                        dynamicData.getUserBox().getSex(), dynamicData.getUserBox().getCharmValue(), dynamicData.getUserBox().getVip());
                                DemoHelper.getInstance().saveContact(memberDataTmp);
                            }
                        }
                    }

                    @Override
                    public void onShowRecharge() {
                        RechargeDialogFragment.newInstance("0").show(getChildFragmentManager(), "RechargeDialogFragment");
                    }
                });
                giftDialogFragment.show(getChildFragmentManager(), "GiftDialogFragment");
                break;
            // For voice moments the photo field holds the audio URL, and the text "null" means
            // nothing to play. The icon views are looked up inside the tapped child view.
            case R.id.layout_voice:
                if ("null".equals(dynamicData.getPhoto())) return;
                LottieAnimationView ivVoice = view.findViewById(R.id.iv_voice);
                ImageView ivVoicePlay = view.findViewById(R.id.iv_voice_control);
                if (mediaPlayer != null && dynamicData.getPhoto().equals(voiceUrl) && mediaPlayer.isPlaying()) {
                    stopPlaying();//停止播放
                } else {
                    voiceUrl = dynamicData.getPhoto();
                    playVoice(dynamicData.getPhoto(), ivVoice, ivVoicePlay);
                }
                break;
            // After confirmation, deletes through the presenter with the row position, which
            // onDeleteDynamicSuccess then removes.
            case R.id.tv_delete_dynamic:
                CommonDialogFragment commonDialogFragment = CommonDialogFragment.newInstance("是否删除瞬间？", "确定", R.drawable.pink_button_gradient_shape_bg);
                commonDialogFragment.show(getChildFragmentManager(), "ClubCommonDialogFragment");
                commonDialogFragment.setDialogConfirmCallBack(() -> mPresenter.deleteDynamic(dynamicData.getDynamicId(), position));
                break;
            default:
                break;
        }

    }

    /**
     * Any value containing "null" opens as an empty field. Empty input is sent back as the text
     * "null", the same marker this class reads as absent.
     */
    private void showEditTextDialog(String value, String title, int maxLength, String hintValue) {
        if (value.contains("null")) {
            value = "";
        }
        EditTextInfoDialogFragment editTextInfoDialogFragment = new EditTextInfoDialogFragment(value, title);
        editTextInfoDialogFragment.setMaxLength(maxLength);
        editTextInfoDialogFragment.setHintValue(hintValue);
        editTextInfoDialogFragment.show(getChildFragmentManager());
        editTextInfoDialogFragment.setEditTextChangeCallBack(nickname -> {
            if (TextUtils.isEmpty(nickname)) {
                nickname = "null";
            }
            mPresenter.userRemark(targetId, nickname);
        });
    }

    /**
     * Plays through the HttpProxyCacheUtil proxy URL. The first call creates the player and sensor
     * binder. If audio is playing, it stops it, restores the icon, and waits 500 ms before
     * resetting and starting the new clip. Reset is needed because MediaPlayer only accepts a new
     * data source from the idle state.
     */
    private void playVoice(String voiceUrl, LottieAnimationView ivVoice, ImageView ivVoicePlay) {
        Uri voice = Uri.parse(HttpProxyCacheUtil.getAudioProxy().getProxyUrl(voiceUrl));
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            audioSensorBinder = new AudioSensorBinder((AppCompatActivity) mActivity, mediaPlayer);
            startVoice(voice, ivVoice, ivVoicePlay);
        } else {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
                stopVoicePlayAnimation();
                _playVoiceRun = new Runnable() {
                    @Override
                    public void run() {
                        mediaPlayer.reset();
                        startVoice(voice, ivVoice, ivVoicePlay);
                    }
                };
                playVoiceHandler.postDelayed(_playVoiceRun, 500);
            } else {
                mediaPlayer.reset();
                startVoice(voice, ivVoice, ivVoicePlay);
            }
        }
    }

    /**
     * Prepares asynchronously, so start and the stop icon only happen once the player is prepared;
     * completion restores the play icon. Errors while setting the source are only logged, leaving
     * the icon unchanged.
     */
    public void startVoice(Uri voice, LottieAnimationView ivVoice, ImageView ivVoicePlay) {
        if (audioSensorBinder != null) {
            audioSensorBinder.setVoiceMode();
        }
        try {
            mediaPlayer.setDataSource(mActivity, voice);
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mediaPlayer.start();
                    startVoicePlayAnimation(ivVoice, ivVoicePlay);
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    stopVoicePlayAnimation();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 停止播放
     */
    private void stopPlaying() {
        // Stops without resetting; the next playVoice call resets the player before reuse.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            stopVoicePlayAnimation();
            mediaPlayer.stop();
        }
    }

    /**
     * 切换为播放中图标
     */
    public void startVoicePlayAnimation(LottieAnimationView ivVoice, ImageView ivVoicePlay) {
        // Only the ImageView is switched, and it is remembered so stopVoicePlayAnimation can
        // restore it later.
        if (ivVoicePlay != null) {
            playingImageView = ivVoicePlay;
            playingImageView.setImageResource(R.mipmap.ic_article_stop_white);
        }
    }

    /**
     * 恢复播放图标
     */
    public void stopVoicePlayAnimation() {
        if (playingImageView != null) {
            playingImageView.setImageResource(R.mipmap.ic_article_play_white);
        }
    }

    /**
     * Adapter voice taps use the same toggle as the header: the same clip while playing stops it,
     * any other clip starts it.
     */
    @Override
    public void onVoiceClick(String voiceUrl, LottieAnimationView ivVoice, ImageView ivVoicePlay) {
        if (mediaPlayer != null && voiceUrl.equals(this.voiceUrl) && mediaPlayer.isPlaying()) {
            stopPlaying();//停止播放
        } else {
            this.voiceUrl = voiceUrl;
            playVoice(this.voiceUrl, ivVoice, ivVoicePlay);
        }
    }

    /**
     * Returns if no profile has loaded, or if the target has the voice call feature turned off
     * (IsAvi 0); otherwise it asks for recording permissions before calling callPermissionSuccess.
     */
    private void sendCallMessage() {
        if (targetUserInfo == null) {
            return;
        }
        if (targetUserInfo.getIsAvi() == 0) {
            showToast("对方暂已关闭连麦功能，请和对方沟通开通");
            return;
        }
        RxPermissions rxPermissions = new RxPermissions(getActivity());
        rxPermissions.request(PermissionUtils.getVoiceRxPermissions())
                .subscribe(granted -> {
                    if (!granted) {
                        DialogUtil.showNormalDialog(mActivity, "去申请录音权限", "录音权限被你禁止了，无法连麦，是否要去重新设置？", (dialog, which) -> {
                            CommonUtil.getAppDetailSettingIntent(mActivity);
                            dialog.dismiss();
                        }).show();
                    } else {
                        callPermissionSuccess();
                    }
                });
    }

    /**
     * A sex 1 caller sees the target's voice price; other callers see "24".
     */
    public void callPermissionSuccess() {
        String voicePrice;
        if (MyApplication.getInstance().getUserData().getSex() == 1) {
            voicePrice = targetUserInfo.getVoicePrice();
        } else {
            voicePrice = "24";
        }
        VoiceCallConfirmDialog voiceCallConfirmDialog = VoiceCallConfirmDialog.newInstance(voicePrice);
        voiceCallConfirmDialog.setVoiceCallListener(new VoiceCallConfirmDialog.IVoiceCallListener() {

            @Override
            public void onVoiceCallActivity() {
                // Needs a live chat server connection before going further.
                if (!EMClient.getInstance().isConnected()) {
                    Toast.makeText(getActivity(), R.string.not_connect_to_server, Toast.LENGTH_SHORT).show();
                    return;
                }
                UserInfo userInfo = MyApplication.getInstance().getUserData();
                // A sex 1 caller whose diamond balance is below the target's voice price gets the
                // low-balance dialog, which offers recharge, and nothing else happens.
                if (userInfo.getSex() == 1) {
                    double userDiamond = Double.parseDouble(userInfo.getAssetDiamond());
                    String voicePrice = targetUserInfo.getVoicePrice();
                    double targetDiamond = Double.parseDouble(voicePrice);
                    if (userDiamond < targetDiamond) {
                        //男性钻石小于对方电话价格
                        HoldPartyBalanceNotEnoughDialogFragment balanceNotEnoughDialogFragment = HoldPartyBalanceNotEnoughDialogFragment.newInstance(voicePrice,
                                "为防止因心心不足至突然断线，钱包中预留至少" + CommonUtil.getIntMoney(voicePrice) + "钻后发连麦");
                        balanceNotEnoughDialogFragment.show(getChildFragmentManager(), "HoldPartyBalanceNotEnoughDialogFragment");
                        balanceNotEnoughDialogFragment.setBalanceNotEnoughListener(new HoldPartyBalanceNotEnoughDialogFragment.IBalanceNotEnoughListener() {
                            @Override
                            public void onRechargeBalanceNotEnough() {
                                new RechargeDialogFragment().show(getChildFragmentManager(), "RechargeDialogFragment");
                            }
                        });
                        return;
                    }
                }
                // For targets other than those where isAteenService is true, a sex 1 caller
                // without a talk relation asks for one.
                if (!CommonUtil.isAteenService(targetUserInfo.getUserId())) {
                    if (MyApplication.getInstance().getUserData().getSex() == 1 && targetUserInfo != null && targetUserInfo.getIsTalkRelation() != 1) {
                        mPresenter.talkRelation(targetUserInfo.getUserId());
                    }
                }
            }
        });
        voiceCallConfirmDialog.show(getChildFragmentManager(), "VoiceCallConfirmDialog");
    }

    /**
     * Sends a text invite carrying the sender's profile attributes. The status callback removes
     * the message from the local conversation on both success and error.
     */
    public void sendVoicePushMessage() {
        //创建一条文本消息
        EMMessage message = EMMessage.createTxtSendMessage("发起连麦邀请", "htho.user." + targetUserInfo.getUserId());
        message.setAttribute("message_type", "text");
        message.setAttribute("message_content", "发起连麦邀请");
        MessageUtil.messageUserInfo(message, "发起连麦邀请");
        message.setMessageStatusCallback(new EMCallBack() {
            @Override
            public void onSuccess() {
                updateMessageText(message, "htho.user." + targetUserInfo.getUserId());
            }

            @Override
            public void onError(int code, String error) {
                updateMessageText(message, "htho.user." + targetUserInfo.getUserId());
            }

            @Override
            public void onProgress(int progress, String status) {

            }
        });
        //发送消息
        EMClient.getInstance().chatManager().sendMessage(message);
    }

    /**
     * Looks up the conversation by the message's recipient and removes the message by id.
     */
    private void updateMessageText(EMMessage message, String toChatUsername) {
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(message.getTo());
        conversation.removeMessage(message.getMsgId());
    }

    /**
     * Attaches the sender's profile as JSON under "message_userinfo" and a push title of
     * "nickname:content" inside "em_apns_ext".
     */
    private void messageUserInfo(EMMessage message, String content) {
        UserInfo userInfo = MyApplication.getInstance().getUserData();
        EaseUser easeUser = new EaseUser(userInfo.getUserId(), userInfo.getNickname(), String.valueOf(userInfo.getSex()),
                userInfo.getAvatar(), String.valueOf(userInfo.getVip()), String.valueOf(userInfo.getCharmLevel()), "0");
        message.setAttribute("message_userinfo", new Gson().toJson(easeUser));
        JSONObject obj = new JSONObject();
        try {
            obj.put("em_push_title", userInfo.getNickname() + ":" + content);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        message.setAttribute("em_apns_ext", obj.toString());
    }

    /**
     * Sets up the shared picker for a single still image, with no camera, video or GIF. The result
     * returns under REQUEST_SELECT_IMAGES_CODE.
     */
    public void routeToSelectImage() {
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
        startActivityForResult(intent, REQUEST_SELECT_IMAGES_CODE);
    }

    /**
     * The first option of the more-actions sheet has no action here; onSecondClick handles friend
     * deletion.
     */
    @Override
    public void onFirstClick() {

    }

    @Override
    public void onLoadUserInfoFailed() {

    }

    @Override
    public void onTopicItemClick(TopicData topicData) {
    }

    @Override
    public void onVoiceOverSuccess() {

    }
    /**
     * Nested callback contract with one method, onBackHomeClick, for a host to implement.
     */
    public interface IBackHomeClick {
        void onBackHomeClick();
    }

}

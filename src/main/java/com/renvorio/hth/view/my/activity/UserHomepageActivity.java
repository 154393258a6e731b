/*
 * Shows one user's profile page, with header, voice introduction, verification badges and a
 * dynamics/data pager, and starts chats and voice calls to that user. initView reads "targetId"
 * from the intent, asks DynamicListPresenter for the user's details and decides isSelf. The
 * presenter then calls userDetailSuccess, which stores userData and userInfo and only after that
 * builds the pager, the scroll fade, the button visibility (setUI) and the profile fields
 * (getData). Until that callback runs, userInfo is null, so handlers that read it depend on the
 * details having loaded. EventBus events and activity results later patch single views. One
 * MediaPlayer is shared between the voice introduction and clips started from the pager fragments
 * through fragmentStartVoice. A voice call runs sendCallMessage → (voiceOver → onVoiceOverSuccess)
 * → checkVoicePermission → callPermissionSuccess → EaseCallKit.
 */
package com.renvorio.hth.view.my.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easecallkit.EaseCallKit;
import com.hyphenate.easecallkit.base.EaseCallType;
import com.opensource.svgaplayer.SVGAImageView;
import com.renvorio.hth.R;
import com.renvorio.hth.application.MyApplication;
import com.renvorio.hth.base.activity.BaseMvpActivity;
import com.renvorio.hth.easemob.domain.EaseUser;
import com.renvorio.hth.easemob.utils.MessageUtil;
import com.renvorio.hth.entiy.community.SkillStatus;
import com.renvorio.hth.entiy.dynamic.DynamicData;
import com.renvorio.hth.entiy.login.UserData;
import com.renvorio.hth.entiy.login.UserInfo;
import com.renvorio.hth.event.CertificationEvent;
import com.renvorio.hth.event.LuckGiftEvent;
import com.renvorio.hth.event.MainUserEvent;
import com.renvorio.hth.event.RemarkEvent;
import com.renvorio.hth.presenter.dynamic.DynamicListContract;
import com.renvorio.hth.presenter.dynamic.DynamicListPresenter;
import com.renvorio.hth.utils.AudioSensorBinder;
import com.renvorio.hth.utils.CheckAudioPermission;
import com.renvorio.hth.utils.CommonUtil;
import com.renvorio.hth.utils.DialogUtil;
import com.renvorio.hth.utils.GlideUtils;
import com.renvorio.hth.utils.HttpProxyCacheUtil;
import com.renvorio.hth.utils.PermissionUtils;
import com.renvorio.hth.utils.TimeUtil;
import com.renvorio.hth.view.club.activity.ChatActivity;
import com.renvorio.hth.view.club.activity.UserDetailActivity;
import com.renvorio.hth.view.club.activity.VideoCallActivity;
import com.renvorio.hth.view.club.dialog.VoiceCallConfirmDialog;
import com.renvorio.hth.view.community.adapter.CommunityViewPager;
import com.renvorio.hth.view.fun.dialog.HoldPartyBalanceNotEnoughDialogFragment;
import com.renvorio.hth.view.my.dialog.EditTextInfoDialogFragment;
import com.renvorio.hth.view.my.fragment.UserDataFragment;
import com.renvorio.hth.view.my.fragment.UserDynamicFragment;
import com.renvorio.hth.widget.NoScrollViewPager;
import com.renvorio.hth.widget.RechargeDialogFragment;
import com.renvorio.hth.widget.WEqualsHImageView;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * User Information Page
 */
public class UserHomepageActivity extends BaseMvpActivity<DynamicListPresenter>
        implements DynamicListContract.View, View.OnClickListener {
    @BindView(R.id.iv_avatar)
    WEqualsHImageView ivAvatar;
    @BindView(R.id.tv_nick_name)
    TextView tvNickName;
    @BindView(R.id.tv_compile)
    TextView tvCompile;
    @BindView(R.id.iv_more)
    ImageView ivMore;
    /**
     * setUI makes this visible for some sex pairings, and its click handler refuses to open the
     * chat while a female viewer's community certification is still 0.
     */
    @BindView(R.id.btn_boy_chat)
    ImageView btnBoyChat;
    /**
     * Opens the chat with no certification check, unlike btnBoyChat; setUI only ever makes it
     * visible and never hides it.
     */
    @BindView(R.id.btn_girl_chat)
    ImageView btnGirlChat;
    @BindView(R.id.btn_phone)
    ImageView btnPhone;
    @BindView(R.id.iv_interact)
    ImageView ivInteract;
    @BindView(R.id.ll_interact)
    LinearLayout llInteract;

    @BindView(R.id.user_title_container)
    RelativeLayout userTitleContainer;
    @BindView(R.id.appbar_layout)
    AppBarLayout appbarLayout;
    @BindView(R.id.tv_user_remark)
    TextView tvUserRemark;
    @BindView(R.id.ll_fragment)
    RelativeLayout llFragment;
    @BindView(R.id.tv_back)
    TextView tvBack;

    /**
     * Set to this in initView so that anonymous listeners and Runnables can reach the activity,
     * where a bare this would mean the inner class.
     */
    private Activity mActivity;
    /**
     * Adapter and fragments are created in initViewPager once the details arrive; onDestroy drops
     * both fragment references.
     */
    private CommunityViewPager communityViewPager;
    private List<Fragment> fragmentList;
    private UserDynamicFragment userDynamicFragment;
    private UserDataFragment userDataFragment;

    @BindView(R.id.tv_charm)
    TextView tvCharm;
    @BindView(R.id.tv_rich)
    TextView tvRich;

    @BindView(R.id.iv_company_icon)
    ImageView ivCompanyIcon;

    @BindView(R.id.tv_location)
    TextView tvLocation;

    @BindView(R.id.tv_age)
    TextView tvAge;
    @BindView(R.id.layout_user_vip)
    FrameLayout layoutUserVip;
    @BindView(R.id.layout_user_charm)
    FrameLayout layoutUserCharm;
    @BindView(R.id.ll_online_status_container)
    LinearLayout llOnlineStatusContainer;
    @BindView(R.id.tv_sign)
    TextView tvSign;
    @BindView(R.id.tv_user_union_code)
    TextView tvUserUnionCode;
    @BindView(R.id.layout_union_code)
    LinearLayout layoutUnionCode;
    @BindView(R.id.iv_voice_introduce)
    LottieAnimationView iv_voice_introduce;
    @BindView(R.id.iv_voice_stop)
    ImageView iv_voice_stop;
    @BindView(R.id.iv_vip_new)
    ImageView ivVipNew;
    @BindView(R.id.tv_online_status)
    TextView tvOnlineStatus;
    @BindView(R.id.layout_charm_rich)
    LinearLayout layout_charm_rich;

    @BindView(R.id.layout_prize)
    RelativeLayout layoutPrize;
    @BindView(R.id.tv_prize_rate)
    TextView tvPrizeRate;
    @BindView(R.id.tv_prize_diamond)
    TextView tvPrizeDiamond;
    @BindView(R.id.layout_prize_detail)
    LinearLayout layoutPrizeDetail;
    @BindView(R.id.prizeAnimation)
    SVGAImageView prizeAnimation;
    /**
     * Data tab label, shown by initView only for a female user viewing her own page, matching the
     * second page that initViewPager adds under the same condition.
     */
    @BindView(R.id.tv_data_1)
    TextView tvData1;
    @BindView(R.id.tv_dynamic_1)
    TextView tvDynamic1;
    @BindView(R.id.view_pager)
    NoScrollViewPager viewPager;
    @BindView(R.id.ll_tab_scroll)
    LinearLayout llTabScroll;

    /**
     * Taken from the "targetId" extra; if it is empty, initView returns before any request, so the
     * page never loads and isSelf stays false.
     */
    private String targetId;
    /**
     * True when the logged-in user's id equals targetId; it gates editing, remarks, event handling
     * and activity results.
     */
    private boolean isSelf;

    /**
     * Both stay null until userDetailSuccess; userInfo is the UserInfo nested inside userData.
     */
    private UserData userData;
    private UserInfo userInfo;
    /**
     * Read from the "isDynamicOn" extra, defaulting to 0 when the launcher did not pass it.
     */
    private int isDynamicOn;

    /**
     * The viewed user's sex, copied in userDetailSuccess; the code treats 2 as female and anything
     * else as male.
     */
    private int sex;

    /**
     * URL of the clip last handed to the player, compared on a tap to decide between stopping the
     * same clip and starting another.
     */
    private String voiceUrl;
    /**
     * Play/pause icon of the fragment item that is playing; stopVoicePlayAnimation swaps it back
     * to the play icon.
     */
    private ImageView playingImageView;
    /**
     * Built during construction, so it posts to the looper of the thread that creates the
     * activity.
     */
    private Handler playVoiceHandler = new Handler();
    /**
     * Recreated on every playVoice and reset and cleared when playback stops or the activity is
     * destroyed.
     */
    private AudioSensorBinder audioSensorBinder;
    private LottieAnimationView voiceAnimation;
    /**
     * Created lazily in playVoice and reused across clips through reset(); onDestroy stops and
     * releases it.
     */
    private MediaPlayer mediaPlayer;

    /**
     * Pending playback Runnable; onPause removes it from playVoiceHandler when nothing is playing.
     */
    private Runnable _playVoiceRun;
    /**
     * True between onResume and onPause.
     */
    private boolean isShow = true;

    @BindView(R.id.tv_record_intro)
    TextView tvRecordIntro;
    @BindView(R.id.ll_record)
    LinearLayout llRecord;

    @BindView(R.id.tv_auth_title)
    TextView tvAuthTitle;
    @BindView(R.id.layout_auth)
    LinearLayout layoutAuth;

    @BindView(R.id.tv_card_auth)
    TextView tvCardAuth;

    @BindView(R.id.tv_voice_auth)
    TextView tvVoiceAuth;

    @BindView(R.id.tv_record_time)
    TextView tvRecordTime;
    @BindView(R.id.ll_detail)
    LinearLayout llDetail;

    /**
     * All the enter overloads build an Intent for UserDetailActivity that carries "targetId" (and
     * "isDynamicOn" in two of them); the requestCode variants return the result to the calling
     * fragment's onActivityResult.
     */
    public static void enterUserHomepageActivity(Fragment fragment, int requestCode, String targetId) {
        Intent intent = new Intent(fragment.getActivity(), UserDetailActivity.class);
        intent.putExtra("targetId", targetId);
        fragment.startActivityForResult(intent, requestCode);
    }

    public static void enterUserHomepageActivity(Fragment fragment, String targetId) {
        Intent intent = new Intent(fragment.getActivity(), UserDetailActivity.class);
        intent.putExtra("targetId", targetId);
        fragment.startActivity(intent);
    }

    public static void enterUserHomepageActivity(Context mContext, String targetId) {
        Intent intent = new Intent(mContext, UserDetailActivity.class);
        intent.putExtra("targetId", targetId);
        mContext.startActivity(intent);
    }

    public static void enterUserHomepageActivity(Fragment fragment, String targetId, int isDynamicOn) {
        Intent intent = new Intent(fragment.getActivity(), UserDetailActivity.class);
        intent.putExtra("targetId", targetId);
        intent.putExtra("isDynamicOn", isDynamicOn);
        fragment.startActivity(intent);
    }

    public static void enterUserHomepageActivity(Fragment fragment, int requestCode, String targetId, int isDynamicOn) {
        Intent intent = new Intent(fragment.getActivity(), UserDetailActivity.class);
        intent.putExtra("targetId", targetId);
        intent.putExtra("isDynamicOn", isDynamicOn);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * The base class uses this factory for mPresenter, which every presenter call here goes
     * through.
     */
    @Override
    protected DynamicListPresenter getPresenter() {
        return new DynamicListPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_homepage;
    }

    /**
     * Registers with EventBus first, so the isRegistered check in onDestroy always has a matching
     * registration, then reads the extras and starts the detail request.
     */
    @Override
    protected void initView() {
        super.initView();
        EventBus.getDefault().register(this);
        mActivity = this;
        CommonUtil.hideStatusBar(this, true);
        targetId = getIntent().getStringExtra("targetId");
        isDynamicOn = getIntent().getIntExtra("isDynamicOn", 0);

        if (TextUtils.isEmpty(targetId)) {
            return;
        }
        // Its response comes back through userDetailSuccess, which reads isSelf, so isSelf must be
        // assigned before that callback runs.
        mPresenter.getUserDetail(targetId);

        UserInfo userData = MyApplication.getInstance().getUserData();
        // Compares the cached login user's id with the viewed id; if the cached user has no id,
        // this line throws.
        isSelf = userData.getUserId().equals(targetId);

        // Only a female user viewing herself gets the data tab; everyone else sees just the
        // dynamics tab.
        if (isSelf && userData.getSex() == 2) {
            tvData1.setVisibility(View.VISIBLE);
        } else {
            tvData1.setVisibility(View.GONE);
        }
    }

    /**
     * Wires the header buttons; the handlers that read userInfo assume userDetailSuccess has
     * already run.
     */
    @Override
    protected void onClick() {
        layoutUnionCode.setOnClickListener(view -> {
            // Copies the displayed code after dropping its "ID:" prefix. For example, "ID:123456"
            // is copied as "123456".
            ClipboardManager cm = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
            // Put the ID without its prefix on the system clipboard
            ClipData mClipData = ClipData.newPlainText("Label", tvUserUnionCode.getText().toString().replace("ID:", ""));
            cm.setPrimaryClip(mClipData);
            showToast("\u590d\u5236\u6210\u529f");
        });

        ivMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // setUI already hides this view for other users; the guard also blocks the edit screen if
        // it is tapped anyway.
        tvCompile.setOnClickListener(view -> {
            if (!isSelf) return;
            Intent in = new Intent(this, EditPersonalInfoActivity.class);
            startActivity(in);
        });

        // The remark dialog opens only on another user's page, with a maximum length of 8; the new
        // text goes to the presenter through showEditTextDialog's callback.
        tvUserRemark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isSelf) {
                    String remark = userInfo.getRemark();
                    showEditTextDialog(remark, "\u5907\u6ce8\u540d", 8, "\u8bf7\u8f93\u5165");
                }
            }
        });

        tvBack.setOnClickListener(view -> finish());
        tvData1.setOnClickListener(view -> setTab(1));
        tvDynamic1.setOnClickListener(view -> setTab(0));
        // Chat, call and message ids are all the viewed user's id with the "htho.user." prefix.
        btnBoyChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyApplication.getInstance().getUserData().getSex() == 2 &&
                        MyApplication.getInstance().getUserData().getIsCommunityCertification() == 0) {
                    showToast("\u8d44\u6599\u5ba1\u6838\u4e2d\uff0c\u901a\u8fc7\u540e\u89e3\u9501\u5168\u90e8\u529f\u80fd");
                    return;
                }
                ChatActivity.enterChatActivity(mActivity, "htho.user." + userInfo.getUserId());
            }
        });

        btnGirlChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatActivity.enterChatActivity(mActivity, "htho.user." + userInfo.getUserId());
            }
        });

        // Any voice clip is stopped first so that it does not keep sounding into the call flow.
        btnPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopPlaying();
                sendCallMessage();
            }
        });
    }

    /**
     * Toggles owner-only and visitor-only controls, then picks the chat/call buttons from the
     * viewer's and viewed sexes. For example, a viewer with sex 1 on a sex-2 profile whose id is
     * not "3" gets the girl chat and phone buttons; a viewer with sex 2 on a sex-1 profile gets
     * the boy chat button.
     */
    private void setUI() {
        if (isSelf) {
            ivMore.setVisibility(View.GONE);
            tvCompile.setVisibility(View.VISIBLE);
            llInteract.setVisibility(View.GONE);
            ivInteract.setVisibility(View.GONE);
        } else {
            ivMore.setVisibility(View.VISIBLE);
            tvCompile.setVisibility(View.GONE);
            llInteract.setVisibility(View.VISIBLE);
            ivInteract.setVisibility(View.VISIBLE);
        }

        if (MyApplication.getInstance().getUserData().getSex() == 1) {
            if (sex == 2) {
                if (!"3".equals(userInfo.getUserId())) {
                    btnGirlChat.setVisibility(View.VISIBLE);
                    btnPhone.setVisibility(View.VISIBLE);
                } else {
                    btnBoyChat.setVisibility(View.VISIBLE);
                }
            } else {
                btnBoyChat.setVisibility(View.GONE);
            }
        } else {
            if (sex == 1) {
                btnBoyChat.setVisibility(View.VISIBLE);
            } else {
                btnBoyChat.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Fills the profile header from userInfo and userData, so it may only run after
     * userDetailSuccess has set both. The self branch manages the own voice introduction and
     * badges; the visitor branch manages playback, remarks and read-only badges.
     */
    private void getData() {
        GlideUtils.showImage(ivAvatar, userInfo.getAvatar());

        if (isSelf) {   // Personal data
            if (sex == 2) {
                // The text "null" marks a missing voice introduction; any other value is read as a
                // clip URL.
                if (!"null".equals(userInfo.getVoiceIntroduce())) {
                    tvRecordIntro.setVisibility(View.GONE);
                    llRecord.setVisibility(View.VISIBLE);
                    llRecord.setOnClickListener(this);
                    // The length comes from the URL's "duration" query parameter. For example,
                    // "...?duration=12" is shown as 12''.
                    String duration = Uri.parse(userInfo.getVoiceIntroduce()).getQueryParameter("duration");
                    tvRecordTime.setText(String.format("%s''", duration));
                } else {
                    llRecord.setVisibility(View.GONE);
                    tvRecordIntro.setVisibility(View.VISIBLE);
                    tvRecordIntro.setOnClickListener(this);
                }

                layoutAuth.setVisibility(View.VISIBLE);
                layoutAuth.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(mActivity, EditPersonalInfoActivity.class));
                    }
                });

                if (userInfo.getIsIdCardCertification() == 1) {
                    tvCardAuth.setText("\u5b9e\u540d\u5df2\u8ba4\u8bc1");
                    tvCardAuth.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.club_icon_detail_card_s, 0, 0);
                } else {
                    tvCardAuth.setText("\u5b9e\u540d\u672a\u8ba4\u8bc1");
                    tvCardAuth.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.club_icon_detail_card_f, 0, 0);
                }
                tvCardAuth.setOnClickListener(view -> startActivity(new Intent(this, CertificationCardActivity.class)));

                // Uses the skill check from the data loaded for this page to label the voice
                // badge.
                if (userData.getSkillCheck() != null) {
                    int authState = userData.getSkillCheck().getSkillCheckStatus(); // 1 rejected, 2 under review, 3 verified, otherwise not verified
                    switch (authState) {
                        case 3:
                            tvVoiceAuth.setText("\u8bed\u97f3\u5df2\u8ba4\u8bc1");
                            tvVoiceAuth.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.club_icon_detail_voice_s, 0, 0);
                            break;
                        case 2:
                            tvVoiceAuth.setText("\u8ba4\u8bc1\u5ba1\u6838\u4e2d");
                            tvVoiceAuth.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.club_icon_detail_voice_f, 0, 0);
                            break;
                        case 1:
                            tvVoiceAuth.setText("\u5ba1\u6838\u672a\u901a\u8fc7");
                            tvVoiceAuth.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.club_icon_detail_voice_f, 0, 0);
                            break;
                        default:
                            tvVoiceAuth.setText("\u8bed\u97f3\u672a\u8ba4\u8bc1");
                            tvVoiceAuth.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.club_icon_detail_voice_f, 0, 0);
                            break;
                    }
                } else {
                    tvVoiceAuth.setText("\u8bed\u97f3\u672a\u8ba4\u8bc1");
                    tvVoiceAuth.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.club_icon_detail_voice_f, 0, 0);
                }
                tvVoiceAuth.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The tap reads the app-wide user data rather than the page copy, so a
                        // status changed since the page loaded is respected; statuses 2 and 3
                        // ignore the tap, and all others open the recorder in mode 1.
                        SkillStatus skillCheck = MyApplication.getInstance().getAllUserData().getSkillCheck();
                        if (skillCheck != null) {
                            if (skillCheck.getSkillCheckStatus() == 2 || skillCheck.getSkillCheckStatus() == 3) {
                                return; // Under review or passed authentication
                            }
                        }
                        VoiceRecordActivity.enterVoiceRecordActivity(mActivity, 1);
                    }
                });
            } else {
                tvRecordIntro.setVisibility(View.GONE);
                llRecord.setVisibility(View.GONE);
                layoutAuth.setVisibility(View.GONE);
            }

            tvUserRemark.setVisibility(View.GONE);
        } else {
            // Visitors hear a voice introduction only when a viewer with sex 1 looks at a sex-2
            // profile that has one; the record button is never offered to visitors.
            if (sex == 2 && MyApplication.getInstance().getUserData().getSex() == 1) {
                tvRecordIntro.setVisibility(View.GONE);
                if (!"null".equals(userInfo.getVoiceIntroduce())) {
                    llRecord.setVisibility(View.VISIBLE);
                    llRecord.setOnClickListener(this);
                    String duration = Uri.parse(userInfo.getVoiceIntroduce()).getQueryParameter("duration");
                    tvRecordTime.setText(String.format("%s''", duration));
                } else {
                    llRecord.setVisibility(View.GONE);
                }
            } else {
                llRecord.setVisibility(View.GONE);
            }

            // A remark is shown only between opposite sexes with a talk relation of 1; any remark
            // containing the text "null" shows the placeholder title instead.
            if (MyApplication.getInstance().getUserData().getSex() != userInfo.getSex()) {
                if (userInfo.getIsTalkRelation() == 1) {
                    tvUserRemark.setVisibility(View.VISIBLE);
                    if (userInfo.getRemark().contains("null")) {
                        tvUserRemark.setText("\u5907\u6ce8\u540d");
                    } else {
                        tvUserRemark.setText(userInfo.getRemark());
                    }
                } else {
                    tvUserRemark.setVisibility(View.GONE);
                }
            } else {
                tvUserRemark.setVisibility(View.GONE);
            }

            // For another female user, the badges come from userInfo flags (card certification and
            // isVoiceOpen), not from the skill check status, and the title's drawable is cleared.
            if (sex == 2) {
                tvAuthTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                layoutAuth.setVisibility(View.VISIBLE);

                if (userInfo.getIsIdCardCertification() == 1) {
                    tvCardAuth.setText("\u5b9e\u540d\u5df2\u8ba4\u8bc1");
                    tvCardAuth.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.club_icon_detail_card_s, 0, 0);
                } else {
                    tvCardAuth.setText("\u5b9e\u540d\u672a\u8ba4\u8bc1");
                    tvCardAuth.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.club_icon_detail_card_f, 0, 0);
                }
                if (userInfo.getIsVoiceOpen() == 1) {
                    tvVoiceAuth.setText("\u8bed\u97f3\u5df2\u8ba4\u8bc1");
                    tvVoiceAuth.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.club_icon_detail_voice_s, 0, 0);
                } else {
                    tvVoiceAuth.setText("\u8bed\u97f3\u672a\u8ba4\u8bc1");
                    tvVoiceAuth.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.club_icon_detail_voice_f, 0, 0);
                }
            } else {
                layoutAuth.setVisibility(View.GONE);
            }
        }

        tvNickName.setText(userInfo.getNickname());
        tvUserUnionCode.setText(String.format("ID:%s", userInfo.getUniqueCode()));

        // An empty city or the text "null" hides the location view instead of showing blank or
        // literal text.
        String cityName = userInfo.getCityName();
        if (TextUtils.isEmpty(cityName) || cityName.equals("null")) {
            cityName = "";
        }
        tvLocation.setText(cityName);
        tvLocation.setVisibility(cityName.length() == 0 ? View.GONE : View.VISIBLE);

        // Skipped when CommonUtil.isCheckVersion reports true. The rich value is
        // totalConsumeDiamond multiplied by 10 through CommonUtil.multiply, then formatted. For
        // example, "150" becomes "1500" before formatting.
        if (!CommonUtil.isCheckVersion(this)) {
            tvCharm.setText(CommonUtil.overThousandToDecimal(userInfo.getNewCharmValue()));
            String diamondToMoney = CommonUtil.multiply(userInfo.getTotalConsumeDiamond(), "10");
            tvRich.setText(CommonUtil.overThousandToDecimal(diamondToMoney));
        }

        if (sex == 2) { // Female
            layoutUserCharm.setVisibility(View.VISIBLE);
            layoutUserCharm.setBackgroundResource(CommonUtil.getCharmListResource(userInfo.getCharmLevel()));

            // With the flag at 1, the status text is empty, so the check below hides the
            // container; otherwise it shows the last login time formatted by TimeUtil.
            boolean isOnline = userInfo.getIsHideOnline() == 1;
            if (!userInfo.getUserId().equals("3")) {
                // On one's own page the container is left as the layout defines it.
                if (!userInfo.getUserId().equals(MyApplication.getInstance().getUserData().getUserId())) {
                    llOnlineStatusContainer.setVisibility(View.VISIBLE);
                    llOnlineStatusContainer.setSelected(isOnline);
                    String onlineInStr = isOnline ? "" : TimeUtil.getTimeStampFormatText(userInfo.getLoginTimestamp());
                    tvOnlineStatus.setText(onlineInStr);
                    llOnlineStatusContainer.setVisibility(onlineInStr.length() != 0 ? View.VISIBLE : View.GONE);
                }
            } else {
                llOnlineStatusContainer.setVisibility(View.GONE);
            }
        } else {    // male
            layoutUserVip.setVisibility(View.VISIBLE);
            if (!CommonUtil.isCheckVersion(this)) {
                layoutUserVip.setBackgroundResource(CommonUtil.getVipListResource(userInfo.getVip()));
            }
            tvAge.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.club_icon_main_user_man, 0, 0, 0);
        }

        tvSign.setText(("null".equals(userInfo.getSign()) || userInfo.getSign() == null) ? "\u4e2a\u6027\u7b7e\u540d\u6b63\u5728\u8def\u4e0a\u98de\u5954\u2026" :
                userInfo.getSign());
    }

    /**
     * Fades the title bar from transparent to opaque #1B1D21 over the first dimen_144 pixels of
     * collapse. For example, with a toolbar height of 144 px and an offset of -72, the alpha is
     * (72/144)*255, which truncates to 127; beyond 144 the bar is fully opaque.
     */
    private void initScrollViewListen() {
        // colorValue:1B1D21 transform rgb
        int colorValue = Color.parseColor("#1B1D21");
        int toolbarHeight = getResources().getDimensionPixelOffset(R.dimen.dimen_144);
        userTitleContainer.setBackgroundColor(Color.argb(0, Color.red(colorValue), Color.green(colorValue), Color.blue(colorValue)));
        // A new listener is added on every userDetailSuccess call.
        appbarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                int verticalOffset = Math.abs(i);
                if (verticalOffset <= toolbarHeight) {
                    userTitleContainer.setBackgroundColor(Color.argb((int) (((float) verticalOffset / toolbarHeight) * 255),
                            Color.red(colorValue), Color.green(colorValue), Color.blue(colorValue)));
                } else {
                    userTitleContainer.setBackgroundColor(colorValue);
                }
            }
        });
    }

    /**
     * Index 0 selects the dynamics tab and any other value selects the data tab. onPageSelected
     * calls back into this method, but ViewPager fires that only when the page changes, so the
     * repeated setCurrentItem does nothing and the loop ends.
     */
    private void setTab(int inedx) {
        setTabUI(tvData1, inedx != 0);
        setTabUI(tvDynamic1, inedx == 0);
        viewPager.setCurrentItem(inedx);
    }

    /**
     * A selected tab is 16sp white with an underline drawable; an unselected tab is 14sp
     * translucent white with no drawable.
     */
    private void setTabUI(TextView view, boolean isSelect) {
        float size = isSelect ? 16 : 14;
        int color = mActivity.getResources().getColor(isSelect ? R.color.white : R.color.white_transparency_sixty_color);
        int drawableBottom = isSelect ? R.drawable.shape_user_tab_underline : 0;
        view.setTextSize(size);
        view.setTextColor(color);
        view.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, drawableBottom);
    }

    /**
     * Page 0 is always the dynamics fragment; page 1 exists only for a female user viewing
     * herself, the same rule initView uses to show tvData1.
     */
    private void initViewPager() {
        fragmentList = new ArrayList<>();
        userDynamicFragment = UserDynamicFragment.newInstance("1", userData);
        fragmentList.add(userDynamicFragment);
        if (isSelf && userInfo.getSex() == 2) {
            userDataFragment = UserDataFragment.newInstance("0", userData);
            fragmentList.add(userDataFragment);
        }

        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page's fragment reaches the
        // RESUMED state.
        communityViewPager = new CommunityViewPager(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, fragmentList);
        viewPager.setAdapter(communityViewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    setTab(0);
                } else {
                    setTab(1);
                }
                // Sizes the pager to the selected child's measured height and does nothing if no
                // child exists at that index.
                View childView = viewPager.getChildAt(position);
                if (childView == null) {
                    return;
                }
                int height = childView.getMeasuredHeight();

                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewPager.getLayoutParams();
                layoutParams.height = height;
                viewPager.setLayoutParams(layoutParams);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // A limit of 2 covers both possible pages, so neither fragment is destroyed when switching
        // tabs.
        viewPager.setOffscreenPageLimit(2);
    }

    /**
     * Profile edits from elsewhere patch single header views, only on one's own page; types not
     * listed are ignored.
     */
    @Subscribe
    public void onEvent(MainUserEvent event) {
        if (isSelf) {
            switch (event.getType()) {
                case 1:     //  avatar
                    GlideUtils.showImage(ivAvatar, event.getContent());
                    break;
                case 2:
                    tvNickName.setText(event.getContent());
                    break;
                case 4:
                    tvAge.setText(event.getContent());
                    break;
                case 5:
                    tvLocation.setText(event.getContent());
                    break;
                // Type 7 reloads the voice introduction from the app-wide user data, the same
                // refresh that onActivityResult does for request 121, and leaves the views
                // unchanged if it is still "null".
                case 7:
                    UserInfo userData = MyApplication.getInstance().getUserData();
                    userInfo.setVoiceIntroduce(userData.getVoiceIntroduce());
                    if (!"null".equals(userInfo.getVoiceIntroduce())) {
                        tvRecordIntro.setVisibility(View.GONE);
                        llRecord.setVisibility(View.VISIBLE);
                        llRecord.setOnClickListener(this);
                        String duration = Uri.parse(userInfo.getVoiceIntroduce()).getQueryParameter("duration");
                        tvRecordTime.setText(String.format("%s''", duration));
                    }
                    break;
            }
        }
    }

    /**
     * Marks the real-name card as verified on one's own page without reloading the details.
     */
    @Subscribe
    public void onEvent(CertificationEvent event) {
        if (isSelf) {
            tvCardAuth.setText("\u5b9e\u540d\u5df2\u8ba4\u8bc1");
            tvCardAuth.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.club_icon_detail_card_s, 0, 0);
        }
    }

    /**
     * Unlike the other handlers, this one runs whether or not the page is one's own.
     */
    @Subscribe
    public void onEvent(RemarkEvent event) {
        tvUserRemark.setVisibility(event.isShow() ? View.VISIBLE : View.GONE);
    }

    /**
     * Hands the prize views and the event to CommonUtil.showBackDiamondGift.
     */
    @Subscribe
    public void onEvent(LuckGiftEvent event) {
        CommonUtil.showBackDiamondGift(this, layoutPrize, tvPrizeRate,
                tvPrizeDiamond, prizeAnimation, layoutPrizeDetail, event);
    }

    @Override
    protected void initData() {

    }

    /**
     * Unregisters from EventBus, resets the sensor binder and stops and releases the player before
     * the base class tears down; the fields are set to null so later checks see that they are
     * gone.
     */
    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        if (audioSensorBinder != null) {
            audioSensorBinder.reset();
            audioSensorBinder = null;
        }
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        userDataFragment = null;
        userDynamicFragment = null;
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        isShow = true;
    }

    /**
     * Stops audio when leaving the screen; when nothing is playing, it cancels any pending
     * playback Runnable instead.
     */
    @Override
    public void onPause() {
        super.onPause();
        isShow = false;
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            stopPlaying();
        } else {
            if (playVoiceHandler != null) {
                if (_playVoiceRun != null) {
                    playVoiceHandler.removeCallbacks(_playVoiceRun);
                    _playVoiceRun = null;
                }
            }
        }
    }

    @Override
    public void onAttentionSuccess() {
    }

    @Override
    public void onDynamicListBack(List<DynamicData> dynamicDataList, boolean isHasNext) {
    }

    @Override
    public void onDynamicListFailed() {
    }

    @Override
    public void onLoadUserInfoBack(UserData userData, boolean isReset) {
    }

    @Override
    public void onLoadUserInfoFailed() {
    }

    @Override
    public void setUserBasicInfo(UserInfo info) {
    }

    @Override
    public void onUpdateHomeCoverSuccess(String homeCover) {
    }

    @Override
    public void onDeleteDynamicSuccess(String userId, int position) {
    }

    @Override
    public void onDeleteFriendSuccess() {
    }

    @Override
    public void onRewardSuccess() {

    }

    @Override
    public void onTokenExpired() {

    }

    /**
     * The dialog sends the text "null" for an empty input, so clearing a remark comes back here
     * and shows the placeholder text.
     */
    @Override
    public void onUserRemarkSuccess(String userRemark) {
        userRemark = userRemark.contains("null") ? "\u672a\u8bbe\u7f6e" : userRemark;
        tvUserRemark.setText(userRemark);
    }

    /**
     * Stores the fields before building the pager and filling views, because initViewPager passes
     * userData to the fragments and getData reads userInfo. On one's own page, the cached token is
     * copied into the fresh info before it replaces the app-wide user data, so the session token
     * is kept.
     */
    @Override
    public void userDetailSuccess(UserData userData) {
        llFragment.setVisibility(View.VISIBLE);
        sex = userData.getUserInfo().getSex();
        this.userData = userData;
        userInfo = userData.getUserInfo();
        if (isSelf) {
            String token = MyApplication.getInstance().getUserData().getToken();
            userData.getUserInfo().setToken(token);
            MyApplication.getInstance().setUserData(userData);
        }

        initViewPager();
        initScrollViewListen();
        setUI();
        getData();
    }

    /**
     * Shared handler for the voice introduction player and the record prompt, registered only by
     * getData, the type 7 event and onActivityResult.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_record:
                // A tap on the same clip while it plays stops it and shows the stop icon; any
                // other tap starts the introduction from the beginning.
                if (mediaPlayer != null && userInfo.getVoiceIntroduce().equals(voiceUrl) && mediaPlayer.isPlaying()) {
                    stopPlaying();
                    iv_voice_stop.setVisibility(View.VISIBLE);
                    iv_voice_introduce.setVisibility(View.GONE);
                } else {
                    voiceUrl = userInfo.getVoiceIntroduce();
                    playVoice(userInfo.getVoiceIntroduce(), iv_voice_introduce, null);
                }
                break;
            case R.id.tv_record_intro:
                // Recording needs the current user's isVoiceOpen to be non-zero; otherwise only a
                // toast is shown. The recorder opens in mode 0.
                if (MyApplication.getInstance().getUserData().getIsVoiceOpen() == 0) {
                    showToast("\u8bf7\u5728\u3010\u6211\u7684\u3011\u9875\u9762\u5b8c\u6210\"\u58f0\u97f3\u8ba4\u8bc1\"");
                    return;
                }
                VoiceRecordActivity.enterVoiceRecordActivity(this, 0);
                break;
        }
    }

    /**
     * Input containing "null" starts as an empty field, and an empty result is sent to the
     * presenter as the text "null", which the remark display treats as unset.
     */
    private void showEditTextDialog(String data, String title, int maxNum, String hintStr) {
        data = data.contains("null") ? "" : data;
        EditTextInfoDialogFragment editTextInfoDialogFragment = new EditTextInfoDialogFragment(data, title);
        editTextInfoDialogFragment.setMaxLength(maxNum);
        editTextInfoDialogFragment.setHintValue(hintStr);
        editTextInfoDialogFragment.show(getSupportFragmentManager());
        editTextInfoDialogFragment.setEditTextChangeCallBack(newData -> {
            String userRemark = newData;
            if (TextUtils.isEmpty(userRemark)) {
                userRemark = "null";
            }
            mPresenter.userRemark(targetId, userRemark);
        });
    }

    /**
     * voice call
     */
    private void sendCallMessage() {
        // Runs its checks in order: a viewer with sex 1 needs the target's voice skill, then the
        // target's isAvi, then the app must not already be in a voice call. Each failure shows a
        // toast and stops.
        if (userInfo == null) return;
        if (MyApplication.getInstance().getUserData().getSex() == 1) {
            if (userInfo.getIsVoiceOpen() == 0) {
                showToast("\u5bf9\u65b9\u6682\u672a\u8ba4\u8bc1\u8fde\u9ea6\u6280\u80fd\uff0c\u5148\u8bf4\u70b9\u4ec0\u4e48\u5427");
                return;
            }
        }

        if (userInfo.getIsAvi() == 0) {
            showToast("\u5bf9\u65b9\u6682\u5df2\u5173\u95ed\u8fde\u9ea6\u529f\u80fd\uff0c\u8bf7\u548c\u5bf9\u65b9\u6c9f\u901a\u5f00\u901a");
            return;
        }

        if (MyApplication.getInstance().isInVoice) {
            showToast("\u6b63\u5728\u8fde\u9ea6\u4e2d");
            return;
        }

        // A stored order number means an earlier voice order is still open, so it is closed first
        // and the flow continues in onVoiceOverSuccess; otherwise permission is checked at once.
        String voiceOrderNum = MyApplication.getInstance().getVoiceOrderNum();
        if (voiceOrderNum != null && voiceOrderNum.length() > 0) {
            mPresenter.voiceOver(voiceOrderNum);
        } else {
            checkVoicePermission();
        }
    }

    /**
     * Clears the stored order so that the next call does not try to close it again, then continues
     * the call flow.
     */
    @Override
    public void onVoiceOverSuccess() {
        MyApplication.getInstance().setVoiceOrderNum(null);
        checkVoicePermission();
    }

    /**
     * Checks the record permission before starting a voice call
     */
    private void checkVoicePermission() {
        // Even when the helper reports the permission, it is requested through RxPermissions; a
        // denial in either path shows a dialog whose confirm button opens the app's settings page.
        if (CheckAudioPermission.isHasVoicePermission(this)) {
            RxPermissions rxPermissions = new RxPermissions(this);
            rxPermissions.request(PermissionUtils.getVoiceRxPermissions()).subscribe(granted -> {
                if (!granted) {
                    DialogUtil.showNormalDialog(this, "\u53bb\u7533\u8bf7\u5f55\u97f3\u6743\u9650", "\u5f55\u97f3\u6743\u9650\u88ab\u4f60\u7981\u6b62\u4e86\uff0c\u65e0\u6cd5\u8fde\u9ea6\uff0c\u662f\u5426\u8981\u53bb\u91cd\u65b0\u8bbe\u7f6e\uff1f", (dialogInterface, i) -> {
                        CommonUtil.getAppDetailSettingIntent(this);
                        dialogInterface.dismiss();
                    }).show();
                } else {
                    callPermissionSuccess();
                }
            });
        } else {
            DialogUtil.showNormalDialog(this, "\u53bb\u7533\u8bf7\u5f55\u97f3\u6743\u9650", "\u5f55\u97f3\u6743\u9650\u88ab\u4f60\u7981\u6b62\u4e86\uff0c\u65e0\u6cd5\u8fde\u9ea6\uff0c\u662f\u5426\u8981\u53bb\u91cd\u65b0\u8bbe\u7f6e\uff1f", (dialogInterface, i) -> {
                CommonUtil.getAppDetailSettingIntent(this);
                dialogInterface.dismiss();
            }).show();
        }
    }

    /**
     * For a viewer with sex 1 the price is the target's voice price, otherwise "24". The call
     * itself starts only from the confirm dialog's callback.
     */
    public void callPermissionSuccess() {
        String price = MyApplication.getInstance().getUserData().getSex() == 1 ? userInfo.getVoicePrice() : "24";
        VoiceCallConfirmDialog voiceCallConfirmDialog = VoiceCallConfirmDialog.newInstance(price);
        voiceCallConfirmDialog.setVoiceCallListener(new VoiceCallConfirmDialog.IVoiceCallListener() {
            @Override
            public void onVoiceCallActivity() {
                // Refuses to start while the EMClient connection is down.
                if (!EMClient.getInstance().isConnected()) {
                    Toast.makeText(mActivity, R.string.not_connect_to_server, Toast.LENGTH_SHORT).show();
                } else {
                    UserInfo userData = MyApplication.getInstance().getUserData();
                    if (userData.getSex() == 1) {
                        // A viewer with sex 1 must hold at least the call price. For example,
                        // assetDiamond "30" with voicePrice "50" gives 30 < 50, so the balance
                        // dialog with a recharge option appears and no call is placed.
                        double mineDiamond = Double.parseDouble(userData.getAssetDiamond());
                        String voiceDiamond = userInfo.getVoicePrice();
                        if (mineDiamond < Double.parseDouble(voiceDiamond)) {
                            String retainDiamond = CommonUtil.getIntMoney(voiceDiamond);
                            String contentTip = "\u4e3a\u9632\u6b62\u56e0\u5fc3\u5fc3\u4e0d\u8db3\u81f3\u7a81\u7136\u65ad\u7ebf\uff0c\u94b1\u5305\u4e2d\u9884\u7559\u81f3\u5c11" + retainDiamond + "\u94bb\u540e\u53d1\u8fde\u9ea6";
                            HoldPartyBalanceNotEnoughDialogFragment dialogFragment = HoldPartyBalanceNotEnoughDialogFragment.newInstance(voiceDiamond, contentTip);
                            dialogFragment.show(getSupportFragmentManager(), "HoldPartyBalanceNotEnoughDialogFragment");
                            dialogFragment.setBalanceNotEnoughListener(new HoldPartyBalanceNotEnoughDialogFragment.IBalanceNotEnoughListener() {
                                @Override
                                public void onRechargeBalanceNotEnough() {
                                    new RechargeDialogFragment().show(getSupportFragmentManager(), "RechargeDialogFragment");
                                }
                            });
                            return;
                        }
                    }

                    // For a viewer with sex 1 calling a user for whom CommonUtil.isAteenService is
                    // false, a talk relation is registered first if none exists.
                    if (!CommonUtil.isAteenService(userInfo.getUserId()) && MyApplication.getInstance().getUserData().getSex() == 1
                            && userInfo != null) {
                        if (userInfo.getIsTalkRelation() != 1) {
                            mPresenter.talkRelation(userInfo.getUserId());
                        }
                    }

                    // The callee id uses the same "htho.user." prefix as chat, and
                    // VideoCallActivity hosts the call screen.
                    EaseCallKit.getInstance().startSingleCall(EaseCallType.SINGLE_VOICE_CALL, "htho.user." + userInfo.getUserId(), null, VideoCallActivity.class, 1);
                }
            }
        });
        voiceCallConfirmDialog.show(getSupportFragmentManager(), "VoiceCallConfirmDialog");
    }

    /**
     * Sends a voice call invitation text message to the viewed user
     */
    public void sendVoicePushMessage() {
        // The status callback is attached before sendMessage so it sees the outcome; on success
        // and on error alike, the invitation is removed from the local conversation, so it never
        // stays in the chat history.
        EMMessage message = null;
        String username = null;
        username = "htho.user." + userInfo.getUserId();
        message = EMMessage.createTxtSendMessage("\u53d1\u8d77\u8fde\u9ea6\u9080\u8bf7", username); // Create a message
        message.setAttribute("message_type", "text");
        message.setAttribute("message_content", "\u53d1\u8d77\u8fde\u9ea6\u9080\u8bf7");
        MessageUtil.messageUserInfo(message, "\u53d1\u8d77\u8fde\u9ea6\u9080\u8bf7"); // Attach the sender's user info
        final EMMessage finalMessage = message;

        message.setMessageStatusCallback(new EMCallBack() {
            @Override
            public void onSuccess() {
                updateMessageText(finalMessage, "htho.user." + userInfo.getUserId());
            }

            @Override
            public void onError(int code, String error) {
                updateMessageText(finalMessage, "htho.user." + userInfo.getUserId());
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
        EMClient.getInstance().chatManager().sendMessage(message);
    }

    /**
     * Finds the conversation by the message's recipient and deletes the message by id.
     */
    private void updateMessageText(EMMessage _message, String conversationId) {
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(_message.getTo());
        conversation.removeMessage(_message.getMsgId());
    }

    /**
     * Attaches the sender's profile as EaseUser JSON under "message_userinfo" and a push title
     * "nickname:title" under "em_apns_ext". For example, a nickname "nick" with title "X" gives
     * "nick:X". If put fails, the trace is printed and the object is still attached.
     */
    private void messageUserInfo(EMMessage message, String title) {
        UserInfo data = MyApplication.getInstance().getUserData();
        EaseUser easeUser = new EaseUser(data.getUserId(), data.getNickname(), String.valueOf(data.getSex()), data.getAvatar(),
                String.valueOf(data.getVip()), String.valueOf(data.getCharmLevel()), "0");

        Gson gson = new Gson();
        String json = gson.toJson(easeUser);
        message.setAttribute("message_userinfo", json);

        JSONObject alert = new JSONObject();
        try {
            alert.put("em_push_title", data.getNickname() + ":" + title);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        message.setAttribute("em_apns_ext", alert.toString());
    }

    /**
     * play audio
     */
    private void playVoice(String path, LottieAnimationView iv_voice_introduce, ImageView stopImg) {
        // Plays through the HttpProxyCacheUtil proxy URL. The player is in one of three states:
        // none (create it and start), playing (stop, wait 500 ms, then reset and start) or idle
        // (reset and start now).
        Uri uri = Uri.parse(HttpProxyCacheUtil.getAudioProxy().getProxyUrl(path));
        if (null == mediaPlayer) {
            mediaPlayer = new MediaPlayer();
            startVoice(uri, iv_voice_introduce, stopImg);
        } else if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            stopVoicePlayAnimation();
            // After stopping, the internal player is in an unstable state (not initialized),
            // so it is best to let it go to rest for a while and then it will start working
            _playVoiceRun = new Runnable() {
                @Override
                public void run() {
                    mediaPlayer.reset();
                    startVoice(uri, iv_voice_introduce, stopImg);
                }
            };
            playVoiceHandler.postDelayed(_playVoiceRun, 500);
        } else {
            mediaPlayer.reset();
            startVoice(uri, iv_voice_introduce, stopImg);
        }

        // A new binder wraps the player on every call; on the delayed path, startVoice runs after
        // this line and so configures this new binder.
        audioSensorBinder = new AudioSensorBinder((AppCompatActivity) mActivity, mediaPlayer);
    }

    /**
     * Sets the source and prepares asynchronously; playback starts only in onPrepared. Any
     * exception thrown while setting up is printed and the clip does not play.
     */
    public void startVoice(Uri uri, LottieAnimationView iv_voice_introduce, ImageView stopImg) {
        if (audioSensorBinder != null) {
            audioSensorBinder.setVoiceMode();
        }
        try {
            mediaPlayer.setDataSource(mActivity, uri);

            //Step 2: Call the prepareAsync method of MediaPlayer to enter the preparation stage in the background.
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer player) {
                    if (!isShow) {
                        stopVoicePlayAnimation();
                        return;
                    }
                    //Step 3: Start playback once preparation has finished.
                    mediaPlayer.start();
                    // Update the views on the UI thread
                    mActivity.runOnUiThread(new Runnable() {
                        // Shows the moving introduction animation in place of its stop icon once
                        // sound has started.
                        public void run() {
                            startVoicePlayAnimation(iv_voice_introduce, stopImg);
                            iv_voice_stop.setVisibility(View.GONE);
                            UserHomepageActivity.this.iv_voice_introduce.setVisibility(View.VISIBLE);
                        }
                    });
                }
            });

            // At the natural end of a clip, the icons are reset and the sensor binder is released,
            // as on a manual stop.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    stopVoicePlayAnimation();
                }
            });
        } catch (Exception err) {
            err.printStackTrace();
        }
    }

    /**
     * Does nothing unless a clip is playing; the player is kept, and playVoice resets it before
     * reuse.
     */
    private void stopPlaying() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            stopVoicePlayAnimation();
            mediaPlayer.stop();
        }
    }

    /**
     * Remembers the animation view so stopVoicePlayAnimation can cancel it later; stopImg is null
     * for the introduction, which has no separate pause icon.
     */
    public void startVoicePlayAnimation(LottieAnimationView animationView, ImageView stopImg) {
        voiceAnimation = animationView;
        voiceAnimation.playAnimation();
        if (stopImg != null) {
            playingImageView = stopImg;
            playingImageView.setImageResource(R.mipmap.club_icon_main_voice_suspend);
        }
    }

    /**
     * Undoes every playback indicator: cancels the animation, restores the play icon, brings back
     * the introduction's stop icon and releases the sensor binder.
     */
    public void stopVoicePlayAnimation() {
        if (voiceAnimation != null && voiceAnimation.isAnimating()) {
            voiceAnimation.cancelAnimation();
        }
        if (playingImageView != null) {
            playingImageView.setImageResource(R.mipmap.club_icon_main_voice_play);
        }
        if (iv_voice_stop.getVisibility() == View.GONE) {
            iv_voice_stop.setVisibility(View.VISIBLE);
            iv_voice_introduce.setVisibility(View.GONE);
        }

        if (audioSensorBinder != null) {
            audioSensorBinder.reset();
            audioSensorBinder = null;
        }
    }

    /**
     * Called for voice items from the pager fragments, where getPhoto holds the clip URL. The same
     * clip while playing stops; any other clip replaces the current one, and the introduction
     * falls back to its stop icon.
     */
    public void fragmentStartVoice(DynamicData dynamicData, LottieAnimationView animationView, ImageView stopImg) {
        if (mediaPlayer != null && dynamicData.getPhoto().equals(voiceUrl) && mediaPlayer.isPlaying()) {
            stopPlaying();
        } else {
            voiceUrl = dynamicData.getPhoto();
            playVoice(dynamicData.getPhoto(), animationView, stopImg);
            if (iv_voice_stop.getVisibility() == View.GONE) {
                iv_voice_stop.setVisibility(View.VISIBLE);
                iv_voice_introduce.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Only successful results on one's own page are handled; other users' pages ignore returning
     * screens.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode != Activity.RESULT_OK || !isSelf) {
            return;
        }

        if (requestCode == 121) {    // voice introduction changed
            UserInfo userData = MyApplication.getInstance().getUserData();
            userInfo.setVoiceIntroduce(userData.getVoiceIntroduce());
            if (!"null".equals(userInfo.getVoiceIntroduce())) {
                tvRecordIntro.setVisibility(View.GONE);
                llRecord.setVisibility(View.VISIBLE);
                llRecord.setOnClickListener(this);
                String duration = Uri.parse(userInfo.getVoiceIntroduce()).getQueryParameter("duration");
                tvRecordTime.setText(String.format("%s''", duration));
            }
        } else if (requestCode == 120) { // auth voice
            tvVoiceAuth.setText("\u8ba4\u8bc1\u5ba1\u6838\u4e2d");
            tvVoiceAuth.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.club_icon_detail_voice_f, 0, 0);
        }
    }
}

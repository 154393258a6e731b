/*
 * Shows a full-screen image or video passed in through intent extras. When an assignment id is
 * present, it instead loads the video's detail through the presenter and offers like, hot, share,
 * unlock and chat actions. The static enterVideoActivity overloads put the extras that initData
 * later reads, so the keys on both sides must agree. Presenter results come back through the
 * VideoDetailContract.View callbacks, which change the shared videoData and re-run initVideoDetail
 * to redraw the action bar. Owners can also save the video to DCIM on a background thread, and
 * club membership is checked before a paid unlock.
 */
package com.renvorio.hth.view.main.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.renvorio.hth.R;
import com.renvorio.hth.application.MyApplication;
import com.renvorio.hth.base.activity.BaseMvpActivity;
import com.renvorio.hth.easemob.utils.MessageUtil;
import com.renvorio.hth.entiy.club.ApplyData;
import com.renvorio.hth.entiy.club.ClubData;
import com.renvorio.hth.entiy.club.VideoData;
import com.renvorio.hth.entiy.login.UserData;
import com.renvorio.hth.entiy.login.UserInfo;
import com.renvorio.hth.event.RechargeEvent;
import com.renvorio.hth.presenter.community.VideoDetailContract;
import com.renvorio.hth.presenter.community.VideoDetailPresenter;
import com.renvorio.hth.utils.CommonUtil;
import com.renvorio.hth.utils.DialogUtil;
import com.renvorio.hth.utils.GlideUtils;
import com.renvorio.hth.utils.TimeUtil;
import com.renvorio.hth.utils.TitleBar;
import com.renvorio.hth.view.club.activity.ChatActivity;
import com.renvorio.hth.view.club.dialog.ApplyClubDialog;
import com.renvorio.hth.view.club.dialog.JoinClubMessageDialogFragment;
import com.renvorio.hth.view.home.activity.FaceCardActivity;
import com.renvorio.hth.widget.DetailControlVideo;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.greenrobot.eventbus.EventBus;

/**
 * initData picks one of two modes from whether the assignId extra is present; the action-bar
 * fields further down matter only in the detail mode.
 */
public class VideoActivity extends BaseMvpActivity<VideoDetailPresenter> implements VideoDetailContract.View {

    /**
     * In plain mode the player is configured and started at once in initData; in detail mode
     * initPlayer only prepares it after the presenter returns.
     */
    @BindView(R.id.video_player)
    DetailControlVideo videoPlayer;
    /**
     * Shown instead of the player when the plain-mode URL is treated as an image.
     */
    @BindView(R.id.imageView)
    ImageView imageView;
    private TitleBar titleBar;
    /**
     * Absolute path of the last file written by downLoad; it is set on the worker thread and read
     * on the UI thread for the media scan.
     */
    private String downloadPath;

    /**
     * Intent extra keys shared by the enterVideoActivity overloads and initData; renaming one side
     * alone makes initData fall back to its defaults.
     */
    private static final String VIDEO_URL = "videoUrl";
    private static final String URL_TYPE = "urlType";
    private static final String IS_OWNER = "isOwner";
    /**
     * Values for the urlType extra; URL_VIDEO forces the player even when the URL does not contain
     * "mp4", and any value other than the default 2 also turns on FLAG_SECURE.
     */
    public static final int URL_IMAGE = 0;
    public static final int URL_VIDEO = 1;

    private String videoUrl;
    /**
     * Defaults to 2 when the caller passed no URL_TYPE extra, which is what the one-argument and
     * isOwner overloads do.
     */
    private int urlType;
    private boolean isOwner;

    // 0: 暂停/继续, 1: 暂停/开始播放, 2: 正在播放时暂停
    private Handler mHandler = new Handler() {
        // Each message code reads the player's current playing state first, so codes 0 and 1 act
        // as toggles, and code 2 does nothing when the video is already paused.
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            if (message.what == 0) {
                if (videoPlayer.getGSYVideoManager().isPlaying()) {
                    videoPlayer.onVideoPause();
                } else {
                    videoPlayer.onVideoResume(false);
                }
            } else if (message.what == 1) {
                if (videoPlayer.getGSYVideoManager().isPlaying()) {
                    videoPlayer.onVideoPause();
                } else {
                    videoPlayer.startPlayLogic();
                }
            } else if (message.what == 2 && videoPlayer.getGSYVideoManager().isPlaying()) {
                videoPlayer.onVideoPause();
            }
        }
    };
    private boolean isPlayed = false;

    /**
     * Plain-mode launch with no type extra, so urlType becomes 2, the window is not made secure
     * and the URL text alone decides image versus video.
     */
    public static void enterVideoActivity(Context mContext, String videoUrl) {
        mContext.startActivity(new Intent(mContext, VideoActivity.class)
                .putExtra(VIDEO_URL, videoUrl));
    }

    /**
     * Plain-mode launch with an explicit urlType; any value besides 2 marks the window secure.
     */
    public static void enterVideoActivity(Context mContext, String videoUrl, int urlType) {
        mContext.startActivity(new Intent(mContext, VideoActivity.class)
                .putExtra(VIDEO_URL, videoUrl)
                .putExtra(URL_TYPE, urlType));
    }

    /**
     * Detail-mode launch: a non-null assignId makes initData fetch the detail, with videoType 1
     * selecting task calls and any other value selecting punishment calls; isFree of 1 opens like
     * and chat without a purchase.
     */
    public static void enterVideoActivity(Context mContext, String videoUrl, int urlType, String assignId, int videoType, int isFree) {
        mContext.startActivity(new Intent(mContext, VideoActivity.class)
                .putExtra(VIDEO_URL, videoUrl)
                .putExtra(URL_TYPE, urlType)
                .putExtra("assignId", assignId)
                .putExtra("videoType", videoType)
                .putExtra("isFree", isFree));
    }

    /**
     * Detail-mode launch that also carries the club, which the unlock path needs to choose between
     * joining and buying, and isShare, which blocks a second share when it is 1.
     */
    public static void enterVideoActivity(Context mContext, String videoUrl, int urlType, String assignId, int videoType, int isFree, ClubData clubData, int isShare) {
        mContext.startActivity(new Intent(mContext, VideoActivity.class)
                .putExtra(VIDEO_URL, videoUrl)
                .putExtra(URL_TYPE, urlType)
                .putExtra("assignId", assignId)
                .putExtra("videoType", videoType)
                .putExtra("isFree", isFree)
                .putExtra("clubData", clubData)
                .putExtra("isShare", isShare)
        );
    }
    /**
     * Plain-mode launch for the video's owner, which adds a download action to the title bar.
     */
    public static void enterVideoActivity(Context mContext, String videoUrl, boolean isOwner) {
        mContext.startActivity(new Intent(mContext, VideoActivity.class)
                .putExtra(VIDEO_URL, videoUrl)
                .putExtra(IS_OWNER, isOwner));
    }

    @Override
    protected VideoDetailPresenter getPresenter() {
        return new VideoDetailPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video;
    }

    @Override
    protected void initView() {
        super.initView();
        CommonUtil.hideStatusBar(VideoActivity.this, true);
        // The TitleBar created here is the one initData later gives the download action, so
        // initView must run first; the transparent background lets the media fill the screen.
        titleBar = new TitleBar(VideoActivity.this);
        titleBar.setTitleBarBackground(Color.parseColor("#00000000"));
        // Uses the player library's default scaling for every video shown here.
        GSYVideoType.setShowType(GSYVideoType.SCREEN_TYPE_DEFAULT);
    }

    /**
     * Null means plain mode; in detail mode this id is passed to every presenter call.
     */
    private String targetId;
    /**
     * 1 routes presenter calls to the task endpoints and any other value to the punishment
     * endpoints; 2 also lets the owner see the share action.
     */
    private int videoType;
    private int isFree;
    private ClubData clubData;
    private int isShare;

    @Override
    protected void onClick() {
    }

    @Override
    protected void initData() {
        // The assignId extra is read first because its presence decides which other extras matter
        // and which layout is visible.
        targetId = getIntent().getStringExtra("assignId");
        if (targetId != null){
            layoutVideoOperation.setVisibility(View.VISIBLE);
            videoUrl = getIntent().getStringExtra(VIDEO_URL);
            videoType = getIntent().getIntExtra("videoType", 0);
            isFree = getIntent().getIntExtra("isFree", 0);
            clubData = (ClubData) getIntent().getSerializableExtra("clubData");
            isShare = getIntent().getIntExtra("isShare", 0);
            // Detail mode always uses the player, but the media is attached only once
            // onDetailSuccess calls initPlayer.
            imageView.setVisibility(View.GONE);
            videoPlayer.setVisibility(View.VISIBLE);
            if (videoType == 1 ){
                mPresenter.getTaskDetail(targetId);
            }else {
                mPresenter.getPunishmentDetail(targetId);
            }
        }else {
            layoutVideoOperation.setVisibility(View.GONE);
            // The default 2 means no type was given; a call with URL_VIDEO (1) or URL_IMAGE (0)
            // sets FLAG_SECURE, which blocks screenshots and screen recording of this window.
            urlType = getIntent().getIntExtra(URL_TYPE, 2);
            if (urlType != 2){
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                        WindowManager.LayoutParams.FLAG_SECURE);
            }
            videoUrl = getIntent().getStringExtra(VIDEO_URL);
            isOwner = getIntent().getBooleanExtra(IS_OWNER, false);
            if (isOwner) {
                titleBar.getRight().setText("下载视频");
                titleBar.setRightLayoutClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A download needs mounted external storage and a URL other than the
                        // literal text "null"; otherwise the click does nothing.
                        if (checkSDCardAvailable() && !videoUrl.equals("null")){
                            // Storage permission is requested on each click, and a denial offers
                            // to open the app's settings page instead of downloading.
                            new RxPermissions(VideoActivity.this).request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(aBoolean -> {
                                if (!aBoolean){
                                    DialogUtil.showNormalDialog(VideoActivity.this, "去申请权限", "写入权限被你禁止了，无法下载视频，是否要去重新设置？", (dialog, which) -> {
                                        CommonUtil.getAppDetailSettingIntent(VideoActivity.this);
                                        dialog.dismiss();
                                    }).show();
                                }else {
                                    // The text after the last slash becomes the second argument,
                                    // e.g. a URL ending in /a/b.mp4 gives b.mp4, though downLoad
                                    // names the saved file by timestamp.
                                    int index = videoUrl.lastIndexOf("/");
                                    String videoEmName = videoUrl.substring(index + 1);
                                    downLoad(videoUrl, videoEmName);
                                }
                            });
                        }
                    }
                });
            }
            // A URL containing "mp4" anywhere, or an explicit URL_VIDEO type, selects the player;
            // everything else is shown as an image.
            if (videoUrl.contains("mp4") || urlType == URL_VIDEO) {
                imageView.setVisibility(View.GONE);
                videoPlayer.setVisibility(View.VISIBLE);
                // A separate ImageView receives the video frame through Glide and becomes the
                // thumbnail shown before playback begins.
                ImageView ivTest = new ImageView(VideoActivity.this);
                GlideUtils.showOssVideo(ivTest, videoUrl);
                videoPlayer.setThumbImageView(ivTest);
                // Unlike detail mode, plain mode starts playback immediately.
                videoPlayer.setUp(videoUrl, true, "");
                videoPlayer.setIsTouchWiget(true);
                videoPlayer.startPlayLogic();
            } else {
                imageView.setVisibility(View.VISIBLE);
                videoPlayer.setVisibility(View.GONE);
                GlideUtils.showBigImage(imageView, videoUrl);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The lifecycle hooks below act on the player only when this screen uses it;
        // releaseAllVideos stops and frees the shared GSY player state.
        if (usesPlayer()) {
            GSYVideoManager.releaseAllVideos();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        if (usesPlayer()) {
            // Removes the player's callbacks before the activity finishes.
            videoPlayer.setVideoAllCallBack(null);
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        if (usesPlayer()) {
            // Pauses playback when the activity leaves the foreground.
            videoPlayer.onVideoPause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (usesPlayer()) {
            videoPlayer.onVideoResume(false);
        }
    }

    private boolean usesPlayer() {
        return (videoUrl != null && videoUrl.contains("mp4")) || targetId != null || urlType == URL_VIDEO;
    }

    /**
     * SD卡是否可用
     *
     * @return true 可用, false 不可用
     */
    public static boolean checkSDCardAvailable() {
        // Only MEDIA_MOUNTED counts as available; read-only or removed states return false.
        return android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
    }


    /**
     * 下载视频到 DCIM 目录
     *
     * @param path          下载地址
     * @param erpVideoUrlId 地址中的文件名（未使用）
     */
    public void downLoad(final String path, final String erpVideoUrlId) {
        // The progress dialog is shown on the calling UI thread, and both the success and failure
        // paths dismiss it through runOnUiThread.
        showProgress("正在下载...");
        new Thread(new Runnable() {
            @Override
            public void run() {
                InputStream inputStream;
                try {
                    URL url = new URL(path);
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    // Five-second connect and read timeouts; a timeout throws and lands in the
                    // failure branch.
                    connection.setReadTimeout(5000);
                    connection.setConnectTimeout(5000);
                    connection.setRequestProperty("Charset", "UTF-8");
                    connection.setRequestMethod("GET");
                    if (connection.getResponseCode() == 200) {
                        inputStream = connection.getInputStream();
                        FileOutputStream fileOutputStream = null;
                        try {
                            if (inputStream != null) {
                                // Files go to the public DCIM directory, which is created if it does
                                // not exist.
                                File file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsoluteFile();
                                if (!file.exists()) {
                                    file.mkdir();
                                }
                                // Naming by the current time in milliseconds gives repeated downloads
                                // of the same URL distinct file names.
                                String videoName = System.currentTimeMillis() + ".mp4";
                                File videoFile = new File(file, videoName);
                                downloadPath = videoFile.getAbsolutePath();
                                fileOutputStream = new FileOutputStream(videoFile);
                                // Copies in 1 KB chunks until read returns -1 at the end of the
                                // stream.
                                byte[] buffer = new byte[1024];
                                int len;
                                while ((len = inputStream.read(buffer)) != -1) {
                                    fileOutputStream.write(buffer, 0, len);
                                }
                            }
                            if (fileOutputStream != null) {
                                fileOutputStream.flush();
                            }
                        } finally {
                            if (fileOutputStream != null) {
                                fileOutputStream.close();
                            }
                            if (inputStream != null) {
                                inputStream.close();
                            }
                            connection.disconnect();
                        }
                    } else {
                        connection.disconnect();
                        throw new Exception("HTTP " + connection.getResponseCode());
                    }
                    // Back on the UI thread, the saved path is handed to MediaScannerConnection so
                    // the file shows up in gallery apps.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissProgress();
                            MediaScannerConnection.scanFile(VideoActivity.this, new String[]{downloadPath}, null, null);
                            showToast("下载完成");
                        }
                    });

                } catch (Exception e) {
                    // Any exception, including a malformed URL or an I/O error, ends in the
                    // failure toast.
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissProgress();
                            showToast("下载失败");
                        }
                    });
                }
            }
        }).start();

    }

    /**
     * Views of the detail-mode action bar; initVideoDetail recomputes their visibility on every
     * call.
     */
    @BindView(R.id.tv_desc)
    TextView tvDesc;
    @BindView(R.id.layout_video_operation)
    LinearLayout layoutVideoOperation;
    @BindView(R.id.layout_hot)
    FrameLayout layoutHot;
    @BindView(R.id.layout_unlock)
    FrameLayout layoutUnlock;
    @BindView(R.id.layout_like)
    FrameLayout layoutLike;
    @BindView(R.id.layout_share)
    FrameLayout layoutShare;
    @BindView(R.id.layout_chat)
    FrameLayout layoutChat;

    @BindView(R.id.tv_hot)
    TextView tvHot;
    @BindView(R.id.tv_unlock)
    TextView tvUnlock;
    @BindView(R.id.tv_like)
    TextView tvLike;

    /**
     * Null until onDetailSuccess; the success callbacks then change it locally so the UI can be
     * redrawn without another fetch.
     */
    private VideoData videoData;

    /**
     * Redraws the action bar from videoData and the logged-in user; it can be called repeatedly,
     * so each callback just changes a flag and calls it again.
     */
    private void initVideoDetail() {
        if (videoData == null) {
            return;
        }
        // The video's own uploader gets no actions except share, and only when videoType is 2.
        if (MyApplication.getInstance().getUserData().getUserId().equals(videoData.getUserId())) {
            layoutHot.setVisibility(View.GONE);
            layoutChat.setVisibility(View.GONE);
            layoutUnlock.setVisibility(View.GONE);
            layoutLike.setVisibility(View.GONE);
            if (videoType == 2){
                layoutShare.setVisibility(View.VISIBLE);
            }else {
                layoutShare.setVisibility(View.GONE);
            }
        } else {
            layoutShare.setVisibility(View.GONE);
            // Types 1 and 2 show the hot button, in its highlighted style once isHot is 1.
            if (videoData.getType() == 1 || videoData.getType() == 2) {
                layoutHot.setVisibility(View.VISIBLE);
                if (videoData.getIsHot() == 1) {
                    tvHot.setText("已设热门");
                    layoutHot.setBackgroundResource(R.drawable.yellow_hot_gradient_shape_bg);
                } else {
                    tvHot.setText("热门");
                    layoutHot.setBackgroundResource(R.drawable.bg_video_border_white);
                }
            } else {
                layoutHot.setVisibility(View.GONE);
            }
            // Full access, shown as like and chat, is given for types 1 and 2, to the starter,
            // after a purchase, or when isFree is 1; otherwise the unlock offer and the
            // description are shown.
            if (videoData.getType() == 1 || videoData.getType() == 2 || MyApplication.getInstance().getUserData().getUserId().equals(videoData.getStarterId()) || videoData.getIsBuy() == 1 || isFree == 1) {
                layoutLike.setVisibility(View.VISIBLE);
                tvDesc.setVisibility(View.GONE);
                // Users whose sex is 2 never see chat; the click handler applies the same check.
                if (MyApplication.getInstance().getUserData().getSex() == 2){
                    layoutChat.setVisibility(View.GONE);
                }else {
                    layoutChat.setVisibility(View.VISIBLE);
                }
                layoutUnlock.setVisibility(View.GONE);
            } else {
                layoutUnlock.setVisibility(View.VISIBLE);
                tvDesc.setVisibility(View.VISIBLE);
                // The red-diamond tier is converted to a price, e.g. tier "55" gives "26" and the
                // text "26钻解锁完整视频".
                String diamond = diamondOfDiamond(videoData.getRedDiamond());
                if (diamond == null) {
                    diamond = "";
                }
                String text = diamond + "钻解锁完整视频";
                SpannableString ss = new SpannableString(text);
                Drawable image = getResources().getDrawable(R.mipmap.ic_recharge_heart);
                image.setBounds(0, 0, image.getIntrinsicWidth(), image.getIntrinsicHeight());
                ImageSpan span = new ImageSpan(image, ImageSpan.ALIGN_BOTTOM);
                int imgStartIndex = text.indexOf(diamond);
                // The span replaces the 钻 right after the number with the heart icon.
                ss.setSpan(span, imgStartIndex + diamond.length(), imgStartIndex + diamond.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvUnlock.setText(ss);
                layoutLike.setVisibility(View.GONE);
                layoutChat.setVisibility(View.GONE);
            }
        }
        // A zero like count shows the bare label: 0 gives 喜欢 and 4 gives 喜欢4.
        tvLike.setText(videoData.getLikeCount() > 0 ? ("喜欢" + videoData.getLikeCount()) : "喜欢");
    }

    /**
     * Prepares but does not start playback; the player's own cover view receives the frame so it
     * shows before the user presses play.
     */
    public void initPlayer() {
        videoPlayer.setUp(videoUrl, true, "");
        ImageView ivTest = videoPlayer.getmCoverImage();
        GlideUtils.showOssVideo(ivTest, videoUrl);
        videoPlayer.setThumbImageView(ivTest);
        videoPlayer.setIsTouchWiget(true);
    }

    /**
     * The detail is stored first because both the redraw and later clicks read videoData.
     */
    @Override
    public void onDetailSuccess(VideoData mData) {
        this.videoData = mData;
        initVideoDetail();
        initPlayer();
    }

    /**
     * Marks the video as bought locally so the redraw swaps the unlock offer for like and chat.
     */
    @Override
    public void onUnlockSuccess() {
        videoData.setIsBuy(1);
        initVideoDetail();
    }

    /**
     * Setting isHot to 1 switches the hot button to its highlighted label and makes further hot
     * clicks return early.
     */
    @Override
    public void onHotSuccess() {
        videoData.setIsHot(1);
        initVideoDetail();
    }

    @Override
    public void onDynamicSuccess() {
        showToast("分享成功");
    }

    /**
     * Adds one to the cached like count instead of fetching again, e.g. 3 becomes 4 and the label
     * reads 喜欢4.
     */
    @Override
    public void onLikeSuccess() {
        videoData.setIsLike(1);
        int likeCount = videoData.getLikeCount();
        likeCount++;
        videoData.setLikeCount(likeCount);
        initVideoDetail();
    }

    /**
     * Status 2 sends a chat apply message addressed to the club owner's id; any other status posts
     * a RechargeEvent on the EventBus for its listeners.
     */
    @Override
    public void onJoinClubSuccess(ApplyData groupData) {
        if (groupData.getStatus() == 2) {
            //发送申请消息
            MessageUtil.sendApplyMessage("申请加入你的俱乐部", "htho.user." + clubData.getUserId());
        } else {
            EventBus.getDefault().post(new RechargeEvent("ACTION_PAY_RESULT_BROADCAST_SUCCESS"));
        }
    }

    /**
     * Task videos (videoType 1) ignore share and unlock; like and hot choose task or punishment
     * calls by the same videoType test.
     */
    @OnClick({R.id.layout_like, R.id.layout_hot, R.id.layout_share, R.id.layout_unlock, R.id.layout_chat})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.layout_like:
                if (videoType == 1){
                    mPresenter.taskLikes(targetId);
                }else {
                    mPresenter.punishmentLikes(targetId);
                }
                break;
            case R.id.layout_hot:
                // Hot needs the loaded detail and does nothing once the video is already hot.
                if (videoData == null) {
                    return;
                }
                if (videoData.getIsHot() == 1) {
                    return;
                }
                if (videoType == 1){
                    mPresenter.setTaskHot(targetId, videoData.getClubId());
                }else {
                    mPresenter.setPunishmentHot(targetId, videoData.getClubId());
                }
                break;
            case R.id.layout_share:
                if (videoType == 1){
                    return;
                }
                // isShare comes from the launch intent and onDynamicSuccess does not change it, so
                // it reflects only the state at launch.
                if (isShare == 1){
                    showToast("您已分享过该视频");
                }else {
                    mPresenter.dynamicVideo(targetId);
                }
                break;
            case R.id.layout_unlock:
                if (videoType == 1){
                    return;
                }
                if (videoData.getIsBuy() == 1) {
                    return;
                }
                // Non-members, meaning no club user or a club user of type 4, go through the join
                // flow first; members can buy the unlock directly.
                if (clubData.getClubUser() == null || clubData.getClubUser().getType() == 4){
                    operateClubJoin();
                }else {
                    mPresenter.unlockPunishmentVideo(targetId);
                }
                break;
            case R.id.layout_chat:
                if (MyApplication.getInstance().getUserData().getSex() == 2){
                    return;
                }
                // Opens a one-to-one chat with the uploader, using the same id prefix as the apply
                // message.
                ChatActivity.enterChatActivity(VideoActivity.this, "htho.user." + videoData.getUserId());
                break;
        }
    }

    /**
     * 红钻档位换算为解锁所需钻数
     *
     * @param diamond 红钻档位
     * @return 对应钻数，未知档位返回 null
     */
    public String diamondOfDiamond(String diamond) {
        // Matches fixed tiers by string equality, e.g. "295" gives "146"; any value not listed,
        // including null, returns null.
        if ("55".equals(diamond)) {
            return "26";
        } else if ("115".equals(diamond)) {
            return "56";
        } else if ("295".equals(diamond)) {
            return "146";
        } else if ("588".equals(diamond)) {
            return "296";
        } else if ("1288".equals(diamond)) {
            return "644";
        } else if ("2088".equals(diamond)) {
            return "1044";
        } else if ("4688".equals(diamond)) {
            return "2344";
        }
        return null;
    }

    private void operateClubJoin(){
        if (clubData == null){
            return;
        }
        UserData userData = MyApplication.getInstance().getAllUserData();
        UserInfo userInfo = userData.getUserInfo();
        // Users with sex 2 who have not passed the beauty check (isSucBeauty 0) are sent to
        // FaceCardActivity before anything else.
        if (userData.getIsSucBeauty() == 0 && userData.getUserInfo().getSex() == 2) {
            startActivity(new Intent(VideoActivity.this, FaceCardActivity.class));
            return;
        }
        // Only non-members get a join flow; members are taken straight to the club's group chat.
        if (clubData.getClubUser() == null || clubData.getClubUser().getType() == 4) {
            // Sex 1 with VIP level 2 or higher may apply: a first join applies at once with a
            // fixed message, an unexpired pending application blocks a repeat, and any other state
            // asks for a message.
            if (userInfo.getSex() == 1) {
                if (userInfo.getVip() >= 2) {
                    if (clubData.getIsFirstJoinClub() == 1) {
                        mPresenter.applyJoinClubOpen(clubData.getClubId(), "申请加入");
                    } else {
                        if (clubData.getApply() != null) {
                            if (clubData.getApply().getStatus() == 1) {
                                if (TimeUtil.isExpired(clubData.getApply().getExpireTime())) {
                                    showJoinClubMessage();
                                } else {
                                    showToast("已申请，请等待通过");
                                }
                            } else {
                                showJoinClubMessage();
                            }
                        } else {
                            showJoinClubMessage();
                        }
                    }
                } else {
                    // Lower VIP levels only see the apply dialog, with no click callback attached.
                    ApplyClubDialog dialog = ApplyClubDialog.newInstance(null);
                    dialog.show(getSupportFragmentManager(), "ApplyClubDialog");
                }
            } else {
                // Other users get the apply dialog, whose click opens the message prompt, unless
                // an unexpired pending application exists.
                if (clubData.getApply() != null) {
                    if (clubData.getApply().getStatus() == 1) {
                        if (TimeUtil.isExpired(clubData.getApply().getExpireTime())) {
                            ApplyClubDialog dialog = ApplyClubDialog.newInstance(null);
                            dialog.show(getSupportFragmentManager(), "ApplyClubDialog");
                            dialog.setApplyClubDialogClick(() -> showJoinClubMessage());
                        } else {
                            showToast("已申请，请等待通过");
                        }
                    } else {
                        ApplyClubDialog dialog = ApplyClubDialog.newInstance(null);
                        dialog.show(getSupportFragmentManager(), "ApplyClubDialog");
                        dialog.setApplyClubDialogClick(() -> showJoinClubMessage());
                    }
                } else {
                    ApplyClubDialog dialog = ApplyClubDialog.newInstance(null);
                    dialog.show(getSupportFragmentManager(), "ApplyClubDialog");
                    dialog.setApplyClubDialogClick(() -> showJoinClubMessage());
                }
            }
        }else {
            ChatActivity.enterChatActivity(VideoActivity.this, clubData.getEasemobGroupId(), clubData);
        }
    }

    /**
     * Asks for the application text and sends it with the club id; the dialog is dismissed only
     * after the request is issued.
     */
    private void showJoinClubMessage() {
        JoinClubMessageDialogFragment joinClubMessageDialogFragment = JoinClubMessageDialogFragment.newInstance();
        joinClubMessageDialogFragment.setEditNameClick(new JoinClubMessageDialogFragment.EditNameClick() {
            @Override
            public void onEditNameClick(String name) {
                mPresenter.applyJoinClubOpen(clubData.getClubId(), name);
                joinClubMessageDialogFragment.dismiss();
            }
        });
        joinClubMessageDialogFragment.show(getSupportFragmentManager(), "JoinClubMessageDialogFragment");
    }
}

/*
 * Shows one community post with its paged comments, and lets the user reply by text or voice, send
 * gifts to the post or to a comment, pin, delete or report the post, and play voice clips.
 * initData builds a RecyclerView whose header holds the post, then asks the presenter for the
 * detail. The presenter answers through the contract callbacks, which fill the header and the
 * adapter. commentType, commentPosition and targetNickName are set when a dialog opens and read
 * later by handleCommentSuccess, so a dialog must open before its success callback arrives. One
 * shared MediaPlayer plays one clip at a time.
 */
package com.renvorio.hth.view.community.activity;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hyphenate.easeui.widget.EaseExpandGridView;
import com.opensource.svgaplayer.SVGAImageView;
import com.renvorio.hth.R;
import com.renvorio.hth.application.MyApplication;
import com.renvorio.hth.base.activity.BaseMvpActivity;
import com.renvorio.hth.easemob.DemoHelper;
import com.renvorio.hth.easemob.utils.MessageUtil;
import com.renvorio.hth.entiy.club.GiftSendData;
import com.renvorio.hth.entiy.club.GiftTemplateData;
import com.renvorio.hth.entiy.club.GrabData;
import com.renvorio.hth.entiy.club.MemberData;
import com.renvorio.hth.entiy.community.CommentData;
import com.renvorio.hth.entiy.dynamic.DynamicData;
import com.renvorio.hth.entiy.dynamic.DynamicMediaData;
import com.renvorio.hth.event.DynamicEvent;
import com.renvorio.hth.event.HomeDynamicEvent;
import com.renvorio.hth.event.LuckGiftEvent;
import com.renvorio.hth.event.MessageRefreshEvent;
import com.renvorio.hth.presenter.community.CommunityDetailContract;
import com.renvorio.hth.presenter.community.CommunityDetailPresenter;
import com.renvorio.hth.utils.AudioSensorBinder;
import com.renvorio.hth.utils.CommonUtil;
import com.renvorio.hth.utils.GlideUtils;
import com.renvorio.hth.utils.HttpProxyCacheUtil;
import com.renvorio.hth.view.club.activity.PreviewDynamicPicActivity;
import com.renvorio.hth.view.club.activity.ReportActivity;
import com.renvorio.hth.view.community.adapter.CommentDetailAdapter;
import com.renvorio.hth.view.community.adapter.ImageAdapter;
import com.renvorio.hth.view.community.dialog.CommentDialogFragment;
import com.renvorio.hth.view.community.dialog.CommentVoiceDialogFragment;
import com.renvorio.hth.view.main.activity.VideoActivity;
import com.renvorio.hth.view.microphone.GiftDialogFragment;
import com.renvorio.hth.view.my.activity.UserHomepageActivity;
import com.renvorio.hth.view.my.dialog.CommonDialogFragment;
import com.renvorio.hth.view.my.dialog.UserMoreDialogFragment;
import com.renvorio.hth.widget.CustomLoadMoreView;
import com.renvorio.hth.widget.RechargeDialogFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Implements the adapter, dialog and presenter callback interfaces, so every click, dialog result
 * and network result is routed back into this one activity and its shared fields.
 */
public class CommunityDetailActivity extends BaseMvpActivity<CommunityDetailPresenter>
        implements CommunityDetailContract.View,
        UserMoreDialogFragment.IUserMoreListener,
        View.OnClickListener,
        BaseQuickAdapter.OnItemClickListener,
        BaseQuickAdapter.OnItemChildClickListener,
        CommentDialogFragment.DialogConfirmCallBack,
        CommentDetailAdapter.SecondCommentItemClick,
        CommentVoiceDialogFragment.DialogVoiceConfirmCallBack, BaseQuickAdapter.OnItemLongClickListener {

    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.recycleView)
    RecyclerView recycleView;
    @BindView(R.id.rl_btn_back)
    LinearLayout rlBtnBack;
    @BindView(R.id.layout_right_menu)
    LinearLayout layoutRightMenu;
    @BindView(R.id.iv_voice)
    ImageView ivVoice;
    @BindView(R.id.layout_prize)
    RelativeLayout layoutPrize;
    @BindView(R.id.layout_prize_detail)
    LinearLayout layoutPrizeDetail;
    @BindView(R.id.tv_prize_diamond)
    TextView tvPrizeDiamond;
    @BindView(R.id.tv_prize_rate)
    TextView tvPrizeRate;
    @BindView(R.id.prizeAnimation)
    SVGAImageView prizeAnimation;
    /**
     * When 1, onRewardSuccess reloads the whole post. Any other value makes it update only the
     * comment at rewardPosition in place.
     */
    private int rewardType = 1;
    /**
     * 1 means the next comment is a top-level comment on the post, and handleCommentSuccess
     * inserts it at data index 0. 2 means a reply to the comment at commentPosition, and
     * handleCommentSuccess appends it to that comment's second-level list.
     */
    private int commentType = 1;
    CommentDetailAdapter adapter;
    private View headerView;
    private DynamicData dynamicData;
    private ImageView ivAvatar;
    private FrameLayout layoutUserVip, layoutUserCharm;
    private TextView tvUserName;
    private TextView tvUserTime;
    private TextView tvDynamic;
    private EaseExpandGridView gridView;
    private String dynamicId;
    private View layoutDynamicComment;
    private TextView tvComment;
    private TextView tvGift;
    private TextView tvDynamicCommentCount;
    /**
     * Next page number for getDynamicComments. Refresh resets it to 1, and every detail or page
     * response increments it, even an empty one. For example, the first detail load leaves it at
     * 2, so the first load-more request asks for page 2.
     */
    int page = 1;
    private ImageView ivVipIcon;
    private TextView tvLocation;
    private FrameLayout layoutVoice;
    private LottieAnimationView ivVoiceAnimation;
    private ImageView ivVoiceControl;
    private TextView tvDuration;
    /**
     * Data index (header not counted) of the comment being replied to or gifted.
     * handleCommentSuccess reads it only when commentType is 2.
     */
    private int commentPosition;
    /**
     * Local pin state. It starts false, is flipped only in onTopSuccess, and picks both the menu
     * label and the success toast.
     */
    private boolean isTop;
    /**
     * Nickname of the comment being replied to. setCommentUserInfo copies it into the new reply,
     * and it keeps its last value until another reply dialog sets it.
     */
    private String targetNickName;
    /**
     * 声音播放
     */
    private MediaPlayer mediaPlayer;
    /**
     * URL last passed to playVoice. A tap on a clip compares its URL with this value to decide
     * between stopping the current clip and starting a new one.
     */
    private String voiceUrl;
    /**
     * Play/stop icon of the clip that is playing. It is set in onPrepared before playback is
     * reported as playing, so it is non-null whenever stopPlaying reaches stopVoicePlayAnimation.
     */
    private ImageView playingImageView;
    /**
     * Created anew by each playVoice call, bound to mediaPlayer. It is reset and cleared when
     * playback ends, when playback is stopped, and in onDestroy.
     */
    private AudioSensorBinder audioSensorBinder;
    /**
     * Data index of the comment whose reward is applied in onRewardSuccess when rewardType is not
     * 1.
     */
    private int rewardPosition;

    /**
     * Starts this screen from a fragment. The post id travels under the "dynamicId" extra that
     * initData reads back.
     */
    public static void enterCommunityDetailActivity(Fragment fragment, String dynamicId) {
        {
            Intent intent = new Intent(fragment.getActivity(), CommunityDetailActivity.class);
            intent.putExtra("dynamicId", dynamicId);
            fragment.startActivity(intent);
        }
    }

    /**
     * Same launch from any Context, using the same "dynamicId" extra key.
     */
    public static void enterCommunityDetailActivity(Context context, String dynamicId) {
        {
            Intent intent = new Intent(context, CommunityDetailActivity.class);
            intent.putExtra("dynamicId", dynamicId);
            context.startActivity(intent);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_community_detail;
    }

    @Override
    protected CommunityDetailPresenter getPresenter() {
        return new CommunityDetailPresenter();
    }


    @Override
    protected void initView() {
        super.initView();
        // Registration lets onEvent(LuckGiftEvent) receive posts. onDestroy unregisters, only if
        // still registered.
        EventBus.getDefault().register(this);
    }

    /**
     * The order matters here. The adapter and header views must exist before the first presenter
     * callback fills them, and dynamicId must be read from the intent before the first request
     * uses it.
     */
    @Override
    protected void initData() {
        List<CommentData> list = new ArrayList<>();
        adapter = new CommentDetailAdapter(list);
        // Keeps the header row shown together with the empty view, so a post with no comments
        // still shows its content.
        adapter.setHeaderAndEmpty(true);
        adapter.setLoadMoreView(new CustomLoadMoreView());
        recycleView.setLayoutManager(new LinearLayoutManager(this));
        recycleView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        adapter.setOnItemChildClickListener(this);
        adapter.setOnItemLongClickListener(this);
        adapter.setSecondCommentItemClick(this);
        adapter.setEmptyView(R.layout.layout_no_comment, recycleView);
        // Inflated with the RecyclerView as parent but not attached (false), so the adapter can
        // attach it as its header row.
        headerView = LayoutInflater.from(this).inflate(R.layout.item_dynamic_detail_head, recycleView, false);
        // The header takes adapter position 0. Positions that include it are one higher than data
        // indices, which is why several callbacks below subtract 1 before indexing the data list.
        adapter.setHeaderView(headerView);
        // Looks up the header's child views once. initHeaderData later only fills them.
        initHeaderView();

        dynamicId = getIntent().getStringExtra("dynamicId");
        // Hands the refresh layout to the presenter, which drives the spinner during requests.
        mPresenter.setSwipeRefreshLayout(refreshLayout);
        mPresenter.getCommunityDetail(dynamicId);

        // Pull-to-refresh resets paging and reloads the full detail. onCommunityDetail replaces
        // the list with setNewData when comments come back.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                mPresenter.getCommunityDetail(dynamicId);
            }
        });

        // Load-more asks for the current page. The null check skips the request once mPresenter is
        // gone.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                if (mPresenter == null) {
                    return;
                }
                mPresenter.getDynamicComments(dynamicId, page);
            }
        },recycleView);
    }

    @Override
    public void onCommunityDetail(DynamicData dynamicData) {
        recycleView.setVisibility(View.VISIBLE);
        this.dynamicData = dynamicData;
        initHeaderData();
        adapter.setUserId(dynamicData.getUserId());
        // An empty first page only ends load-more. The list is replaced only when there are
        // comments.
        if (dynamicData.getCommentList().size() == 0) {
            adapter.loadMoreEnd();
        } else {
            adapter.setNewData(dynamicData.getCommentList());
            adapter.loadMoreComplete();
        }
        // Incremented in both branches, so the next load-more request asks for the following page.
        page++;
    }

    @Override
    public void onPraiseSuccess() {
        page = 1;
        mPresenter.getCommunityDetail(dynamicData.getDynamicId());
    }

    @Override
    public void onRewardSuccess() {
        if (rewardType == 1) {
            page = 1;
            mPresenter.getCommunityDetail(dynamicData.getDynamicId());
        } else {
            // Updates the row locally instead of reloading: it marks the row as rewarded, adds 1
            // to its count, then lets setData redraw that row.
            CommentData commentData = adapter.getItem(rewardPosition);
            commentData.setIsReward(1);
            commentData.setRewardCount(commentData.getRewardCount() + 1);
            adapter.setData(rewardPosition,commentData);
        }
    }

    @Override
    public void onTopSuccess(String text) {
        if (isTop) {
            showToast("取消置顶成功");
        } else {
            showToast("置顶成功");
        }
        isTop = !isTop;
        // Tells other screens holding post lists to reload.
        EventBus.getDefault().post(new HomeDynamicEvent());
    }

    @Override
    public void onDeleteSuccess() {
        if (MyApplication.getInstance().getUserData().getType() != 2) {
            EventBus.getDefault().post(new DynamicEvent());
            EventBus.getDefault().post(new HomeDynamicEvent());
        }
        finish();
    }

    @Override
    public void onDeleteCommentSuccess(int position, int secondPosition) {
        if (secondPosition == -1) {
            adapter.remove(position);
        } else {
            CommentData commentData = adapter.getItem(position - 1);
            List<CommentData> list = commentData.getSecondCommentList();
            // The bounds check skips the removal if the reply list has shrunk since the long
            // press.
            if (list.size() > secondPosition) {
                // Looks up the reply by its commentId and removes the first match, then stops,
                // which avoids changing the list during further iteration. For example, position 3
                // and secondPosition 0 remove the first reply of data item 2.
                String commentId = list.get(secondPosition).getCommentId();
                for (CommentData temp : list) {
                    if (commentId.equals(temp.getCommentId())) {
                        list.remove(temp);
                        break;
                    }
                }
                commentData.setSecondCommentList(list);
                adapter.setData(position - 1, commentData);
            }
        }
    }

    @Override
    public void onDynamicCommentsList(List<CommentData> list) {
        if (list.size() == 0) {
            adapter.loadMoreEnd();
        } else {
            adapter.addData(list);
            adapter.loadMoreComplete();
        }
        page++;
    }

    @OnClick({R.id.rl_btn_back, R.id.layout_right_menu, R.id.layout_input, R.id.iv_voice})
    public void onViewClicked(View view) {
        if (dynamicData == null) {
            switch (view.getId()) {
                case R.id.rl_btn_back:
                    break;
                default:
                    return;
            }
        }
        switch (view.getId()) {
            case R.id.rl_btn_back:
                finish();
                break;
            case R.id.layout_right_menu:
                // The menu gets a flag telling whether the current user owns the post, plus the
                // label that matches isTop.
                UserMoreDialogFragment dialogFragment = UserMoreDialogFragment.newInstance(MyApplication.getInstance().getUserData().getUserId().equals(dynamicData.getUserId()), isTop ? "取消置顶" : "置顶");
                dialogFragment.setUserMoreListener(this);
                dialogFragment.show(getSupportFragmentManager(), "UserMoreDialogFragment");
                break;
            case R.id.layout_input:
                // Stops any clip that is playing before the input dialog opens.
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    stopPlaying();
                }
                // The bottom input always writes a top-level comment on the post. The dialog's
                // type 1 and the dynamicId target match that.
                commentType = 1;
                // 文字回复评论类型
                CommentDialogFragment commentDialogFragment = CommentDialogFragment.newInstance(dynamicData.getDynamicId(),
                        1, 0, null,dynamicData.getUserBox().getNickname(),dynamicData.getUserId(), dynamicData.getUserBox().getSex());
                commentDialogFragment.setDialogConfirmCallBack(this);
                commentDialogFragment.show(getSupportFragmentManager(), "CommentDialogFragment");
                break;
            // The voice dialog also targets the post itself. Here the extra argument 2 is passed
            // beside the usual fields.
            case R.id.iv_voice:
                MyApplication.getInstance().getAllUserData().getUserInfo();
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    stopPlaying();
                }
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    stopPlaying();
                }
                commentType = 1;
                // 语音回复评论类型
                CommentVoiceDialogFragment commentVoiceDialogFragment = CommentVoiceDialogFragment.newInstance(dynamicData.getDynamicId(),
                        1, dynamicData.getUserBox().getNickname(), dynamicData.getUserId(), 2, dynamicData.getUserBox().getSex());
                commentVoiceDialogFragment.setDialogVoiceConfirmCallBack(this);
                commentVoiceDialogFragment.show(getSupportFragmentManager(), "CommentVoiceDialogFragment");
                break;
        }
    }

    @Override
    public void onFirstClick() {
        if (MyApplication.getInstance().getUserData().getUserId().equals(dynamicData.getUserId())) {
            mPresenter.topDynamic(dynamicData.getDynamicId());
        } else {
            if (MyApplication.getInstance().getUserData().getType() == 2) {
                mPresenter.deleteDynamic(dynamicData.getDynamicId());
            } else {
                ReportActivity.enterReportActivity(this, dynamicData.getDynamicId(), dynamicData.getUserBox().getSex(),
                        dynamicData.getUserBox().getAvatar(), dynamicData.getUserBox().getNickname(), dynamicData.getUserBox().getUserId(), 1);
            }
        }
    }

    @Override
    public void onSecondClick() {
        CommonDialogFragment commonDialogFragment = CommonDialogFragment.newInstance("是否删除瞬间？", "确定", R.drawable.pink_button_gradient_shape_bg);
        commonDialogFragment.show(getSupportFragmentManager(), "ClubCommonDialogFragment");
        commonDialogFragment.setDialogConfirmCallBack(() -> mPresenter.deleteDynamic(dynamicData.getDynamicId()));
    }

    /**
     * Caches the header's child views in fields and routes taps on the avatar, comment area and
     * gift count to onClick. The time container is always hidden here.
     */
    public void initHeaderView() {
        View layoutUserContainer = headerView.findViewById(R.id.layout_user_container);
        View layoutTimeContainer = headerView.findViewById(R.id.layout_time_container);
        layoutUserContainer.setVisibility(View.VISIBLE);

        layoutTimeContainer.setVisibility(View.GONE);
        ivAvatar = headerView.findViewById(R.id.iv_avatar);
        tvUserName = headerView.findViewById(R.id.tv_user_name);
        tvUserTime = headerView.findViewById(R.id.tv_user_time);
        tvDynamic = headerView.findViewById(R.id.tv_dynamic);
        gridView = headerView.findViewById(R.id.gridView);
        layoutDynamicComment = headerView.findViewById(R.id.layout_dynamic_comment);
        tvComment = headerView.findViewById(R.id.tv_comment);
        tvGift = headerView.findViewById(R.id.tv_gift);
        tvDynamicCommentCount = headerView.findViewById(R.id.tv_dynamic_comment_count);
        layoutUserVip = headerView.findViewById(R.id.layout_user_vip);
        layoutUserCharm = headerView.findViewById(R.id.layout_user_charm);
        ivVipIcon = headerView.findViewById(R.id.iv_vip_icon);
        tvLocation = headerView.findViewById(R.id.tv_location);
        layoutVoice = headerView.findViewById(R.id.layout_voice);
        ivVoiceAnimation = headerView.findViewById(R.id.iv_voice);
        ivVoiceControl = headerView.findViewById(R.id.iv_voice_control);
        tvDuration = headerView.findViewById(R.id.tv_duration);
        ivAvatar.setOnClickListener(this);
        layoutDynamicComment.setOnClickListener(this);
        tvGift.setOnClickListener(this);
    }

    /**
     * Fills the header from dynamicData. It must run after initHeaderView, and again on every
     * detail reload.
     */
    public void initHeaderData() {
        // The remark is compared with the literal text "null". Any other value, including an empty
        // one, is shown instead of the nickname.
        if (!"null".equals(dynamicData.getUserBox().getRemark())) {
            tvUserName.setText(dynamicData.getUserBox().getRemark());
        } else {
            tvUserName.setText(dynamicData.getUserBox().getNickname());
        }
        GlideUtils.showImage(ivAvatar, dynamicData.getUserBox().getAvatar());
        // Sex 2 shows the charm badge, hidden when the charm value is 0, and hides the VIP views.
        // Any other sex shows the VIP badge and icon instead.
        if (dynamicData.getUserBox().getSex() == 2) {
            ivVipIcon.setVisibility(View.GONE);
            layoutUserVip.setVisibility(View.GONE);
            layoutUserCharm.setVisibility(dynamicData.getUserBox().getCharmValue() == 0 ? View.GONE : View.VISIBLE);
            layoutUserCharm.setBackgroundResource(CommonUtil.getCharmListResource(dynamicData.getUserBox().getCharmValue()));
            tvUserTime.setVisibility(View.GONE);
        } else {
            layoutUserCharm.setVisibility(View.GONE);
            layoutUserVip.setVisibility(View.VISIBLE);
            layoutUserVip.setBackgroundResource(CommonUtil.getVipListResource(dynamicData.getUserBox().getVip()));
            ivVipIcon.setVisibility(View.VISIBLE);
            CommonUtil.setVipResource(ivVipIcon, dynamicData.getUserBox().getVip());
            tvUserTime.setVisibility(View.GONE);
        }
        tvDynamic.setVisibility(View.VISIBLE);
        tvDynamic.setText(dynamicData.getContent());
        // For content type 1, the photo field holds image URLs separated by ';'. For any other
        // type, it holds one voice clip URL.
        if (dynamicData.getContentType() == 1) {
            layoutVoice.setVisibility(View.GONE);
            String photos = dynamicData.getPhoto();
            // Any occurrence of "null" in the string hides the grid.
            if (!photos.contains("null")) {
                gridView.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(photos)) {
                    // Each segment becomes one grid cell and one DynamicMediaData for the preview.
                    // For example, "a.jpg;b.jpg" gives two cells, and tapping the second opens the
                    // preview at index 1.
                    String photosArray[] = photos.split(";");
                    List<DynamicMediaData> mediaDataList = new ArrayList<>();
                    for (String string : photosArray) {
                        DynamicMediaData data = new DynamicMediaData();
                        data.setUrl(string);
                        mediaDataList.add(data);
                    }
                    ImageAdapter adapter = new ImageAdapter(this, photosArray, 3);
                    gridView.setAdapter(adapter);
                    gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Intent intent = new Intent();
                            intent.setClass(CommunityDetailActivity.this, PreviewDynamicPicActivity.class);
                            // The whole list and the tapped index are passed, so the preview can
                            // page through all images. hideDelete makes it read-only.
                            intent.putParcelableArrayListExtra("preMediaList", (ArrayList<? extends Parcelable>) mediaDataList);
                            intent.putExtra("selectPosition", position);
                            intent.putExtra("hideDelete", true);
                            startActivity(intent);
                        }
                    });
                }
            } else {
                gridView.setVisibility(View.GONE);
            }
        } else {
            layoutVoice.setVisibility(View.VISIBLE);
            gridView.setVisibility(View.GONE);
            if (!"null".equals(dynamicData.getPhoto())) {
                // The duration is read from the URL's "duration" query parameter. For example,
                // "...mp3?duration=12" shows 12''.
                Uri uri = Uri.parse(dynamicData.getPhoto());
                String duration = uri.getQueryParameter("duration");
                tvDuration.setText(String.format("%s''", duration));
                // The clip is tappable only when a URL is present.
                layoutVoice.setOnClickListener(this);
            }
        }
        // A zero comment count leaves the label empty instead of showing 0.
        tvComment.setText(dynamicData.getCommentCount() != 0 ? String.valueOf(dynamicData.getCommentCount()) : "");
        // The received diamonds come as a string. The count is shown only when it parses to a
        // value above zero.
        double diamond = Double.parseDouble(dynamicData.getReceiveDiamond());
        tvGift.setText(diamond > 0 ? dynamicData.getReceiveDiamond(): "");
        tvGift.setVisibility(View.VISIBLE);
        tvDynamicCommentCount.setText(String.format("共 %s 条回复", dynamicData.getCommentCount()));
    }

    @Override
    public void onClick(View v) {
        if (dynamicData == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_avatar:
                UserHomepageActivity.enterUserHomepageActivity(this, dynamicData.getUserId());
                break;
            case R.id.layout_dynamic_comment:
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    stopPlaying();
                }
                // A reply to the post itself. Setting commentType 1 makes handleCommentSuccess
                // insert the result at the top of the list.
                commentType = 1;
                commentPosition = 0;
                // 文字回复评论类型
                CommentDialogFragment commentDialogFragment = CommentDialogFragment.newInstance(dynamicData.getDynamicId(),
                        1,0, null, dynamicData.getUserBox().getNickname(),dynamicData.getUserId(), dynamicData.getUserBox().getSex());
                commentDialogFragment.setDialogConfirmCallBack(this);
                commentDialogFragment.show(getSupportFragmentManager(), "CommentDialogFragment");
                break;
            case R.id.layout_voice:
                // A tap on the clip that is playing stops it. Any other tap starts this clip, and
                // playVoice stops whatever else was playing.
                if (mediaPlayer != null &&
                        dynamicData.getPhoto().equals(voiceUrl) &&
                        mediaPlayer.isPlaying()) {
                    stopPlaying();
                } else {
                    voiceUrl = dynamicData.getPhoto();
                    playVoice(dynamicData.getPhoto(), ivVoiceAnimation, ivVoiceControl);
                }
                break;
            case R.id.tv_gift:
                // 校验是否可以打赏
                if (MyApplication.getInstance().getUserData().getUserId().equals(dynamicData.getUserId())) {
                    showToast("不能对自己送礼");
                    return;
                } else if (MyApplication.getInstance().getUserData().getSex() == 2 &&
                        MyApplication.getInstance().getUserData().getIsCommunityCertification() == 0) {
                    showToast("资料审核中，通过后解锁全部功能");
                    return;
                }
                // Set before the dialog opens, because a gift can return a comment that
                // handleCommentSuccess inserts as a top-level comment.
                commentType = 1;
                commentPosition = 0;
                String targetUserId = dynamicData.getUserId();
                // Arguments: receiver, post id, target type 2 (the post; comment gifts pass 3),
                // whether giver and receiver have the same sex, and false.
                GiftDialogFragment giftDialogFragment = GiftDialogFragment.newInstance(targetUserId,
                        dynamicData.getDynamicId(),
                        2,
                        dynamicData.getUserBox().getSex() == MyApplication.getInstance().getUserData().getSex(),
                        false);
                giftDialogFragment.setGiftSuccessListener(new GiftDialogFragment.IGiftSuccessListener() {
                    @Override
                    public void onSendGiftSuccess(GiftTemplateData giftTemplateData, int count, GiftSendData giftSendData) {
                        showToast("送礼成功");
                        EventBus.getDefault().post(new MessageRefreshEvent());
                        if (dynamicData.getIsSendGift() == 0) {
                            dynamicData.setIsSendGift(1);
                        }
                        // New total = old total + gift price × count, kept as strings through
                        // CommonUtil. For example, a 10-diamond gift sent 3 times adds 30 to the
                        // shown total.
                        String giftDiamond = CommonUtil.multiply(String.valueOf(giftTemplateData.getDiamond()), String.valueOf(count));
                        String receiveDiamond = CommonUtil.getTotalDiamondAdd(dynamicData.getReceiveDiamond(), giftDiamond);
                        dynamicData.setReceiveDiamond(receiveDiamond);
                        tvGift.setText(dynamicData.getReceiveDiamond());
                        // A gift response may carry a comment. It is inserted like a new top-level
                        // comment and raises the comment count.
                        handleCommentSuccess(giftSendData.getComment());

                        // 发送互动消息
                        boolean sex = false;
                        // The same-sex flag goes with the interactive message. The contact
                        // handling below runs only for opposite-sex pairs.
                        if (dynamicData.getUserBox().getSex() == MyApplication.getInstance().getUserData().getSex()) {
                            sex = true;
                        }
                        MessageUtil.sendInteractiveMessage("有人在你的瞬间里赠送了礼物，快去看看吧",
                                "htho.user." + targetUserId,
                                sex);
                        if (!sex) {
                            // If the receiver is not in the local contact list, a MemberData is
                            // built from the post author and saved. A sex 1 sender also calls
                            // talkRelation first. The second null check covers senders of other
                            // sexes.
                            MemberData memberData = (MemberData) DemoHelper.getInstance().getContactList().get(dynamicData.getUserId());
                            if ((MyApplication.getInstance().getUserData().getSex() == 1) && memberData == null) {
                                mPresenter.talkRelation(dynamicData.getUserId());
                                memberData = new MemberData(dynamicData.getUserId(),
                                                dynamicData.getUserBox().getNickname(),
                                                dynamicData.getUserBox().getAvatar(),
                                                dynamicData.getUserBox().getSex(),
                                                dynamicData.getUserBox().getCharmValue(),
                                                dynamicData.getUserBox().getVip());
                                DemoHelper.getInstance().saveContact(memberData);
                            }
                            if (memberData == null) {
                                MemberData data = new MemberData(dynamicData.getUserId(),
                                        dynamicData.getUserBox().getNickname(),
                                        dynamicData.getUserBox().getAvatar(),
                                        dynamicData.getUserBox().getSex(),
                                        dynamicData.getUserBox().getCharmValue(),
                                        dynamicData.getUserBox().getVip());
                                DemoHelper.getInstance().saveContact(data);
                            }
                        }
                    }

                    @Override
                    public void onShowRecharge() {
                        // The gift dialog asks for a recharge when the balance is too low, and
                        // this opens the recharge dialog.
                        RechargeDialogFragment rechargeDialogFragment  = RechargeDialogFragment.newInstance("0");
                        rechargeDialogFragment.show(getSupportFragmentManager(),"RechargeDialogFragment");

                    }
                });
                giftDialogFragment.show(getSupportFragmentManager(), "GiftDialogFragment");
                break;
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            stopPlaying();
        }
        commentType = 2;
        commentPosition = position;
        CommentData commentData =(CommentData) adapter.getItem(position);
        if (commentData == null) return;
        // A comment without userBox gets no dialog, but commentType and commentPosition have
        // already been updated.
        if (commentData.getUserBox() != null) {
            targetNickName = commentData.getUserBox().getNickname();
            CommentDialogFragment commentDialogFragment = CommentDialogFragment.newInstance(commentData.getCommentId(),
                    2, 0, null, commentData.getUserBox().getNickname(), commentData.getUserId(), commentData.getUserBox().getSex());
            commentDialogFragment.setDialogConfirmCallBack(this);
            commentDialogFragment.show(getSupportFragmentManager(), "CommentDialogFragment");
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        CommentData commentData =(CommentData) adapter.getItem(position);
        if (commentData == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_comment_url:
                // The photo field is opened in the video screen.
                VideoActivity.enterVideoActivity(this, commentData.getPhoto());
                break;
            case R.id.layout_avatar:
                UserHomepageActivity.enterUserHomepageActivity(this, commentData.getUserId());
                break;
            // For voice comments, the content field holds the audio URL. The animation and icon
            // are looked up inside the tapped layout, so the right row's icon is toggled.
            case R.id.layout_voice:
                LottieAnimationView ivVoiceAnimation = view.findViewById(R.id.iv_voice);
                ImageView ivVoiceControl = view.findViewById(R.id.iv_voice_control);
                if (mediaPlayer != null &&
                        commentData.getContent().equals(voiceUrl)
                        && mediaPlayer.isPlaying()) {
                    stopPlaying();
                } else {
                    voiceUrl = commentData.getContent();
                    playVoice(commentData.getContent(), ivVoiceAnimation, ivVoiceControl);
                }
                break;
            case R.id.tv_comment_gift:
                // 校验是否可以打赏
                if (MyApplication.getInstance().getUserData().getUserId().equals(commentData.getUserId())) {
                    showToast("不能对自己送礼");
                    return;
                } else if (MyApplication.getInstance().getUserData().getSex() == 2
                        && MyApplication.getInstance().getUserData().getIsCommunityCertification() == 0) {
                    showToast("资料审核中，通过后解锁全部功能");
                    return;
                }
                commentType = 2;
                commentPosition = position;
                targetNickName = commentData.getUserBox().getNickname();
                String targetUserId = commentData.getUserId();
                // Target type 3 marks a gift to a comment, with the comment id as the target.
                GiftDialogFragment giftDialogFragment = GiftDialogFragment.newInstance(targetUserId,
                        commentData.getCommentId(),
                        3,
                        commentData.getUserBox().getSex() == MyApplication.getInstance().getUserData().getSex(),
                        false);
                giftDialogFragment.setGiftSuccessListener(new GiftDialogFragment.IGiftSuccessListener() {
                    @Override
                    public void onSendGiftSuccess(GiftTemplateData giftTemplateData, int count, GiftSendData giftSendData) {
                        showToast("送礼成功");
                        EventBus.getDefault().post(new MessageRefreshEvent());
                        if (commentData.getIsSendGift() == 0) {
                            commentData.setIsSendGift(1);
                        }
                        String giftDiamond = CommonUtil.multiply(String.valueOf(giftTemplateData.getDiamond()), String.valueOf(count));
                        String receiveDiamond = CommonUtil.getTotalDiamondAdd(commentData.getReceiveDiamond(), giftDiamond);
                        commentData.setReceiveDiamond(receiveDiamond);
                        // position is captured from this click. The updated row is redrawn in
                        // place with its new diamond total.
                        adapter.setData(position, commentData);
                        // commentType is 2 here, so a returned comment becomes a reply under the
                        // gifted comment.
                        handleCommentSuccess(giftSendData.getComment());

                        // 发送互动消息
                        boolean sex = false;
                        if (commentData.getUserBox().getSex() == MyApplication.getInstance().getUserData().getSex()) {
                            sex = true;
                        }
                        MessageUtil.sendInteractiveMessage("有人在你的评论里赠送了礼物，快去看看吧", "htho.user." + targetUserId, sex);
                        if (!sex) {
                            MemberData memberData = (MemberData) DemoHelper.getInstance().getContactList()
                                    .get(commentData.getUserId());
                            if ((MyApplication.getInstance().getUserData().getSex() == 1) && memberData == null) {
                                // Same contact handling as for a post gift, applied to the comment
                                // author.
                                mPresenter.talkRelation(commentData.getUserId());
                                memberData = new MemberData(commentData.getUserId(), commentData.getUserBox().getNickname(),
                                        commentData.getUserBox().getAvatar(), commentData.getUserBox().getSex(), commentData.getUserBox().getCharmValue(), commentData.getUserBox().getVip());
                                DemoHelper.getInstance().saveContact(memberData);
                            }
                            if (memberData == null) {
                                MemberData data = new MemberData(commentData.getUserId(), commentData.getUserBox().getNickname(),
                                        commentData.getUserBox().getAvatar(), commentData.getUserBox().getSex(), commentData.getUserBox().getCharmValue(), commentData.getUserBox().getVip());
                                DemoHelper.getInstance().saveContact(data);
                            }
                        }
                    }

                    @Override
                    public void onShowRecharge() {

                        RechargeDialogFragment rechargeDialogFragment  = RechargeDialogFragment.newInstance("0");
                        rechargeDialogFragment.show(getSupportFragmentManager(),"RechargeDialogFragment");
                    }
                });
                giftDialogFragment.show(getSupportFragmentManager(), "GiftDialogFragment");
                break;
        }
    }

    @Override
    public void onSecondCommentItemClick(int position, CommentData commentData) {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            stopPlaying();
        }
        commentType = 2;
        commentPosition = position - 1;
        targetNickName = commentData.getUserBox().getNickname();
        CommentDialogFragment commentDialogFragment = CommentDialogFragment.newInstance(commentData.getCommentId(),
                2, 0, null, commentData.getUserBox().getNickname(), commentData.getUserId(), commentData.getUserBox().getSex());
        commentDialogFragment.setDialogConfirmCallBack(this);
        commentDialogFragment.show(getSupportFragmentManager(), "CommentDialogFragment");
    }

    @Override
    public void onSecondCommentItemLongClick(int position, int secondPosition, CommentData commentData) {
        if (MyApplication.getInstance().getUserData().getUserId().equals(dynamicData.getUserId())) {
            if (commentData.getContentType() == 3) {
                return;
            }
            CommonDialogFragment commonDialogFragment = CommonDialogFragment.newInstance("是否删除评论？", "确定", R.drawable.pink_button_gradient_shape_bg);
            commonDialogFragment.show(getSupportFragmentManager(), "ClubCommonDialogFragment");
            commonDialogFragment.setDialogConfirmCallBack(() -> mPresenter.deleteComment(commentData.getCommentId(), position, secondPosition));
        }
    }

    @Override
    public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
        CommentData commentData = (CommentData)adapter.getItem(position);
        if (commentData == null) {
            return false;
        }
        if (MyApplication.getInstance().getUserData().getUserId().equals(dynamicData.getUserId())) {
            if (commentData.getContentType() == 3) {
                return false;
            }
            CommonDialogFragment commonDialogFragment = CommonDialogFragment.newInstance("是否删除评论？", "确定", R.drawable.pink_button_gradient_shape_bg);
            commonDialogFragment.show(getSupportFragmentManager(), "ClubCommonDialogFragment");
            commonDialogFragment.setDialogConfirmCallBack(() -> mPresenter.deleteComment(commentData.getCommentId(), position, -1));
        }
        return false;
    }

    @Override
    public void onCommentSuccess(GrabData grabData) {
        handleCommentSuccess(grabData.getCommentData());
    }

    @Override
    public void onCommentVoiceSuccess(GrabData grabData) {
        handleCommentSuccess(grabData.getCommentData());
    }

    public void handleCommentSuccess(CommentData commentData) {
        // Raises the count by one and updates both header labels, even when no comment object came
        // back. For example, 4 becomes 5 and the reply label shows 5.
        dynamicData.setCommentCount(dynamicData.getCommentCount() + 1);
        tvComment.setText(dynamicData.getCommentCount() != 0 ? String.valueOf(dynamicData.getCommentCount()) : "回应");
        tvDynamicCommentCount.setText(String.format("回应(%s)", dynamicData.getCommentCount()));
        // This if has no braces, and it governs the whole if/else below, so a null comment skips
        // both the insert and the append.
        if (commentData != null)
            // 一级评论类型
            if (commentType == 1) {
                // Inserts at data index 0, then scrolls to adapter position 1, the first row below
                // the header.
                adapter.addData(0, setCommentUserInfo(commentData));
                recycleView.smoothScrollToPosition(1);
            } else {
                // Appends to the parent's reply list, creating the list if it is null. Then
                // setData redraws that one row.
                CommentData parentCommentData = adapter.getItem(commentPosition);
                if (parentCommentData.getSecondCommentList() == null) {
                    parentCommentData.setSecondCommentList(new ArrayList<>());
                }
                parentCommentData.getSecondCommentList().add(setCommentUserInfo(commentData));
                adapter.setData(commentPosition, parentCommentData);
            }
    }

    /**
     * Fills the new comment in place, with the current user as author and targetNickName as the
     * replied-to name, then returns the same object.
     */
    public CommentData setCommentUserInfo(CommentData commentData) {
        commentData.setUserBox(MyApplication.getInstance().getUserData());
        commentData.setTargetNickname(targetNickName);
        return commentData;
    }

    @Subscribe
    public void onEvent(LuckGiftEvent event) {
        CommonUtil.showBackDiamondGift(this, layoutPrize, tvPrizeRate, tvPrizeDiamond, prizeAnimation, layoutPrizeDetail, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            stopPlaying();
        }
    }

    @Override
    protected void onDestroy() {
        if (audioSensorBinder != null) {
            audioSensorBinder.reset();
            audioSensorBinder = null;
        }
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * Plays a URL through the audio proxy cache. With no player yet, it creates one. If a clip is
     * playing, it stops it, resets its icon, and starts the new clip 500 ms later. If the player
     * is idle, it resets and starts at once. Each call then creates a new AudioSensorBinder for
     * the player.
     */
    private void playVoice(String url, LottieAnimationView animationView, ImageView playImageView) {
        Uri uri = Uri.parse(HttpProxyCacheUtil.getAudioProxy().getProxyUrl(url));

        // 如果当前为空，则直接创建
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            startVoice(uri, animationView, playImageView);
        } else {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
                stopVoicePlayAnimation();
                // After the 500 ms delay, the runnable resets the player and starts the captured
                // uri and views.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if (mediaPlayer == null) {
                            return;
                        }
                        mediaPlayer.reset();
                        startVoice(uri, animationView, playImageView);
                    }
                }, 500);
            } else {
                // reset returns the player to the idle state, which setDataSource in startVoice
                // needs.
                mediaPlayer.reset();
                startVoice(uri, animationView, playImageView);
            }
        }
        audioSensorBinder = new AudioSensorBinder(this, mediaPlayer);
    }

    public void startVoice(Uri uri, LottieAnimationView animationView, ImageView playImageView) {
        // Switches the sensor binder to voice mode if one exists at this point.
        if (audioSensorBinder != null) {
            audioSensorBinder.setVoiceMode();
        }
        try {
            // Preparation is asynchronous. Playback and the icon swap begin only in onPrepared,
            // and completion restores the play icon and drops the sensor binder.
            mediaPlayer.setDataSource(this, uri);
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mediaPlayer.start();
                    startVoicePlayAnimation(animationView, playImageView);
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
     * Acts only while a clip is playing. It restores the play icon first, then stops. The player
     * is not released, so playVoice can reset and reuse it.
     */
    private void stopPlaying() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                stopVoicePlayAnimation();
                mediaPlayer.stop();
            }
        }
    }

    /**
     * Records which icon belongs to the clip now playing and shows the stop image on it.
     * stopVoicePlayAnimation reverts that same icon later.
     */
    public void startVoicePlayAnimation(LottieAnimationView animationView, ImageView playImageView) {
        playingImageView = playImageView;
        playingImageView.setImageResource(R.mipmap.ic_article_stop);
    }

    /**
     * Shows the play image on the last recorded icon, then resets and clears the sensor binder. It
     * assumes startVoicePlayAnimation has already set playingImageView.
     */
    public void stopVoicePlayAnimation() {
        playingImageView.setImageResource(R.mipmap.ic_article_play);
        if (audioSensorBinder != null) {
            audioSensorBinder.reset();
            audioSensorBinder = null;
        }
    }

    /**
     * No-argument onClick hook from the base activity, left empty here. View taps go to
     * onClick(View) and onViewClicked instead.
     */
    @Override
    protected void onClick() {
    }
}

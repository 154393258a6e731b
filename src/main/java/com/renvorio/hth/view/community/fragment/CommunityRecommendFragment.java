/*
 * Shows a two-column staggered feed of posts, loaded page by page through CommunityPresenter, with
 * results coming back through the CommunityContract.View callbacks. initView builds the list and
 * sends the first request. Load-more and pull-to-refresh reuse that request with a timestamp
 * cursor kept in selectedTimestamp, where "0" means the first page. Item clicks open detail pages,
 * user pages or a gift dialog. Voice clips play through one shared MediaPlayer, and voiceUrl lets
 * a second tap on the same clip stop it; targetPosition links a user action to the later success
 * callback that updates that row.
 */
package com.renvorio.hth.view.community.fragment;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.opensource.svgaplayer.SVGAImageView;
import com.renvorio.hth.R;
import com.renvorio.hth.application.MyApplication;
import com.renvorio.hth.base.fragment.BaseMvpFragment;
import com.renvorio.hth.easemob.DemoHelper;
import com.renvorio.hth.easemob.utils.MessageUtil;
import com.renvorio.hth.entiy.club.ApplyData;
import com.renvorio.hth.entiy.club.ClubData;
import com.renvorio.hth.entiy.club.GiftSendData;
import com.renvorio.hth.entiy.club.GiftTemplateData;
import com.renvorio.hth.entiy.club.MemberData;
import com.renvorio.hth.entiy.club.RandTaskResult;
import com.renvorio.hth.entiy.community.TopicData;
import com.renvorio.hth.entiy.dynamic.DynamicData;
import com.renvorio.hth.entiy.login.UserInfo;
import com.renvorio.hth.event.DynamicEvent;
import com.renvorio.hth.event.LuckGiftEvent;
import com.renvorio.hth.event.MessageRefreshEvent;
import com.renvorio.hth.presenter.community.CommunityContract;
import com.renvorio.hth.presenter.community.CommunityPresenter;
import com.renvorio.hth.utils.AudioSensorBinder;
import com.renvorio.hth.utils.CommonUtil;
import com.renvorio.hth.utils.HttpProxyCacheUtil;
import com.renvorio.hth.view.club.activity.ChatActivity;
import com.renvorio.hth.view.community.activity.CommunityDetailActivity;
import com.renvorio.hth.view.community.activity.CommunityTopicActivity;
import com.renvorio.hth.view.home.activity.FaceCardActivity;
import com.renvorio.hth.view.microphone.GiftDialogFragment;
import com.renvorio.hth.view.my.activity.UserHomepageActivity;
import com.renvorio.hth.view.my.adapter.DynamicRecommendAdapter;
import com.renvorio.hth.view.my.adapter.MyDynamicAdapter;
import com.renvorio.hth.widget.CustomLoadMoreView;
import com.renvorio.hth.widget.RechargeDialogFragment;
import com.renvorio.hth.widget.StaggeredItemDecoration;
import com.renvorio.hth.widget.TopLinearSmoothScroller;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The fragment registers on EventBus in initView and unregisters in onDestroy, so the two calls
 * must stay paired.
 */
public class CommunityRecommendFragment extends BaseMvpFragment<CommunityPresenter>
        implements CommunityContract.View, BaseQuickAdapter.RequestLoadMoreListener, BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener, MyDynamicAdapter.TopicItemClick {
    private List<DynamicData> dynamicTopDataList = new ArrayList<>();
    /**
     * Paging cursor for onHomeDynamicList; "0" makes the next list replace the adapter data
     * instead of being appended.
     */
    private String dynamicId = "0";
    /**
     * Paging cursor for the top feed: the selected timestamp of the last item received, which
     * onLoadMoreRequested sends back; "0" marks and requests the first page.
     */
    private String selectedTimestamp = "0";
    private DynamicRecommendAdapter adapter;
    /**
     * URL of the clip last given to playVoice; it is compared with a tapped URL to choose between
     * stopping and starting playback.
     */
    private String voiceUrl;
    private AudioSensorBinder audioSensorBinder;
    private MediaPlayer mediaPlayer;
    /**
     * Read from the "type" argument; only "0" makes a DynamicEvent reload the feed.
     */
    private String type;
    /**
     * Adapter position of the row whose gift dialog was opened last; the praise, reward and gift
     * callbacks all update this row.
     */
    private int targetPosition = 0;
    @BindView(R.id.recycleView)
    RecyclerView recycleView;
    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.prizeAnimation)
    SVGAImageView prizeAnimation;
    @BindView(R.id.tv_prize_rate)
    TextView tvPrizeRate;
    @BindView(R.id.tv_prize_diamond)
    TextView tvPrizeDiamond;
    @BindView(R.id.layout_prize_detail)
    LinearLayout layoutPrizeDetail;
    @BindView(R.id.layout_prize)
    RelativeLayout layoutPrize;

    private String targetSex;

    /**
     * initView reads these arguments and returns before building the list when there are none, so
     * instances should come from this factory.
     */
    public static CommunityRecommendFragment newInstance(String type, String summonDesc) {
        Bundle bundle = new Bundle();
        CommunityRecommendFragment model = new CommunityRecommendFragment();
        bundle.putString("type", type);
        bundle.putString("summonDesc", summonDesc);
        model.setArguments(bundle);
        return model;
    }

    @Override
    protected CommunityPresenter getPresenter() {
        return new CommunityPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_community_recommend_list;
    }

    @Override
    protected void initView() {
        super.initView();
        // Registration happens before the argument check, so onDestroy's isRegistered guard finds
        // it even when the list was never built.
        EventBus.getDefault().register(this);
        if (getArguments() == null) {
            return;
        }
        // Holds the opposite of the signed-in user's sex code: 1 gives "2", and any other value
        // gives "1".
        targetSex = MyApplication.getInstance().getUserData().getSex() == 1 ? "2" : "1";
        type = getArguments().getString("type");
        // Both cursors are reset to "0", so the first response replaces any existing data.
        firstRequested();
        adapter = new DynamicRecommendAdapter(dynamicTopDataList);
        // Two vertical columns. After the default smooth scroll, a TopLinearSmoothScroller aimed
        // at the same position is started, and startSmoothScroll stops whatever scroller was
        // running.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL) {
            @Override
            public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, final int position) {
                super.smoothScrollToPosition(recyclerView, state, position);
                TopLinearSmoothScroller smoothScroller = new TopLinearSmoothScroller(recyclerView.getContext());
                smoothScroller.setTargetPosition(position);
                startSmoothScroll(smoothScroller);
            }
        };

        recycleView.setLayoutManager(layoutManager);
        // Spacing for two spans, with the dimen_6 size used for both spacing arguments.
        recycleView.addItemDecoration(new StaggeredItemDecoration(2,
                (int) (mActivity.getResources().getDimension(R.dimen.dimen_6)),
                (int) (mActivity.getResources().getDimension(R.dimen.dimen_6))));
        recycleView.setAdapter(adapter);
        // Lets a header show together with the empty layout set just below.
        adapter.setHeaderAndEmpty(true);
        adapter.setLoadMoreView(new CustomLoadMoreView());

        adapter.setEmptyView(R.layout.layout_no_comment, recycleView);
        // Load-more calls onLoadMoreRequested, which sends the current selectedTimestamp.
        adapter.setOnLoadMoreListener(this, recycleView);
        adapter.setOnItemClickListener(this);
        adapter.setOnItemChildClickListener(this);

        mPresenter.setSwipeRefreshLayout(refreshLayout);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resets the cursors and reloads from the first page; loadMoreEnd(false) ends
                // paging until the new first page calls loadMoreComplete.
                firstRequested();
                adapter.loadMoreEnd(false);
            }
        });

    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onPause() {
        super.onPause();
        // Playback stops when the fragment leaves the foreground; this also resets the sensor
        // binder through stopVoicePlayAnimation.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            stopPlaying();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Unsubscribes first, so no event reaches the fragment while the player and adapter are
        // released; a released MediaPlayer cannot be reused, which is why the field is set to
        // null.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (audioSensorBinder != null) {
            audioSensorBinder.reset();
        }
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
        }
        audioSensorBinder = null;
        mediaPlayer = null;
        adapter = null;
        super.onDestroy();
    }

    @Subscribe
    public void onEvent(DynamicEvent event) {
        // Only an instance created with type "0" reloads when a DynamicEvent is posted; other
        // instances ignore it.
        if ("0".equals(type)) {
            firstRequested();
        }
    }

    @Subscribe
    public void onEvent(LuckGiftEvent event) {
        CommonUtil.showBackDiamondGift(getActivity(), layoutPrize, tvPrizeRate, tvPrizeDiamond, prizeAnimation, layoutPrizeDetail, event);
    }

    /********************************************* V层回复 ****************************/
    @Override
    public void getListSuccess(List<ClubData> list) {

    }

    @Override
    public void getRandTaskSuccess(RandTaskResult result) {

    }

    @Override
    public void applySuccess(ApplyData data) {

    }

    @Override
    public void onHomeTopDynamicList(List<DynamicData> list) {
        // An empty page means the feed has no more items, so load-more is ended and the cursor
        // keeps its old value.
        if (list.isEmpty()) {
            adapter.loadMoreEnd();
        } else {
            // Cursor "0" means this is the first page, so it replaces the list; later pages are
            // appended. For example, a first page of 10 items sets the data, the cursor becomes
            // item 9's selected timestamp, and the next load-more appends whatever follows it.
            if ("0".equals(selectedTimestamp)) {
                adapter.setNewData(list);
            } else {
                adapter.addData(list);
            }
            adapter.loadMoreComplete();
            // The cursor moves forward only after the data is placed, taking the value from the
            // last item of this page.
            selectedTimestamp = list.get(list.size() - 1).getSelectedTimestamp();
        }
    }

    @Override
    public void onHomeDynamicList(List<DynamicData> dynamicDataList) {
        // Same paging scheme as onHomeTopDynamicList, keyed by dynamicId instead of the timestamp.
        if (dynamicDataList.isEmpty()) {
            adapter.loadMoreEnd();
        } else {
            if ("0".equals(dynamicId)) {
                adapter.setNewData(dynamicDataList);
            } else {
                adapter.addData(dynamicDataList);
            }
            adapter.loadMoreComplete();
            dynamicId = dynamicDataList.get(dynamicDataList.size() - 1).getDynamicId();
        }
    }

    @Override
    public void onSummonUser(List<UserInfo> list) {

    }

    @Override
    public void visitorJoinSuccess() {
        // After a visitor join succeeds, the club list is requested again with argument 1.
        mPresenter.getClubList(1);
    }

    @Override
    public void onTopicList(List<TopicData> list) {

    }

    @Override
    public void onTokenExpired() {
        // Clears the stored login and shows an expired-login message through CommonUtil.
        CommonUtil.clearLoginStatus(mActivity, "登录信息已过期，请重新登录");
    }

    @Override
    public void onPraiseSuccess() {
        // targetPosition is set only when a gift dialog opens, so this marks that row as liked. A
        // null item means the position is out of range, and nothing changes.
        DynamicData dynamicData = adapter.getItem(targetPosition);
        if (dynamicData == null) {
            return;
        }
        dynamicData.setIsLike(1);
        adapter.setData(targetPosition, dynamicData);
    }

    @Override
    public void onRewardSuccess() {
        DynamicData dynamicData = adapter.getItem(targetPosition);
        if (dynamicData == null) {
            return;
        }
        dynamicData.setIsReward(1);
        // Sets isReward to 1 and adds one to the reward count, for example 4 becomes 5; setData
        // then redraws that row.
        dynamicData.setRewardCount(dynamicData.getRewardCount() + 1);
        adapter.setData(targetPosition, dynamicData);
    }

    private void firstRequested() {
        // Only the top list is requested; both cursors go back to "0" so the reply replaces the
        // data rather than being appended.
        dynamicId = "0";
        selectedTimestamp = "0";
        mPresenter.getHomeTopDynamicList("0");
    }

    @Override
    public void onLoadMoreRequested() {
        mPresenter.getHomeTopDynamicList(selectedTimestamp);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // A post whose id is "-1" opens nothing; every other post opens its detail page.
        DynamicData dynamicData = (DynamicData) adapter.getItem(position);
        if (!"-1".equals(dynamicData.getDynamicId())) {
            CommunityDetailActivity.enterCommunityDetailActivity(this, dynamicData.getDynamicId());
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        DynamicData dynamicData = (DynamicData) adapter.getItem(position);
        // getItem can return null for a stale position, and then the click is ignored.
        if (dynamicData == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.layout_avatar:
                UserHomepageActivity.enterUserHomepageActivity(this, dynamicData.getUserId());
                break;
            case R.id.iv_photo:
                // A photo field holding the literal text "null" has nothing to play.
                if ("null".equals(dynamicData.getPhoto())) {
                    return;
                }
                // A tap on the clip that is playing stops it. Any other tap, including one on the
                // same clip while it is stopped, starts the clip again without animation views.
                if (mediaPlayer != null && dynamicData.getPhoto().equals(voiceUrl) && mediaPlayer.isPlaying()) {
                    stopPlaying();
                } else {
                    voiceUrl = dynamicData.getPhoto();
                    playVoice(dynamicData.getPhoto(), null, null);
                }
                break;
            case R.id.tv_gift:
                // Gifting is refused on one's own post, and for a user with sex code 2 whose
                // community certification is 0.
                if (MyApplication.getInstance().getUserData().getUserId().equals(dynamicData.getUserId())) {
                    showToast("不能对自己送礼");
                    return;
                }
                if (MyApplication.getInstance().getUserData().getSex() == 2 && MyApplication.getInstance().getUserData().getIsCommunityCertification() == 0) {
                    showToast("资料审核中，通过后解锁全部功能");
                    return;
                }
                // Recorded before the dialog opens, so the success callback, onPraiseSuccess and
                // onRewardSuccess know which row to update.
                targetPosition = position;
                String userId = dynamicData.getUserId();
                // The fourth argument tells the dialog whether the poster's sex equals the
                // viewer's.
                GiftDialogFragment fragment = GiftDialogFragment.newInstance(userId, dynamicData.getDynamicId(), 2, dynamicData.getUserBox().getSex() == MyApplication.getInstance().getUserData().getSex(), false);
                fragment.setGiftSuccessListener(new GiftDialogFragment.IGiftSuccessListener() {
                    @Override
                    public void onSendGiftSuccess(GiftTemplateData giftTemplate, int giftAmount, GiftSendData giftSendData) {
                        showToast("送礼成功");
                        EventBus.getDefault().post(new MessageRefreshEvent());
                        if (dynamicData.getIsSendGift() == 0) {
                            dynamicData.setIsSendGift(1);
                        }
                        // Diamonds added equal the template's diamond value times the amount,
                        // computed as strings. A 5-diamond gift sent 3 times adds "15" to the
                        // post's receiveDiamond total.
                        String addDiamond = CommonUtil.multiply(String.valueOf(giftTemplate.getDiamond()), String.valueOf(giftAmount));
                        String totalDiamond = CommonUtil.getTotalDiamondAdd(dynamicData.getReceiveDiamond(), addDiamond);
                        dynamicData.setReceiveDiamond(totalDiamond);
                        adapter.setData(targetPosition, dynamicData);
                        // The isGroupSex flag marks same-sex recipients; the recipient id is the
                        // user id with the "htho.user." prefix.
                        boolean isGroupSex = dynamicData.getUserBox().getSex() == MyApplication.getInstance().getUserData().getSex();
                        MessageUtil.sendInteractiveMessage("有人在你的瞬间里赠送了礼物，快去看看吧", "htho.user." + userId, isGroupSex);
                        if (!isGroupSex) {
                            // An opposite-sex poster missing from the local contacts is saved as a
                            // contact built from the post's userBox. When the viewer's sex code is
                            // 1, talkRelation is also called. The first branch fills memberData,
                            // so the second branch runs only for other sex codes, and the contact
                            // is saved once either way.
                            MemberData memberData = DemoHelper.getInstance().getContactList().get(dynamicData.getUserId());
                            if (MyApplication.getInstance().getUserData().getSex() == 1 && memberData == null) {
                                mPresenter.talkRelation(dynamicData.getUserId());
                                memberData = new MemberData(
                                        dynamicData.getUserId(), dynamicData.getUserBox().getNickname(), dynamicData.getUserBox().getAvatar(),
                                        dynamicData.getUserBox().getSex(), dynamicData.getUserBox().getCharmValue(), dynamicData.getUserBox().getVip());
                                DemoHelper.getInstance().saveContact(memberData);
                            }
                            if (memberData == null) {
                                MemberData newMember = new MemberData(
                                        dynamicData.getUserId(), dynamicData.getUserBox().getNickname(), dynamicData.getUserBox().getAvatar(),
                                        dynamicData.getUserBox().getSex(), dynamicData.getUserBox().getCharmValue(), dynamicData.getUserBox().getVip());
                                DemoHelper.getInstance().saveContact(newMember);
                            }
                        }

                    }

                    @Override
                    public void onShowRecharge() {
                        // Shown when the gift dialog asks for a recharge, using the same child
                        // fragment manager.
                        RechargeDialogFragment
                                .newInstance("0")
                                .show(getChildFragmentManager(), "RechargeDialogFragment");
                    }
                });
                fragment.show(getChildFragmentManager(), "GiftDialogFragment");
                break;
            default:
                break;
        }
    }

    @Override
    public void onTopicItemClick(TopicData data) {
        CommunityTopicActivity.enterCommunityTopicActivity(this, data.getTopicId(), data.getTitle(), data.getContent(), data.getSummonType(), data.getBackground());
    }

    @Override
    public void onVoiceClick(String voiceUrl, LottieAnimationView animationView, ImageView ivPlay) {
        // Same toggle as the iv_photo tap, except that the Lottie view and play icon are passed on
        // to playVoice.
        if (mediaPlayer != null && voiceUrl.equals(this.voiceUrl) && mediaPlayer.isPlaying()) {
            stopPlaying();
        } else {
            this.voiceUrl = voiceUrl;
            playVoice(this.voiceUrl, animationView, ivPlay);
        }
    }

    public void refreshData() {
        // Does nothing before the views are bound, or when the list is already at the top, where
        // canScrollVertically(-1) is false. Otherwise it jumps to the first item without
        // animation.
        if (recycleView == null) {
            return;
        }
        if (!recycleView.canScrollVertically(-1)) {
            return;
        }
        recycleView.scrollToPosition(0);
    }

    private ImageView playingImageView;

    private void playVoice(String url, LottieAnimationView lottieAnimationView, ImageView ivPlay) {

        // Every clip plays through the proxy URL from HttpProxyCacheUtil rather than the raw URL.
        Uri path = Uri.parse(HttpProxyCacheUtil.getAudioProxy().getProxyUrl(url));
        // Three cases. With no player yet, one is created. A playing player is stopped, then after
        // 500 ms it is reset and started with the new source. An idle player is reset at once,
        // because setDataSource needs a reset player.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            startVoice(path, lottieAnimationView, ivPlay);
        } else if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            stopVoicePlayAnimation();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mediaPlayer == null) {
                        return;
                    }
                    mediaPlayer.reset();
                    startVoice(path, lottieAnimationView, ivPlay);
                }
            }, 500);
        } else {
            mediaPlayer.reset();
            startVoice(path, lottieAnimationView, ivPlay);
        }
    }


    public void startVoice(Uri path, LottieAnimationView lottieAnimationView, ImageView ivPlay) {
        // Any earlier binder is reset, and a new one is bound to this player before its mode is
        // switched.
        stopVoicePlayAnimation();
        audioSensorBinder = new AudioSensorBinder((AppCompatActivity) mActivity, mediaPlayer);
        audioSensorBinder.setVoiceMode();
        try {
            mediaPlayer.setDataSource(mActivity, path);
            // prepareAsync returns at once; playback starts in onPrepared, and
            // stopVoicePlayAnimation runs on completion.
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mediaPlayer.start();
                    //开启播放动效
                    startVoicePlayAnimation(lottieAnimationView, ivPlay);
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    //关闭播放声音动效
                    stopVoicePlayAnimation();
                }
            });
        } catch (Exception e) {
            // A failed setDataSource or prepare is only logged, so the tap plays nothing.
            e.printStackTrace();
        }
    }

    public void startVoicePlayAnimation(LottieAnimationView animationView, ImageView ivPlay) {
    }

    private void stopPlaying() {
        // Stops only a player that is playing, so calling it twice, or before any playback, does
        // nothing. The player stays allocated, and playVoice resets it.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            stopVoicePlayAnimation();
            mediaPlayer.stop();
        }
    }

    public void stopVoicePlayAnimation() {
        // Resets and drops the sensor binder; the next playVoice creates a new one.
        if (audioSensorBinder != null) {
            audioSensorBinder.reset();
            audioSensorBinder = null;
        }
    }

    private void enterClubDetail(ClubData clubBox) {
        String easemobGroupId = clubBox.getEasemobGroupId();
        ChatActivity.enterChatActivity(mActivity, easemobGroupId, clubBox);
    }

    private void enterFaceView() {
        startActivity(new Intent(getActivity(), FaceCardActivity.class));
    }
}

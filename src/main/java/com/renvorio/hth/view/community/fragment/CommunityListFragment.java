/*
 * Shows a paged feed of posts in a RecyclerView, and the "type" argument picks the feed. Type "0"
 * pages the top list by selected timestamp, "1" pages the other list by dynamic id, and "2" does
 * the same with the opposite-sex filter. firstRequested resets both cursors and asks
 * CommunityPresenter for data. The presenter answers through onHomeTopDynamicList or
 * onHomeDynamicList, which replace or append rows and then move the cursor forward. Taps on parts
 * of a row open a profile, open a gift dialog that updates the row, or toggle a voice clip on one
 * shared MediaPlayer.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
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
import com.renvorio.hth.widget.TopLinearSmoothScroller;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CommunityListFragment extends BaseMvpFragment<CommunityPresenter> implements CommunityContract.View
    , BaseQuickAdapter.RequestLoadMoreListener, BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener
, MyDynamicAdapter.TopicItemClick{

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
    private MyDynamicAdapter adapter;

    /**
     * Initial backing list handed to the adapter; the adapter's data changes after that through
     * setNewData and addData.
     */
    private List<DynamicData> dynamicTopDataList = new ArrayList<>();
    private DynamicRecommendAdapter recommendAdapter;
    /**
     * Paging cursor for types "1" and "2": "0" means the next response is a first page, otherwise
     * it is the id of the last row loaded.
     */
    private String dynamicId = "0";
    /**
     * Paging cursor for type "0", with the same "0" first-page rule, holding the last row's
     * selected timestamp.
     */
    private String selectedTimestamp = "0";
    /**
     * Row whose later presenter or gift callback must update it; in this class only the gift tap
     * assigns it.
     */
    private int targetPosition = 0;
    /**
     * Created lazily by playVoice, reused for every clip, and released only in onDestroy.
     */
    private MediaPlayer mediaPlayer;
    private AudioSensorBinder audioSensorBinder;
    /**
     * URL of the clip last asked to play; tapping the same URL while it plays stops it instead of
     * restarting it.
     */
    private String voiceUrl;
    private LottieAnimationView voiceAnimation;
    /**
     * Play/stop icon of the row currently marked as playing, set when preparation finishes.
     */
    private ImageView playingImageView;

    private String type;
    /**
     * Opposite of the current user's sex, sent only with type "2" requests.
     */
    private String targetSex;

    /**
     * Only "type" is read back in initView; "summonDesc" is stored in the arguments but not read
     * here.
     */
    public static CommunityListFragment newInstance(String type,String summonDesc) {
        Bundle bundle = new Bundle();
        CommunityListFragment fragment = new CommunityListFragment();

        bundle.putString("type", type);
        bundle.putString("summonDesc", summonDesc);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_community_list;
    }

    @Override
    protected CommunityPresenter getPresenter() {
        return new CommunityPresenter();
    }

    @Override
    protected void initView() {
        super.initView();
        // Registration comes before the argument check, so the subscription exists even on the
        // early return below; onDestroy removes it.
        EventBus.getDefault().register(this);

        if (getArguments() == null) {
            return;
        }

        // Example: a user with sex 1 gets "2", and any other value gets "1".
        targetSex =  MyApplication.getInstance().getUserData().getSex() == 1 ? "2" : "1";
        type = getArguments().getString("type");

        firstRequested();

        adapter = new MyDynamicAdapter(dynamicTopDataList,false);

        // Replaces smoothScrollToPosition so that smooth scrolls go through
        // TopLinearSmoothScroller aimed at the requested position.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity) {
            @Override
            public void smoothScrollToPosition(RecyclerView view, RecyclerView.State state, int position) {
                TopLinearSmoothScroller topSmoothScroller = new TopLinearSmoothScroller(view.getContext());
                topSmoothScroller.setTargetPosition(position);
                startSmoothScroll(topSmoothScroller);
            }
        };

        recycleView.setLayoutManager(layoutManager);
        recycleView.setAdapter(adapter);
        // Lets a header and the empty view show at the same time.
        adapter.setHeaderAndEmpty(true);
        adapter.setLoadMoreView(new CustomLoadMoreView());
        adapter.setEmptyView(R.layout.layout_data, recycleView);
        // Scrolling to the end calls onLoadMoreRequested, which continues from the saved cursors.
        adapter.setOnLoadMoreListener(this, recycleView);
        adapter.setOnItemClickListener(this);
        adapter.setOnItemChildClickListener(this);
        adapter.setTopicItemClick(this);

        mPresenter.setSwipeRefreshLayout(refreshLayout);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh starts again from the first page, because firstRequested sets
                // both cursors back to "0".
                firstRequested();
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Playback stops on pause, but the player is kept for reuse.
        if (null != mediaPlayer && mediaPlayer.isPlaying()) {
            stopPlaying();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs when the fragment is hidden or shown without being destroyed, so this stops
        // playback when the feed is hidden.
        if (hidden) {
            if (null != mediaPlayer && mediaPlayer.isPlaying()) {
                stopPlaying();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (audioSensorBinder != null) {
            audioSensorBinder.reset();
        }
        // The player is stopped and released, and the fields are nulled below, so nothing touches
        // the released player afterwards.
        if (null != mediaPlayer) {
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
        // Only the type "1" feed reloads on this event; the other types ignore it.
        if ("1".equals(type)) {
            firstRequested();
        }
    }

    @Subscribe
    public void onEvent(LuckGiftEvent event) {
        // Hands the prize overlay views to CommonUtil, which fills and shows them from the event.
        CommonUtil.showBackDiamondGift(getActivity(),layoutPrize,tvPrizeRate,tvPrizeDiamond,prizeAnimation,layoutPrizeDetail,event);
    }

    @Override
    public void getListSuccess(List<ClubData> creatClubList) {

    }

    @Override
    public void applySuccess(ApplyData data) {

    }

    @Override
    public void onSummonUser(List<UserInfo> userList) {

    }

    @Override
    public void onTopicList(List<TopicData> topicList) {

    }

    /**
     * The parameter hides the field of the same name. An empty page ends paging and, on the first
     * page, keeps the rows already shown. Otherwise a "0" cursor replaces the rows and any other
     * cursor appends them.
     */
    @Override
    public void onHomeTopDynamicList(List<DynamicData> dynamicTopDataList) {
        if (dynamicTopDataList.isEmpty()) {
            adapter.loadMoreEnd();
        } else {
            if ("0".equals(selectedTimestamp)) {
                adapter.setNewData(dynamicTopDataList);
            } else {
                adapter.addData(dynamicTopDataList);
            }
            adapter.loadMoreComplete();
            // Example: if the last row has timestamp T, the next load-more sends T.
            selectedTimestamp = dynamicTopDataList.get(dynamicTopDataList.size() - 1).getSelectedTimestamp();
        }
    }

    /**
     * Same replace-or-append rule as the top list, but it uses dynamicId as the cursor.
     */
    @Override
    public void onHomeDynamicList(List<DynamicData> dynamicDataList) {
        if (dynamicDataList.isEmpty()) {
            adapter.loadMoreEnd();
        } else {
            if ("0".equals(dynamicId)) {
                adapter.setNewData(dynamicDataList);
            } else {
                adapter.addData(dynamicDataList);
            }
            adapter.loadMoreComplete();
            // The next load-more sends the last row's id.
            dynamicId = dynamicDataList.get(dynamicDataList.size() - 1).getDynamicId();
        }
    }

    @Override
    public void getRandTaskSuccess(RandTaskResult randTaskResult) {

    }

    @Override
    public void visitorJoinSuccess() {
        // Asks for the first page of the club list.
        mPresenter.getClubList(1);
    }

    @Override
    public void onTokenExpired() {
        CommonUtil.clearLoginStatus(mActivity, "登录信息已过期，请重新登录");
    }

    @Override
    public void onPraiseSuccess() {
        // Does nothing when the adapter has no item at the remembered position.
        DynamicData item = adapter.getItem(targetPosition);
        if (null == item) {
            return;
        }
        item.setIsLike(1);
        adapter.setData(targetPosition, item);
    }

    @Override
    public void onRewardSuccess() {
        DynamicData item = adapter.getItem(targetPosition);
        if (null == item) {
            return;
        }
        item.setIsReward(1);
        // Updates the count on the device by adding one, without reloading the row.
        item.setRewardCount(item.getRewardCount() + 1);
        adapter.setData(targetPosition, item);
    }

    @Override
    protected void loadData() {

    }

    /**
     * Starts the feed from its first page. It returns silently before the presenter exists, and
     * sends nothing for an unknown type.
     */
    private void firstRequested() {
        if (mPresenter == null) {
            return;
        }
        String systemVersion = null;
        if (CommonUtil.isCheckVersion(mActivity)) {
            // systemVersion stays null unless CommonUtil.isCheckVersion returns true.
            systemVersion = "72";
        }
        dynamicId = "0";
        selectedTimestamp = "0";
        if ("1".equals(type)) {
            mPresenter.getHomeNotTopDynamicList(dynamicId, null, systemVersion);
        } else if ("2".equals(type)) {
            mPresenter.getHomeNotTopDynamicList(dynamicId, targetSex, systemVersion);
        } else if ("0".equals(type)) {
            mPresenter.getHomeTopDynamicList(selectedTimestamp);
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // Waits one second on the calling thread's looper, then requests the next page from the
        // current cursors, which are not reset here.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                String systemVersion = null;
                if (CommonUtil.isCheckVersion(mActivity)) {
                    systemVersion = "72";
                }
                if ("1".equals(type)) {
                    mPresenter.getHomeNotTopDynamicList(dynamicId, null, systemVersion);
                } else if ("2".equals(type)) {
                    mPresenter.getHomeNotTopDynamicList(dynamicId, targetSex, systemVersion);
                } else if ("0".equals(type)) {
                    mPresenter.getHomeTopDynamicList(selectedTimestamp);
                }
            }
        }, 1000);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        DynamicData dynamicData = (DynamicData) adapter.getItem(position);
        // Rows whose id is "-1" do not open a detail screen.
        if (!"-1".equals(dynamicData.getDynamicId())) {
            CommunityDetailActivity.enterCommunityDetailActivity(this, dynamicData.getDynamicId());
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        DynamicData dynamicData = (DynamicData) adapter.getItem(position);
        if (null == dynamicData) {
            return;
        }
        // Branches on the id of the tapped child view.
        int id = view.getId();
        if (id == R.id.layout_avatar) {
            UserHomepageActivity.enterUserHomepageActivity(this,dynamicData.getUserId());
        } else if (id == R.id.tv_gift) {
            // Users cannot gift their own post.
            if (MyApplication.getInstance().getUserData().getUserId().equals(dynamicData.getUserId())) {
                showToast("不能对自己送礼");
                return;
            }

            // Users with sex 2 and community certification 0 are blocked until certified.
            if (MyApplication.getInstance().getUserData().getSex() == 2 && MyApplication.getInstance().getUserData().getIsCommunityCertification() == 0) {
                showToast("资料审核中，通过后解锁全部功能");
                return;
            }
            // Remembered so that the success callback updates this row.
            targetPosition = position;
            String userId = dynamicData.getUserId();
            // The boolean is true when the poster has the same sex as the current user.
            GiftDialogFragment giftDialogFragment = GiftDialogFragment.newInstance(userId
                    , dynamicData.getDynamicId(), 2, (dynamicData.getUserBox().getSex() ==
                            MyApplication.getInstance().getUserData().getSex()),false);
            giftDialogFragment.setGiftSuccessListener(new GiftDialogFragment.IGiftSuccessListener() {
                @Override
                public void onSendGiftSuccess(GiftTemplateData giftTemplateData, int count,GiftSendData giftSendData) {
                    showToast("送礼成功");
                    EventBus.getDefault().post(new MessageRefreshEvent());
                    // Marks that a gift has been sent, changing it only from 0 to 1.
                    if (dynamicData.getIsSendGift() == 0) {
                        dynamicData.setIsSendGift(1);
                    }
                    // Example: 3 gifts worth 10 diamonds each on a post that already holds 5 gives
                    // 30 added and 35 in total, worked out as strings by CommonUtil.
                    String added = CommonUtil.multiply(String.valueOf(giftTemplateData.getDiamond()), String.valueOf(count));
                    String sumDiamond = CommonUtil.getTotalDiamondAdd(dynamicData.getReceiveDiamond(), added);
                    dynamicData.setReceiveDiamond(sumDiamond);
                    adapter.setData(targetPosition, dynamicData);
                    boolean isFriendMsg = dynamicData.getUserBox().getSex() ==
                            MyApplication.getInstance().getUserData().getSex();
                    // The recipient is the poster's user id with a fixed prefix; the same-sex flag
                    // goes along with the message.
                    MessageUtil.sendInteractiveMessage("有人在你的瞬间里赠送了礼物，快去看看吧", "htho.user." + userId, isFriendMsg);
                    // For an opposite-sex recipient missing from DemoHelper's contacts, a contact
                    // is built from the post's user box and saved. A current user with sex 1 also
                    // triggers talkRelation first. The second null check covers every other sex,
                    // so in both cases the contact exists afterwards.
                    if (!isFriendMsg) {
                        MemberData memberData = DemoHelper.getInstance().getContactList().get(dynamicData.getUserId());
                        if (MyApplication.getInstance().getUserData().getSex() == 1 && null == memberData) {
                            mPresenter.talkRelation(dynamicData.getUserId());
                            memberData = new MemberData(dynamicData.getUserId(), dynamicData.getUserBox().getNickname(),
                                    dynamicData.getUserBox().getAvatar(), dynamicData.getUserBox().getSex(), dynamicData.getUserBox().getCharmValue(), dynamicData.getUserBox().getVip());
                            DemoHelper.getInstance().saveContact(memberData);
                        }
                        if (null == memberData) {
                            memberData = new MemberData(dynamicData.getUserId(), dynamicData.getUserBox().getNickname(),
                                    dynamicData.getUserBox().getAvatar(), dynamicData.getUserBox().getSex(), dynamicData.getUserBox().getCharmValue(), dynamicData.getUserBox().getVip());
                            DemoHelper.getInstance().saveContact(memberData);
                        }
                    }
                }

                @Override
                public void onShowRecharge() {
                    // Shown when the gift dialog asks for a recharge.
                    RechargeDialogFragment rechargeDialogFragment = RechargeDialogFragment.newInstance("0");
                    rechargeDialogFragment.show(getChildFragmentManager(), "RechargeDialogFragment");
                }
            });
            giftDialogFragment.show(getChildFragmentManager(), "GiftDialogFragment");
        } else if (id == R.id.layout_voice) {
            // For voice posts the photo field holds the audio URL; the literal text "null" means
            // there is no clip.
            if ("null".equals(dynamicData.getPhoto())) {
                return;
            }
            LottieAnimationView lottieAnimationView = view.findViewById(R.id.iv_voice);
            ImageView imageView = view.findViewById(R.id.iv_voice_control);
            // A tap on the clip that is playing stops it; any other tap makes this clip the
            // current one and plays it.
            if (null != mediaPlayer && dynamicData.getPhoto().equals(voiceUrl) && mediaPlayer.isPlaying()) {
                stopPlaying();
            } else {
                voiceUrl = dynamicData.getPhoto();
                playVoice(dynamicData.getPhoto(), lottieAnimationView, imageView);
            }
        }
    }

    @Override
    public void onTopicItemClick(TopicData topicData) {
        CommunityTopicActivity.enterCommunityTopicActivity(this, topicData.getTopicId()
                , topicData.getTitle(), topicData.getContent(), topicData.getSummonType(), topicData.getBackground());
    }

    @Override
    public void onVoiceClick(String photo, LottieAnimationView lottieAnimationView, ImageView imageView) {
        if (null != mediaPlayer && photo.equals(voiceUrl) && mediaPlayer.isPlaying()) {
            stopPlaying();
        } else {
            voiceUrl = photo;
            playVoice(voiceUrl, lottieAnimationView, imageView);
        }
    }

    /**
     * Scrolls to the top only when the list can still scroll upward, meaning it is not already
     * there.
     */
    public void refreshData() {
        if (null == recycleView) {
            return;
        }
        if (!recycleView.canScrollVertically(-1)) {
            return;
        }
        recycleView.scrollToPosition(0);
    }

    private void playVoice(String url, final LottieAnimationView lottieAnimationView, final ImageView imageView) {
        // The URL is played through the proxy cache rather than fetched directly.
        final Uri uri = Uri.parse(HttpProxyCacheUtil.getAudioProxy().getProxyUrl(url));
        if (null == mediaPlayer) {
            mediaPlayer = new MediaPlayer();
            startVoice(uri, lottieAnimationView, imageView);
        } else if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            stopVoicePlayAnimation();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (null == mediaPlayer) {
                        return;
                    }
                    mediaPlayer.reset();
                    startVoice(uri, lottieAnimationView, imageView);
                }
            }, 500);
        } else {
            // An idle player that was used before must be reset before setDataSource can take a
            // new source.
            mediaPlayer.reset();
            startVoice(uri, lottieAnimationView, imageView);
        }
        // A new sensor binder is made each time playback starts. For a fresh player, startVoice
        // has already run, so setVoiceMode reached no binder from this call.
        audioSensorBinder = new AudioSensorBinder((AppCompatActivity) mActivity, mediaPlayer);
    }

    /**
     * Prepares asynchronously; the prepared listener starts playback and shows the stop icon, and
     * the completion listener restores the play icon. An exception from setDataSource is only
     * printed, which leaves the player unstarted.
     */
    public void startVoice(Uri uri, final LottieAnimationView lottieAnimationView, final ImageView imageView) {
        if (null != audioSensorBinder) {
            audioSensorBinder.setVoiceMode();
        }
        try {
            mediaPlayer.setDataSource(mActivity, uri);
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mediaPlayer.start();
                    startVoicePlayAnimation(lottieAnimationView, imageView);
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
     * Does nothing when the player is not playing; the icon is reset before stop.
     */
    private void stopPlaying() {
        if (null == mediaPlayer) {
            return;
        }
        if (mediaPlayer.isPlaying()) {
            stopVoicePlayAnimation();
            mediaPlayer.stop();
        }
    }

    /**
     * Only the ImageView icon changes here; the Lottie view is not touched.
     */
    public void startVoicePlayAnimation(final LottieAnimationView lottieAnimationView, final ImageView imageView) {
        playingImageView = imageView;
        playingImageView.setImageResource(R.mipmap.ic_article_stop);
    }

    /**
     * Resets playingImageView's icon when a start earlier has set it. It also drops the sensor binder,
     * so the next play creates a new one.
     */
    public void stopVoicePlayAnimation() {
        if (null != playingImageView) {
            playingImageView.setImageResource(R.mipmap.ic_article_play);
        }
        if (audioSensorBinder != null) {
            audioSensorBinder.reset();
            audioSensorBinder = null;
        }
    }

    private void enterClubDetail(ClubData data) {
        String easemobGroupId = data.getEasemobGroupId();
        // Opens the chat screen for the club's group id.
        ChatActivity.enterChatActivity(mActivity, easemobGroupId, data);
    }

    private void enterFaceView() {
        Intent intent = new Intent(getActivity(), FaceCardActivity.class);
        startActivity(intent);
    }
}

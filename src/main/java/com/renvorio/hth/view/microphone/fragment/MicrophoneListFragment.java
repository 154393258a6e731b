/*
 * Shows a paged, pull-to-refresh list of users from the presenter, and plays a user's voice
 * introduction when its row is tapped. Each load asks the presenter for sub-list "1". The
 * onVoiceList callback then requests sub-list "2" for the same page and collects both into
 * userInfoList1. The combined list is shuffled and either replaces the shown data (page 1) or is
 * appended, and then page advances. One shared MediaPlayer serves every row: playVoice creates or
 * resets it, startVoice prepares it asynchronously, and the voiceAnimation and audioSensorBinder
 * fields follow whichever row is playing.
 */
package com.renvorio.hth.view.microphone.fragment;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.renvorio.hth.R;
import com.renvorio.hth.application.MyApplication;
import com.renvorio.hth.base.fragment.BaseMvpFragment;
import com.renvorio.hth.entiy.community.SummonData;
import com.renvorio.hth.entiy.login.UserData;
import com.renvorio.hth.entiy.login.UserInfo;
import com.renvorio.hth.presenter.microphone.MicrophoneContract;
import com.renvorio.hth.presenter.microphone.MicrophonePresenter;
import com.renvorio.hth.utils.AudioSensorBinder;
import com.renvorio.hth.utils.HttpProxyCacheUtil;
import com.renvorio.hth.utils.TimeUtil;
import com.renvorio.hth.view.club.activity.ChatActivity;
import com.renvorio.hth.view.community.activity.SummonActivity;
import com.renvorio.hth.view.community.activity.SummonDetailActivity;
import com.renvorio.hth.view.microphone.adapter.MicrophoneUserAdapter;
import com.renvorio.hth.view.my.activity.UserHomepageActivity;
import com.renvorio.hth.widget.CustomLoadMoreView;
import com.renvorio.hth.widget.GridSpaceItemDecoration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MicrophoneListFragment extends BaseMvpFragment<MicrophonePresenter> implements MicrophoneContract.View {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;

    /**
     * Set only from the arguments in initView.
     */
    private String type;
    /**
     * The next page to request. Refresh resets it to 1, and it advances only after a non-empty
     * combined page is shown, so an empty or failed load asks for the same page again.
     */
    private int page = 1;
    private MicrophoneUserAdapter adapter;
    private MediaPlayer mediaPlayer;
    private final Handler voiceHandler = new Handler();
    private boolean loading;
    private boolean refreshPending;
    private LottieAnimationView voiceAnimation;
    private AudioSensorBinder audioSensorBinder;
    private ImageView playingImageView;
    /**
     * Holds both sub-lists of the load in progress. getData gives it a fresh list before each
     * request, and onVoiceList depends on that having happened.
     */
    private List<UserInfo> userInfoList1;
    private List<UserInfo> userInfos1;
    private List<UserInfo> userInfos2;
    /**
     * The URL of the clip started last. The voice click handler compares against it to choose
     * between stopping and restarting.
     */
    private String voiceUrl;

    /**
     * Stores type under the "type" key, which initView reads back.
     */
    public static MicrophoneListFragment newInstance(String type) {
        Bundle bundle = new Bundle();
        MicrophoneListFragment fragment = new MicrophoneListFragment();
        bundle.putString("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_microphont_list;
    }

    @Override
    protected MicrophonePresenter getPresenter() {
        return new MicrophonePresenter();
    }

    @Override
    protected void initView() {
        super.initView();
        // Without arguments, initView returns before the adapter exists or any load starts, so the
        // list stays empty.
        if (getArguments() == null) {
            return;
        }
        type = getArguments().getString("type");
        adapter = new MicrophoneUserAdapter();
        UserData allUserData = MyApplication.getInstance().getAllUserData();
        if (allUserData != null) {
            // A signed-in user with sex value 2 gets a single column. Any other value gets a
            // two-column grid with spacing taken from dimen_10.
            if (allUserData.getUserInfo().getSex() == 2) {
                recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
            } else {
                recyclerView.setLayoutManager(new GridLayoutManager(mActivity, 2));
                recyclerView.addItemDecoration(new GridSpaceItemDecoration(2, 0, (int) mActivity.getResources().getDimension(R.dimen.dimen_10)));
            }
        } else {
            // With no user data at all, the list falls back to a single column.
            recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        }
        adapter.setLoadMoreView(new CustomLoadMoreView());
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                UserInfo userInfo = (UserInfo) adapter.getItem(position);
                if (userInfo == null) {
                    return;
                }

                // A row with user id "0" opens no homepage. Instead it requests summon data with n
                // = 1, and onSummonDetailSuccess turns that result into navigation.
                if ("0".equals(userInfo.getUserId())) {
                    mPresenter.getSummonData(1);
                } else {
                    UserHomepageActivity.enterUserHomepageActivity(mActivity, userInfo.getUserId());
                }
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                UserInfo userInfo = (UserInfo) adapter.getItem(position);
                if (userInfo == null) {
                    return;
                }
                switch (view.getId()) {
                    case R.id.layout_voice:
                        //播放声音
                        if ("null".equals(userInfo.getVoiceIntroduce())) {
                            // A voice value that is the literal text "null" plays nothing.
                            return;
                        }
                        LottieAnimationView animationView = view.findViewById(R.id.iv_voice);
                        // Tapping the clip that is playing now stops it. Any other tap, including
                        // the same row after its clip has ended, records the URL and starts
                        // playback.
                        if (mediaPlayer != null && userInfo.getVoiceIntroduce().equals(voiceUrl) && mediaPlayer.isPlaying()) {
                            stopPlaying();
                        } else {
                            voiceUrl = userInfo.getVoiceIntroduce();
                            playVoice(userInfo.getVoiceIntroduce(), animationView);
                        }
                        break;
                    case R.id.iv_chat_icon:


                        // When the signed-in user has sex value 2 and certification value 0, only
                        // a toast is shown. Everyone else opens a chat whose id is the user id
                        // prefixed with "htho.user.".
                        if (MyApplication.getInstance().getUserData().getSex() == 2
                                && MyApplication.getInstance().getUserData().getIsCommunityCertification() == 0) {
                            showToast("请先完成认证");
                            return;
                        }
                        ChatActivity.enterChatActivity(mActivity, "htho.user." + userInfo.getUserId());
                        break;
                }
            }
        });
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // page is reset before getData, so the response replaces the list through
                // setNewData instead of appending to it.
                if (loading) {
                    refreshPending = true;
                } else {
                    page = 1;
                    getData();
                }
                adapter.loadMoreEnd(false);
            }
        });

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Requests the current page, which was already advanced by the last successful
                // onVoiceList.
                getData();
            }
        }, recyclerView);
        getData();
    }

    @Override
    public void onVoiceList(String n, List<UserInfo> listData) {
        // Runs once per sub-list. For "1" it only chains the "2" request, so page must stay
        // unchanged between the two calls. Example: on page 3, list 1 returns 4 users and list 2
        // returns 6, so 10 shuffled users are appended and page becomes 4.
        userInfoList1.addAll(listData);
        if ("1".equals(n)) {
            mPresenter.getVoiceList("2", page);
        } else {
            if (restartPendingRefresh()) {
                return;
            }
            // If both sub-lists are empty, loading is marked finished and page is not incremented.
            if (userInfoList1.isEmpty()) {
                adapter.loadMoreEnd();
            } else {
                Collections.shuffle(userInfoList1);
                if (page == 1) {
                    adapter.setNewData(userInfoList1);
                } else {
                    adapter.addData(userInfoList1);
                }
                adapter.loadMoreComplete();
                page++;
            }
            // The refresh spinner stops only after the second callback, once the whole page has
            // been handled.
            if (swipeLayout.isRefreshing()) {
                swipeLayout.setRefreshing(false);
            }
        }
    }

    @Override
    public void onVoiceError(String msg) {
        if (restartPendingRefresh()) {
            return;
        }
        // A message containing the "page有误" text ends loading for good. Any other error marks
        // load-more as failed so it can be retried. In both cases page keeps its value.
        if (msg.contains("page有误")) {
            adapter.loadMoreEnd();
        } else {
            adapter.loadMoreFail();
        }
        if (swipeLayout.isRefreshing()) {
            swipeLayout.setRefreshing(false);
        }
    }

    @Override
    public void onSummonDetailSuccess(SummonData data, int n) {
        // When n is 0, only the adapter's free count is updated. Otherwise the result decides
        // where to go: an existing summon that has not expired, or that has comments, opens its
        // detail page. Example: an expired summon with 0 comments, or no summon at all, opens the
        // publish page with the free count.
        if (n == 0) {
            if (adapter != null) {
                adapter.setFreeCount(data.getFreeCount());
            }
        } else {
            if (data.getSummon() != null) {
                if (!TimeUtil.isExpired(data.getSummon().getExpireTime()) || data.getSummon().getCommentCount() != 0) {
                    // 跳转到召唤伊人明细页面
                    SummonDetailActivity.enterSummonDetailActivity(this, data);
                } else {
                    // 跳转到召唤伊人发布召唤页，与发布召唤相同页面
                    SummonActivity.enterSummonActivity(this, data.getFreeCount());
                }

            } else {
                // 跳转到召唤伊人发布召唤页，与发布召唤相同页面
                SummonActivity.enterSummonActivity(this, data.getFreeCount());

            }
        }
    }

    @Override
    public void onRandGirlSuccess(List<String> avatars) {
        // The adapter is null when initView returned early for missing arguments.
        if (adapter != null) {
            adapter.setAvatarList(avatars);
        }
    }

    @Override
    public void onLuckGift(List<UserInfo> oneYuanGiftEntityList) {

    }

    @Override
    protected void loadData() {
    }

    /** Ends the load in flight; a refresh asked for meanwhile then starts from page 1. */
    private boolean restartPendingRefresh() {
        loading = false;
        if (!refreshPending) {
            return false;
        }
        refreshPending = false;
        page = 1;
        getData();
        return true;
    }

    public void getData() {
        // Starts a two-step load: sub-list "1" is requested here and sub-list "2" from
        // onVoiceList.
        loading = true;
        userInfoList1 = new ArrayList<>();
        mPresenter.getVoiceList("1", page);
    }

    /**
     * Interleaves the two lists: even slots take from the first list and odd slots from the
     * second, with each falling back to the other list once its own runs out. Null inputs count as
     * empty. An entry whose userId is already in the result is skipped, but its index still
     * advances, so the result can be shorter than the two sizes added together. Example: [A,B,C]
     * and [X] give A, X, B, C.
     */
    private List<UserInfo> mergeList(List<UserInfo> userInfos1, List<UserInfo> userInfos2) {
        List<UserInfo> userInfoList = new ArrayList<>();
        if (userInfos1 == null) {
            userInfos1 = new ArrayList<>();
        }
        if (userInfos2 == null) {
            userInfos2 = new ArrayList<>();
        }
        int index1 = 0;
        int index2 = 0;
        for (int i = 0; i < (userInfos1.size() + userInfos2.size()); i++) {

            if (i % 2 == 1) {
                // The second list is used up, so this odd slot takes the next entry of the first
                // list.
                if (index2 >= userInfos2.size()) {
                    if (index1 < userInfos1.size()) {
                        boolean isAdd = true;
                        for (int j = 0; j < userInfoList.size(); j++) {
                            if (userInfos1.get(index1).getUserId().equals(userInfoList.get(j).getUserId())) {
                                isAdd = false;
                                break;
                            }
                        }
                        if (isAdd) {
                            userInfoList.add(userInfos1.get(index1));
                        }
                        index1++;
                    }
                } else {
                    boolean isAdd = true;
                    for (int j = 0; j < userInfoList.size(); j++) {
                        if (userInfos2.get(index2).getUserId().equals(userInfoList.get(j).getUserId())) {
                            isAdd = false;
                            break;
                        }
                    }
                    if (isAdd) {
                        userInfoList.add(userInfos2.get(index2));
                    }
                    index2++;
                }
            } else {
                if (index1 < userInfos1.size()) {
                    boolean isAdd = true;
                    for (int j = 0; j < userInfoList.size(); j++) {
                        if (userInfos1.get(index1).getUserId().equals(userInfoList.get(j).getUserId())) {
                            isAdd = false;
                            break;
                        }
                    }
                    if (isAdd) {
                        userInfoList.add(userInfos1.get(index1));
                    }
                    index1++;
                } else if (index2 < userInfos2.size()) {
                    boolean isAdd = true;
                    for (int j = 0; j < userInfoList.size(); j++) {
                        if (userInfos2.get(index2).getUserId().equals(userInfoList.get(j).getUserId())) {
                            isAdd = false;
                            break;
                        }
                    }
                    if (isAdd) {
                        userInfoList.add(userInfos2.get(index2));
                    }
                    index2++;
                }
            }
        }
        return userInfoList;
    }

    @Override
    public void onDestroy() {
        // Releases the binder and the player so they do not outlive the fragment.
        voiceHandler.removeCallbacksAndMessages(null);
        if (audioSensorBinder != null) {
            audioSensorBinder.reset();
            audioSensorBinder = null;
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    public void refreshData() {
        // Does nothing before the views are bound or when the list is already at the top.
        // Otherwise it only scrolls back to the first item and requests no data.
        if (recyclerView == null) {
            return;
        }

        if (!recyclerView.canScrollVertically(-1)) {
            return;
        }

        recyclerView.scrollToPosition(0);
    }

    private void playVoice(final String voiceUrl, final LottieAnimationView animationView) {
        // Playback goes through the proxy URL from HttpProxyCacheUtil, not the raw voice URL.
        final Uri uri = Uri.parse(HttpProxyCacheUtil.getAudioProxy().getProxyUrl(voiceUrl));
        voiceHandler.removeCallbacksAndMessages(null);
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            startVoice(uri, animationView);
        } else {
            // Stops a clip that is still playing and its animation. Reset and the new start then
            // wait 500 ms on a Handler for the current thread.
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
                stopVoicePlayAnimation();
                voiceHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mediaPlayer.reset();
                        startVoice(uri, animationView);
                    }
                }, 500);
            } else {
                // reset returns the player to the idle state, which setDataSource in startVoice
                // requires.
                mediaPlayer.reset();
                startVoice(uri, animationView);
            }
        }
        // A new binder is created on every call and replaces the previous reference.
        // stopVoicePlayAnimation resets it and clears it again.
        audioSensorBinder = new AudioSensorBinder((AppCompatActivity) mActivity, mediaPlayer);
    }

    public void startVoice(Uri uri, final LottieAnimationView animationView) {
        // setVoiceMode is applied only if a binder already exists when this runs. On the very
        // first play, the binder is created after startVoice returns.
        if (audioSensorBinder != null) {
            audioSensorBinder.setVoiceMode();
        }
        try {
            // Any exception, such as a bad URI or an illegal player state, is only printed, and
            // the clip then does not play.
            mediaPlayer.setDataSource(mActivity, uri);
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // The animation starts only once the player is prepared, so it runs while
                    // sound is actually playing.
                    mediaPlayer.start();
                    startVoicePlayAnimation(animationView);
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    // When a clip ends, this stops its animation and releases the binder.
                    stopVoicePlayAnimation();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void stopPlaying() {
        // Does nothing when no clip is playing.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            stopVoicePlayAnimation();
            mediaPlayer.stop();
        }
    }

    public void startVoicePlayAnimation(LottieAnimationView voiceAnimation) {
        // Remembers the animation of the row that is playing, so a later stop can cancel it even
        // after another row has been tapped.
        this.voiceAnimation = voiceAnimation;
        this.voiceAnimation.playAnimation();
    }

    public void stopVoicePlayAnimation() {
        if (voiceAnimation != null && voiceAnimation.isAnimating()) {
            voiceAnimation.cancelAnimation();
        }
        if (audioSensorBinder != null) {
            audioSensorBinder.reset();
            audioSensorBinder = null;
        }
    }

}

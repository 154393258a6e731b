/*
 * Shows one user's dynamics in a paged list for the UserData passed through newInstance. initView
 * builds the adapter, routes row taps to the detail screen, gift and voice taps to their handlers,
 * and load-more to presenter.dynamicList, then requests the first page. Pages return in
 * onDynamicListSuccess, which advances the topTimestamp cursor. When a sex-1 viewer opens an
 * unfollowed sex-2 user other than id "3", an unlock footer is shown and the list is capped at
 * three items. onAttentionSuccess lifts the cap, whether reached from the footer, the presenter or
 * TalkRelationAttentionEvent. EventBus registration in initView is paired with unregistering in
 * onDestroy.
 */
package com.renvorio.hth.view.my.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.renvorio.hth.R;
import com.renvorio.hth.application.MyApplication;
import com.renvorio.hth.base.fragment.BaseMvpFragment;
import com.renvorio.hth.easemob.DemoHelper;
import com.renvorio.hth.easemob.utils.MessageUtil;
import com.renvorio.hth.entiy.club.GiftSendData;
import com.renvorio.hth.entiy.club.GiftTemplateData;
import com.renvorio.hth.entiy.club.MemberData;
import com.renvorio.hth.entiy.dynamic.DynamicData;
import com.renvorio.hth.entiy.login.UserData;
import com.renvorio.hth.event.HomeDynamicEvent;
import com.renvorio.hth.event.MessageRefreshEvent;
import com.renvorio.hth.event.RemarkEvent;
import com.renvorio.hth.event.TalkRelationAttentionEvent;
import com.renvorio.hth.presenter.my.UserDynamicContract;
import com.renvorio.hth.presenter.my.UserDynamicPresenter;
import com.renvorio.hth.utils.CommonUtil;
import com.renvorio.hth.view.community.activity.CommunityDetailActivity;
import com.renvorio.hth.view.microphone.GiftDialogFragment;
import com.renvorio.hth.view.my.activity.UserHomepageActivity;
import com.renvorio.hth.view.my.adapter.MyDynamicAdapter;
import com.renvorio.hth.widget.RechargeDialogFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 用户动态fragment
 */
public class UserDynamicFragment extends BaseMvpFragment<UserDynamicPresenter> implements UserDynamicContract.View {

    @BindView(R.id.recycler_view)
    RecyclerView rvDynamic;
    private MyDynamicAdapter dynamicAdapter;
    /**
     * Initial list handed to the adapter; later pages go through setNewData or addData, so current
     * rows are read from the adapter, not from this field.
     */
    private List<DynamicData> dynamicDataList = new ArrayList<>();
    /**
     * Only assigned when the unlock footer is inflated; stays null otherwise.
     */
    private TextView tvUnlock;

    /**
     * Read from the "userData" argument in initView; every later handler dereferences it and
     * assumes initView got past its null check.
     */
    private UserData userData;
    //分页标识，取已加载最后一条动态的时间戳，"0"表示第一页
    private String topTimestamp = "0";

    //当前点击的动态位置
    private int targetPosition;

    /**
     * Packs the arguments read back in initView; "type" is stored but never read in this class.
     */
    public static UserDynamicFragment newInstance(String type, UserData userData) {
        Bundle args = new Bundle();
        UserDynamicFragment fragment = new UserDynamicFragment();
        args.putString("type", type);
        args.putSerializable("userData",userData);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_user_dynamic;
    }

    @Override
    protected UserDynamicPresenter getPresenter() {
        return new UserDynamicPresenter();
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void initView() {
        super.initView();
        // Registered before the null check below, so onDestroy always has a registration to remove
        // even when setup stops early.
        EventBus.getDefault().register(this);
        userData = (UserData) getArguments().getSerializable("userData");
        // With no argument the list is never set up, no request is made and dynamicAdapter stays
        // null.
        if (userData == null) {
            return;
        }

        rvDynamic.setLayoutManager(new LinearLayoutManager(getContext()));
        dynamicAdapter = new MyDynamicAdapter(dynamicDataList, true);
        dynamicAdapter.setHeaderAndEmpty(true);
        rvDynamic.setAdapter(dynamicAdapter);
        //设置空布局
        dynamicAdapter.setEmptyView(R.layout.item_my_dynamic_list_empty_view, rvDynamic);


        //如果不是系统账号并且是未关注的男性查看女性用户主页，显示解锁footview
        if (!"3".equals(userData.getUserInfo().getUserId())) {
            // The same four conditions are repeated in onDynamicListSuccess; change both together
            // or the footer and the three-item cap will disagree.
            if (userData.getUserInfo().getSex() == 2) {
                if (userData.getUserInfo().getIsTalkRelation() != 1) {
                    if (MyApplication.getInstance().getUserData().getSex() == 1) {
                        // Inflated against the RecyclerView for layout params, but not attached,
                        // so the adapter adds it as its footer.
                        View footView = LayoutInflater.from(mActivity).inflate(R.layout.foot_view_user_unlock, rvDynamic, false);
                        dynamicAdapter.setFooterView(footView);
                        tvUnlock = footView.findViewById(R.id.tv_unlock);
                        tvUnlock.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Rechecked at tap time because onAttentionSuccess can set the
                                // flag to 1 after the footer was built.
                                if (userData.getUserInfo().getIsTalkRelation() != 1) {
                                    //发起关注
                                    mPresenter.talkRelation(userData.getUserInfo().getUserId());
                                }
                            }
                        });
                    }
                }
            }
        }

        //条目点击，进入动态详情
        dynamicAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                DynamicData dynamicData = (DynamicData) adapter.getItem(position);
                //跳转动态详情
                CommunityDetailActivity.enterCommunityDetailActivity(mActivity, dynamicData.getDynamicId());
            }
        });

        //动态条目子控件点击监听
        dynamicAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads from the adapter's current data, which can be a different list from
                // dynamicDataList after setNewData.
                DynamicData dynamicData = dynamicAdapter.getData().get(position);
                if (dynamicData == null) {
                    return;
                }
                switch (view.getId()) {
                    // Gift button: sending to one's own dynamic is refused by comparing the
                    // logged-in user id with the dynamic's author.
                    case R.id.tv_gift:
                        //送礼
                        if (MyApplication.getInstance().getUserData().getUserId().equals(dynamicData.getUserId())) {
                            showToast("不能对自己送礼");
                            return;
                        }
                        //记录点击位置，送礼成功后用于更新数据
                        targetPosition = position;
                        String targetUserId = dynamicData.getUserId();
                        // The same-sex flag passed here is computed again the same way inside the
                        // success callback.
                        GiftDialogFragment giftDialogFragment = GiftDialogFragment.newInstance(targetUserId, dynamicData.getDynamicId(),
                                2, dynamicData.getUserBox().getSex() == MyApplication.getInstance().getUserData().getSex(),
                                false);
                        giftDialogFragment.setGiftSuccessListener(new GiftDialogFragment.IGiftSuccessListener() {
                            @Override
                            public void onSendGiftSuccess(GiftTemplateData giftTemplateData, int number, GiftSendData giftSendData) {
                                showToast("送礼成功");
                                EventBus.getDefault().post(new MessageRefreshEvent());
                                // Marks the row as gifted once; later gifts leave it at 1.
                                if(dynamicData.getIsSendGift() == 0){
                                    dynamicData.setIsSendGift(1);
                                }
                                //每次送礼，直接累加当前动态收到的钻石
                                String totalGiftDia = CommonUtil.multiply(String.valueOf(giftTemplateData.getDiamond()),String.valueOf(number));
                                // The gift's diamond price times the count is added to the row's
                                // existing total with CommonUtil string arithmetic; for example, a
                                // 10-diamond gift sent 3 times adds "30".
                                String totalReceiveDiamond = CommonUtil.getTotalDiamondAdd(dynamicData.getReceiveDiamond(),totalGiftDia);
                                dynamicData.setReceiveDiamond(totalReceiveDiamond);
                                // Writes the captured object back at targetPosition so that row is
                                // redrawn with the new totals.
                                dynamicAdapter.setData(targetPosition,dynamicData);
                                //判断送礼用户与被送礼用户是否同性
                                boolean isSign;
                                // isSign is true when giver and author share the same sex code; it
                                // is sent with the message and decides whether a contact is saved.
                                if (dynamicData.getUserBox().getSex() == MyApplication.getInstance().getUserData().getSex()) {
                                    isSign = true;
                                } else {
                                    isSign = false;
                                }

                                //发送环信自定义消息  通知对方有人对其动态进行了送礼
                                MessageUtil.sendInteractiveMessage("有人在你的瞬间里赠送了礼物，快去看看吧",
                                        "htho.user." + targetUserId,isSign);


                                //如果赠送人性别不同  则加进内存并写进数据库
                                if (!isSign) {
                                    //从联系人列表中获取该用户
                                    MemberData memberData =  DemoHelper.getInstance().getContactList().get(dynamicData.getUserId());
                                    // Cross-sex gifts only: a sex-1 viewer with no contact entry
                                    // for the author also sends talkRelation and saves the author
                                    // as a contact. memberData is then non-null, so the block
                                    // below is skipped.
                                    if(MyApplication.getInstance().getUserData().getSex() == 1 && memberData == null){
                                        mPresenter.talkRelation(dynamicData.getUserId());
                                        memberData = new MemberData(dynamicData.getUserId(), dynamicData.getUserBox().getNickname(),
                                                dynamicData.getUserBox().getAvatar(), dynamicData.getUserBox().getSex(), dynamicData.getUserBox().getCharmValue(), dynamicData.getUserBox().getVip());
                                        DemoHelper.getInstance().saveContact(memberData);
                                    }
                                    // Remaining case, contact missing and viewer not sex 1: the
                                    // author is saved as a contact without a follow request.
                                    if (memberData == null) {
                                        MemberData member = new MemberData(dynamicData.getUserId(), dynamicData.getUserBox().getNickname(),
                                                dynamicData.getUserBox().getAvatar(), dynamicData.getUserBox().getSex(), dynamicData.getUserBox().getCharmValue(), dynamicData.getUserBox().getVip());
                                        DemoHelper.getInstance().saveContact(member);
                                    }
                                }
                            }

                            @Override
                            public void onShowRecharge() {
                                RechargeDialogFragment rechargeDialogFragment = RechargeDialogFragment.newInstance("0");
                                // Shown on the child fragment manager so the dialog belongs to
                                // this fragment.
                                rechargeDialogFragment.show(getChildFragmentManager(), "RechargeDialogFragment");
                            }
                        });
                        giftDialogFragment.show(getChildFragmentManager(), "GiftDialogFragment");
                        break;
                    // Voice row: playback is skipped when photo holds the text "null".
                    case R.id.layout_voice:
                        //播放语音记录
                        if ("null".equals(dynamicData.getPhoto())) {
                            return;
                        }
                        // Looks up the animation and control icon inside the tapped child view and
                        // hands them to the host activity, which plays the voice.
                        LottieAnimationView lottieAnimationView = view.findViewById(R.id.iv_voice);
                        ImageView ivVoiceControl = view.findViewById(R.id.iv_voice_control);
                        //开始播放动画
                        UserHomepageActivity userHomepageActivity = (UserHomepageActivity) getActivity();
                        // The cast requires UserHomepageActivity as host; the null check only
                        // covers a detached fragment.
                        if (userHomepageActivity == null) {
                            return;
                        }
                        userHomepageActivity.fragmentStartVoice(dynamicData, lottieAnimationView, ivVoiceControl);

                        break;
                    default:
                        break;
                }
            }
        });

        //加载更多
        dynamicAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                if (mPresenter == null) {
                    return;
                }
                // topTimestamp holds the cursor taken from the last page received.
                mPresenter.dynamicList(userData.getUserInfo().getUserId(), topTimestamp);
            }
        }, rvDynamic);

        //请求动态列表
        mPresenter.dynamicList(userData.getUserInfo().getUserId(), topTimestamp);
    }

    @Override
    public void onDestroy() {
        // Guarded so onDestroy is harmless if registration never happened.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Subscribe
    public void onEvent(TalkRelationAttentionEvent event) {
        // Only follow events for the displayed user unlock the list, through the same path as a
        // successful follow from the footer.
        if (event.getUserId().equals(userData.getUserInfo().getUserId())) {
            onAttentionSuccess();
        }
    }

    /**
     * 动态有变化时，若查看的是自己的主页则刷新列表
     */
    @Subscribe
    public void onEvent(HomeDynamicEvent homeDynamicEvent) {
        // Reloads only on the viewer's own homepage; resetting to "0" makes onDynamicListSuccess
        // replace the rows instead of appending.
        if (MyApplication.getInstance().getUserData().getUserId().equals(userData.getUserInfo().getUserId())) {
            //从第一页重新请求
            topTimestamp = "0";
            mPresenter.dynamicList(userData.getUserInfo().getUserId(), topTimestamp);
        }
    }

    @Override
    public void onDynamicListSuccess(List<DynamicData> dynamicDataList) {
        // An empty page ends load-more and leaves topTimestamp unchanged.
        if (dynamicDataList.size() == 0) {
            dynamicAdapter.loadMoreEnd();
        } else {
            //如果是未关注的男性查看女性用户则不显示超过3条数据
            if (!"3".equals(userData.getUserInfo().getUserId())) {
                if (userData.getUserInfo().getSex() == 2) {
                    if (userData.getUserInfo().getIsTalkRelation() != 1) {
                        if (MyApplication.getInstance().getUserData().getSex() == 1) {
                            List<DynamicData> newDynamicList = new ArrayList<>();
                            // Copies at most the first three items: i = 0, 1, 2 are added and the
                            // loop breaks at 2, so a 5-item page shows 3.
                            for (int i = 0; i < dynamicDataList.size(); i++) {
                                if (i < 3) {
                                    newDynamicList.add(dynamicDataList.get(i));
                                }
                                if (i == 2) {
                                    break;
                                }
                            }
                            // Replaces on every page and ends load-more, so no further pages load
                            // while the cap applies.
                            dynamicAdapter.setNewData(newDynamicList);
                            dynamicAdapter.loadMoreEnd();
                        } else {
                            //查看者不是男性，显示所有
                            if ("0".equals(topTimestamp)) {
                                // A cursor still at "0" means this was a first-page request, so
                                // rows are replaced; otherwise they are appended.
                                dynamicAdapter.setNewData(dynamicDataList);
                            } else {
                                dynamicAdapter.addData(dynamicDataList);
                            }
                            dynamicAdapter.loadMoreComplete();
                        }
                    } else {
                        //显示所有
                        if ("0".equals(topTimestamp)) {
                            dynamicAdapter.setNewData(dynamicDataList);
                        } else {
                            dynamicAdapter.addData(dynamicDataList);
                        }
                        dynamicAdapter.loadMoreComplete();
                    }
                } else {
                    //显示所有
                    if ("0".equals(topTimestamp)) {
                        dynamicAdapter.setNewData(dynamicDataList);
                    } else {
                        dynamicAdapter.addData(dynamicDataList);
                    }
                    dynamicAdapter.loadMoreComplete();
                }
            } else {
                //显示所有
                if ("0".equals(topTimestamp)) {
                    dynamicAdapter.setNewData(dynamicDataList);
                } else {
                    dynamicAdapter.addData(dynamicDataList);
                }
                dynamicAdapter.loadMoreComplete();
            }
            // The next cursor is the last item of the full response, even when only three were
            // shown. It is updated after the "0" checks so those checks see the cursor that was
            // sent.
            topTimestamp = dynamicDataList.get(dynamicDataList.size() - 1).getTopTimestamp();
        }
    }

    @Override
    public void onDynamicListFailed() {

    }

    @Override
    public void onAttentionSuccess() {
        //移除footview
        dynamicAdapter.removeAllFooterView();
        //设置为已关注
        userData.getUserInfo().setIsTalkRelation(1);
        // Reset so the reload replaces the capped list rather than appending to it.
        topTimestamp = "0";
        //请求动态列表
        mPresenter.dynamicList(userData.getUserInfo().getUserId(), topTimestamp);
        //保存关注关系
        MemberData member = new MemberData(userData.getUserInfo().getUserId(), userData.getUserInfo().getNickname(),
                userData.getUserInfo().getAvatar(), userData.getUserInfo().getSex(),
                userData.getUserInfo().getCharmValue(), userData.getUserInfo().getVip());

        // Stores the now-followed user as a local contact.
        DemoHelper.getInstance().saveContact(member);

        //备注
        EventBus.getDefault().post(new RemarkEvent(true));
    }

    @Override
    public void onPraiseSuccess() {
        // Uses targetPosition, last set by a gift tap; getItem returns null for an out-of-range
        // index, hence the check.
        DynamicData dynamicData = dynamicAdapter.getItem(targetPosition);
        if (dynamicData == null) {
            return;
        }
        //点赞状态改为已点赞
        dynamicData.setIsLike(1);
        dynamicAdapter.setData(targetPosition, dynamicData);
    }

    @Override
    public void onRewardSuccess() {
        DynamicData dynamicData = dynamicAdapter.getItem(targetPosition);
        if (dynamicData == null) {
            return;
        }
        //打赏状态改为已打赏，打赏数量+1
        dynamicData.setIsReward(1);
        // Increments the reward count locally, without refetching.
        dynamicData.setRewardCount(dynamicData.getRewardCount() + 1);
        dynamicAdapter.setData(targetPosition, dynamicData);
    }
}

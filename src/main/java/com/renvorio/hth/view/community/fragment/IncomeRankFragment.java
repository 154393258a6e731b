/*
 * Shows a ranking list passed in through the fragment arguments: the first three entries fill
 * fixed podium slots and every later entry goes to a list adapter. Tapping a user's avatar opens
 * that user's homepage, while gift taps run sendGift, which checks the current user before opening
 * a gift dialog. initView registers with EventBus and onDestroy unregisters, so lucky-gift events
 * arriving in between drive the prize animation views. After a successful gift the fragment may
 * also start a relation and save the recipient as a contact.
 */
package com.renvorio.hth.view.community.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.opensource.svgaplayer.SVGAImageView;
import com.renvorio.hth.R;
import com.renvorio.hth.application.MyApplication;
import com.renvorio.hth.base.fragment.BaseMvpFragment;
import com.renvorio.hth.easemob.DemoHelper;
import com.renvorio.hth.entiy.club.GiftSendData;
import com.renvorio.hth.entiy.club.GiftTemplateData;
import com.renvorio.hth.entiy.club.MemberData;
import com.renvorio.hth.entiy.community.YesterdayIncomeRankBean;
import com.renvorio.hth.entiy.community.YesterdayRankData;
import com.renvorio.hth.event.LuckGiftEvent;
import com.renvorio.hth.event.MessageRefreshEvent;
import com.renvorio.hth.presenter.community.IncomeRankContract;
import com.renvorio.hth.presenter.community.IncomeRankPresenter;
import com.renvorio.hth.utils.CommonUtil;
import com.renvorio.hth.utils.GlideUtils;
import com.renvorio.hth.view.community.adapter.YesterdayRankAdapter;
import com.renvorio.hth.view.microphone.GiftDialogFragment;
import com.renvorio.hth.view.my.activity.UserHomepageActivity;
import com.renvorio.hth.widget.RechargeDialogFragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class IncomeRankFragment extends BaseMvpFragment<IncomeRankPresenter> implements IncomeRankContract.View {


    @BindView(R.id.recycleView)
    RecyclerView recycleView;
    @BindView(R.id.iv_rank_1)
    ImageView ivRank1;
    @BindView(R.id.tv_name_1)
    TextView tvName1;
    @BindView(R.id.iv_rank_2)
    ImageView ivRank2;
    @BindView(R.id.tv_name_2)
    TextView tvName2;
    @BindView(R.id.iv_rank_3)
    ImageView ivRank3;
    @BindView(R.id.tv_name_3)
    TextView tvName3;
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


    /**
     * Holds only the entries from index 3 onward; the first three are shown in the podium views
     * instead.
     */
    YesterdayRankAdapter adapter;


    /**
     * The list is cast to Serializable before it goes into the Bundle, so the caller must pass a
     * List implementation that is Serializable, such as ArrayList, or the cast throws
     * ClassCastException.
     */
    public static IncomeRankFragment newInstance(List<YesterdayIncomeRankBean> list ,int type) {

        Bundle args = new Bundle();
        args.putSerializable("list", (Serializable) list);
        args.putInt("type", type);
        IncomeRankFragment fragment = new IncomeRankFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected IncomeRankPresenter getPresenter() {
        return new IncomeRankPresenter();
    }

    @Override
    protected void initView() {
        super.initView();
        // Paired with the unregister in onDestroy; onEvent only receives LuckGiftEvent between
        // these two points.
        EventBus.getDefault().register(this);
        // The cast is unchecked, and the value is null when no "list" argument was set, which the
        // check below turns into an empty list.
        List<YesterdayIncomeRankBean> rankBeans = (List<YesterdayIncomeRankBean>) getArguments().getSerializable("list");
        // All three slots are reset first so that any slot without an entry shows the placeholder
        // and "--" with no click handlers; a list of two entries leaves slot 3 in this state.
        resetData(ivRank1,tvName1);
        resetData(ivRank2,tvName2);
        resetData(ivRank3,tvName3);

        if (rankBeans==null){
            rankBeans = new ArrayList<>();
        }
        List<YesterdayIncomeRankBean> newlist = new ArrayList<>();
        // With five entries, indices 0 to 2 fill slots 1 to 3 and indices 3 and 4 go to newlist,
        // so the adapter shows two rows.
        for (int i = 0;i<rankBeans.size();i++){
            if (i<3){
                switch (i){
                    case 0:
                        setRankData(ivRank1,tvName1,rankBeans.get(i));
                        break;
                    case 1:
                        setRankData(ivRank2,tvName2,rankBeans.get(i));
                        break;
                    case 2:
                        setRankData(ivRank3,tvName3,rankBeans.get(i));
                        break;
                }
            }else {
                newlist.add(rankBeans.get(i));
            }
        }

        recycleView.setLayoutManager(new LinearLayoutManager(mActivity));
        adapter = new YesterdayRankAdapter();
        recycleView.setAdapter(adapter);
        adapter.setNewData((List<YesterdayIncomeRankBean>) newlist);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                YesterdayIncomeRankBean gameRankListBean = (YesterdayIncomeRankBean) adapter.getItem(position);
                // A null item stops the click here, so neither the gift flow nor the homepage is
                // opened.
                if (gameRankListBean==null){
                    return;
                }
                // In list rows the avatar and the nickname both open the homepage and only the
                // gift icon sends a gift, unlike the podium, where the name sends a gift.
                switch (view.getId()) {
                    case R.id.iv_gift_item:
                        sendGift(gameRankListBean);
                        break;
                    case R.id.iv_rank_avatar:
                    case R.id.tv_rank_nickname:
                        UserHomepageActivity.enterUserHomepageActivity(IncomeRankFragment.this, gameRankListBean.getUserId());
                        break;
                }
            }
        });

    }

    @Override
    public void onList(YesterdayRankData rankList) {

    }

    private void resetData(ImageView r,TextView t){
        r.setImageResource(R.mipmap.pic_placeholder);
        r.setOnClickListener(null);
        t.setText("--");
        t.setOnClickListener(null);
    }

    /**
     * The label is the remark unless the remark is the literal text "null", in which case the
     * nickname is shown; the avatar opens the homepage and the name opens the gift flow.
     */
    private void setRankData(ImageView r, TextView t, YesterdayIncomeRankBean p){
        GlideUtils.showBigImage(r, p.getAvatar(), R.mipmap.pic_placeholder);
        if (!"null".equals(p.getRemark())){
            t.setText(p.getRemark());
        }else {
            t.setText(p.getNickname());
        }
        r.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserHomepageActivity.enterUserHomepageActivity(IncomeRankFragment.this, p.getUserId());
            }
        });
        t.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendGift(p);
            }
        });
    }


    /**
     * Refuses gifts to the current user and, for a user with sex 2 whose community certification
     * is still 0, shows a toast and returns before any dialog is created.
     */
    private void sendGift(YesterdayIncomeRankBean item){
        if (MyApplication.getInstance().getUserData().getUserId().equals(item.getUserId())) {
            showToast("不能对自己送礼");
            return;
        }

        if (MyApplication.getInstance().getUserData().getSex() == 2 && MyApplication.getInstance().getUserData().getIsCommunityCertification() == 0) {
            showToast("资料审核中，通过后解锁全部功能");
            return;
        }

        String toChatUsername = item.getUserId();
        // True whenever the current user's sex is 2, whatever the recipient's sex; it is passed to
        // the dialog and also decides below whether contacts are saved.
        boolean isSameSex = 2 == MyApplication.getInstance().getUserData().getSex();
        GiftDialogFragment fragment = GiftDialogFragment.newInstance(toChatUsername, toChatUsername, 1, isSameSex, true);
        fragment.setGiftSuccessListener(new GiftDialogFragment.IGiftSuccessListener() {
            @Override
            public void onSendGiftSuccess(GiftTemplateData giftTemplateData, int giftCount, GiftSendData data) {
                showToast("送礼成功");
                // Lets other subscribers refresh their message views once a gift has gone through.
                EventBus.getDefault().post(new MessageRefreshEvent());
                if (!isSameSex) {
                    MemberData memberData = DemoHelper.getInstance().getContactList().get(item.getUserId());
                    //sex为1且尚无联系人时，建立沟通关系并保存联系人
                    if (MyApplication.getInstance().getUserData().getSex() == 1 && memberData == null) {
                        // Only for a sex 1 user with no existing contact: the relation call and
                        // the save happen here, and memberData is reassigned so the null check
                        // below does not save a second time.
                        mPresenter.talkRelation(item.getUserId());
                        memberData = new MemberData(item.getUserId(), item.getNickname(),
                                item.getAvatar(), 2, 0, 0);
                        DemoHelper.getInstance().saveContact(memberData);
                    }
                    // Covers a missing contact when the current user's sex is neither 1 nor 2; for
                    // example sex 0 with no contact saves the contact without calling
                    // talkRelation.
                    if (null == memberData) {
                        MemberData user = new MemberData(item.getUserId(),
                                item.getNickname(),
                                item.getAvatar(), 2, 0, 0);
                        DemoHelper.getInstance().saveContact(user);
                    }
                }
            }

            @Override
            public void onShowRecharge() {
                // Uses the child fragment manager so the recharge dialog is tied to this fragment,
                // as the gift dialog is.
                RechargeDialogFragment.newInstance("0").show(getChildFragmentManager(), "RechargeDialogFragment");
            }
        });
        fragment.show(getChildFragmentManager(), "GiftDialogFragment");
    }


    @Subscribe
    public void onEvent(LuckGiftEvent event) {

        // Hands the event and all prize views to CommonUtil, which carries out the display.
        CommonUtil.showBackDiamondGift(mActivity, layoutPrize, tvPrizeRate, tvPrizeDiamond, prizeAnimation, layoutPrizeDetail, event);
    }

    @Override
    public void onDestroy() {
        // The check keeps onDestroy from unregistering a fragment whose initView never ran, since
        // the fragment is not registered in that case.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    protected void loadData() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_income_rank;
    }
}

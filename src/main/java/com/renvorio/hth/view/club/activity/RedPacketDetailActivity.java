/*
 * Shows the details of one red packet: its sender, type-dependent heading and background, how many
 * of its shares were grabbed and a list of the grabs. It can be opened with only an id, which
 * initData hands to the presenter, whose setRedpacketDetial callback returns the data. It can also
 * be opened with a whole RedpacketData in the intent, which is used directly. Both paths end in
 * setRedPacketData. That method relies on titleBar from initView, so initView must run before
 * initData. It also posts a RedpacketEvent when the packet is fully grabbed or has expired.
 */
package com.renvorio.hth.view.club.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.renvorio.hth.R;
import com.renvorio.hth.base.activity.BaseMvpActivity;
import com.renvorio.hth.entiy.BaseData;
import com.renvorio.hth.entiy.club.GrabData;
import com.renvorio.hth.entiy.club.RedpacketData;
import com.renvorio.hth.event.RedpacketEvent;
import com.renvorio.hth.presenter.club.RedpacketContract;
import com.renvorio.hth.presenter.club.RedpacketPresenter;
import com.renvorio.hth.utils.CommonUtil;
import com.renvorio.hth.utils.GlideUtils;
import com.renvorio.hth.utils.TimeUtil;
import com.renvorio.hth.utils.TitleBar;
import com.renvorio.hth.view.club.adapter.PacketDetailAdapter;
import com.renvorio.hth.widget.FullyLinearLayoutManager;
import com.renvorio.hth.widget.RoundImageView;

import java.math.BigDecimal;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class RedPacketDetailActivity extends BaseMvpActivity<RedpacketPresenter> implements RedpacketContract.View{

    /**
     * Only a non-zero id makes initData load through the presenter; initData treats 0 as "no id".
     */
    public static void enterRedPacketDetailActivity(Activity activity,int redPacketId){
        Intent intent = new Intent(activity,RedPacketDetailActivity.class);
        intent.putExtra("redPacketId",redPacketId);
        activity.startActivity(intent);
    }

    /**
     * The data travels as an extra that initData reads back with getSerializableExtra and casts to
     * RedpacketData.
     */
    public static void enterRedPacketDetailActivity(Activity activity,RedpacketData redPacketData){
        Intent intent = new Intent(activity,RedPacketDetailActivity.class);
        intent.putExtra("redPacketData",redPacketData);
        activity.startActivity(intent);
    }

    @BindView(R.id.recycleView)
    RecyclerView recycleView;
    @BindView(R.id.avatar)
    RoundImageView avatar;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.layout_top_bg)
    FrameLayout layoutTopBg;
    @BindView(R.id.layout_game_content)
    RelativeLayout layoutGameContent;
    @BindView(R.id.tv_game_content)
    TextView tvGameContent;
    @BindView(R.id.tv_grab_count)
    TextView tvGrabCount;

    /**
     * Rebuilt on every setRedPacketData call, so a second delivery of data replaces the list
     * instead of appending to it.
     */
    private PacketDetailAdapter adapter;
    /**
     * Created in initView and used by setRedPacketData to set the title; it is null before
     * initView runs.
     */
    private TitleBar titleBar;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_red_packet_detail;
    }

    @Override
    protected RedpacketPresenter getPresenter() {
        return new RedpacketPresenter();
    }

    @Override
    protected void initView() {
        super.initView();
        CommonUtil.hideStatusBar(this, true);
        titleBar = new TitleBar(this);
        // Parses a fully transparent ARGB colour for the title bar background.
        titleBar.setTitleBarBackground(Color.parseColor("#00000000"));


    }

    @Override
    protected void onClick() {

    }

    @Override
    protected void initData() {
        // getIntExtra returns the default 0 when no id was passed, which selects the
        // serialized-data path.
        if(getIntent().getIntExtra("redPacketId",0) != 0){
            mPresenter.getRedpacket(getIntent().getIntExtra("redPacketId",0));
        }else {
            setRedPacketData((RedpacketData) getIntent().getSerializableExtra("redPacketData"));
        }
    }


    /**
     * Presenter callback for the id path; it delivers the data into the same rendering as the
     * serialized path.
     */
    @Override
    public void setRedpacketDetial(RedpacketData data) {
        setRedPacketData(data);
    }

    /**
     * Left empty, so a grab result does not change this screen.
     */
    @Override
    public void grabSuccess(BaseData<GrabData> data) {

    }

    public void setRedPacketData(RedpacketData data){
        // Types 2 and 3 differ only in the title and heading text. Both show the game content and
        // the pink background, while every other type hides the game content and uses the default
        // background.
        if(data.getRedpacket().getType() == 2){
            titleBar.setTitle("真心话红包");
            name.setText(String.format("%s发起的真心话",data.getRedpacket().getNickname()));
            layoutGameContent.setVisibility(View.VISIBLE);
            tvGameContent.setText(data.getRedpacket().getPunishmentContent());
            layoutTopBg.setBackgroundResource(R.drawable.redpacket_gradient_pink_shape_bg);

        }else if(data.getRedpacket().getType() == 3){
            titleBar.setTitle("大冒险红包");
            name.setText(String.format("%s发起的大冒险",data.getRedpacket().getNickname()));
            layoutGameContent.setVisibility(View.VISIBLE);
            tvGameContent.setText(data.getRedpacket().getPunishmentContent());
            layoutTopBg.setBackgroundResource(R.drawable.redpacket_gradient_pink_shape_bg);
        }else {
            titleBar.setTitle("红包");
            name.setText(String.format("%s的俱乐部",data.getRedpacket().getNickname()));
            layoutGameContent.setVisibility(View.GONE);
            layoutTopBg.setBackgroundResource(R.drawable.redpacket_gradient_shape_bg);
        }
        GlideUtils.showImage(avatar,data.getRedpacket().getAvatar());
        // Reads shares grabbed, total shares and total amount. For example, with 3 grabs of 5 and
        // a total passed through changeDiamondToMoney, the text starts "3/5".
        tvGrabCount.setText(String.format("%s/%s个被领取，总金额￥%s",
                String.valueOf(data.getGrabList().size()),String.valueOf(data.getRedpacket().getCount()),
                CommonUtil.changeDiamondToMoney(data.getRedpacket().getTotalDiamond())));


        //领取完毕
        String currentBestGrabUserId = "0";
        // Fully grabbed means the grab list size equals the packet count, for example 5 of 5. Then
        // the best grabber is found and event 2 is posted. Otherwise event 3 is posted only if the
        // expire time has passed, and with neither condition no event is posted.
        if(data.getGrabList().size() == data.getRedpacket().getCount()){
            currentBestGrabUserId = getBestGrabUserId(data.getGrabList());
            EventBus.getDefault().post(new RedpacketEvent(2));
        }else {//未被领取完
            if(TimeUtil.isExpired(data.getRedpacket().getExpireTime())){
                EventBus.getDefault().post(new RedpacketEvent(3));
            }

        }

        // Uses the grab list as it is; the best user id is passed separately.
        adapter = new PacketDetailAdapter(data.getGrabList(),currentBestGrabUserId);
        recycleView.setLayoutManager(new FullyLinearLayoutManager(this));
        recycleView.setAdapter(adapter);
        // The list has a fixed size and nested scrolling is turned off.
        recycleView.setHasFixedSize(true);
        recycleView.setNestedScrollingEnabled(false);
    }

    /**
     * Scans the grabs once and keeps the user with the largest single amount, compared as
     * BigDecimal. The comparison is strict, so a tie keeps the earlier entry: amounts 1.5, 2, 2
     * give the second user. An empty list, or amounts that are all zero or less, return "0".
     */
    public String getBestGrabUserId(List<RedpacketData.GrabListBean> grabList){
        String currentBestGrabUserId = "0";
        BigDecimal currentBestGrabDiamond = new BigDecimal("0");

        for(int i = 0;i < grabList.size(); i++){
            BigDecimal diamond = new BigDecimal(grabList.get(i).getSingleDiamond());
            if(diamond.compareTo(currentBestGrabDiamond) > 0){
                currentBestGrabDiamond = diamond;
                currentBestGrabUserId = grabList.get(i).getUserId();
            }
        }
        return currentBestGrabUserId;
    }
}

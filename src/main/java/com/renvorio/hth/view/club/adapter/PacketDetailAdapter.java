/*
 * Binds each grab record to a row with avatar, nickname and the diamond count followed by the 钻石
 * unit, comparing each grabber's id with the one given at construction to decide the marker.
 */
package com.renvorio.hth.view.club.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renvorio.hth.R;
import com.renvorio.hth.entiy.club.RedpacketData;
import com.renvorio.hth.utils.GlideUtils;

import java.util.List;

/**
 * Who grabbed a red packet and how many diamonds each got; the luckiest grabber is marked.
 */
public class PacketDetailAdapter extends BaseQuickAdapter<RedpacketData.GrabListBean, BaseViewHolder> {
    private final String bestUserId;

    public PacketDetailAdapter(List<RedpacketData.GrabListBean> data, String bestUserId) {
        super(R.layout.item_packet_detail, data);
        this.bestUserId = bestUserId;
    }

    @Override
    protected void convert(BaseViewHolder helper, RedpacketData.GrabListBean item) {
        helper.setText(R.id.tv_nickname, item.getNickname())
                .setText(R.id.tv_diamond, item.getSingleDiamond() + "钻石")
                .setGone(R.id.tv_best, item.getUserId().equals(bestUserId));
        GlideUtils.showImage((ImageView) helper.getView(R.id.iv_avatar), item.getAvatar());
    }
}

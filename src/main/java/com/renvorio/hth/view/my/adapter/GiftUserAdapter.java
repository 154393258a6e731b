/*
 * Binds gift entries into a grid cell with an icon, a number label and an optional corner label
 * image. The number label shows either the gift's diamond price with a heart icon, or a quantity,
 * depending on type. Unlocked gifts (isLock 1) show their real logo in dark text, and all others
 * show the shadow logo in grey.
 */
package com.renvorio.hth.view.my.adapter;

import android.annotation.SuppressLint;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renvorio.hth.R;
import com.renvorio.hth.entiy.my.GiftListBean;
import com.renvorio.hth.utils.GlideUtils;

import java.util.List;

/**
 * 描述：礼物
 */
public class GiftUserAdapter extends BaseQuickAdapter<GiftListBean.GiftTempListBean, BaseViewHolder> {
    //2：显示钻石数，其他显示数量
    private int type;

    /**
     * type is not set here, so it starts at 0 and cells show quantities until setType(2) is
     * called.
     */
    public GiftUserAdapter(List<GiftListBean.GiftTempListBean> data) {
        super(R.layout.item_user_gift, data);
    }

    /**
     * No redraw is triggered, so cells already bound keep their old mode until the list is
     * refreshed.
     */
    public void setType(int type) {
        this.type = type;
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void convert(BaseViewHolder helper, GiftListBean.GiftTempListBean item) {
        TextView tv = (TextView) helper.getView(R.id.tv_number);
        if (type == 2) {
            tv.setText(item.getDiamond());
            tv.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.ic_recharge_heart, 0);
        } else {
            // A count of 0 is shown as "x1", and any other count as "x" followed by the number,
            // for example "x3".
            tv.setText(String.format("x%s", item.getCount() != 0 ? item.getCount() : 1));
            // Clears the heart icon a recycled cell may still carry from diamond mode.
            tv.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
        }
        if (item.getIsLock() == 1) {
            GlideUtils.showSmallImage((ImageView) helper.getView(R.id.iv_gift), item.getLogo());
            helper.setTextColor(R.id.tv_number, mContext.getResources().getColor(R.color.text_222222_color));
        } else {
            GlideUtils.showSmallImage((ImageView) helper.getView(R.id.iv_gift), item.getShadowLogo());
            helper.setTextColor(R.id.tv_number, mContext.getResources().getColor(R.color.text_888888_color));
        }
        // The label image is shown only when labelUrl is neither null nor the literal string
        // "null".
        if (item.getLabelUrl() != null && !"null".equals(item.getLabelUrl())) {
            helper.setGone(R.id.iv_label, true);
            GlideUtils.showSmallImage((ImageView) helper.getView(R.id.iv_label), item.getLabelUrl());
        } else {
            helper.setGone(R.id.iv_label, false);
        }
    }
}

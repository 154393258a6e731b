/*
 * Binds one gift cell in item_gift. Whether the cell is selected comes from comparing the item's
 * id with the static GiftAdapter.giftTemplateId, not from any per-item state. A selected cell
 * hides its name, shows the choice background, enlarges the icon and whitens the price. An
 * optional label image appears when a label URL is present. Changing the static id only takes
 * effect once the cells are rebound.
 */
package com.renvorio.hth.view.microphone;

import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renvorio.hth.R;
import com.renvorio.hth.entiy.club.GiftTemplateData;
import com.renvorio.hth.utils.GlideUtils;

import java.util.List;

public class GiftItemAdapter extends BaseQuickAdapter<GiftTemplateData, BaseViewHolder> {


    public GiftItemAdapter(List<GiftTemplateData> list) {
        super(R.layout.item_gift, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, GiftTemplateData item) {

        // setGone(id, visible) shows the view when the flag is true and makes it GONE otherwise.
        // The name is shown only when the cell is unselected, and the choice background only when
        // it is selected.
        helper.setGone(R.id.tv_gift,GiftAdapter.giftTemplateId != item.getGiftTemplateId())
                .setGone(R.id.bg_choose,GiftAdapter.giftTemplateId == item.getGiftTemplateId());
        ImageView ivImage = helper.getView(R.id.iv_gift);
        // New params are built on every bind because cells are recycled. The 100 height is always
        // overwritten below by the 67 or 50 size.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mContext.getResources().getDimensionPixelOffset(R.dimen.dimen_100));
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.setMargins(0,mContext.getResources().getDimensionPixelOffset(R.dimen.dimen_10),0,0);

        if (GiftAdapter.giftTemplateId == item.getGiftTemplateId()) {
            layoutParams.width = mContext.getResources().getDimensionPixelOffset(R.dimen.dimen_67);
            layoutParams.height = mContext.getResources().getDimensionPixelOffset(R.dimen.dimen_67);
        } else {

            layoutParams.width = mContext.getResources().getDimensionPixelOffset(R.dimen.dimen_50);
            layoutParams.height = mContext.getResources().getDimensionPixelOffset(R.dimen.dimen_50);
        }
        ivImage.setLayoutParams(layoutParams);

        // The price is white when selected and grey otherwise, reset on each bind so recycled
        // cells don't keep the old colour.
        helper.setTextColor(R.id.tv_price, Color.parseColor(GiftAdapter.giftTemplateId == item.getGiftTemplateId()?"#FFFFFF":"#777777"));

        helper.setText(R.id.tv_gift, item.getName());
        GlideUtils.showSmallImage(helper.getView(R.id.iv_gift), item.getLogo());
        helper.setText(R.id.tv_price, String.valueOf(item.getDiamond()));
        // The literal string "null" is treated the same as a missing URL, and the label view is
        // hidden.
        if (item.getLabelUrl() == null || "null".equals(item.getLabelUrl())){
            helper.setGone(R.id.iv_label,false);
        }else{
            helper.setGone(R.id.iv_label,true);

            GlideUtils.showSmallImage(helper.getView(R.id.iv_label), item.getLabelUrl());
        }
    }
}

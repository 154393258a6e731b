/*
 * Binds one income-ranking row per item: the place number, the display name and the avatar. Gift,
 * avatar and name taps are reported to the host through the adapter's child-click listener.
 */
package com.renvorio.hth.view.community.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renvorio.hth.R;
import com.renvorio.hth.entiy.community.YesterdayIncomeRankBean;
import com.renvorio.hth.utils.GlideUtils;

/**
 * An income ranking after the podium: place, user (remark name first) and a gift button.
 */
public class YesterdayRankAdapter extends BaseQuickAdapter<YesterdayIncomeRankBean, BaseViewHolder> {
    public YesterdayRankAdapter() {
        super(R.layout.item_yesterday_rank);
    }

    @Override
    protected void convert(BaseViewHolder helper, YesterdayIncomeRankBean item) {
        // The remark is used unless it is null or the literal text "null". For example, a remark
        // of "null" falls back to the nickname.
        String name = item.getRemark() == null || "null".equals(item.getRemark()) ? item.getNickname() : item.getRemark();
        // Plus 4 because places one to three are shown elsewhere, so position 0 reads 4. The three
        // registered views let the host tell a gift tap from a profile tap.
        helper.setText(R.id.tv_rank_num, String.valueOf(helper.getAdapterPosition() + 4))
                .setText(R.id.tv_rank_nickname, name)
                .addOnClickListener(R.id.iv_gift_item, R.id.iv_rank_avatar, R.id.tv_rank_nickname);
        GlideUtils.showImage((ImageView) helper.getView(R.id.iv_rank_avatar), item.getAvatar());
    }
}

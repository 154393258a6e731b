/*
 * Binds one game-ranking row per item: the place number, a nickname or placeholder, the game
 * income and the avatar. An avatar tap is reported to the host through the adapter's child-click
 * listener.
 */
package com.renvorio.hth.view.community.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renvorio.hth.R;
import com.renvorio.hth.entiy.community.ActivityRankData;
import com.renvorio.hth.utils.GlideUtils;

/**
 * The game ranking after the podium: place, user and game income. A padding row (no user) is
 * shown empty.
 */
public class RankItemAdapter extends BaseQuickAdapter<ActivityRankData.GameRankListBean, BaseViewHolder> {
    public RankItemAdapter() {
        super(R.layout.item_rank);
    }

    @Override
    protected void convert(BaseViewHolder helper, ActivityRankData.GameRankListBean item) {
        // The place is adapter position plus 4 because the first three places sit outside this
        // list: position 0 shows 4 and position 2 shows 6. A null user id marks an empty slot
        // shown as 虚位以待, and a null income shows blank.
        helper.setText(R.id.tv_rank_num, String.valueOf(helper.getAdapterPosition() + 4))
                .setText(R.id.tv_rank_nickname, item.getUserId() == null ? "虚位以待" : item.getNickname())
                .setText(R.id.tv_rank_income, item.getGameIncome() == null ? "" : item.getGameIncome())
                .addOnClickListener(R.id.iv_rank_avatar);
        GlideUtils.showImage((ImageView) helper.getView(R.id.iv_rank_avatar), item.getAvatar());
    }
}

/*
 * Shows each unfinished punishment in the same row layout the check strip uses, naming its kind
 * from the type code and relabelling the action button as 关闭. A tap on that button reaches the
 * host's item-child click listener.
 */
package com.renvorio.hth.view.club.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renvorio.hth.R;
import com.renvorio.hth.entiy.club.GameStatus;

import java.util.List;

/**
 * A member's own punishments still in progress, shown in the club chat's strip; "关闭" drops one
 * from the strip.
 */
public class ManGameAdapter extends BaseQuickAdapter<GameStatus, BaseViewHolder> {
    private List<GameStatus> checkGameDataList;

    public ManGameAdapter(List<GameStatus> data) {
        super(R.layout.item_check_game, data);
        checkGameDataList = data;
    }

    public void setCheckGameDataList(List<GameStatus> checkGameDataList) {
        this.checkGameDataList = checkGameDataList;
    }

    @Override
    protected void convert(BaseViewHolder helper, GameStatus item) {
        // Type 3 shows as 大冒险; every other type code, not just one, shows as 真心话.
        helper.setText(R.id.tv_game_name, item.getType() == 3 ? "大冒险" : "真心话")
                .setText(R.id.tv_game_content, item.getPunishmentContent())
                .setText(R.id.tv_game_action, "关闭")
                .addOnClickListener(R.id.tv_game_action);
    }
}

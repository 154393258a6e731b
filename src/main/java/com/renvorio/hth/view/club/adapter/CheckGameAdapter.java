/*
 * Binds each proof waiting for a check to a row showing the member's nickname and the proof text,
 * and routes taps on the row's action button to the item-child click listener the host sets on the
 * adapter.
 */
package com.renvorio.hth.view.club.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renvorio.hth.R;
import com.renvorio.hth.entiy.club.CheckGameData;

import java.util.List;

/**
 * The club admin's strip of punishment proofs waiting for a check; "审核" opens the check dialog.
 */
public class CheckGameAdapter extends BaseQuickAdapter<CheckGameData, BaseViewHolder> {
    private List<CheckGameData> checkGameDataList;

    public CheckGameAdapter(List<CheckGameData> data) {
        super(R.layout.item_check_game, data);
        checkGameDataList = data;
    }

    public void setCheckGameDataList(List<CheckGameData> checkGameDataList) {
        this.checkGameDataList = checkGameDataList;
    }

    @Override
    protected void convert(BaseViewHolder helper, CheckGameData item) {
        // Only the action view gets a child click, so the host tells rows apart by the position
        // its listener receives.
        helper.setText(R.id.tv_game_name, item.getNickname())
                .setText(R.id.tv_game_content, item.getContent())
                .addOnClickListener(R.id.tv_game_action);
    }
}

/*
 * Draws a row of dot indicators where each item is an Integer compared with choosePosition. The
 * matching dot gets the chosen shape and all others the default one.
 */
package com.renvorio.hth.view.microphone;

import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renvorio.hth.R;

import java.util.List;

/**
 * @Desc 圆点指示器，标出当前选中的位置
 */

public class DotAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

    public int choosePosition = 0;

    public DotAdapter(@Nullable List<Integer> data) {
        super(R.layout.item_dot, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Integer item) {
        TextView tvDot = helper.getView(R.id.tv_dot);
        // The item's value, not its adapter position, is compared, so the list should hold
        // positions such as 0, 1, 2; with choosePosition 1, only the item equal to 1 is
        // highlighted.
        if (item == choosePosition) {
            tvDot.setBackgroundResource(R.drawable.shape_dot_choose);
        } else {
            tvDot.setBackgroundResource(R.drawable.shape_dot_fall);
        }
    }

    public void setChoosePosition(int choosePosition) {
        this.choosePosition = choosePosition;
        // Redraws every dot, because both the old and the new highlighted dot change.
        notifyDataSetChanged();
    }
}

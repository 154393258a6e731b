/*
 * Binds user tags into label cells. type, fixed at construction, decides whether selection is
 * shown. In mode 1 chosen tags show a tick and full white text, and unchosen tags show
 * semi-transparent text. Other modes always show white text and never show the tick.
 */
package com.renvorio.hth.view.my.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renvorio.hth.R;
import com.renvorio.hth.entiy.my.LabelData;

import java.util.List;

/**
 * 描述：标签适配器
 */
public class LabelUserAdapter extends BaseQuickAdapter<LabelData, BaseViewHolder> {

    //1：显示选中状态
    int type;

    public LabelUserAdapter(List<LabelData> data, int type) {
        super(R.layout.item_user_label, data);
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, LabelData item) {
        // setVisible makes the tick INVISIBLE rather than GONE, so every cell keeps the same width
        // whether or not it is chosen.
        helper.setText(R.id.tv_label, item.getName()).setVisible(R.id.tv_choose, type == 1 && item.isChoose());
        // Text colour is set on every bind, in both branches, so recycled cells never keep the
        // colour of a previous tag.
        if (type == 1) {
            if (item.isChoose()) {
                helper.setTextColor(R.id.tv_label, mContext.getResources().getColor(R.color.white));
            } else {
                helper.setTextColor(R.id.tv_label, mContext.getResources().getColor(R.color.white_transparency_sixty_color));
            }
        } else {
            helper.setTextColor(R.id.tv_label, mContext.getResources().getColor(R.color.white));
        }
    }
}

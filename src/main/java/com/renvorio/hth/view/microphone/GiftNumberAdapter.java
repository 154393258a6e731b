/*
 * Binds each GiftNumBean into item_gift_number for the count list, putting the number in tv_num
 * and the name in tv_content.
 */
package com.renvorio.hth.view.microphone;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renvorio.hth.R;

import java.util.List;

public class GiftNumberAdapter extends BaseQuickAdapter<GiftNumBean, BaseViewHolder> {


    public GiftNumberAdapter(List<GiftNumBean> list) {
        super(R.layout.item_gift_number, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, GiftNumBean item) {
        // The empty-string append makes the number text, so the resource-id overload of setText is
        // not chosen.
        helper.setText(R.id.tv_num,item.getNumber()+"")
        .setText(R.id.tv_content,item.getName());

    }
}

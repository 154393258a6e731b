package com.renvorio.hth.view.microphone.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renvorio.hth.R;
import com.renvorio.hth.entiy.summon.ChatOrderBean;

/**
 * A woman's incoming chat orders: the kind of chat and topic, replies so far, and accept or
 * refuse.
 */
public class OrderListAdapter extends BaseQuickAdapter<ChatOrderBean, BaseViewHolder> {
    public OrderListAdapter() {
        super(R.layout.item_order_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChatOrderBean item) {
        helper.setText(R.id.tv_chat_type, item.getChatTypeName())
                .setText(R.id.tv_topic_name, item.getChatTopicName())
                .setText(R.id.tv_reply_count, item.getReplyCount() + "人已回复")
                .addOnClickListener(R.id.tv_accept, R.id.tv_refuse);
    }
}

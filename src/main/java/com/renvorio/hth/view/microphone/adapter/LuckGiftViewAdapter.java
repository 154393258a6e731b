/*
 * Shows a list of users as item_menu rows, each one the user's nickname followed by a fixed
 * lucky-gift sentence, filled in convert when a row is bound.
 */
package com.renvorio.hth.view.microphone.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renvorio.hth.R;
import com.renvorio.hth.entiy.login.UserInfo;

/**
 * Users who won lucky gifts, by name.
 */
public class LuckGiftViewAdapter extends BaseQuickAdapter<UserInfo, BaseViewHolder> {
    public LuckGiftViewAdapter() {
        super(R.layout.item_menu);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserInfo item) {
        helper.setText(R.id.tv_menu_item, item.getNickname() + " 抽中了幸运礼物");
    }
}

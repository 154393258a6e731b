/*
 * Binds invite records into rows showing the invitee's avatar, nickname and status text. A status
 * code is mapped to its text through a fixed table filled in the constructor. Certified invitees
 * (status 3) also get their certification time appended, formatted by TimeUtil.
 */
package com.renvorio.hth.view.my.adapter;

import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renvorio.hth.R;
import com.renvorio.hth.utils.GlideUtils;
import com.renvorio.hth.utils.TimeUtil;
import com.renvorio.hth.view.my.model.InviteRecordData;

/**
 * 描述：我的页面邀请记录adapter
 */
public class InviteRecordListAdapter extends BaseQuickAdapter<InviteRecordData, InviteRecordListAdapter.InviteRecordViewHolder> {

    /**
     * Holds the texts for status codes 1 to 3 only; it is filled once and only read afterwards.
     */
    private SparseArray<String> statusInfoMap = new SparseArray<>();

    public InviteRecordListAdapter() {
        super(R.layout.item_invite_record);
        statusInfoMap.put(1, "未注册");
        statusInfoMap.put(2, "已注册，未认证");
        statusInfoMap.put(3, "已认证");
    }

    @Override
    protected void convert(InviteRecordViewHolder helper, InviteRecordData item) {
        GlideUtils.showImage((ImageView) helper.getView(R.id.iv_avatar), item.getAvatar(), R.mipmap.pic_placeholder);
        TextView nickNameTv = helper.getView(R.id.tv_nick_name);
        nickNameTv.setText(item.getNickname());

        TextView statusTv = helper.getView(R.id.invite_status);
        // Status 3 produces, for example, "已认证，" followed by the formatted time. certifiedTime is
        // passed as its string form.
        if (item.getStatus() == 3) {
            statusTv.setText(String.format("%s，%s", statusInfoMap.get(item.getStatus()),
                    TimeUtil.changeTimeFormat(String.valueOf(item.getCertifiedTime()))));
        } else {
            // A code outside 1 to 3 gets null from the table, which the TextView shows as empty
            // text.
            statusTv.setText(statusInfoMap.get(item.getStatus()));
        }
    }

    /**
     * Keeps the single View constructor that the base adapter uses to create holders of this
     * subclass.
     */
    static class InviteRecordViewHolder extends BaseViewHolder {
        public InviteRecordViewHolder(View view) {
            super(view);
        }
    }
}

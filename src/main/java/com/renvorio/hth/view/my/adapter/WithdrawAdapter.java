/*
 * Lists withdrawal requests as item_withdraw rows, each with the logged-in user's avatar, a status
 * label and colour, the creation time and the amount. Every row uses the avatar from
 * MyApplication's user data, not a value from the WithdrawData item.
 */
package com.renvorio.hth.view.my.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renvorio.hth.R;
import com.renvorio.hth.application.MyApplication;
import com.renvorio.hth.entiy.my.WithdrawData;
import com.renvorio.hth.utils.GlideUtils;

public class WithdrawAdapter extends BaseQuickAdapter<WithdrawData,BaseViewHolder>{
    public WithdrawAdapter() {
        super(R.layout.item_withdraw);
    }

    @Override
    public boolean isLoadMoreEnable() {
        return super.isLoadMoreEnable();
    }

    @Override
    protected void convert(BaseViewHolder helper, WithdrawData item) {

        ImageView ivIcon = helper.getView(R.id.iv_icon);
        GlideUtils.showImage(ivIcon,MyApplication.getInstance().getUserData().getAvatar(), R.mipmap.pic_placeholder);

        TextView tvTime = helper.getView(R.id.tv_time);
        TextView tvStatus = helper.getView(R.id.tv_status);

        // Status 1 (under review) and 3 (failed) share the red-style background, and 2 (approved)
        // uses the other one. Any other status sets neither text nor background here.
        switch (item.getStatus()) {
            case 1:
                //审核中
                tvStatus.setText("审核中");
                tvStatus.setBackgroundResource(R.drawable.bg_de4f4f_2);
                break;
            case 2:
                //已通过
                tvStatus.setText("已通过");
                tvStatus.setBackgroundResource(R.drawable.bg_5b5aaa_2);
                break;
            case 3:
                tvStatus.setText("提现失败");
                tvStatus.setBackgroundResource(R.drawable.bg_de4f4f_2);
                break;
        }

        TextView tvContent = helper.getView(R.id.tv_content);

        tvTime.setText(item.getGmtCreate());
        // The amount is inserted as received after the ¥ sign, e.g. 100 gives 提现申请  ¥100.
        tvContent.setText(String.format("提现申请  ¥%s",item.getWithdrawMoney()));

    }
}

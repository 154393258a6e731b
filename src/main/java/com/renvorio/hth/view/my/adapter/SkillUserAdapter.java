/*
 * Shows one user's skill offers as item_skill_user rows: the open condition as the name, the price
 * in whole diamonds per unit, the description, a background picked by summon type, and an order
 * button. The userId given to the constructor is the owner of the skills, and it is compared with
 * the logged-in user on every bind.
 */
package com.renvorio.hth.view.my.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renvorio.hth.R;
import com.renvorio.hth.application.MyApplication;
import com.renvorio.hth.entiy.community.SkillTemplateData;

public class SkillUserAdapter extends BaseQuickAdapter<SkillTemplateData,BaseViewHolder>{
    String userId;

    public SkillUserAdapter(String userId) {
        super(R.layout.item_skill_user);
        this.userId = userId;
    }

    @Override
    protected void convert(BaseViewHolder helper, SkillTemplateData item) {
        // The diamond string is parsed as a double and truncated, e.g. "12.9" with unit "h" shows
        // 12钻/h.
        helper.setText(R.id.skill_name,item.getOpenCondition())
                .setText(R.id.tv_skill_price,Double.valueOf(item.getDiamond()).intValue() + "钻/" + item.getUnit())
                .setText(R.id.tv_content,item.getDescription());

        helper.setTextColor(R.id.tv_button,mContext.getResources().getColor(R.color.white))
                .setGone(R.id.bg_shadow, false);
        helper.setBackgroundRes(R.id.tv_button,R.drawable.bg_skill_button).setText(R.id.tv_button,"下单");

        // Summon types "6" to "10" each select a background. Any other value clears the
        // background.
        switch (item.getSummonType()) {
            case "6":
                helper.setBackgroundRes(R.id.rl_back,R.mipmap.club_icon_my_details_skill_love);
                break;
            case "7":
                helper.setBackgroundRes(R.id.rl_back,R.mipmap.club_icon_my_details_skill_gome);
                break;
            case "8":
                helper.setBackgroundRes(R.id.rl_back,R.mipmap.club_icon_my_details_skill_sleep);
                break;
            case "9":
                helper.setBackgroundRes(R.id.rl_back,R.mipmap.club_icon_my_details_skill_time);
                break;
            case "10":
                helper.setBackgroundRes(R.id.rl_back,R.mipmap.club_icon_my_details_skill_blackroom);
                break;
            default:
                helper.setBackgroundRes(R.id.rl_back,0);
                break;
        }

        // The order button is hidden when the viewer owns these skills or has sex 2. Otherwise it
        // is shown, and its taps go to the host's child-click listener.
        if (MyApplication.getInstance().getUserData().getUserId().equals(userId) || MyApplication.getInstance().getUserData().getSex() == 2) {
            helper.setGone(R.id.tv_button,false);
        } else {
            helper.setGone(R.id.tv_button,true);
            helper.addOnClickListener(R.id.tv_button);
        }

    }
}

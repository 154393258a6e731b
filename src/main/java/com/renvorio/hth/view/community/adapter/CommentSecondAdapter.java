/*
 * Binds one reply row inside a top-level comment's nested list: author name, avatar, badge,
 * optional photo, and either a gift card or a text body prefixed with the target's nickname. The
 * avatar and photo are registered as child clicks. CommentDetailAdapter attaches the listeners
 * that handle them, along with item clicks and long clicks, each time it creates this adapter.
 */
package com.renvorio.hth.view.community.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.renvorio.hth.R;
import com.renvorio.hth.entiy.club.GiftTemplateData;
import com.renvorio.hth.entiy.community.CommentData;
import com.renvorio.hth.utils.CommonUtil;
import com.renvorio.hth.utils.GlideUtils;

import java.util.List;

/**
 * 说明：评论二级列表适配器
 */
public class CommentSecondAdapter extends BaseQuickAdapter<CommentData, BaseViewHolder> {
    private String userId;

    /**
     * The list is the reply list of one top-level comment, and the parent adapter creates a new
     * instance on each of its binds.
     */
    public CommentSecondAdapter(List<CommentData> list, String userId) {
        super(R.layout.item_comment_second, list);
        this.userId = userId;
    }

    @Override
    protected void convert(BaseViewHolder helper, CommentData item) {
        helper.addOnClickListener(R.id.layout_avatar);
        // Same rules as the parent row: a remark of the literal "null" falls back to the nickname,
        // and an isHideIdentity of 1 shows a fixed placeholder avatar.
        if (!"null".equals(item.getUserBox().getRemark())) {
            helper.setText(R.id.tv_user_name, item.getUserBox().getRemark());
        } else {
            helper.setText(R.id.tv_user_name, item.getUserBox().getNickname());
        }

        if (item.getIsHideIdentity() == 1) {
            ImageView ivAvatar = helper.getView(R.id.iv_avatar);
            ivAvatar.setImageResource(R.mipmap.club_icon_my_atavar_secrecy);
        } else {
            GlideUtils.showImage((ImageView)helper.getView(R.id.iv_avatar), item.getUserBox().getAvatar());
        }


        // Badges follow the parent row's rule. For sex 2, only a non-zero charm value shows its
        // badge; otherwise a non-zero VIP level shows the VIP badge and icon.
        if (item.getUserBox().getSex() == 2) {
            helper.setGone(R.id.iv_vip_icon, false);
            helper.setGone(R.id.layout_user_vip, false);
            helper.setGone(R.id.layout_user_charm, item.getUserBox().getCharmValue() != 0);
            helper.setBackgroundRes(R.id.layout_user_charm, CommonUtil.getCharmListResource(item.getUserBox().getCharmValue()));
        } else {
            helper.setGone(R.id.layout_user_charm, false);
            helper.setGone(R.id.layout_user_vip, item.getUserBox().getVip() != 0);
            helper.setBackgroundRes(R.id.layout_user_vip, CommonUtil.getVipListResource(item.getUserBox().getVip()));
            helper.setGone(R.id.iv_vip_icon, true);
            CommonUtil.setVipResource((ImageView) helper.getView(R.id.iv_vip_icon), item.getUserBox().getVip());
        }

        // Unlike the parent row, the photo is checked for every content type, gifts included.
        if (!item.getPhoto().equals("null")) {
            helper.setGone(R.id.iv_comment_url, true);
            helper.addOnClickListener(R.id.iv_comment_url);
            GlideUtils.showImage(helper.getView(R.id.iv_comment_url), item.getPhoto(), R.mipmap.pic_placeholder);
        } else {
            helper.setGone(R.id.iv_comment_url, false);
        }
        // Content type 3 is parsed as gift JSON and shown as, for example, "Rosex3  30", or with a
        // coloured blind-box label when isBlind is 1. A parse failure is only logged.
        if (item.getContentType() == 3) {
            helper.setGone(R.id.layout_gift, true);
            helper.setGone(R.id.tv_dynamic, false);
            GiftTemplateData giftTemplateData = null;
            try {
                giftTemplateData = new Gson().fromJson(item.getContent(), GiftTemplateData.class);
                if (giftTemplateData.getIsBlind() == 1) {
                    helper.setText(R.id.tv_gift_detail, CommonUtil.htmlToCharSequence(giftTemplateData.getGiftName() + "<font color=\"#FEAA22\">（盲盒）</font>x" + giftTemplateData.getGiftCount() + " " + giftTemplateData.getDiamond()));
                } else {
                    helper.setText(R.id.tv_gift_detail, String.format("%sx%s  %s", giftTemplateData.getGiftName(), giftTemplateData.getGiftCount(), giftTemplateData.getDiamond()));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            helper.setGone(R.id.layout_gift, false);
            helper.setGone(R.id.tv_dynamic, true);

            TextView tvDynamic = helper.getView(R.id.tv_dynamic);

            // For a three-character nickname, type 1 passes offsets 0, 3, 6 and 7, the extra one
            // covering the colon. Types 2, 3 and 5 pass 0, 3, 7 and 12, with five characters for
            // the label after the name. Other types set no text.
            switch (item.getCommentType()) {
                case 1:
                    tvDynamic.setText(CommonUtil.getCommentBuilder("回应 " + item.getTargetNickname() + "：" + item.getContent(), 0, 3, 3 + item.getTargetNickname().length(), 3 + item.getTargetNickname().length() + 1));
                    break;
                case 2:
                    tvDynamic.setText(CommonUtil.getCommentBuilder(" 回应 " + item.getTargetNickname() + " 的点赞：" + item.getContent(), 0, 3, 4 + item.getTargetNickname().length(), 4 + item.getTargetNickname().length() + 5));
                    break;
                case 3:
                    tvDynamic.setText(CommonUtil.getCommentBuilder(" 回应 " + item.getTargetNickname() + " 的打赏：" + item.getContent(), 0, 3, 4 + item.getTargetNickname().length(), 4 + item.getTargetNickname().length() + 5));
                    break;
                case 5:
                    tvDynamic.setText(CommonUtil.getCommentBuilder(" 回应 " + item.getTargetNickname() + " 的礼物：" + item.getContent(), 0, 3, 4 + item.getTargetNickname().length(), 4 + item.getTargetNickname().length() + 5));
                    break;
            }

        }
    }
}

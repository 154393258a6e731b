/*
 * Binds one top-level comment per row: author name, avatar, badge, diamond count, and a body
 * chosen by content type (a voice clip, a gift card, or text with an optional photo). Each bind
 * then builds a nested list of the comment's replies with CommentSecondAdapter, passing along the
 * id given to setUserId. Reply clicks and long clicks are forwarded to the SecondCommentItemClick
 * listener with the outer row's position. Avatar and photo taps inside replies open screens
 * directly. Both setters should run before rows bind, because the listener is called from reply
 * clicks and the id is read only when a reply adapter is built.
 */
package com.renvorio.hth.view.community.adapter;

import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.renvorio.hth.R;
import com.renvorio.hth.entiy.club.GiftTemplateData;
import com.renvorio.hth.entiy.community.CommentData;
import com.renvorio.hth.utils.CommonUtil;
import com.renvorio.hth.utils.GlideUtils;
import com.renvorio.hth.view.main.activity.VideoActivity;
import com.renvorio.hth.view.my.activity.UserHomepageActivity;

import java.util.List;

public class CommentDetailAdapter extends BaseQuickAdapter<CommentData, BaseViewHolder> {

    private String userId;

    /**
     * 暴露二级评论列表点击事件
     */
    private SecondCommentItemClick secondCommentItemClick;

    /**
     * oneCommentPosition is the outer row's adapter position, read when the click happens, so it
     * stays correct after rows are inserted or removed above it; position in the long-click call
     * is the reply's index inside its nested list.
     */
    public interface SecondCommentItemClick {
        void onSecondCommentItemClick(int oneCommentPosition, CommentData data);

        void onSecondCommentItemLongClick(int oneCommentPosition, int position, CommentData data);
    }

    public void setSecondCommentItemClick(SecondCommentItemClick secondCommentItemClick) {
        this.secondCommentItemClick = secondCommentItemClick;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }


    public CommentDetailAdapter(List<CommentData> list) {
        super(R.layout.item_comment_detail, list);
    }

    @Override
    protected void convert(final BaseViewHolder helper, CommentData item) {
        // The avatar, gift count and voice area are registered as child-click views, so their taps
        // go to whatever OnItemChildClickListener is set on this adapter and are not handled here.
        helper.addOnClickListener(R.id.layout_avatar);
        // A remark equal to the literal text "null" counts as absent, so the nickname is shown
        // instead.
        if (!"null".equals(item.getUserBox().getRemark())) {
            helper.setText(R.id.tv_user_name, item.getUserBox().getRemark());
        } else {
            helper.setText(R.id.tv_user_name, item.getUserBox().getNickname());
        }

        // An isHideIdentity of 1 shows a fixed placeholder avatar and skips the image load.
        if (item.getIsHideIdentity() == 1) {
            ImageView ivAvatar = helper.getView(R.id.iv_avatar);
            ivAvatar.setImageResource(R.mipmap.club_icon_my_atavar_secrecy);
        } else {
            GlideUtils.showImage((ImageView)helper.getView(R.id.iv_avatar), item.getUserBox().getAvatar());
        }

        // When getSex() returns 2, only the charm badge can show, and only for a non-zero charm
        // value. Otherwise the charm badge is hidden and the VIP badge shows for a non-zero VIP
        // level. Every view is set in both branches because rows are recycled.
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

        /**
         * 钻石值
         */
        String reward = item.getReceiveDiamond();
        // The diamond text is parsed as a number: "12.5" is shown as is, while "0" leaves the
        // label empty. The label itself always stays visible and clickable.
        helper.setText(R.id.tv_comment_gift, Double.parseDouble(reward) > 0 ? String.valueOf(item.getReceiveDiamond()) : "");
        helper.addOnClickListener(R.id.tv_comment_gift);
        TextView tvCommentGift = helper.getView(R.id.tv_comment_gift);
        helper.setGone(R.id.tv_comment_gift, true);

        // Content type 2 is a voice reply whose content is a URI with a duration query parameter,
        // so content ending in ?duration=15 shows 15''. The click is attached only when the
        // content is not the literal "null".
        if (item.getContentType() == 2) {
            helper.setGone(R.id.tv_dynamic, false);
            helper.setGone(R.id.layout_voice, true);
            helper.setGone(R.id.layout_gift, false);
            if (!"null".equals(item.getContent())) {
                Uri uri = Uri.parse(item.getContent());
                helper.setText(R.id.tv_duration, String.format("%s''", uri.getQueryParameter("duration")));
                helper.addOnClickListener(R.id.layout_voice);
            }

            helper.setGone(R.id.iv_comment_url, false);
        } else if (item.getContentType() == 3) {
            helper.setGone(R.id.tv_dynamic, false);
            helper.setGone(R.id.layout_voice, false);
            helper.setGone(R.id.layout_gift, true);
            try {
                GiftTemplateData giftTemplateData = new Gson().fromJson(item.getContent(), GiftTemplateData.class);
                if (giftTemplateData.getIsBlind() == 1) {
                    helper.setText(R.id.tv_gift_detail, CommonUtil.htmlToCharSequence(giftTemplateData.getGiftName() + "<font color=\"#FEAA22\">（盲盒）</font>x" + giftTemplateData.getGiftCount() + " " + giftTemplateData.getDiamond()));
                } else {
                    helper.setText(R.id.tv_gift_detail, String.format("%sx%s  %s", giftTemplateData.getGiftName(), giftTemplateData.getGiftCount(), giftTemplateData.getDiamond()));
                }
            } catch (Exception e) {
                e.printStackTrace();
                helper.setText(R.id.tv_gift_detail, "");
            }
            helper.setGone(R.id.iv_comment_url, false);
        } else {
            helper.setGone(R.id.tv_dynamic, true);
            helper.setGone(R.id.layout_voice, false);
            helper.setGone(R.id.layout_gift, false);

            TextView tvDynamic = helper.getView(R.id.tv_dynamic);

            // Comment types other than 1, 2, 3 and 5 set no text. The four offsets follow the
            // target nickname's length: for a three-character nickname in type 2 they are 0, 4, 7
            // and 12, the last adding the five characters of the label after the name.
            switch (item.getCommentType()) {
                case 1:
                    tvDynamic.setText(item.getContent());
                    break;
                case 2:
                    tvDynamic.setText(CommonUtil.getCommentBuilder(" 回应 " + item.getTargetNickname() + " 的点赞：" + item.getContent(), 0, 4, 4 + item.getTargetNickname().length(), 4 + item.getTargetNickname().length() + 5));
                    break;
                case 3:
                    tvDynamic.setText(CommonUtil.getCommentBuilder(" 回应 " + item.getTargetNickname() + " 的打赏：" + item.getContent(), 0, 4, 4 + item.getTargetNickname().length(), 4 + item.getTargetNickname().length() + 5));
                    break;
                case 5:
                    tvDynamic.setText(CommonUtil.getCommentBuilder(" 回应 " + item.getTargetNickname() + " 的礼物：" + item.getContent(), 0, 4, 4 + item.getTargetNickname().length(), 4 + item.getTargetNickname().length() + 5));
                    break;
            }

            // The photo is compared against the literal "null". A real URL is loaded with a
            // placeholder and registered as a child click.
            if (!item.getPhoto().equals("null")) {
                helper.setGone(R.id.iv_comment_url, true);
                helper.addOnClickListener(R.id.iv_comment_url);

                GlideUtils.showImage(helper.getView(R.id.iv_comment_url), item.getPhoto(), R.mipmap.pic_placeholder);
            } else {
                helper.setGone(R.id.iv_comment_url, false);
            }
        }

        RecyclerView recyclerView = helper.getView(R.id.recycleView);
        // A new adapter and layout manager are attached on every bind, so a recycled row never
        // keeps the previous comment's replies.
        recyclerView.removeAllViews();//先清空然后重新设置适配器(分组)

        CommentSecondAdapter secondAdapter = new CommentSecondAdapter(item.getSecondCommentList(), userId);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(secondAdapter);

        /**
         * 二级评论列表点击事件监听
         */
        secondAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
                secondCommentItemClick.onSecondCommentItemClick(helper.getAdapterPosition(), (CommentData) adapter.getItem(i));
            }
        });

        secondAdapter.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int i) {
                secondCommentItemClick.onSecondCommentItemLongClick(helper.getAdapterPosition(), i, (CommentData) adapter.getItem(i));

                // Returning true consumes the long press, so no normal click is delivered when the
                // finger lifts.
                return true;
            }
        });

        // Handles the avatar and photo views that CommentSecondAdapter registers as child clicks.
        // The avatar opens the author's homepage by user id, and the photo URL is opened in
        // VideoActivity.
        secondAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                CommentData data = (CommentData) adapter.getItem(position);
                switch (view.getId()) {
                    case R.id.layout_avatar:
                        UserHomepageActivity.enterUserHomepageActivity(mContext, data.getUserId());
                        break;
                    case R.id.iv_comment_url:
                        VideoActivity.enterVideoActivity(mContext, data.getPhoto());
                        break;
                }
            }
        });
    }
}

/*
 * Binds one interaction notice per row: who acted, what they did to the user's post or comment, a
 * reply or thank label, and a preview of the post. Each row's remark field is parsed as JSON into
 * RemarkData, which supplies the comment text, content type, gift details and post preview. The
 * avatar, the reply label and, for voice replies, the voice area are registered as child clicks
 * for the screen that owns the adapter.
 */
package com.renvorio.hth.view.community.adapter;

import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.renvorio.hth.R;
import com.renvorio.hth.entiy.community.InteractData;
import com.renvorio.hth.entiy.community.RemarkData;
import com.renvorio.hth.utils.CommonUtil;
import com.renvorio.hth.utils.GlideUtils;

public class InteractAdapter extends BaseQuickAdapter<InteractData, BaseViewHolder> {

    /**
     * No list is passed in, so the adapter starts empty until data is set on the base adapter.
     */
    public InteractAdapter() {
        super(R.layout.item_interact);
    }

    @Override
    protected void convert(BaseViewHolder helper, InteractData item) {
        GlideUtils.showImage((ImageView)helper.getView(R.id.iv_avatar),item.getUserBox().getAvatar());
        helper.addOnClickListener(R.id.layout_avatar);

        if (!"null".equals(item.getUserBox().getRemark())) {
            helper.setText(R.id.tv_user_name, item.getUserBox().getRemark());
        } else {
            helper.setText(R.id.tv_user_name, item.getUserBox().getNickname());
        }

        // The voice area is hidden first on every bind, so a recycled row shows it only when type
        // 4 turns it back on.
        helper.setGone(R.id.layout_voice, false);
        // Every branch below reads from this parsed object, including the post preview after the
        // switch.
        RemarkData remarkData = new Gson().fromJson(item.getRemark(), RemarkData.class);
        // Type 9 is a gift notice shown in the gift layout; every other type uses the text line.
        if (item.getType() != 9) {
            helper.setGone(R.id.tv_content, true);
            helper.setGone(R.id.layout_gift, false);
        } else {
            helper.setGone(R.id.tv_content, false);
            helper.setGone(R.id.layout_gift, true);
        }
        // For types 3 to 8, the first eight characters are the action prefix and are passed as the
        // 0-to-8 range with a dark colour before the comment content. Types 1 and 2 use fixed
        // text, and type 9 shows gift details, so Rose, count 3 and diamond 30 give "Rosex3  30".
        switch (item.getType()) {
            case 1:
                helper.setText(R.id.tv_content, "点赞了你的动态");
                helper.setText(R.id.tv_reply, "感谢");
                break;
            case 2:
                helper.setText(R.id.tv_content, "打赏了你的动态");
                helper.setText(R.id.tv_reply, "感谢");
                break;
            case 3:
                helper.setText(R.id.tv_content, CommonUtil.getInteractBuilder("打赏了你的评论：" + remarkData.getCommentContent(), 0, 8, Color.parseColor("#222222")));
                helper.setText(R.id.tv_reply, "感谢");

                break;
            case 4:
                // A content type of "2" marks a voice reply. Only the prefix is shown as text, and
                // the comment content is read as a URI whose duration query parameter is shown,
                // for example as 15''.
                if ("2".equals(remarkData.getContentType())) {
                    helper.setText(R.id.tv_content, CommonUtil.getInteractBuilder("回复了你的瞬间：", 0, 8, Color.parseColor("#222222")));
                    helper.setGone(R.id.layout_voice, true);

                    if (!"null".equals(remarkData.getCommentContent())) {
                        Uri uri = Uri.parse(remarkData.getCommentContent());
                        helper.setText(R.id.tv_duration, String.format("%s''", uri.getQueryParameter("duration")));
                        helper.addOnClickListener(R.id.layout_voice);
                    }

                    helper.setText(R.id.tv_reply, "回复");
                } else {
                    helper.setText(R.id.tv_content, CommonUtil.getInteractBuilder("回复了你的瞬间：" + remarkData.getCommentContent(), 0, 8, Color.parseColor("#222222")));
                    helper.setText(R.id.tv_reply, "回复");
                }
                break;
            case 5:
                helper.setText(R.id.tv_content, CommonUtil.getInteractBuilder("回复了你的评论：" + remarkData.getCommentContent(), 0, 8, Color.parseColor("#222222")));
                helper.setText(R.id.tv_reply, "回复");
                break;
            case 7:
                helper.setText(R.id.tv_content, CommonUtil.getInteractBuilder("回复了你的点赞：" + remarkData.getCommentContent(), 0, 8, Color.parseColor("#222222")));
                helper.setText(R.id.tv_reply, "回复");
                break;
            case 8:
                helper.setText(R.id.tv_content, CommonUtil.getInteractBuilder("回复了你的打赏：" + remarkData.getCommentContent(), 0, 8, Color.parseColor("#222222")));
                helper.setText(R.id.tv_reply, "回复");
                break;
            case 9:
                helper.setText(R.id.tv_gift_detail, String.format("%sx%s  %s", remarkData.getGiftName(), remarkData.getGiftCount(), remarkData.getDiamond()));
                helper.setText(R.id.tv_reply, "感谢");
                break;
        }
        helper.addOnClickListener(R.id.tv_reply);

        ImageView imDynamicDetail = helper.getView(R.id.im_dynamic_detail);
        TextView tvDynamicDetail = helper.getView(R.id.tv_dynamic_detail);
        String dynamicPhoto = remarkData.getDynamicPhoto();
        // The preview shows the post text when there is no photo value, or when the value contains
        // "null", "mp3" or "mp4". Otherwise it loads the first entry of a semicolon-separated
        // list, so "a.jpg;b.jpg" loads a.jpg. An empty value leaves the image view visible but
        // loads nothing.
        if (dynamicPhoto != null) {
            if (dynamicPhoto.contains("null") || dynamicPhoto.contains("mp3") || dynamicPhoto.contains("mp4")) {
                tvDynamicDetail.setVisibility(View.VISIBLE);
                tvDynamicDetail.setText(remarkData.getDynamicContent());
                imDynamicDetail.setVisibility(View.GONE);
            } else {
                tvDynamicDetail.setVisibility(View.GONE);
                imDynamicDetail.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(dynamicPhoto)) {
                    GlideUtils.showImage(imDynamicDetail,dynamicPhoto.split(";")[0]);
                }
            }
        } else {
            tvDynamicDetail.setVisibility(View.VISIBLE);
            tvDynamicDetail.setText(remarkData.getDynamicContent());
            imDynamicDetail.setVisibility(View.GONE);
        }


        // Same badge rule as the comment rows: sex 2 shows the charm badge for a non-zero charm
        // value, and anything else shows the VIP badge for a non-zero level plus the VIP icon.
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
    }
}

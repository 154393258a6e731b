/*
 * Binds dynamic posts into recommendation cards: avatar, display name, text, one preview image,
 * comment count and a gift label. contentType 1 means a photo post whose photo field holds
 * ";"-separated URLs. contentType 2 means a voice post, which shows a fixed background image. The
 * preview height is recalculated on every bind, because recycled cells keep the layout params of
 * their previous row.
 */
package com.renvorio.hth.view.my.adapter;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renvorio.hth.R;
import com.renvorio.hth.entiy.dynamic.DynamicData;
import com.renvorio.hth.entiy.dynamic.DynamicMediaData;
import com.renvorio.hth.utils.CommonUtil;
import com.renvorio.hth.utils.GlideUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：动态列表适配器
 */
public class DynamicRecommendAdapter extends BaseQuickAdapter<DynamicData, BaseViewHolder> {
    public DynamicRecommendAdapter(List<DynamicData> data) {
        super(R.layout.item_dynamic_recommend, data);
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void convert(BaseViewHolder helper, DynamicData item) {
        // Registers the avatar area so clicks reach the adapter's child-click listener with this
        // row's position.
        helper.addOnClickListener(R.id.layout_avatar);
        GlideUtils.showImage((ImageView) helper.getView(R.id.iv_avatar), item.getUserBox().getAvatar(), R.mipmap.pic_placeholder);
        // The remark is shown unless it is the literal string "null", in which case the nickname
        // is used.
        if (!"null".equals(item.getUserBox().getRemark())) {
            helper.setText(R.id.tv_user_name, item.getUserBox().getRemark());
        } else {
            helper.setText(R.id.tv_user_name, item.getUserBox().getNickname());
        }

        //文本
        helper.setGone(R.id.tv_dynamic, true);
        helper.setText(R.id.tv_dynamic, item.getContent());
        String photo = item.getPhoto();
        String[] photoUrls;
        if (item.getContentType() == 1) {
            // A photo field containing "null" hides the preview. An empty string keeps the view
            // visible but loads nothing into it.
            if (!photo.contains("null")) {
                helper.setGone(R.id.iv_photo, true);
                if (!TextUtils.isEmpty(photo)) {
                    // For example "a.jpg;b.jpg" gives two URLs, and only the first, "a.jpg", is
                    // loaded into the single preview.
                    photoUrls = photo.split(";");
                    List<DynamicMediaData> photoDatas = new ArrayList<>();
                    if (photo.length() > 0) {
                        for (String url : photoUrls) {
                            DynamicMediaData data = new DynamicMediaData();
                            data.setUrl(url);
                            photoDatas.add(data);
                        }
                        GlideUtils.showImage((ImageView) helper.getView(R.id.iv_photo), photoUrls[0]);
                    }
                }
            } else {
                helper.setGone(R.id.iv_photo, false);
            }
        } else if (item.getContentType() == 2) {
            helper.setGone(R.id.iv_photo, true);
            // Voice posts have no photo URL, so a bundled background image stands in as the
            // preview.
            helper.setImageResource(R.id.iv_photo, R.mipmap.ic_dynamic_recomend_voice_bg);
        }

        //评论
        helper.setText(R.id.tv_comment, item.getCommentCount() != 0 ? String.valueOf(item.getCommentCount()) : "");

        //礼物
        TextView giftTv = (TextView) helper.getView(R.id.tv_gift);
        giftTv.setTextColor(Color.parseColor("#888888"));
        // receiveDiamond is a numeric string. "0" or any value not above zero shows the 送礼 prompt,
        // and a positive value shows the string itself.
        giftTv.setText(Double.parseDouble(item.getReceiveDiamond()) > 0 ? item.getReceiveDiamond() : "送礼");
        if (item.getIsSendGift() == 0) {
            giftTv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_article_gift_little, 0, 0, 0);
        } else {
            giftTv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_article_gift_little, 0, 0, 0);
        }
        helper.setGone(R.id.tv_gift, true);
        helper.addOnClickListener(R.id.tv_gift);

        ImageView iv = (ImageView) helper.getView(R.id.iv_photo);
        int defaultHeight = mContext.getResources().getDimensionPixelOffset(R.dimen.dimen_180);
        if (item.getContentType() == 2) {
            // Half the screen width minus a dimen_16 offset, scaled 12:9, using integer maths. For
            // a 1080 px screen and a 48 px offset this gives (1032 / 2) * 12 / 9 = 516 * 12 / 9 =
            // 688 px.
            defaultHeight = (CommonUtil.getScreenWidth(mContext) - mContext.getResources().getDimensionPixelOffset(R.dimen.dimen_16)) / 2 * 12 / 9;
        } else {
            // Only the first row of a non-voice post gets the taller dimen_240 height; all other
            // rows use dimen_180.
            if (helper.getAdapterPosition() == 0) {
                defaultHeight = mContext.getResources().getDimensionPixelOffset(R.dimen.dimen_240);
            }
        }
        // A new LayoutParams is assigned each time, so a height from the previous row bound into
        // this cell never carries over.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, defaultHeight);
        iv.setLayoutParams(layoutParams);
    }
}

/*
 * Binds club task videos into home cards, showing the video's cover frame and the uploader's
 * nickname from the item's user box. It also shows a charm badge, whose background depends on the
 * user's charm value.
 */
package com.renvorio.hth.view.my.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renvorio.hth.R;
import com.renvorio.hth.entiy.club.TaskVideoData;
import com.renvorio.hth.utils.CommonUtil;
import com.renvorio.hth.utils.GlideUtils;

import java.util.List;

/**
 * 描述：会所视频
 */

public class ClubVideoAdapter extends BaseQuickAdapter<TaskVideoData, BaseViewHolder> {

    public ClubVideoAdapter(List<TaskVideoData> data) {
        super(R.layout.item_home_club_video, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TaskVideoData item) {
        GlideUtils.showVideoToImage((ImageView) helper.getView(R.id.iv_video_cover), item.getVideo());
        helper.setText(R.id.tv_user_name, item.getUserBox().getNickname());
        // The badge is shown only for a charm value above 0; for 0 or negative values it is
        // removed from layout.
        helper.setGone(R.id.layout_user_charm, item.getUserBox().getCharmValue() > 0);
        // The background is still set when the badge is hidden, so the resource lookup runs for
        // every value.
        helper.setBackgroundRes(R.id.layout_user_charm, CommonUtil.getCharmListResource(item.getUserBox().getCharmValue()));
    }
}

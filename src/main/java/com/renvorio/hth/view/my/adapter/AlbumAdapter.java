/*
 * Binds album entries (photos or mp4 videos) into the item_my_album cell, loading either a sharp
 * or a blurred image through GlideUtils depending on the adapter-wide type. When type is 2 every
 * cell shows the blurred image and the unlock hint. Otherwise it shows the normal image with no
 * hint.
 */
package com.renvorio.hth.view.my.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renvorio.hth.R;
import com.renvorio.hth.entiy.my.PhotoData;
import com.renvorio.hth.utils.GlideUtils;

/**
 * 描述：相册适配器
 */
public class AlbumAdapter extends BaseQuickAdapter<PhotoData, BaseViewHolder> {
    /**
     * 2：显示模糊图和解锁提示
     */
    private int type;

    public AlbumAdapter(int type) {
        super(R.layout.item_my_album);
        this.type = type;
    }

    /**
     * convert reads type on every bind, so notifyDataSetChanged is needed here to redraw cells
     * already on screen in the new mode.
     */
    public void setType(int type) {
        this.type = type;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, PhotoData item) {
        // Any URL containing "mp4" anywhere is treated as a video, and its first frame is used as
        // the picture.
        if (item.getPhotoUrl().contains("mp4")) {
            if (type == 2) {
                helper.setGone(R.id.tv_unlock, true);
                // In blurred mode the play icon is hidden, so locked videos show only the unlock
                // hint.
                helper.setGone(R.id.tv_video_play, false);
                GlideUtils.showVideoToImageBlur((ImageView) helper.getView(R.id.iv_album), item.getPhotoUrl());
            } else {
                helper.setGone(R.id.tv_unlock, false);
                helper.setGone(R.id.tv_video_play, true);
                GlideUtils.showVideoToImage((ImageView) helper.getView(R.id.iv_album), item.getPhotoUrl());
            }
        } else {
            if (type == 2) {
                helper.setGone(R.id.tv_unlock, true);
                GlideUtils.showImageBlur((ImageView) helper.getView(R.id.iv_album), item.getPhotoUrl());
            } else {
                helper.setGone(R.id.tv_unlock, false);
                GlideUtils.showImage((ImageView) helper.getView(R.id.iv_album), item.getPhotoUrl());
            }
            // Image cells always hide the play icon, whatever the type, because a recycled cell
            // may still show it from a video.
            helper.setGone(R.id.tv_video_play, false);
        }
    }
}

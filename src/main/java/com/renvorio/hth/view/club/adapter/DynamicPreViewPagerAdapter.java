/*
 * Turns each media item into a page holding one ImageView, created when the pager asks for a
 * position and removed from the container when the pager drops it. The page view itself is the key
 * object, so isViewFromObject compares identity.
 */
package com.renvorio.hth.view.club.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.renvorio.hth.entiy.dynamic.DynamicMediaData;
import com.renvorio.hth.utils.GlideUtils;

import java.util.ArrayList;

/**
 * Full-screen pages of a moment's photos and videos; a video page shows its cover. Pages are
 * rebuilt after an item is removed from the list.
 */
public class DynamicPreViewPagerAdapter extends PagerAdapter {
    private final Activity activity;
    /**
     * Holds the caller's list reference, so items the owner removes show up after
     * notifyDataSetChanged.
     */
    private final ArrayList<DynamicMediaData> mediaList;

    public DynamicPreViewPagerAdapter(Activity activity, ArrayList<DynamicMediaData> mediaList) {
        this.activity = activity;
        this.mediaList = mediaList;
    }

    @Override
    public int getCount() {
        return mediaList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView imageView = new ImageView(activity);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        DynamicMediaData media = mediaList.get(position);
        // A non-null url is shown; the local path is used only when the url is null.
        GlideUtils.showImage(imageView, media.getUrl() != null ? media.getUrl() : media.getPath());
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Reporting every page as gone makes notifyDataSetChanged destroy and recreate all pages,
        // so a removed item cannot leave a stale page behind at its old position.
        return POSITION_NONE;
    }
}

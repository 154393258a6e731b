/*
 * Shows an array of image URLs as square cells in an AbsListView. Each cell's side comes from the
 * screen width and a column count given at construction. Cell views are recycled through a holder
 * kept in the view's tag.
 */
package com.renvorio.hth.view.community.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.renvorio.hth.R;
import com.renvorio.hth.utils.CommonUtil;
import com.renvorio.hth.utils.GlideUtils;

public class ImageAdapter extends ArrayAdapter<String> {
    private String[] strings;
    /**
     * The column count divides the usable screen width, which sets each cell's side.
     */
    private int count;

    public ImageAdapter(Context context, String[] strings, int count) {
        super(context, R.layout.item_image, strings);
        this.strings = strings;
        this.count = count;
    }

    @Override
    public View getView(int i, View view, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(getContext()).inflate(R.layout.item_image, null);
            viewHolder.imageView = view.findViewById(R.id.imageView);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // Width and height get the same value, so every cell is square. With a 1080 px screen, a
        // count of 3 and a margin dimension of 60 px, each side is (1080 - 60) / 3 = 340 px. Other
        // counts subtract the second margin dimension instead.
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int width = 0;
        //获取当前屏幕是宽度
        int screenWidth = CommonUtil.getScreenWidth(getContext());
        if (count == 3) {
            width = ((int)(screenWidth - getContext().getResources().getDimension(R.dimen.dimen_40))) / count;
        } else {
            width = (int)(screenWidth - getContext().getResources().getDimension(R.dimen.dimen_35)) / count;
        }

        layoutParams.width = width;
        layoutParams.height = width;
        viewHolder.imageView.setLayoutParams(layoutParams);

        GlideUtils.showImage(viewHolder.imageView, strings[i],R.mipmap.pic_placeholder);

        return view;
    }

    @Override
    public int getCount() {
        return strings.length;
    }

    private class ViewHolder {
        ImageView imageView;
    }
}

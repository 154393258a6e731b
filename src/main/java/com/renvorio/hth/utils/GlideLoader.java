/*
 * Adapts the image picker library's ImageLoader hook to Glide, which loads each path into the
 * given view, bound to that view's lifecycle.
 */
package com.renvorio.hth.utils;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lcw.library.imagepicker.utils.ImageLoader;

/**
 * Draws the image picker's thumbnails with Glide.
 */
public class GlideLoader implements ImageLoader {
    @Override
    public void loadImage(ImageView imageView, String imagePath) {
        Glide.with(imageView).load(imagePath).into(imageView);
    }
}

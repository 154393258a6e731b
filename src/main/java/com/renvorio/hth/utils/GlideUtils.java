/*
 * Wraps Glide requests that load a URL into an ImageView, either as a still picture or as the
 * first frame of a video. The overloads chain down, filling in the shared placeholder, so only the
 * four-argument showImage builds the plain request. The two blur methods pass the decoded bitmap
 * through the nested Blur transformation before it is shown.
 */
package com.renvorio.hth.utils;

import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.request.RequestOptions;
import com.renvorio.hth.R;

import java.security.MessageDigest;

/**
 * Loads pictures, and the first frame of videos, into views with Glide.
 */
public class GlideUtils {
    public static void showImage(ImageView imageView, String url) {
        showImage(imageView, url, R.mipmap.pic_placeholder);
    }

    public static void showImage(ImageView imageView, String url, int placeholder) {
        // The placeholder doubles as the error image, so a failed load keeps showing it.
        showImage(imageView, url, placeholder, placeholder);
    }

    public static void showImage(ImageView imageView, String url, int placeholder, int error) {
        Glide.with(imageView).load(url).apply(new RequestOptions().placeholder(placeholder).error(error)).into(imageView);
    }

    public static void showBigImage(ImageView imageView, String url) {
        showBigImage(imageView, url, R.mipmap.pic_placeholder);
    }

    public static void showBigImage(ImageView imageView, String url, int placeholder) {
        Glide.with(imageView).load(url).apply(new RequestOptions().placeholder(placeholder).fitCenter()).into(imageView);
    }

    public static void showSmallImage(ImageView imageView, String url) {
        // override(375) asks Glide for a 375 by 375 pixel target instead of the view's measured
        // size.
        Glide.with(imageView).load(url).apply(new RequestOptions().placeholder(R.mipmap.pic_placeholder).override(375)).into(imageView);
    }

    /** The video's first frame. */
    public static void showOssVideo(ImageView imageView, String videoUrl) {
        showVideoToImage(imageView, videoUrl);
    }

    public static void showVideoToImage(ImageView imageView, String videoUrl) {
        // frameOf takes microseconds, so 0 picks the video's first frame.
        Glide.with(imageView).load(videoUrl).apply(RequestOptions.frameOf(0).placeholder(R.mipmap.pic_placeholder)).into(imageView);
    }

    public static void showVideoToImageBlur(ImageView imageView, String videoUrl) {
        Glide.with(imageView).load(videoUrl).apply(RequestOptions.frameOf(0).transform(new Blur())).into(imageView);
    }

    public static void showImageBlur(ImageView imageView, String url) {
        Glide.with(imageView).load(url).apply(RequestOptions.bitmapTransform(new Blur())).into(imageView);
    }

    /** Blurs by shrinking the picture sixteen times and stretching it back. */
    private static class Blur extends BitmapTransformation {
        @Override
        protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
            // Example: a 1600 by 900 bitmap shrinks to 100 by 56 and is stretched back with
            // filtering. Math.max keeps images under 16 pixels from scaling to 0, which
            // createScaledBitmap rejects. The output keeps the source size and ignores outWidth
            // and outHeight.
            Bitmap small = Bitmap.createScaledBitmap(toTransform, Math.max(1, toTransform.getWidth() / 16),
                    Math.max(1, toTransform.getHeight() / 16), true);
            return Bitmap.createScaledBitmap(small, toTransform.getWidth(), toTransform.getHeight(), true);
        }

        @Override
        public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
            // Glide mixes these bytes into the cache key of transformed results, so blurred copies
            // are cached apart from plain ones of the same URL.
            messageDigest.update("hth.blur".getBytes());
        }
    }
}

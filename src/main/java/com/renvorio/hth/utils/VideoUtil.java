package com.renvorio.hth.utils;

import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

/**
 * Reads a video's size and length off the main thread.
 */
public class VideoUtil {
    public interface VideoInfoCallback {
        /** Height and width in pixels, length in milliseconds; 0 for what can't be read. */
        void onVideoInfo(float height, float width, float times);
    }

    /** Answers on the main thread. */
    public static void getVideoWidthAndHeightAndVideoTimes(String url, VideoInfoCallback callback) {
        new Thread(() -> {
            float height = 0;
            float width = 0;
            float times = 0;
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                if (url.startsWith("http")) {
                    retriever.setDataSource(url, new HashMap<>());
                } else {
                    retriever.setDataSource(url);
                }
                height = number(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                width = number(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                times = number(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            } catch (RuntimeException e) {
                // unreadable video: the sizes stay 0
            } finally {
                try {
                    retriever.release();
                } catch (Exception ignored) {
                    // nothing to release
                }
            }
            float h = height;
            float w = width;
            float t = times;
            new Handler(Looper.getMainLooper()).post(() -> callback.onVideoInfo(h, w, t));
        }).start();
    }

    private static float number(String value) {
        return value == null ? 0 : Float.parseFloat(value);
    }
}

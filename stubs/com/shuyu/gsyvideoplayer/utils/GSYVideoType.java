/*
 * Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer): how videos are scaled, which changes
 * nothing here.
 */
package com.shuyu.gsyvideoplayer.utils;

public class GSYVideoType {
    public static final int SCREEN_TYPE_DEFAULT = 0;

    public static void setShowType(int type) {
    }
}

/*
 * Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer): told of player events.
 */
package com.shuyu.gsyvideoplayer.listener;

public interface VideoAllCallBack {
}

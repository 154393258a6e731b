/*
 * Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer), a video renderer that can't run here:
 * the one player's play state; nothing is decoded or shown.
 */
package com.shuyu.gsyvideoplayer;

public class GSYVideoManager {
    private static final GSYVideoManager INSTANCE = new GSYVideoManager();
    private boolean playing;
    private String url;

    public static GSYVideoManager instance() {
        return INSTANCE;
    }

    public static void onPause() {
        INSTANCE.playing = false;
    }

    public static void releaseAllVideos() {
        INSTANCE.playing = false;
        INSTANCE.url = null;
    }

    public boolean isPlaying() {
        return playing;
    }

    /** Plays the url; a player with nothing set up does not start. */
    public void play(String url) {
        this.url = url;
        playing = url != null;
    }

    public void pause() {
        playing = false;
    }

    public void resume() {
        playing = url != null;
    }
}

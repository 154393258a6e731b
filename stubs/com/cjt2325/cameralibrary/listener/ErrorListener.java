/*
 * Stand-in for JCamera (com.cjt2325.cameralibrary): told when the camera or microphone fails.
 */
package com.cjt2325.cameralibrary.listener;

public interface ErrorListener {
    void onError();

    void AudioPermissionError();
}

/*
 * Stand-in for JCamera (com.cjt2325.cameralibrary): a tap on one of the camera's side buttons.
 */
package com.cjt2325.cameralibrary.listener;

public interface ClickListener {
    void onClick();
}

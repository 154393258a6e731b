/*
 * Callback that receives the index of the item the wheel has settled on.
 */
package com.renvorio.hth.widget.wheelview.listener;

/**
 * 条目选中监听
 */

public interface OnItemSelectedListener {

    void onItemSelected(int position);
}

/*
 * Keeps one boolean state and shows it as text and background colour. Taps and code both change it
 * through setChecked, which notifies the listener only on a real change.
 */
package com.renvorio.hth.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * An on/off switch ("开"/"关") that a tap flips and that tells its listener of every change.
 */
public class SwitchButton extends TextView {
    public interface OnCheckedChangeListener {
        void onCheckedChanged(SwitchButton view, boolean isChecked);
    }

    private boolean checked;
    private OnCheckedChangeListener listener;

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        // A tap goes through setChecked, so it updates the look and notifies the listener like a
        // call from code.
        setOnClickListener(v -> setChecked(!checked));
        show();
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        // Setting the current value again changes nothing and calls no listener.
        if (this.checked == checked) {
            return;
        }
        // State and look are updated before the listener runs, so isChecked inside the callback
        // already returns the new value.
        this.checked = checked;
        show();
        if (listener != null) {
            listener.onCheckedChanged(this, checked);
        }
    }

    private void show() {
        setText(checked ? "开" : "关");
        setBackgroundColor(checked ? Color.rgb(0xFF, 0x5C, 0x8A) : Color.GRAY);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }
}

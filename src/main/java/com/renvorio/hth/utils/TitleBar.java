package com.renvorio.hth.utils;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.renvorio.hth.R;

/**
 * The title bar a screen includes (layout_title_bar): back closes the screen; title and right
 * button text are set by the screen.
 */
public class TitleBar {
    private final View root;
    private final TextView title;
    private final TextView right;
    private final View rightLayout;

    public TitleBar(Activity activity) {
        root = activity.findViewById(R.id.rl_title_bar);
        title = activity.findViewById(R.id.tv_title);
        right = activity.findViewById(R.id.tv_right);
        rightLayout = activity.findViewById(R.id.layout_right);
        activity.findViewById(R.id.rl_btn_back).setOnClickListener(v -> activity.onBackPressed());
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    /** The right button, shown once the screen gives it something. */
    public TextView getRight() {
        rightLayout.setVisibility(View.VISIBLE);
        return right;
    }

    public void setRightLayoutClickListener(View.OnClickListener listener) {
        rightLayout.setVisibility(View.VISIBLE);
        rightLayout.setOnClickListener(listener);
    }

    public void setTitleBarBackground(int color) {
        root.setBackgroundColor(color);
    }
}

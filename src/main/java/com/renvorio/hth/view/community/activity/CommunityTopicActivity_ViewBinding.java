/*
 * Wires a CommunityTopicActivity to its layout. The constructor finds each required view under the
 * given root, casts it and stores it in the activity's fields. Taps on the publish and back views
 * go to the activity's onViewClicked(View). The one-argument constructor searches the window's
 * decor view, so it must run after the activity's content view is set, and unbind() undoes
 * everything exactly once.
 */
package com.renvorio.hth.view.community.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.opensource.svgaplayer.SVGAImageView;
import com.renvorio.hth.R;

/**
 * <p>
 * 话题视图绑定类.
 */
public class CommunityTopicActivity_ViewBinding implements Unbinder {
    /**
     * Activity being bound; unbind() sets it to null, which is how a second unbind call is
     * detected.
     */
    private CommunityTopicActivity target;

    /**
     * Publish view, kept only so unbind() can detach its click listener.
     */
    private View view7f090635;
    /**
     * Back view, kept only so unbind() can detach its click listener.
     */
    private View view7f090506;

    public CommunityTopicActivity_ViewBinding(CommunityTopicActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public CommunityTopicActivity_ViewBinding(final CommunityTopicActivity target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", FrameLayout.class);
        target.ivTopicBackground = Utils.findRequiredViewAsType(source, R.id.iv_topic_background, "field 'ivTopicBackground'", ImageView.class);
        target.recycleView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'recycleView'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
        // Looked up untyped first because this view is both a stored field and a click source, and
        // the description names both uses so a missing id reports each of them.
        View view = Utils.findRequiredView(source, R.id.tv_publish_dynamic, "field 'tvPublishDynamic' and method 'onViewClicked'");
        target.tvPublishDynamic = Utils.castView(view, R.id.tv_publish_dynamic, "field 'tvPublishDynamic'", TextView.class);
        view7f090635 = view;
        // The debouncing listener suppresses rapid repeat taps before doClick runs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Both listeners call the same onViewClicked(View), so the tapped view passed here
                // is the only thing that tells publish and back taps apart.
                target.onViewClicked(v);
            }
        });
        target.prizeAnimation = Utils.findRequiredViewAsType(source, R.id.prizeAnimation, "field 'prizeAnimation'", SVGAImageView.class);
        target.tvPrizeRate = Utils.findRequiredViewAsType(source, R.id.tv_prize_rate, "field 'tvPrizeRate'", TextView.class);
        target.tvPrizeDiamond = Utils.findRequiredViewAsType(source, R.id.tv_prize_diamond, "field 'tvPrizeDiamond'", TextView.class);
        target.layoutPrizeDetail = Utils.findRequiredViewAsType(source, R.id.layout_prize_detail, "field 'layoutPrizeDetail'", LinearLayout.class);
        target.layoutPrize = Utils.findRequiredViewAsType(source, R.id.layout_prize, "field 'layoutPrize'", RelativeLayout.class);
        // The back view is bound only for its click and is not stored in any activity field.
        view = Utils.findRequiredView(source, R.id.tv_back, "method 'onViewClicked'");
        view7f090506 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        CommunityTopicActivity target = this.target;
        // A second unbind finds target already null and throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.ivTopicBackground = null;
        target.recycleView = null;
        target.refreshLayout = null;
        target.tvPublishDynamic = null;
        target.prizeAnimation = null;
        target.tvPrizeRate = null;
        target.tvPrizeDiamond = null;
        target.layoutPrizeDetail = null;
        target.layoutPrize = null;

        // Clearing the listeners stops the views from holding the activity through the anonymous
        // listener classes.
        view7f090635.setOnClickListener(null);
        view7f090635 = null;
        view7f090506.setOnClickListener(null);
        view7f090506 = null;
    }
}

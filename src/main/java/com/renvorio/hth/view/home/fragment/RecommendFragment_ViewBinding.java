/*
 * Connects RecommendFragment's @BindView fields to views found by ID under the given root, and
 * clears them again on unbind. Utils.findRequiredViewAsType throws if a view is missing or has a
 * different type, so a layout that lacks one of these IDs fails at bind time rather than later.
 */
package com.renvorio.hth.view.home.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.renvorio.hth.R;

public class RecommendFragment_ViewBinding implements Unbinder {
    private RecommendFragment target;

    public RecommendFragment_ViewBinding(RecommendFragment target, View source) {
        this.target = target;

        target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager2.class);
        target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeLayout'", SmartRefreshLayout.class);
        target.layoutNoData = Utils.findRequiredViewAsType(source, R.id.layoutNoData, "field 'layoutNoData'", LinearLayout.class);
        target.tvRefresh = Utils.findRequiredViewAsType(source, R.id.tv_refresh, "field 'tvRefresh'", TextView.class);
        target.layoutNoNetwork = Utils.findRequiredViewAsType(source, R.id.layoutNoNetwork, "field 'layoutNoNetwork'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        RecommendFragment target = this.target;
        // unbind works only once; a second call throws because target was nulled the first time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is detached before its fields are cleared so any later unbind sees the
        // cleared state.
        this.target = null;

        target.viewpager = null;
        target.swipeLayout = null;
        target.layoutNoData = null;
        target.tvRefresh = null;
        target.layoutNoNetwork = null;
    }
}

/*
 * Connects the rank fragment's fields to views in its inflated layout and routes taps on the game
 * description view to onViewClicked. The constructor looks up every view by id and fails at once
 * if one is missing or has the wrong type. It keeps the description view so its listener can be
 * removed later. unbind reverses this by nulling every bound field and the stored view, and it may
 * be called only once per binding.
 */
package com.renvorio.hth.view.community.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renvorio.hth.R;

public class ActivityRankFragment_ViewBinding implements Unbinder {
    private ActivityRankFragment target;

    private View viewGameDesc;

    public ActivityRankFragment_ViewBinding(final ActivityRankFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is not found under source or the view is not of
        // the given class; the quoted text names the field in that error.
        target.recycleView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'recycleView'", RecyclerView.class);
        target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeLayout'", SwipeRefreshLayout.class);
        target.ivGameIcon = Utils.findRequiredViewAsType(source, R.id.iv_game_icon, "field 'ivGameIcon'", ImageView.class);
        target.ivRank2 = Utils.findRequiredViewAsType(source, R.id.iv_rank_2, "field 'ivRank2'", ImageView.class);
        target.tvName2 = Utils.findRequiredViewAsType(source, R.id.tv_name_2, "field 'tvName2'", TextView.class);
        target.tvIncome2 = Utils.findRequiredViewAsType(source, R.id.tv_income_2, "field 'tvIncome2'", TextView.class);
        target.ivRank1 = Utils.findRequiredViewAsType(source, R.id.iv_rank_1, "field 'ivRank1'", ImageView.class);
        target.tvName1 = Utils.findRequiredViewAsType(source, R.id.tv_name_1, "field 'tvName1'", TextView.class);
        target.tvIncome1 = Utils.findRequiredViewAsType(source, R.id.tv_income_1, "field 'tvIncome1'", TextView.class);
        target.ivRank3 = Utils.findRequiredViewAsType(source, R.id.iv_rank_3, "field 'ivRank3'", ImageView.class);
        target.tvName3 = Utils.findRequiredViewAsType(source, R.id.tv_name_3, "field 'tvName3'", TextView.class);
        target.tvIncome3 = Utils.findRequiredViewAsType(source, R.id.tv_income_3, "field 'tvIncome3'", TextView.class);
        view = Utils.findRequiredView(source, R.id.view_game_desc, "method 'onViewClicked'");
        viewGameDesc = view;
        // The debouncing listener drops repeat clicks that arrive in quick succession, so a fast
        // double tap opens the description page only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        ActivityRankFragment target = this.target;
        // target is nulled just below, so a second unbind call always ends here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recycleView = null;
        target.swipeLayout = null;
        target.ivGameIcon = null;
        target.ivRank2 = null;
        target.tvName2 = null;
        target.tvIncome2 = null;
        target.ivRank1 = null;
        target.tvName1 = null;
        target.tvIncome1 = null;
        target.ivRank3 = null;
        target.tvName3 = null;
        target.tvIncome3 = null;

        // Removing the listener ends the view's hold on the anonymous listener, which refers back
        // to the fragment.
        viewGameDesc.setOnClickListener(null);
        viewGameDesc = null;
    }
}

/*
 * Assigns each annotated view field of IncomeRankFragment by finding the view with the matching id
 * under the given root view, and sets them all back to null on unbind. The constructor must run
 * after the layout is inflated, and unbind may be called only once per binding.
 */
package com.renvorio.hth.view.community.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.opensource.svgaplayer.SVGAImageView;
import com.renvorio.hth.R;

public class IncomeRankFragment_ViewBinding implements Unbinder {

    /**
     * Set to null by unbind, and the null value marks the binding as already cleared.
     */
    private IncomeRankFragment target;

    public IncomeRankFragment_ViewBinding(IncomeRankFragment target, View source) {
        this.target = target;

        // Each lookup needs the id to exist under source with the stated type; the description
        // string names the field in the error raised when the view is missing or has another type.
        target.recycleView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'recycleView'", RecyclerView.class);
        target.ivRank2 = Utils.findRequiredViewAsType(source, R.id.iv_rank_2, "field 'ivRank2'", ImageView.class);
        target.tvName2 = Utils.findRequiredViewAsType(source, R.id.tv_name_2, "field 'tvName2'", TextView.class);
        target.ivRank1 = Utils.findRequiredViewAsType(source, R.id.iv_rank_1, "field 'ivRank1'", ImageView.class);
        target.tvName1 = Utils.findRequiredViewAsType(source, R.id.tv_name_1, "field 'tvName1'", TextView.class);
        target.ivRank3 = Utils.findRequiredViewAsType(source, R.id.iv_rank_3, "field 'ivRank3'", ImageView.class);
        target.tvName3 = Utils.findRequiredViewAsType(source, R.id.tv_name_3, "field 'tvName3'", TextView.class);
        target.prizeAnimation = Utils.findRequiredViewAsType(source, R.id.prizeAnimation, "field 'prizeAnimation'", SVGAImageView.class);
        target.tvPrizeRate = Utils.findRequiredViewAsType(source, R.id.tv_prize_rate, "field 'tvPrizeRate'", TextView.class);
        target.tvPrizeDiamond = Utils.findRequiredViewAsType(source, R.id.tv_prize_diamond, "field 'tvPrizeDiamond'", TextView.class);
        target.layoutPrizeDetail = Utils.findRequiredViewAsType(source, R.id.layout_prize_detail, "field 'layoutPrizeDetail'", LinearLayout.class);
        target.layoutPrize = Utils.findRequiredViewAsType(source, R.id.layout_prize, "field 'layoutPrize'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        IncomeRankFragment target = this.target;
        // A second unbind on the same binding throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing every field means the fragment no longer holds references to views from the old
        // layout after unbinding.
        target.recycleView = null;
        target.ivRank2 = null;
        target.tvName2 = null;
        target.ivRank1 = null;
        target.tvName1 = null;
        target.ivRank3 = null;
        target.tvName3 = null;
        target.prizeAnimation = null;
        target.tvPrizeRate = null;
        target.tvPrizeDiamond = null;
        target.layoutPrizeDetail = null;
        target.layoutPrize = null;
    }
}

/*
 * Connects ClubNewFragment's view fields to the widgets of an inflated layout and later
 * disconnects them. The constructor looks up each required view by resource id, casts it to the
 * field's type and stores it on the fragment. Four of those views also get a click listener that
 * forwards to the fragment's onViewClicked. unbind reverses this once: it clears the fragment's
 * fields, detaches the four listeners and drops its own references, so the fragment no longer
 * points at views from a discarded layout.
 */
package com.renvorio.hth.view.club.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.stx.xmarqueeview.XMarqueeView;
import com.renvorio.hth.R;

public class ClubNewFragment_ViewBinding implements Unbinder {
    /**
     * Null after unbind; a non-null value is how unbind tells a first call from a repeated one.
     */
    private ClubNewFragment target;

    /**
     * Kept only so unbind can remove the click listeners; views without a listener need no such
     * handle.
     */
    private View appearanceCardView;
    private View girlJoinView;
    private View boyStatusView;
    private View girlExperienceOpenView;

    /**
     * source must be the root of the inflated layout. A missing id or a view of the wrong type
     * makes the ButterKnife lookup throw with the field named in the message, so the layout and
     * these ids must stay in step.
     */
    public ClubNewFragment_ViewBinding(final ClubNewFragment target, View source) {
        this.target = target;

        target.tvNameClub = Utils.findRequiredViewAsType(source, R.id.tv_name_club, "field 'tvNameClub'", TextView.class);
        target.ivClubBadge = Utils.findRequiredViewAsType(source, R.id.iv_club_badge, "field 'ivClubBadge'", ImageView.class);
        // Looked up as a plain View first because the same object serves both the cast field and
        // the listener.
        appearanceCardView = Utils.findRequiredView(source, R.id.iv_appearance_card, "field 'ivAppearanceCard' and method 'onViewClicked'");
        target.ivAppearanceCard = Utils.castView(appearanceCardView, R.id.iv_appearance_card, "field 'ivAppearanceCard'", ImageView.class);
        // All four clickable views share onViewClicked, which receives the clicked view; the
        // debouncing listener drops rapid repeat taps.
        appearanceCardView.setOnClickListener(new DebouncingOnClickListener() { @Override public void doClick(View clickReceived) { target.onViewClicked(clickReceived); } });
        target.tvClubTip = Utils.findRequiredViewAsType(source, R.id.tv_club_tip, "field 'tvClubTip'", TextView.class);
        target.llTitle = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'llTitle'", LinearLayout.class);
        target.llVideoLook = Utils.findRequiredViewAsType(source, R.id.ll_video_look, "field 'llVideoLook'", LinearLayout.class);
        girlJoinView = Utils.findRequiredView(source, R.id.tv_girl_join, "field 'tvGirlJoin' and method 'onViewClicked'");
        target.tvGirlJoin = Utils.castView(girlJoinView, R.id.tv_girl_join, "field 'tvGirlJoin'", TextView.class);
        girlJoinView.setOnClickListener(new DebouncingOnClickListener() { @Override public void doClick(View clickReceived) { target.onViewClicked(clickReceived); } });
        boyStatusView = Utils.findRequiredView(source, R.id.tv_boy_status, "field 'tvBoyStatus' and method 'onViewClicked'");
        target.tvBoyStatus = Utils.castView(boyStatusView, R.id.tv_boy_status, "field 'tvBoyStatus'", TextView.class);
        boyStatusView.setOnClickListener(new DebouncingOnClickListener() { @Override public void doClick(View clickReceived) { target.onViewClicked(clickReceived); } });
        target.llBottomButton = Utils.findRequiredViewAsType(source, R.id.ll_bottom_button, "field 'llBottomButton'", LinearLayout.class);
        target.recycleViewVideo = Utils.findRequiredViewAsType(source, R.id.recycle_view_video, "field 'recycleViewVideo'", RecyclerView.class);
        girlExperienceOpenView = Utils.findRequiredView(source, R.id.tv_girl_experience_Open, "field 'tvGirlExperienceOpen' and method 'onViewClicked'");
        target.tvGirlExperienceOpen = Utils.castView(girlExperienceOpenView, R.id.tv_girl_experience_Open, "field 'tvGirlExperienceOpen'", TextView.class);
        girlExperienceOpenView.setOnClickListener(new DebouncingOnClickListener() { @Override public void doClick(View clickReceived) { target.onViewClicked(clickReceived); } });
        target.clubVideoMarquee = Utils.findRequiredViewAsType(source, R.id.clubVideoMarquee, "field 'clubVideoMarquee'", XMarqueeView.class);
    }

    @Override
    public void unbind() {
        ClubNewFragment target = this.target;
        if (target == null) {
            // Calling unbind twice is an error, not a no-op.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tvNameClub = null;
        target.ivClubBadge = null;
        target.ivAppearanceCard = null;
        target.tvClubTip = null;
        target.llTitle = null;
        target.llVideoLook = null;
        target.tvGirlJoin = null;
        target.tvBoyStatus = null;
        target.llBottomButton = null;
        target.recycleViewVideo = null;
        target.tvGirlExperienceOpen = null;
        target.clubVideoMarquee = null;

        // Removing the listeners breaks the link from these views back to the fragment, since each
        // anonymous listener holds the fragment.
        appearanceCardView.setOnClickListener(null);
        appearanceCardView = null;
        girlJoinView.setOnClickListener(null);
        girlJoinView = null;
        boyStatusView.setOnClickListener(null);
        boyStatusView = null;
        girlExperienceOpenView.setOnClickListener(null);
        girlExperienceOpenView = null;
    }
}

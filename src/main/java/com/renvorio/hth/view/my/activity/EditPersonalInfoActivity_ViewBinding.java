/*
 * Wires a EditPersonalInfoActivity to its layout in ButterKnife's generated form: each bound view is looked up
 * under the source view, checked and cast into the target's field, and each clicked view calls
 * the target's handler through a debouncing listener. unbind() clears them exactly once.
 */
package com.renvorio.hth.view.my.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import com.renvorio.hth.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class EditPersonalInfoActivity_ViewBinding implements Unbinder {
  /**
   * Set to null once unbind has run; unbind uses that as its guard against a second call.
   */
  private EditPersonalInfoActivity target;

  /**
   * Each clickable view is kept in a field like this only so unbind can take its listener off
   * again; views bound just as fields are not stored.
   */
  private View viewTvCopyId;

  private View viewLlNickName;

  private View viewLlPersonalStatus;

  private View viewLlUserAge;

  private View viewLlProfession;

  private View viewLlUserLocation;

  private View viewLlWeight;

  private View viewLlHeight;

  private View viewLlBwh;

  private View viewLlLabel;

  private View viewLlNightClub;

  private View viewLlMusic;

  private View viewLlVoiceIntroduce;

  private View viewLlUserAvatar;

  private View viewLlCard;

  private View viewLlVoiceDetail;

  /**
   * Searches the whole window from its decor view, so the activity's content view has to be set
   * first or the required lookups throw.
   */
  public EditPersonalInfoActivity_ViewBinding(EditPersonalInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * target is final because every anonymous click listener below captures it.
   */
  public EditPersonalInfoActivity_ViewBinding(final EditPersonalInfoActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent or the view is not of the given class; the
    // quoted text names the field in that error.
    target.ivUserAvatar = Utils.findRequiredViewAsType(source, R.id.iv_user_avatar, "field 'ivUserAvatar'", ImageView.class);
    target.tvUserUnionCode = Utils.findRequiredViewAsType(source, R.id.tv_user_union_code, "field 'tvUserUnionCode'", TextView.class);
    target.tvNickName = Utils.findRequiredViewAsType(source, R.id.tv_nick_name, "field 'tvNickName'", TextView.class);
    target.tvPersonalStatus = Utils.findRequiredViewAsType(source, R.id.tv_personal_status, "field 'tvPersonalStatus'", TextView.class);
    target.tvUserAge = Utils.findRequiredViewAsType(source, R.id.tv_user_age, "field 'tvUserAge'", TextView.class);
    target.tvUserLocation = Utils.findRequiredViewAsType(source, R.id.tv_user_location, "field 'tvUserLocation'", TextView.class);
    target.tvLabelStatus = Utils.findRequiredViewAsType(source, R.id.tv_label_status, "field 'tvLabelStatus'", TextView.class);
    target.rvLabel = Utils.findRequiredViewAsType(source, R.id.rv_label, "field 'rvLabel'", RecyclerView.class);
    target.tvNightClubLabel = Utils.findRequiredViewAsType(source, R.id.tv_night_club_label, "field 'tvNightClubLabel'", TextView.class);
    target.tvMusicLabel = Utils.findRequiredViewAsType(source, R.id.tv_music_label, "field 'tvMusicLabel'", TextView.class);
    target.tvProfessionInfo = Utils.findRequiredViewAsType(source, R.id.tv_profession_info, "field 'tvProfessionInfo'", TextView.class);
    target.tvWeightInfo = Utils.findRequiredViewAsType(source, R.id.tv_weight_info, "field 'tvWeightInfo'", TextView.class);
    target.tvHeightInfo = Utils.findRequiredViewAsType(source, R.id.tv_height_info, "field 'tvHeightInfo'", TextView.class);
    target.tvBwhInfo = Utils.findRequiredViewAsType(source, R.id.tv_bwh_info, "field 'tvBwhInfo'", TextView.class);
    // ll_bwh is both a field and a click source, so it is found once, cast for the field, kept for
    // unbind and given a listener.
    view = Utils.findRequiredView(source, R.id.ll_bwh, "field 'llBwh' and method 'onClick'");
    target.llBwh = Utils.castView(view, R.id.ll_bwh, "field 'llBwh'", LinearLayout.class);
    viewLlBwh = view;
    // The debouncing listener ignores clicks that arrive before its posted re-enable has run on
    // the main thread, so a fast double tap gives one call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every click goes to the same target.onClick, which has to tell the views apart by their
        // ids.
        target.onClick(p0);
      }
    });
    target.tvVoiceIntroduce = Utils.findRequiredViewAsType(source, R.id.tv_voice_introduce, "field 'tvVoiceIntroduce'", TextView.class);
    // The field keeps the activity's own spelling, ll_voice_introduce, which this binding has to
    // match.
    view = Utils.findRequiredView(source, R.id.ll_voice_introduce, "field 'll_voice_introduce' and method 'onClick'");
    target.ll_voice_introduce = Utils.castView(view, R.id.ll_voice_introduce, "field 'll_voice_introduce'", LinearLayout.class);
    viewLlVoiceIntroduce = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Like ll_bwh, the voice detail and card rows are bound both as fields and as click sources.
    view = Utils.findRequiredView(source, R.id.ll_voice_detail, "field 'llVoiceDetail' and method 'onClick'");
    target.llVoiceDetail = Utils.castView(view, R.id.ll_voice_detail, "field 'llVoiceDetail'", LinearLayout.class);
    viewLlVoiceDetail = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_card, "field 'llCard' and method 'onClick'");
    target.llCard = Utils.castView(view, R.id.ll_card, "field 'llCard'", LinearLayout.class);
    viewLlCard = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // tv_card is only a field, so it gets no listener and no kept view.
    target.tvCard = Utils.findRequiredViewAsType(source, R.id.tv_card, "field 'tvCard'", TextView.class);
    // From here on each view is only a click source with no field, so the kept reference is the
    // only handle on it.
    view = Utils.findRequiredView(source, R.id.tv_copy_id, "method 'onClick'");
    viewTvCopyId = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_nick_name, "method 'onClick'");
    viewLlNickName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_personal_status, "method 'onClick'");
    viewLlPersonalStatus = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_user_age, "method 'onClick'");
    viewLlUserAge = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_profession, "method 'onClick'");
    viewLlProfession = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_user_location, "method 'onClick'");
    viewLlUserLocation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_weight, "method 'onClick'");
    viewLlWeight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_height, "method 'onClick'");
    viewLlHeight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_label, "method 'onClick'");
    viewLlLabel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_night_club, "method 'onClick'");
    viewLlNightClub = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_music, "method 'onClick'");
    viewLlMusic = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The avatar row is the last click source, and like every other one it is released again in
    // unbind.
    view = Utils.findRequiredView(source, R.id.ll_user_avatar, "method 'onClick'");
    viewLlUserAvatar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // The field is copied and cleared before any other work, so a second unbind fails at once with
    // IllegalStateException instead of clearing twice.
    EditPersonalInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After unbind the activity's view fields read null, so code that runs later must not touch
    // them.
    target.ivUserAvatar = null;
    target.tvUserUnionCode = null;
    target.tvNickName = null;
    target.tvPersonalStatus = null;
    target.tvUserAge = null;
    target.tvUserLocation = null;
    target.tvLabelStatus = null;
    target.rvLabel = null;
    target.tvNightClubLabel = null;
    target.tvMusicLabel = null;
    target.tvProfessionInfo = null;
    target.tvWeightInfo = null;
    target.tvHeightInfo = null;
    target.tvBwhInfo = null;
    target.llBwh = null;
    target.tvVoiceIntroduce = null;
    target.ll_voice_introduce = null;
    target.llVoiceDetail = null;
    target.llCard = null;
    target.tvCard = null;

    // Removing each listener drops the view's path back to the target held by the captured
    // listener; the kept reference is then dropped too.
    viewTvCopyId.setOnClickListener(null);
    viewTvCopyId = null;
    viewLlNickName.setOnClickListener(null);
    viewLlNickName = null;
    viewLlPersonalStatus.setOnClickListener(null);
    viewLlPersonalStatus = null;
    viewLlUserAge.setOnClickListener(null);
    viewLlUserAge = null;
    viewLlProfession.setOnClickListener(null);
    viewLlProfession = null;
    viewLlUserLocation.setOnClickListener(null);
    viewLlUserLocation = null;
    viewLlWeight.setOnClickListener(null);
    viewLlWeight = null;
    viewLlHeight.setOnClickListener(null);
    viewLlHeight = null;
    viewLlBwh.setOnClickListener(null);
    viewLlBwh = null;
    viewLlLabel.setOnClickListener(null);
    viewLlLabel = null;
    viewLlNightClub.setOnClickListener(null);
    viewLlNightClub = null;
    viewLlMusic.setOnClickListener(null);
    viewLlMusic = null;
    viewLlVoiceIntroduce.setOnClickListener(null);
    viewLlVoiceIntroduce = null;
    viewLlUserAvatar.setOnClickListener(null);
    viewLlUserAvatar = null;
    viewLlCard.setOnClickListener(null);
    viewLlCard = null;
    viewLlVoiceDetail.setOnClickListener(null);
    viewLlVoiceDetail = null;
  }
}

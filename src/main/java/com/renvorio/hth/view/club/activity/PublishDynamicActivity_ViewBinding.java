/*
 * Connects the views of PublishDynamicActivity's layout to that activity's fields and sends clicks
 * on nine of them to its single onClick method. The constructor looks up each id under the given
 * root view and checks its widget type. For clickable views it keeps its own reference and
 * attaches a debouncing listener. unbind() reverses this. It first nulls the activity's view
 * fields, then detaches the listeners through the kept references, so it needs those private
 * fields and can run only once per binding.
 */
package com.renvorio.hth.view.club.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.flexbox.FlexboxLayout;
import com.renvorio.hth.R;
import com.renvorio.hth.widget.SwitchButton;

public class PublishDynamicActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind(). Its being null is the only signal that the bindings
   * were already cleared.
   */
  private PublishDynamicActivity target;

  /**
   * These nine fields keep each clickable view independently of the activity's fields. unbind()
   * nulls the activity's fields first and still needs these to remove the listeners.
   */
  private View imageAddPicView;
  private View iconPhotoView;
  private View iconVoiceView;
  private View layoutFirstDiamondView;
  private View layoutSecondDiamondView;
  private View layoutThirdDiamondView;
  private View layoutSummonView;
  private View ivCloseVoiceView;
  private View layoutVoiceView;

  public PublishDynamicActivity_ViewBinding(PublishDynamicActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set; otherwise every required lookup below throws.
    this(target, target.getWindow().getDecorView());
  }

  public PublishDynamicActivity_ViewBinding(final PublishDynamicActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent under source, and the quoted description is
    // used in that error message.
    view = Utils.findRequiredView(source, R.id.image_add_pic, "field 'imageAddPic' and method 'onClick'");
    // No castView step here, so the view is stored as found, whatever its widget class.
    target.imageAddPic = view;
    imageAddPicView = view;
    // The debouncing listener drops a click that arrives before the listener re-enables itself
    // after a handled click, which guards against double taps starting onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // Every clickable view in this binding calls the same target.onClick, which must tell them
        // apart by the clicked view's id.
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.icon_photo, "field 'iconPhoto' and method 'onClick'");
    // castView throws when the found view is not an ImageView, naming the field, so a layout
    // change of widget type fails at bind time rather than at use.
    target.iconPhoto = Utils.castView(view, R.id.icon_photo, "field 'iconPhoto'", ImageView.class);
    iconPhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.icon_voice, "field 'iconVoice' and method 'onClick'");
    target.iconVoice = Utils.castView(view, R.id.icon_voice, "field 'iconVoice'", ImageView.class);
    iconVoiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // These views get no click handling, so findRequiredViewAsType does lookup and cast in one
    // step and no extra reference is kept.
    target.layoutDynamicPicContainer = Utils.findRequiredViewAsType(source, R.id.layout_dynamic_pic_container, "field 'layoutDynamicPicContainer'", ViewGroup.class);
    target.etDynamicContent = Utils.findRequiredViewAsType(source, R.id.et_dynamic_content, "field 'etDynamicContent'", EditText.class);
    target.tvLocationInfo = Utils.findRequiredViewAsType(source, R.id.tv_location_info, "field 'tvLocationInfo'", TextView.class);
    // SwitchButton is the app's own widget; the layout must declare exactly that class at this id.
    target.checkShowCityCode = Utils.findRequiredViewAsType(source, R.id.check_show_city_code, "field 'checkShowCityCode'", SwitchButton.class);
    view = Utils.findRequiredView(source, R.id.layout_first_diamond, "field 'layoutFirstDiamond' and method 'onClick'");
    // The first diamond entry is bound as a TextView while the second and third are FrameLayouts,
    // so the three entries cannot be swapped in the layout without matching these types.
    target.layoutFirstDiamond = Utils.castView(view, R.id.layout_first_diamond, "field 'layoutFirstDiamond'", TextView.class);
    layoutFirstDiamondView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_second_diamond, "field 'layoutSecondDiamond' and method 'onClick'");
    target.layoutSecondDiamond = Utils.castView(view, R.id.layout_second_diamond, "field 'layoutSecondDiamond'", FrameLayout.class);
    layoutSecondDiamondView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_third_diamond, "field 'layoutThirdDiamond' and method 'onClick'");
    target.layoutThirdDiamond = Utils.castView(view, R.id.layout_third_diamond, "field 'layoutThirdDiamond'", FrameLayout.class);
    layoutThirdDiamondView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // layoutDiamond and flexLayoutTopic are only bound; clicks inside them are not routed here.
    target.layoutDiamond = Utils.findRequiredViewAsType(source, R.id.layout_diamond, "field 'layoutDiamond'", LinearLayout.class);
    target.flexLayoutTopic = Utils.findRequiredViewAsType(source, R.id.flex_layout_topic, "field 'flexLayoutTopic'", FlexboxLayout.class);
    view = Utils.findRequiredView(source, R.id.layout_summon, "field 'layoutSummon' and method 'onClick'");
    target.layoutSummon = Utils.castView(view, R.id.layout_summon, "field 'layoutSummon'", FrameLayout.class);
    layoutSummonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.tvSummon = Utils.findRequiredViewAsType(source, R.id.tv_summon, "field 'tvSummon'", TextView.class);
    target.tvSummonFree = Utils.findRequiredViewAsType(source, R.id.tv_summon_free, "field 'tvSummonFree'", TextView.class);
    // ivVoice must be a LottieAnimationView, so the layout's element at iv_voice has to use that
    // class.
    target.ivVoice = Utils.findRequiredViewAsType(source, R.id.iv_voice, "field 'ivVoice'", LottieAnimationView.class);
    target.ivVoiceControl = Utils.findRequiredViewAsType(source, R.id.iv_voice_control, "field 'ivVoiceControl'", ImageView.class);
    target.tvDuration = Utils.findRequiredViewAsType(source, R.id.tv_duration, "field 'tvDuration'", TextView.class);
    // ivCloseVoice and layoutVoice are both clickable and both route to onClick.
    view = Utils.findRequiredView(source, R.id.iv_close_voice, "field 'ivCloseVoice' and method 'onClick'");
    target.ivCloseVoice = Utils.castView(view, R.id.iv_close_voice, "field 'ivCloseVoice'", ImageView.class);
    ivCloseVoiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_voice, "field 'layoutVoice' and method 'onClick'");
    target.layoutVoice = Utils.castView(view, R.id.layout_voice, "field 'layoutVoice'", FrameLayout.class);
    layoutVoiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // The id here is scrollerView, not in the underscore style of the other ids, so a rename in
    // the layout has to match this spelling.
    target.scrollerView = Utils.findRequiredViewAsType(source, R.id.scrollerView, "field 'scrollerView'", ScrollView.class);
    target.tvFreeDesc = Utils.findRequiredViewAsType(source, R.id.tv_free_desc, "field 'tvFreeDesc'", TextView.class);
  }

  @Override
  public void unbind() {
    // Copies the target into a local before clearing the field, so the rest of the method can
    // still reach the activity.
    PublishDynamicActivity target = this.target;
    // A second unbind() call fails here instead of nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the activity's references to its views. These are the same fields the constructor
    // filled, and the list must stay in step with it.
    target.imageAddPic = null;
    target.iconPhoto = null;
    target.iconVoice = null;
    target.layoutDynamicPicContainer = null;
    target.etDynamicContent = null;
    target.tvLocationInfo = null;
    target.checkShowCityCode = null;
    target.layoutFirstDiamond = null;
    target.layoutSecondDiamond = null;
    target.layoutThirdDiamond = null;
    target.layoutDiamond = null;
    target.flexLayoutTopic = null;
    target.layoutSummon = null;
    target.tvSummon = null;
    target.tvSummonFree = null;
    target.ivVoice = null;
    target.ivVoiceControl = null;
    target.tvDuration = null;
    target.ivCloseVoice = null;
    target.layoutVoice = null;
    target.scrollerView = null;
    target.tvFreeDesc = null;

    // Removing each listener breaks the link from the view back to the anonymous listener that
    // captures the activity. The kept reference is then cleared too.
    imageAddPicView.setOnClickListener(null);
    imageAddPicView = null;
    iconPhotoView.setOnClickListener(null);
    iconPhotoView = null;
    iconVoiceView.setOnClickListener(null);
    iconVoiceView = null;
    layoutFirstDiamondView.setOnClickListener(null);
    layoutFirstDiamondView = null;
    layoutSecondDiamondView.setOnClickListener(null);
    layoutSecondDiamondView = null;
    layoutThirdDiamondView.setOnClickListener(null);
    layoutThirdDiamondView = null;
    layoutSummonView.setOnClickListener(null);
    layoutSummonView = null;
    ivCloseVoiceView.setOnClickListener(null);
    ivCloseVoiceView = null;
    layoutVoiceView.setOnClickListener(null);
    layoutVoiceView = null;
  }
}

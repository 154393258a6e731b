/*
 * Connects PreviewPhotoActivity's pager, counter text, delete icon and back icon fields to views
 * in a source hierarchy, and sets them to null on unbind. The single-argument constructor searches
 * the activity's decor view. Each lookup requires the view to exist and to match the stated type,
 * otherwise findRequiredViewAsType throws.
 */
package com.renvorio.hth.view.my.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lcw.library.imagepicker.view.HackyViewPager;
import com.renvorio.hth.R;

public class PreviewPhotoActivity_ViewBinding implements Unbinder {
  private PreviewPhotoActivity target;

  public PreviewPhotoActivity_ViewBinding(PreviewPhotoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PreviewPhotoActivity_ViewBinding(PreviewPhotoActivity target, View source) {
    this.target = target;

    target.vpPreview = Utils.findRequiredViewAsType(source, R.id.vp_dynamic_preview, "field 'vpPreview'", HackyViewPager.class);
    target.tvPicListInfo = Utils.findRequiredViewAsType(source, R.id.tv_pic_list_info, "field 'tvPicListInfo'", TextView.class);
    target.ivDynamicPicListDelete = Utils.findRequiredViewAsType(source, R.id.iv_dynamic_pic_list_delete, "field 'ivDynamicPicListDelete'", ImageView.class);
    target.imageBack = Utils.findRequiredViewAsType(source, R.id.image_back, "field 'imageBack'", ImageView.class);
  }

  @Override
  public void unbind() {
    PreviewPhotoActivity target = this.target;
    // Unbinding twice throws, because the first call clears the target reference before it resets
    // the view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vpPreview = null;
    target.tvPicListInfo = null;
    target.ivDynamicPicListDelete = null;
    target.imageBack = null;
  }
}

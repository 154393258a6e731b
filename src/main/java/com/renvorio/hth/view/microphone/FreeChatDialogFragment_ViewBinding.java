/*
 * Binds FreeChatDialogFragment's two count text views and sends clicks on the button to its
 * onViewClicked through a debouncing listener. The button view is kept so that unbind can detach
 * its listener and clear the fragment's fields.
 */
package com.renvorio.hth.view.microphone;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renvorio.hth.R;

public class FreeChatDialogFragment_ViewBinding implements Unbinder {
  private FreeChatDialogFragment target;

  /**
   * Kept only so that unbind can remove the button's click listener.
   */
  private View view7f0900d9;

  @UiThread
  public FreeChatDialogFragment_ViewBinding(final FreeChatDialogFragment target, View source) {
    this.target = target;

    View view;
    // Binding fails at once if the layout lacks either text view id.
    target.tvFreeChatCount = Utils.findRequiredViewAsType(source, R.id.tv_free_chat_count, "field 'tvFreeChatCount'", TextView.class);
    target.tvFreeSummonCount = Utils.findRequiredViewAsType(source, R.id.tv_free_summon_count, "field 'tvFreeSummonCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.button, "method 'onViewClicked'");
    view7f0900d9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FreeChatDialogFragment target = this.target;
    // A second unbind throws; nulling target first marks the bindings as cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvFreeChatCount = null;
    target.tvFreeSummonCount = null;

    // Detaching the listener drops its reference to the fragment.
    view7f0900d9.setOnClickListener(null);
    view7f0900d9 = null;
  }
}

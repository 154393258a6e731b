/*
 * Binds the fragment's RecyclerView and SwipeRefreshLayout from the inflated view by id, and nulls
 * them again on unbind. Unbind may run only once.
 */
package com.renvorio.hth.view.microphone.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvorio.hth.R;

public class MicrophoneListFragment_ViewBinding implements Unbinder {
  private MicrophoneListFragment target;

  public MicrophoneListFragment_ViewBinding(MicrophoneListFragment target, View source) {
    this.target = target;

    // Throws if a view with the given id is missing or has a different type. The error message
    // names the field.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    MicrophoneListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means a second unbind call throws instead of clearing the fields
    // twice.
    this.target = null;

    target.recyclerView = null;
    target.swipeLayout = null;
  }
}

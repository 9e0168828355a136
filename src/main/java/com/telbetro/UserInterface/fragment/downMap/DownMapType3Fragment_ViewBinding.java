/*
 * Connects DownMapType3Fragment to its inflated layout: the constructor looks up the list, the
 * download button and the two info labels by id and assigns them to the fragment's fields, and
 * unbind sets those fields back to null. unbind may run only once per binding; a second call
 * throws IllegalStateException because the target was already cleared.
 */
package com.telbetro.UserInterface.fragment.downMap;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telbetro.UserInterface.R;

public class DownMapType3Fragment_ViewBinding implements Unbinder {
  private DownMapType3Fragment target;

  @UiThread
  public DownMapType3Fragment_ViewBinding(DownMapType3Fragment target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field when the id is absent or the view has
    // another type.
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", RecyclerView.class);
    target.tvDown = Utils.findRequiredViewAsType(source, R.id.tv_down, "field 'tvDown'", TextView.class);
    target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'tvTotal'", TextView.class);
    target.tvSize = Utils.findRequiredViewAsType(source, R.id.tv_size, "field 'tvSize'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DownMapType3Fragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.tvDown = null;
    target.tvTotal = null;
    target.tvSize = null;
  }
}

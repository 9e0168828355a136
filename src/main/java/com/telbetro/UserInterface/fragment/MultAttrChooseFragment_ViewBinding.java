/*
 * Connects the three views of MultAttrChooseFragment to their ids in the inflated layout, and
 * clears them again on unbind. The constructor fails if a view is missing or has the wrong type.
 */
package com.telbetro.UserInterface.fragment;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.view.MyTableView.MyTableView;

public class MultAttrChooseFragment_ViewBinding implements Unbinder {
  private MultAttrChooseFragment target;

  @UiThread
  public MultAttrChooseFragment_ViewBinding(MultAttrChooseFragment target, View source) {
    this.target = target;

    // The quoted text names the field in the error raised if this view is absent.
    target.relHead = Utils.findRequiredViewAsType(source, R.id.rel_head, "field 'relHead'", RelativeLayout.class);
    target.layerListView = Utils.findRequiredViewAsType(source, R.id.list_view_layer, "field 'layerListView'", RecyclerView.class);
    target.table = Utils.findRequiredViewAsType(source, R.id.table, "field 'table'", MyTableView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MultAttrChooseFragment target = this.target;
    // target is set to null on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.relHead = null;
    target.layerListView = null;
    target.table = null;
  }
}

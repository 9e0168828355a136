/*
 * Connects WorkMessageChooseLayerSheetView to its inflated layout. It fills the layerListView
 * field and routes clicks on send_text to sendSharedLayer. It also keeps that button, so unbind
 * can later detach the listener and clear the field. Binding needs the layout already inflated
 * into the target, and unbind may run only once.
 */
package com.telbetro.UserInterface.view;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telbetro.UserInterface.R;

public class WorkMessageChooseLayerSheetView_ViewBinding implements Unbinder {
  private WorkMessageChooseLayerSheetView target;

  private View view7f0905b5;

  @UiThread
  public WorkMessageChooseLayerSheetView_ViewBinding(WorkMessageChooseLayerSheetView target) {
    // The target view itself is the root that is searched for the child views.
    this(target, target);
  }

  @UiThread
  public WorkMessageChooseLayerSheetView_ViewBinding(final WorkMessageChooseLayerSheetView target,
      View source) {
    this.target = target;

    View view;
    target.layerListView = Utils.findRequiredViewAsType(source, R.id.layer_list_view, "field 'layerListView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.send_text, "method 'sendSharedLayer'");
    view7f0905b5 = view;
    // The debouncing listener filters out rapid repeat clicks before calling sendSharedLayer.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendSharedLayer();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WorkMessageChooseLayerSheetView target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layerListView = null;

    view7f0905b5.setOnClickListener(null);
    view7f0905b5 = null;
  }
}

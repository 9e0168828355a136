/*
 * Binds the overlay dialog's two list views to its fields and its confirm and close buttons to
 * clickSure and clickClose, searching the dialog window's decor view. Both buttons use debouncing
 * click listeners, so rapid repeat taps are dropped. The button views are kept so unbind can
 * detach their listeners.
 */
package com.telbetro.UserInterface.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telbetro.UserInterface.R;

public class OverlayAnalysisDialog_ViewBinding implements Unbinder {
  private OverlayAnalysisDialog target;

  private View view7f09060d;

  private View view7f090142;

  @UiThread
  public OverlayAnalysisDialog_ViewBinding(OverlayAnalysisDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OverlayAnalysisDialog_ViewBinding(final OverlayAnalysisDialog target, View source) {
    this.target = target;

    View view;
    target.layerListView = Utils.findRequiredViewAsType(source, R.id.layer_list_view, "field 'layerListView'", RecyclerView.class);
    target.fieldListView = Utils.findRequiredViewAsType(source, R.id.field_list_view, "field 'fieldListView'", RecyclerView.class);
    // If sure_img or close_img is missing, binding fails at once with a message naming the method.
    view = Utils.findRequiredView(source, R.id.sure_img, "method 'clickSure'");
    view7f09060d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSure();
      }
    });
    view = Utils.findRequiredView(source, R.id.close_img, "method 'clickClose'");
    view7f090142 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickClose();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OverlayAnalysisDialog target = this.target;
    // Clearing target first makes a second unbind throw instead of running on fields that are
    // already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layerListView = null;
    target.fieldListView = null;

    // Detaching the listeners releases the anonymous listeners that hold the dialog.
    view7f09060d.setOnClickListener(null);
    view7f09060d = null;
    view7f090142.setOnClickListener(null);
    view7f090142 = null;
  }
}

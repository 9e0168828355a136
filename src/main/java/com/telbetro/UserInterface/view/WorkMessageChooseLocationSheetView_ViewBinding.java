/*
 * Connects WorkMessageChooseLocationSheetView to its inflated layout. It fills the
 * locationSearchList and searchEdit fields, and routes clicks on cancel_text to cancel and on
 * send_text to sendLocation. Both buttons are kept in fields so unbind can remove their listeners.
 * The target's initUI uses both fields immediately after binding, so binding must be complete
 * before any of them is touched.
 */
package com.telbetro.UserInterface.view;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telbetro.UserInterface.R;

public class WorkMessageChooseLocationSheetView_ViewBinding implements Unbinder {
  private WorkMessageChooseLocationSheetView target;

  private View view7f090103;

  private View view7f0905b5;

  @UiThread
  public WorkMessageChooseLocationSheetView_ViewBinding(
      WorkMessageChooseLocationSheetView target) {
    // The target view serves as its own root for the view lookups.
    this(target, target);
  }

  @UiThread
  public WorkMessageChooseLocationSheetView_ViewBinding(
      final WorkMessageChooseLocationSheetView target, View source) {
    this.target = target;

    View view;
    // Each lookup throws with the named field or method in its message if the id is missing or the
    // view has another type.
    target.locationSearchList = Utils.findRequiredViewAsType(source, R.id.location_search_list, "field 'locationSearchList'", RecyclerView.class);
    target.searchEdit = Utils.findRequiredViewAsType(source, R.id.search_edit, "field 'searchEdit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.cancel_text, "method 'cancel'");
    view7f090103 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.send_text, "method 'sendLocation'");
    view7f0905b5 = view;
    // Both click handlers are debounced, which filters out rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendLocation();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WorkMessageChooseLocationSheetView target = this.target;
    // Only one unbind is allowed; a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the target's references to the bound views.
    target.locationSearchList = null;
    target.searchEdit = null;

    view7f090103.setOnClickListener(null);
    view7f090103 = null;
    view7f0905b5.setOnClickListener(null);
    view7f0905b5 = null;
  }
}

/*
 * Assigns the activity's device list view and forwards taps on the back layout to clickBack
 * through a debounced listener. unbind clears the list field and the listener, and throws
 * IllegalStateException if called again.
 */
package com.telbetro.UserInterface.activity.user;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telbetro.UserInterface.R;

public class BindDeviceListActivity_ViewBinding implements Unbinder {
  private BindDeviceListActivity target;

  private View view7f0800e3;

  @UiThread
  public BindDeviceListActivity_ViewBinding(BindDeviceListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindDeviceListActivity_ViewBinding(final BindDeviceListActivity target, View source) {
    this.target = target;

    View view;
    // Throws if bind_device_list is missing or is not a RecyclerView.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.bind_device_list, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.back_layout, "method 'clickBack'");
    view7f0800e3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Taking a local copy first lets the list field be nulled after the binding is marked cleared.
    BindDeviceListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;

    // Removing the listener frees its captured reference to the activity.
    view7f0800e3.setOnClickListener(null);
    view7f0800e3 = null;
  }
}

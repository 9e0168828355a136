/*
 * Binds the list_view RecyclerView in a source view to the target's listView field, and unbind()
 * clears it. A second unbind() throws, because the first one cleared the target reference.
 */
package com.telbetro.UserInterface.view;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telbetro.UserInterface.R;

public class MainChooseProjectDialogView_ViewBinding implements Unbinder {
  private MainChooseProjectDialogView target;

  @UiThread
  public MainChooseProjectDialogView_ViewBinding(MainChooseProjectDialogView target) {
    // The one-argument form looks the id up inside the target's own view tree.
    this(target, target);
  }

  @UiThread
  public MainChooseProjectDialogView_ViewBinding(MainChooseProjectDialogView target, View source) {
    this.target = target;

    // The lookup throws if list_view is missing or is not a RecyclerView.
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainChooseProjectDialogView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
  }
}

/*
 * Connects a MultiChooseExportDialog's listView to its RecyclerView and clears it on unbind. The
 * binding holds the dialog only between those two calls.
 */
package com.telbetro.UserInterface.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telbetro.UserInterface.R;

public class MultiChooseExportDialog_ViewBinding implements Unbinder {
  private MultiChooseExportDialog target;

  @UiThread
  public MultiChooseExportDialog_ViewBinding(MultiChooseExportDialog target) {
    // The window's decor view is the lookup root; if content is not yet set, the required lookup
    // fails and throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MultiChooseExportDialog_ViewBinding(MultiChooseExportDialog target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MultiChooseExportDialog target = this.target;
    // A repeat unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
  }
}

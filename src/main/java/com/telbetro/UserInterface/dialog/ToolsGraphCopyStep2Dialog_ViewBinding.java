/*
 * Binds the dialog's five view fields by id lookup under a root view, and unbind() clears them
 * again. The one-argument constructor uses the dialog window's decor view as that root, so
 * setContentView must already have run. Each lookup is a required lookup, so a missing id or wrong
 * view type fails while binding, not later when a field is used.
 */
package com.telbetro.UserInterface.dialog;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telbetro.UserInterface.R;

public class ToolsGraphCopyStep2Dialog_ViewBinding implements Unbinder {
  private ToolsGraphCopyStep2Dialog target;

  @UiThread
  public ToolsGraphCopyStep2Dialog_ViewBinding(ToolsGraphCopyStep2Dialog target) {
    // The decor view is the root of the content set by setContentView, so every id in the dialog
    // layout can be found under it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ToolsGraphCopyStep2Dialog_ViewBinding(ToolsGraphCopyStep2Dialog target, View source) {
    this.target = target;

    target.imgClose = Utils.findRequiredViewAsType(source, R.id.img_close, "field 'imgClose'", RelativeLayout.class);
    target.imgOk = Utils.findRequiredViewAsType(source, R.id.img_ok, "field 'imgOk'", RelativeLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", RecyclerView.class);
    target.cdAllChoose = Utils.findRequiredViewAsType(source, R.id.cd_all_choose, "field 'cdAllChoose'", CheckBox.class);
    target.relAllChoose = Utils.findRequiredViewAsType(source, R.id.rel_all_choose, "field 'relAllChoose'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ToolsGraphCopyStep2Dialog target = this.target;
    // A second unbind() throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgClose = null;
    target.imgOk = null;
    target.listView = null;
    target.cdAllChoose = null;
    target.relAllChoose = null;
  }
}

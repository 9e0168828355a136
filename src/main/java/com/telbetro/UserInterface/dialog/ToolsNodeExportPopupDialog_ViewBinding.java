/*
 * Connects the five views of a ToolsNodeExportPopupDialog layout to the dialog's fields, and
 * clears them again on unbind. The one-argument constructor looks the views up under the dialog
 * window's decor view. The two-argument constructor accepts any root view.
 */
package com.telbetro.UserInterface.dialog;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telbetro.UserInterface.R;

public class ToolsNodeExportPopupDialog_ViewBinding implements Unbinder {
  private ToolsNodeExportPopupDialog target;

  @UiThread
  public ToolsNodeExportPopupDialog_ViewBinding(ToolsNodeExportPopupDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ToolsNodeExportPopupDialog_ViewBinding(ToolsNodeExportPopupDialog target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing under source or has another type, so the dialog's
    // content view must already be set when binding runs.
    target.imgClose = Utils.findRequiredViewAsType(source, R.id.img_close, "field 'imgClose'", RelativeLayout.class);
    target.imgOk = Utils.findRequiredViewAsType(source, R.id.img_ok, "field 'imgOk'", RelativeLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", RecyclerView.class);
    target.cdAllChoose = Utils.findRequiredViewAsType(source, R.id.cd_choose, "field 'cdAllChoose'", CheckBox.class);
    target.linAllChoose = Utils.findRequiredViewAsType(source, R.id.lin_all_choose, "field 'linAllChoose'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ToolsNodeExportPopupDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields means a second unbind call hits the exception above
    // instead of running again.
    this.target = null;

    target.imgClose = null;
    target.imgOk = null;
    target.listView = null;
    target.cdAllChoose = null;
    target.linAllChoose = null;
  }
}

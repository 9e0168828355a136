/*
 * Connects the views of a ToolsNodeExportDialog. It looks up the list and the select-all check box
 * by id and assigns them to the dialog's fields. It also attaches click handlers to the select-all
 * row and the finish view, which call chooseAll and exportPoint. DebouncingOnClickListener ignores
 * a click that follows another too closely.
 */
package com.telbetro.UserInterface.dialog;

import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telbetro.UserInterface.R;

public class ToolsNodeExportDialog_ViewBinding implements Unbinder {
  private ToolsNodeExportDialog target;

  private View view7f090329;

  private View view7f0906f2;

  @UiThread
  public ToolsNodeExportDialog_ViewBinding(ToolsNodeExportDialog target) {
    // The dialog is itself the view in which the ids are looked up.
    this(target, target);
  }

  @UiThread
  public ToolsNodeExportDialog_ViewBinding(final ToolsNodeExportDialog target, View source) {
    this.target = target;

    View view;
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", RecyclerView.class);
    target.cdAllChoose = Utils.findRequiredViewAsType(source, R.id.cd_choose, "field 'cdAllChoose'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.lin_all_choose, "method 'chooseAll'");
    view7f090329 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseAll();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_finish, "method 'exportPoint'");
    view7f0906f2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.exportPoint();
      }
    });
  }

  /**
   * Drops the field references and the click listeners. A second call finds target null and throws
   * IllegalStateException.
   */
  @Override
  @CallSuper
  public void unbind() {
    ToolsNodeExportDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.cdAllChoose = null;

    view7f090329.setOnClickListener(null);
    view7f090329 = null;
    view7f0906f2.setOnClickListener(null);
    view7f0906f2 = null;
  }
}

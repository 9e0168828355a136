/*
 * Looks up the six views that FieldCombinationSettingDialog declares with BindView and assigns
 * them to its fields. No listeners are attached here; the dialog wires its own clicks after
 * binding. unbind clears those fields and may run only once.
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

public class FieldCombinationSettingDialog_ViewBinding implements Unbinder {
  private FieldCombinationSettingDialog target;

  @UiThread
  public FieldCombinationSettingDialog_ViewBinding(FieldCombinationSettingDialog target) {
    // The decor view covers the whole dialog layout, so each id can be found wherever it sits in
    // the content view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FieldCombinationSettingDialog_ViewBinding(FieldCombinationSettingDialog target,
      View source) {
    this.target = target;

    target.imgClose = Utils.findRequiredViewAsType(source, R.id.img_close, "field 'imgClose'", RelativeLayout.class);
    target.imgOk = Utils.findRequiredViewAsType(source, R.id.img_ok, "field 'imgOk'", RelativeLayout.class);
    target.fieldListView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'fieldListView'", RecyclerView.class);
    target.cdChoose2 = Utils.findRequiredViewAsType(source, R.id.cd_choose_2, "field 'cdChoose2'", CheckBox.class);
    target.relChoose2 = Utils.findRequiredViewAsType(source, R.id.rel_symbol_choose, "field 'relChoose2'", RelativeLayout.class);
    target.valueListView = Utils.findRequiredViewAsType(source, R.id.list_view_2, "field 'valueListView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FieldCombinationSettingDialog target = this.target;
    // A second call finds the target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgClose = null;
    target.imgOk = null;
    target.fieldListView = null;
    target.cdChoose2 = null;
    target.relChoose2 = null;
    target.valueListView = null;
  }
}

/*
 * Binds six views of ExportExcelDialog from its window's view hierarchy onto the dialog's fields
 * and clears them again in unbind. No click listeners are attached here, because the dialog sets
 * its own in initView.
 */
package com.telbetro.UserInterface.dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telbetro.UserInterface.R;

public class ExportExcelDialog_ViewBinding implements Unbinder {
  private ExportExcelDialog target;

  @UiThread
  public ExportExcelDialog_ViewBinding(ExportExcelDialog target) {
    // Searches from the window's decor view, so the dialog's content must already be set when this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExportExcelDialog_ViewBinding(ExportExcelDialog target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is missing or the view has another type.
    target.imgOk = Utils.findRequiredViewAsType(source, R.id.img_ok, "field 'imgOk'", RelativeLayout.class);
    target.imgClose = Utils.findRequiredViewAsType(source, R.id.img_close, "field 'imgClose'", RelativeLayout.class);
    target.relChooseType = Utils.findRequiredViewAsType(source, R.id.rel_choose_type, "field 'relChooseType'", RelativeLayout.class);
    target.relSavePath = Utils.findRequiredViewAsType(source, R.id.rel_save_path, "field 'relSavePath'", LinearLayout.class);
    target.tvValue = Utils.findRequiredViewAsType(source, R.id.tv_value, "field 'tvValue'", TextView.class);
    target.tvSavePath = Utils.findRequiredViewAsType(source, R.id.tv_save_path, "field 'tvSavePath'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExportExcelDialog target = this.target;
    // Guards against a second unbind, since the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgOk = null;
    target.imgClose = null;
    target.relChooseType = null;
    target.relSavePath = null;
    target.tvValue = null;
    target.tvSavePath = null;
  }
}

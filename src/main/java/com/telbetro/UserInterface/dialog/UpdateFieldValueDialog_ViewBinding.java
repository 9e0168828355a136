/*
 * Links UpdateFieldValueDialog's annotated fields to the views in its layout and clears them
 * again. The one-argument constructor searches the dialog window's decor view, so the dialog's
 * content must already be set. Each lookup fails with an exception naming the field if the view is
 * missing or of another type. unbind nulls every bound field and can run only once.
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
import com.telbetro.UserInterface.view.GISEditView;

public class UpdateFieldValueDialog_ViewBinding implements Unbinder {
  private UpdateFieldValueDialog target;

  @UiThread
  public UpdateFieldValueDialog_ViewBinding(UpdateFieldValueDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UpdateFieldValueDialog_ViewBinding(UpdateFieldValueDialog target, View source) {
    this.target = target;

    // The quoted text is used only in the error message when the id cannot be found.
    target.imgOk = Utils.findRequiredViewAsType(source, R.id.img_ok, "field 'imgOk'", RelativeLayout.class);
    target.imgClose = Utils.findRequiredViewAsType(source, R.id.img_close, "field 'imgClose'", RelativeLayout.class);
    target.codeLayout = Utils.findRequiredViewAsType(source, R.id.code_layout, "field 'codeLayout'", LinearLayout.class);
    target.gisEtName = Utils.findRequiredViewAsType(source, R.id.gis_et_value, "field 'gisEtName'", GISEditView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'tvTitle'", TextView.class);
    target.tvFieldName = Utils.findRequiredViewAsType(source, R.id.field_name, "field 'tvFieldName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UpdateFieldValueDialog target = this.target;
    // A second unbind throws, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgOk = null;
    target.imgClose = null;
    target.codeLayout = null;
    target.gisEtName = null;
    target.tvTitle = null;
    target.tvFieldName = null;
  }
}

/*
 * Ties the SaveNewVideoDialog fields marked @BindView to views found by id in the dialog's
 * content, and releases them again on unbind. The one-argument constructor searches the window's
 * decor view, which holds the layout set by setContentView, so it must run after that call.
 */
package com.telbetro.UserInterface.dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.view.GISEditView;

public class SaveNewVideoDialog_ViewBinding implements Unbinder {
  private SaveNewVideoDialog target;

  @UiThread
  public SaveNewVideoDialog_ViewBinding(SaveNewVideoDialog target) {
    // Passes the window's decor view as the root, because views are searched under it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SaveNewVideoDialog_ViewBinding(SaveNewVideoDialog target, View source) {
    this.target = target;

    // Each lookup fails with a message naming the field when the id is missing or the view has
    // another type.
    target.imgOk = Utils.findRequiredViewAsType(source, R.id.img_ok, "field 'imgOk'", RelativeLayout.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.gis_et_name, "field 'etName'", GISEditView.class);
    target.etDes = Utils.findRequiredViewAsType(source, R.id.gis_et_des, "field 'etDes'", GISEditView.class);
    target.linGoOnPhoto = Utils.findRequiredViewAsType(source, R.id.lin_go_on_photo, "field 'linGoOnPhoto'", LinearLayout.class);
    target.linDel = Utils.findRequiredViewAsType(source, R.id.lin_del, "field 'linDel'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SaveNewVideoDialog target = this.target;
    // A second unbind call throws, since the target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes any later unbind hit the check above.
    this.target = null;

    target.imgOk = null;
    target.etName = null;
    target.etDes = null;
    target.linGoOnPhoto = null;
    target.linDel = null;
  }
}

/*
 * Binds SaveNewPhotoDialog's OK button, name field and description field from a view tree,
 * checking that each has the expected type. unbind clears the three fields and may run only once.
 */
package com.telbetro.UserInterface.dialog;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.view.GISEditView;

public class SaveNewPhotoDialog_ViewBinding implements Unbinder {
  private SaveNewPhotoDialog target;

  @UiThread
  public SaveNewPhotoDialog_ViewBinding(SaveNewPhotoDialog target) {
    // Searches from the window's decor view, so setContentView must have run before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SaveNewPhotoDialog_ViewBinding(SaveNewPhotoDialog target, View source) {
    this.target = target;

    target.imgOk = Utils.findRequiredViewAsType(source, R.id.img_ok, "field 'imgOk'", RelativeLayout.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.gis_et_name, "field 'etName'", GISEditView.class);
    target.etDes = Utils.findRequiredViewAsType(source, R.id.gis_et_des, "field 'etDes'", GISEditView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SaveNewPhotoDialog target = this.target;
    // Calling unbind a second time throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgOk = null;
    target.etName = null;
    target.etDes = null;
  }
}

/*
 * Binds the photo dialog's OK button, name and description boxes and continue button to its fields
 * by view id, searching the dialog window's decor view.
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

public class OldSaveNewPhotoDialog_ViewBinding implements Unbinder {
  private OldSaveNewPhotoDialog target;

  @UiThread
  public OldSaveNewPhotoDialog_ViewBinding(OldSaveNewPhotoDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OldSaveNewPhotoDialog_ViewBinding(OldSaveNewPhotoDialog target, View source) {
    this.target = target;

    // findRequiredViewAsType fails at once if a view is missing or has another type, so the layout
    // must contain all four ids.
    target.imgOk = Utils.findRequiredViewAsType(source, R.id.img_ok, "field 'imgOk'", RelativeLayout.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.gis_et_name, "field 'etName'", GISEditView.class);
    target.etDes = Utils.findRequiredViewAsType(source, R.id.gis_et_des, "field 'etDes'", GISEditView.class);
    target.linGoOnPhoto = Utils.findRequiredViewAsType(source, R.id.lin_go_on_photo, "field 'linGoOnPhoto'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OldSaveNewPhotoDialog target = this.target;
    // Clearing target first makes the binding single-use: a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgOk = null;
    target.etName = null;
    target.etDes = null;
    target.linGoOnPhoto = null;
  }
}

/*
 * Binds SaveNewAudioDialog's OK button, name field, continue row and delete row from a view tree,
 * checking that each has the expected type. unbind clears those four fields and may run only once.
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

public class SaveNewAudioDialog_ViewBinding implements Unbinder {
  private SaveNewAudioDialog target;

  @UiThread
  public SaveNewAudioDialog_ViewBinding(SaveNewAudioDialog target) {
    // Lookups start at the window's decor view, so the dialog's content view must be set first or
    // the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SaveNewAudioDialog_ViewBinding(SaveNewAudioDialog target, View source) {
    this.target = target;

    target.imgOk = Utils.findRequiredViewAsType(source, R.id.img_ok, "field 'imgOk'", RelativeLayout.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.gis_et_name, "field 'etName'", GISEditView.class);
    target.linGoOnPhoto = Utils.findRequiredViewAsType(source, R.id.lin_go_on_photo, "field 'linGoOnPhoto'", LinearLayout.class);
    target.linDel = Utils.findRequiredViewAsType(source, R.id.lin_del, "field 'linDel'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SaveNewAudioDialog target = this.target;
    // Calling unbind a second time throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgOk = null;
    target.etName = null;
    target.linGoOnPhoto = null;
    target.linDel = null;
  }
}

/*
 * Binds the five view fields of ToolsSaveNewScreenshotsDialog from its content layout by id, and
 * nulls them on unbind. ButterKnife.bind in the dialog's initView creates it after setContentView,
 * before the click listeners are attached to these fields.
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

public class ToolsSaveNewScreenshotsDialog_ViewBinding implements Unbinder {
  private ToolsSaveNewScreenshotsDialog target;

  @UiThread
  public ToolsSaveNewScreenshotsDialog_ViewBinding(ToolsSaveNewScreenshotsDialog target) {
    // The decor view is the search root and holds the dialog's content layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ToolsSaveNewScreenshotsDialog_ViewBinding(ToolsSaveNewScreenshotsDialog target,
      View source) {
    this.target = target;

    // Throws if an id is missing or its view is not the named class, naming the field in the
    // message.
    target.imgOk = Utils.findRequiredViewAsType(source, R.id.img_ok, "field 'imgOk'", RelativeLayout.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.gis_et_name, "field 'etName'", GISEditView.class);
    target.etDes = Utils.findRequiredViewAsType(source, R.id.gis_et_des, "field 'etDes'", GISEditView.class);
    target.linGoOnPhoto = Utils.findRequiredViewAsType(source, R.id.lin_go_on_photo, "field 'linGoOnPhoto'", LinearLayout.class);
    target.linDel = Utils.findRequiredViewAsType(source, R.id.lin_del, "field 'linDel'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ToolsSaveNewScreenshotsDialog target = this.target;
    // Only the first unbind clears the fields; any later call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgOk = null;
    target.etName = null;
    target.etDes = null;
    target.linGoOnPhoto = null;
    target.linDel = null;
  }
}

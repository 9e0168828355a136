/*
 * ButterKnife binding for SetDiyScaleValueDialog: it finds the close button, OK button and edit
 * view by id and stores them in the dialog's fields, and unbind sets those fields back to null.
 * The one-argument constructor searches the dialog window's decor view.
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

public class SetDiyScaleValueDialog_ViewBinding implements Unbinder {
  private SetDiyScaleValueDialog target;

  @UiThread
  public SetDiyScaleValueDialog_ViewBinding(SetDiyScaleValueDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetDiyScaleValueDialog_ViewBinding(SetDiyScaleValueDialog target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from the source view or the view is of a
    // different type, naming the field in the message.
    target.imgClose = Utils.findRequiredViewAsType(source, R.id.img_close, "field 'imgClose'", RelativeLayout.class);
    target.imgOk = Utils.findRequiredViewAsType(source, R.id.img_ok, "field 'imgOk'", RelativeLayout.class);
    target.etContent = Utils.findRequiredViewAsType(source, R.id.gis_et_content, "field 'etContent'", GISEditView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SetDiyScaleValueDialog target = this.target;
    // target is nulled on the first unbind, so a second call fails here instead of clearing the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgClose = null;
    target.imgOk = null;
    target.etContent = null;
  }
}

/*
 * ButterKnife binding for SetShowKeyListDialog: it finds the close button, OK button and
 * RecyclerView by id, assigns them to the dialog's fields, and clears them in unbind. The
 * one-argument constructor uses the window's decor view as the search root.
 */
package com.telbetro.UserInterface.dialog;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telbetro.UserInterface.R;

public class SetShowKeyListDialog_ViewBinding implements Unbinder {
  private SetShowKeyListDialog target;

  @UiThread
  public SetShowKeyListDialog_ViewBinding(SetShowKeyListDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetShowKeyListDialog_ViewBinding(SetShowKeyListDialog target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has the wrong type, and the error
    // message names the field.
    target.imgClose = Utils.findRequiredViewAsType(source, R.id.img_close, "field 'imgClose'", RelativeLayout.class);
    target.imgOK = Utils.findRequiredViewAsType(source, R.id.img_ok, "field 'imgOK'", RelativeLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SetShowKeyListDialog target = this.target;
    // The first unbind nulls target, so calling unbind again throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgClose = null;
    target.imgOK = null;
    target.listView = null;
  }
}

/*
 * ButterKnife binder that fills the dialog's five view fields by id from a source view and clears
 * them again in unbind. The one-argument constructor uses the dialog window's decor view as the
 * source, so the content must already be set when it runs.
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

public class ShowChooseLayerInheritDialog_ViewBinding implements Unbinder {
  private ShowChooseLayerInheritDialog target;

  @UiThread
  public ShowChooseLayerInheritDialog_ViewBinding(ShowChooseLayerInheritDialog target) {
    // Looks up views under the decor view, which holds the layout passed to setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShowChooseLayerInheritDialog_ViewBinding(ShowChooseLayerInheritDialog target,
      View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the id is missing or the view has
    // another type, so the layout must contain all five ids.
    target.imgClose = Utils.findRequiredViewAsType(source, R.id.img_close, "field 'imgClose'", RelativeLayout.class);
    target.imgOk = Utils.findRequiredViewAsType(source, R.id.img_ok, "field 'imgOk'", RelativeLayout.class);
    target.relChoose = Utils.findRequiredViewAsType(source, R.id.rel_choose, "field 'relChoose'", RelativeLayout.class);
    target.cdChoose = Utils.findRequiredViewAsType(source, R.id.cd_choose, "field 'cdChoose'", CheckBox.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShowChooseLayerInheritDialog target = this.target;
    // target is set to null before the fields are cleared, so a second unbind call throws here
    // instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgClose = null;
    target.imgOk = null;
    target.relChoose = null;
    target.cdChoose = null;
    target.listView = null;
  }
}

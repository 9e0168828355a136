/*
 * ButterKnife binding for ShowChooseImageWatermarkItemDialog: it finds the close and OK buttons,
 * the RecyclerView, and the select-all row and checkbox by id, stores them in the dialog's fields,
 * and nulls them in unbind. The one-argument constructor searches the dialog window's decor view.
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

public class ShowChooseImageWatermarkItemDialog_ViewBinding implements Unbinder {
  private ShowChooseImageWatermarkItemDialog target;

  @UiThread
  public ShowChooseImageWatermarkItemDialog_ViewBinding(ShowChooseImageWatermarkItemDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShowChooseImageWatermarkItemDialog_ViewBinding(ShowChooseImageWatermarkItemDialog target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has a different type, with the field
    // name in the message.
    target.imgClose = Utils.findRequiredViewAsType(source, R.id.img_close, "field 'imgClose'", RelativeLayout.class);
    target.imgOk = Utils.findRequiredViewAsType(source, R.id.img_ok, "field 'imgOk'", RelativeLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", RecyclerView.class);
    // rel_choose and cd_choose are also used inside list rows; this binding runs before the dialog
    // attaches its adapter, so the lookups find the header views.
    target.mRelAllChoose = Utils.findRequiredViewAsType(source, R.id.rel_choose, "field 'mRelAllChoose'", RelativeLayout.class);
    target.cbAllChoose = Utils.findRequiredViewAsType(source, R.id.cd_choose, "field 'cbAllChoose'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShowChooseImageWatermarkItemDialog target = this.target;
    // target is cleared on the first unbind, so a repeated call throws instead of nulling the
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the dialog drop its references to these views once the binding is
    // released.
    target.imgClose = null;
    target.imgOk = null;
    target.listView = null;
    target.mRelAllChoose = null;
    target.cbAllChoose = null;
  }
}

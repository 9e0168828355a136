/*
 * Connects MainDownMapDialogView to its child views: the constructor finds six views by id in the
 * source view and stores them in the target's fields, and unbind later clears them. The fields can
 * be read only after binding, and unbind may run only once.
 */
package com.telbetro.UserInterface.view;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telbetro.UserInterface.R;

public class MainDownMapDialogView_ViewBinding implements Unbinder {
  private MainDownMapDialogView target;

  @UiThread
  public MainDownMapDialogView_ViewBinding(MainDownMapDialogView target) {
    // The target is also the source, so the ids are looked up among the target's own child views.
    this(target, target);
  }

  @UiThread
  public MainDownMapDialogView_ViewBinding(MainDownMapDialogView target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another type, and the quoted field
    // name goes into that error message.
    target.tvLayerTemplate = Utils.findRequiredViewAsType(source, R.id.tv_layer_template, "field 'tvLayerTemplate'", TextView.class);
    target.tvChooseAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvChooseAddress'", TextView.class);
    target.nameTitleLayout = Utils.findRequiredViewAsType(source, R.id.name_title_layout, "field 'nameTitleLayout'", LinearLayout.class);
    target.relLeft = Utils.findRequiredViewAsType(source, R.id.rel_left, "field 'relLeft'", RelativeLayout.class);
    target.relRight = Utils.findRequiredViewAsType(source, R.id.rel_right, "field 'relRight'", RelativeLayout.class);
    target.nameTitleEdit = Utils.findRequiredViewAsType(source, R.id.name_title_edit, "field 'nameTitleEdit'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainDownMapDialogView target = this.target;
    // A second unbind call fails here. The binding's own reference is dropped before the fields
    // are nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvLayerTemplate = null;
    target.tvChooseAddress = null;
    target.nameTitleLayout = null;
    target.relLeft = null;
    target.relRight = null;
    target.nameTitleEdit = null;
  }
}

/*
 * Connects the six view fields of ToolsBufferToFacingDialog to the views with matching ids under a
 * source view, and clears them again on unbind. The one-argument constructor uses the dialog
 * itself as the source. Each lookup is a required one, so the dialog's layout must contain all six
 * ids with the declared view types.
 */
package com.telbetro.UserInterface.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telbetro.UserInterface.R;

public class ToolsBufferToFacingDialog_ViewBinding implements Unbinder {
  private ToolsBufferToFacingDialog target;

  @UiThread
  public ToolsBufferToFacingDialog_ViewBinding(ToolsBufferToFacingDialog target) {
    this(target, target);
  }

  @UiThread
  public ToolsBufferToFacingDialog_ViewBinding(ToolsBufferToFacingDialog target, View source) {
    this.target = target;

    // The fields are assigned directly from this class, so they must not be private in the dialog.
    target.rgBuffer = Utils.findRequiredViewAsType(source, R.id.rg_buffer, "field 'rgBuffer'", RadioGroup.class);
    target.rbLeftBuffer = Utils.findRequiredViewAsType(source, R.id.rb_left_buffer, "field 'rbLeftBuffer'", RadioButton.class);
    target.rbRightBuffer = Utils.findRequiredViewAsType(source, R.id.rb_right_buffer, "field 'rbRightBuffer'", RadioButton.class);
    target.rbLeftRightBuffer = Utils.findRequiredViewAsType(source, R.id.rb_left_right_buffer, "field 'rbLeftRightBuffer'", RadioButton.class);
    target.tvFinish = Utils.findRequiredViewAsType(source, R.id.tv_finish, "field 'tvFinish'", TextView.class);
    target.gisEtContent = Utils.findRequiredViewAsType(source, R.id.gis_et_content, "field 'gisEtContent'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ToolsBufferToFacingDialog target = this.target;
    // target is cleared before the fields, so a second unbind throws instead of clearing them
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rgBuffer = null;
    target.rbLeftBuffer = null;
    target.rbRightBuffer = null;
    target.rbLeftRightBuffer = null;
    target.tvFinish = null;
    target.gisEtContent = null;
  }
}

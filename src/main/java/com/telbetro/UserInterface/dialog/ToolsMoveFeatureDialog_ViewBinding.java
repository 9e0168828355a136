/*
 * Binds the finish button of ToolsMoveFeatureDialog into its tvFinish field at construction, and
 * unbind clears that field. The lookup fails at once if the id is missing or is not a TextView,
 * and unbind may run only once.
 */
package com.telbetro.UserInterface.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telbetro.UserInterface.R;

public class ToolsMoveFeatureDialog_ViewBinding implements Unbinder {
  private ToolsMoveFeatureDialog target;

  @UiThread
  public ToolsMoveFeatureDialog_ViewBinding(ToolsMoveFeatureDialog target) {
    this(target, target);
  }

  @UiThread
  public ToolsMoveFeatureDialog_ViewBinding(ToolsMoveFeatureDialog target, View source) {
    this.target = target;

    target.tvFinish = Utils.findRequiredViewAsType(source, R.id.tv_finish, "field 'tvFinish'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ToolsMoveFeatureDialog target = this.target;
    // A null target marks a binding already cleared, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvFinish = null;
  }
}

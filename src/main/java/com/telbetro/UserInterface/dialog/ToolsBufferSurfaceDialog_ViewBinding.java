/*
 * Connects ToolsBufferSurfaceDialog's tvFinish field to the tv_finish view under a source view,
 * and clears it again on unbind. When the one-argument constructor is used, the source view is the
 * dialog itself.
 */
package com.telbetro.UserInterface.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telbetro.UserInterface.R;

public class ToolsBufferSurfaceDialog_ViewBinding implements Unbinder {
  private ToolsBufferSurfaceDialog target;

  @UiThread
  public ToolsBufferSurfaceDialog_ViewBinding(ToolsBufferSurfaceDialog target) {
    this(target, target);
  }

  @UiThread
  public ToolsBufferSurfaceDialog_ViewBinding(ToolsBufferSurfaceDialog target, View source) {
    this.target = target;

    target.tvFinish = Utils.findRequiredViewAsType(source, R.id.tv_finish, "field 'tvFinish'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ToolsBufferSurfaceDialog target = this.target;
    // unbind works only once: target is cleared before the field, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvFinish = null;
  }
}

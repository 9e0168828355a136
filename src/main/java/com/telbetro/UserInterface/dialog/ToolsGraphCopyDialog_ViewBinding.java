/*
 * Binds ToolsGraphCopyDialog's finish button to the tv_finish view of its layout and clears it on
 * unbind. findRequiredViewAsType throws if the view is absent or of another type.
 */
package com.telbetro.UserInterface.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telbetro.UserInterface.R;

public class ToolsGraphCopyDialog_ViewBinding implements Unbinder {
  private ToolsGraphCopyDialog target;

  @UiThread
  public ToolsGraphCopyDialog_ViewBinding(ToolsGraphCopyDialog target) {
    // The dialog serves as its own root because initView inflates the layout into it.
    this(target, target);
  }

  @UiThread
  public ToolsGraphCopyDialog_ViewBinding(ToolsGraphCopyDialog target, View source) {
    this.target = target;

    target.tvFinish = Utils.findRequiredViewAsType(source, R.id.tv_finish, "field 'tvFinish'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ToolsGraphCopyDialog target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvFinish = null;
  }
}

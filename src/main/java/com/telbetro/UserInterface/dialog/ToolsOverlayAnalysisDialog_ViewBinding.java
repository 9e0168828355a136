/*
 * Binds the finish TextView of a ToolsOverlayAnalysisDialog and sets it back to null on unbind. A
 * second unbind throws, because the target reference is cleared first.
 */
package com.telbetro.UserInterface.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telbetro.UserInterface.R;

public class ToolsOverlayAnalysisDialog_ViewBinding implements Unbinder {
  private ToolsOverlayAnalysisDialog target;

  @UiThread
  public ToolsOverlayAnalysisDialog_ViewBinding(ToolsOverlayAnalysisDialog target) {
    // The sheet serves as its own view root, since initView inflates the layout into the sheet
    // itself.
    this(target, target);
  }

  @UiThread
  public ToolsOverlayAnalysisDialog_ViewBinding(ToolsOverlayAnalysisDialog target, View source) {
    this.target = target;

    target.tvFinish = Utils.findRequiredViewAsType(source, R.id.tv_finish, "field 'tvFinish'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ToolsOverlayAnalysisDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvFinish = null;
  }
}

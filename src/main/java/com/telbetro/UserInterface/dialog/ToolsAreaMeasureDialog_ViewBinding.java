/*
 * Generated view binder for the area-measure panel: it assigns six required views found in the
 * panel to its fields, and unbind() clears them so they can be released.
 */
package com.telbetro.UserInterface.dialog;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.view.StrokeTextView;

public class ToolsAreaMeasureDialog_ViewBinding implements Unbinder {
  private ToolsAreaMeasureDialog target;

  @UiThread
  public ToolsAreaMeasureDialog_ViewBinding(ToolsAreaMeasureDialog target) {
    // The panel is its own view root, so the views are searched inside the panel itself.
    this(target, target);
  }

  @UiThread
  public ToolsAreaMeasureDialog_ViewBinding(ToolsAreaMeasureDialog target, View source) {
    this.target = target;

    // Each lookup fails at once if the id is missing or the view has another type; the string
    // names the field in that error.
    target.imgClose = Utils.findRequiredViewAsType(source, R.id.img_close, "field 'imgClose'", RelativeLayout.class);
    target.tvFinish = Utils.findRequiredViewAsType(source, R.id.tv_finish, "field 'tvFinish'", TextView.class);
    target.tvUndo = Utils.findRequiredViewAsType(source, R.id.tv_undo, "field 'tvUndo'", StrokeTextView.class);
    target.tvRedo = Utils.findRequiredViewAsType(source, R.id.tv_redo, "field 'tvRedo'", StrokeTextView.class);
    target.tvClear = Utils.findRequiredViewAsType(source, R.id.tv_clear, "field 'tvClear'", StrokeTextView.class);
    target.tvLabel = Utils.findRequiredViewAsType(source, R.id.tv_label, "field 'tvLabel'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ToolsAreaMeasureDialog target = this.target;
    // A second unbind is rejected because the target reference is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgClose = null;
    target.tvFinish = null;
    target.tvUndo = null;
    target.tvRedo = null;
    target.tvClear = null;
    target.tvLabel = null;
  }
}

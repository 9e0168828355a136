/*
 * Binds six view fields of the measuring panel by id and clears them in unbind(). The one-argument
 * constructor uses the panel as its own root, because its layout is inflated directly into it.
 * Each lookup is required, so a layout missing one of these ids, or holding a different view type,
 * fails during binding, not later when a field is used.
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

public class ToolsLengthMeasureDialog_ViewBinding implements Unbinder {
  private ToolsLengthMeasureDialog target;

  @UiThread
  public ToolsLengthMeasureDialog_ViewBinding(ToolsLengthMeasureDialog target) {
    // The panel is both the target and the search root, since the inflated layout's views are its
    // children.
    this(target, target);
  }

  @UiThread
  public ToolsLengthMeasureDialog_ViewBinding(ToolsLengthMeasureDialog target, View source) {
    this.target = target;

    // The three editing buttons are looked up as StrokeTextView, so the layout must declare that
    // type for them.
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
    ToolsLengthMeasureDialog target = this.target;
    // A second unbind() throws, because the target reference is cleared on the first call.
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

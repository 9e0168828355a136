/*
 * Connects ToolsCoordinateQueryDialog's annotated view fields to the views of its inflated layout,
 * and clears them later. The constructor looks up each id under source and casts it to the field's
 * type. Utils.findRequiredViewAsType throws when a required view is absent, naming the field in
 * the message.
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

public class ToolsCoordinateQueryDialog_ViewBinding implements Unbinder {
  private ToolsCoordinateQueryDialog target;

  @UiThread
  public ToolsCoordinateQueryDialog_ViewBinding(ToolsCoordinateQueryDialog target) {
    // With one argument the dialog is its own search root, which works because initView inflates
    // the layout into the dialog.
    this(target, target);
  }

  @UiThread
  public ToolsCoordinateQueryDialog_ViewBinding(ToolsCoordinateQueryDialog target, View source) {
    this.target = target;

    target.imgClose = Utils.findRequiredViewAsType(source, R.id.img_close, "field 'imgClose'", RelativeLayout.class);
    target.latitudeText = Utils.findRequiredViewAsType(source, R.id.latitude_text, "field 'latitudeText'", StrokeTextView.class);
    target.longitudeText = Utils.findRequiredViewAsType(source, R.id.longitude_text, "field 'longitudeText'", StrokeTextView.class);
    target.xText = Utils.findRequiredViewAsType(source, R.id.x_text, "field 'xText'", StrokeTextView.class);
    target.yText = Utils.findRequiredViewAsType(source, R.id.y_text, "field 'yText'", StrokeTextView.class);
    target.tvFinish = Utils.findRequiredViewAsType(source, R.id.tv_finish, "field 'tvFinish'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ToolsCoordinateQueryDialog target = this.target;
    // unbind may run only once: target is cleared before the fields are nulled, so a second call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgClose = null;
    target.latitudeText = null;
    target.longitudeText = null;
    target.xText = null;
    target.yText = null;
    target.tvFinish = null;
  }
}

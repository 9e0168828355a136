/*
 * Binds the back button, the title bar and three buttons of the location correction screen from a
 * view tree, and nulls them in unbind. unbind works once and throws if it is called again.
 */
package com.telbetro.UserInterface.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telbetro.UserInterface.R;

public class LocationCorrectionActivity_ViewBinding implements Unbinder {
  private LocationCorrectionActivity target;

  @UiThread
  public LocationCorrectionActivity_ViewBinding(LocationCorrectionActivity target) {
    // Searches the window's decor view, so the activity's content view must be set before this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LocationCorrectionActivity_ViewBinding(LocationCorrectionActivity target, View source) {
    this.target = target;

    target.btnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btnBack'", RelativeLayout.class);
    target.viewTitle = Utils.findRequiredViewAsType(source, R.id.view_title, "field 'viewTitle'", RelativeLayout.class);
    // The buttons named tvBtn1 to tvBtn3 come from the ids tv_undo, tv_redo and tv_clear, in that
    // order.
    target.tvBtn1 = Utils.findRequiredViewAsType(source, R.id.tv_undo, "field 'tvBtn1'", TextView.class);
    target.tvBtn2 = Utils.findRequiredViewAsType(source, R.id.tv_redo, "field 'tvBtn2'", TextView.class);
    target.tvBtn3 = Utils.findRequiredViewAsType(source, R.id.tv_clear, "field 'tvBtn3'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LocationCorrectionActivity target = this.target;
    // A cleared target means unbind already ran, so a repeated call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBack = null;
    target.viewTitle = null;
    target.tvBtn1 = null;
    target.tvBtn2 = null;
    target.tvBtn3 = null;
  }
}

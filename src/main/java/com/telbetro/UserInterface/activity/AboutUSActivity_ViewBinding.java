/*
 * ButterKnife binding that assigns AboutUSActivity's back row from the layout and clears it on
 * unbind; a second unbind throws IllegalStateException.
 */
package com.telbetro.UserInterface.activity;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telbetro.UserInterface.R;

public class AboutUSActivity_ViewBinding implements Unbinder {
  private AboutUSActivity target;

  @UiThread
  public AboutUSActivity_ViewBinding(AboutUSActivity target) {
    // Defaults the search root to the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AboutUSActivity_ViewBinding(AboutUSActivity target, View source) {
    this.target = target;

    // Throws if btn_back is absent or is not a RelativeLayout.
    target.btnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btnBack'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AboutUSActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBack = null;
  }
}

/*
 * ButterKnife binder that takes the compass dialog's close view and compass image from the decor
 * view, or from a given source view, and nulls both fields in unbind. unbind can run only once; a
 * second call throws IllegalStateException.
 */
package com.telbetro.UserInterface.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telbetro.UserInterface.R;

public class ShowCompassDialog_ViewBinding implements Unbinder {
  private ShowCompassDialog target;

  @UiThread
  public ShowCompassDialog_ViewBinding(ShowCompassDialog target) {
    // The decor view holds whichever compass layout initView chose, so both layouts must contain
    // these ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShowCompassDialog_ViewBinding(ShowCompassDialog target, View source) {
    this.target = target;

    target.imgClose = Utils.findRequiredViewAsType(source, R.id.img_close, "field 'imgClose'", RelativeLayout.class);
    target.imgCompass = Utils.findRequiredViewAsType(source, R.id.img_compass, "field 'imgCompass'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShowCompassDialog target = this.target;
    // Nulling target first makes a repeated unbind throw instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgClose = null;
    target.imgCompass = null;
  }
}

/*
 * Binds the splash screen's image, countdown label and root layout into
 * AdvertisementPageActivity's fields and nulls them again in unbind. By default it searches the
 * window's decor view. Each lookup throws if its id is missing or the view has the wrong type.
 */
package com.telbetro.UserInterface.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telbetro.UserInterface.R;

public class AdvertisementPageActivity_ViewBinding implements Unbinder {
  private AdvertisementPageActivity target;

  @UiThread
  public AdvertisementPageActivity_ViewBinding(AdvertisementPageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AdvertisementPageActivity_ViewBinding(AdvertisementPageActivity target, View source) {
    this.target = target;

    target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.relLayout = Utils.findRequiredViewAsType(source, R.id.rel_layout, "field 'relLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdvertisementPageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so that a second unbind hits the null check above and throws.
    this.target = null;

    target.img = null;
    target.tvTime = null;
    target.relLayout = null;
  }
}

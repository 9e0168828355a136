/*
 * ButterKnife view binding for the splash screen. The one-argument constructor uses the window's
 * decor view as the root. The two-argument constructor finds the skip view, progress bar, ad
 * container and cover under that root, and assigns them to the activity's fields. unbind nulls
 * those four fields and the stored target, and a repeated unbind throws.
 */
package com.telbetro.UserInterface.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.view.CircleProgressBar;

public class LauncherActivity_ViewBinding implements Unbinder {
  private LauncherActivity target;

  @UiThread
  public LauncherActivity_ViewBinding(LauncherActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LauncherActivity_ViewBinding(LauncherActivity target, View source) {
    this.target = target;

    // The skip field is a plain View, so findRequiredView checks only that the id exists, not its
    // class.
    target.mBtnSkipImage = Utils.findRequiredView(source, R.id.skip_img, "field 'mBtnSkipImage'");
    target.mCircleProgress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mCircleProgress'", CircleProgressBar.class);
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", ViewGroup.class);
    target.mCover = Utils.findRequiredViewAsType(source, R.id.cover, "field 'mCover'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LauncherActivity target = this.target;
    // A null target means unbind already ran, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnSkipImage = null;
    target.mCircleProgress = null;
    target.mContainer = null;
    target.mCover = null;
  }
}

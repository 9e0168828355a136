/*
 * Binds the close button and title of a SettingDrawColorDialog by id into the dialog's fields,
 * searching the window's decor view unless another root is given; unbind() clears them and throws
 * if called twice.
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

public class SettingDrawColorDialog_ViewBinding implements Unbinder {
  private SettingDrawColorDialog target;

  @UiThread
  public SettingDrawColorDialog_ViewBinding(SettingDrawColorDialog target) {
    // The dialog's content must already be set here, because a required view missing from the
    // decor view makes the lookup throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingDrawColorDialog_ViewBinding(SettingDrawColorDialog target, View source) {
    this.target = target;

    target.imgClose = Utils.findRequiredViewAsType(source, R.id.img_close, "field 'imgClose'", RelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingDrawColorDialog target = this.target;
    // Dropping this binding's reference before clearing the fields means a repeated unbind() hits
    // this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgClose = null;
    target.tvTitle = null;
  }
}

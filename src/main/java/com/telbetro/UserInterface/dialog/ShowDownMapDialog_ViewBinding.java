/*
 * Connects the four view fields of ShowDownMapDialog to the views found by id in a source view,
 * and sets them back to null on unbind. The one-argument constructor searches the dialog window's
 * decor view.
 */
package com.telbetro.UserInterface.dialog;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telbetro.UserInterface.R;

public class ShowDownMapDialog_ViewBinding implements Unbinder {
  private ShowDownMapDialog target;

  @UiThread
  public ShowDownMapDialog_ViewBinding(ShowDownMapDialog target) {
    // The decor view must already hold the dialog's layout, so this is used after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShowDownMapDialog_ViewBinding(ShowDownMapDialog target, View source) {
    this.target = target;

    // Throws if the id is missing or the view has another type; the quoted text names the field in
    // that error.
    target.nameText = Utils.findRequiredViewAsType(source, R.id.name_text, "field 'nameText'", TextView.class);
    target.tvClose = Utils.findRequiredViewAsType(source, R.id.tv_close, "field 'tvClose'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.tvPercent = Utils.findRequiredViewAsType(source, R.id.tv_percent, "field 'tvPercent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShowDownMapDialog target = this.target;
    // The target is cleared on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameText = null;
    target.tvClose = null;
    target.progressBar = null;
    target.tvPercent = null;
  }
}

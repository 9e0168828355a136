/*
 * Connects ShowImportFieldDialog's progress bar and percent label to their views, then releases
 * them. The constructor looks up both by id, and unbind nulls them once.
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

public class ShowImportFieldDialog_ViewBinding implements Unbinder {
  private ShowImportFieldDialog target;

  @UiThread
  public ShowImportFieldDialog_ViewBinding(ShowImportFieldDialog target) {
    // Searches from the window's decor view, which holds the content the dialog set before
    // binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShowImportFieldDialog_ViewBinding(ShowImportFieldDialog target, View source) {
    this.target = target;

    // Both views are required; a missing id or a wrong widget type makes the lookup throw, with
    // the field named in the message.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.percentView = Utils.findRequiredViewAsType(source, R.id.tv_percent, "field 'percentView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShowImportFieldDialog target = this.target;
    // A null target means unbind already ran, so a repeat call fails instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
    target.percentView = null;
  }
}

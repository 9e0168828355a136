/*
 * Binds and releases the five views of ShowImportVectorDialog: the name, close and title labels,
 * the progress bar and the percent label. The constructor resolves each id under a root view and
 * stores it on the dialog. unbind nulls the fields and may run only once.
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

public class ShowImportVectorDialog_ViewBinding implements Unbinder {
  private ShowImportVectorDialog target;

  @UiThread
  public ShowImportVectorDialog_ViewBinding(ShowImportVectorDialog target) {
    // Uses the window's decor view as the root, so it works only after the dialog has set its
    // content view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShowImportVectorDialog_ViewBinding(ShowImportVectorDialog target, View source) {
    this.target = target;

    // Every id is required, so each layout the dialog may use must contain all five; a missing one
    // throws, with the quoted field name in the error.
    target.nameText = Utils.findRequiredViewAsType(source, R.id.name_text, "field 'nameText'", TextView.class);
    target.tvClose = Utils.findRequiredViewAsType(source, R.id.tv_close, "field 'tvClose'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.percentView = Utils.findRequiredViewAsType(source, R.id.tv_percent, "field 'percentView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShowImportVectorDialog target = this.target;
    // Throws on a second unbind, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the dialog's widget references, so any later access to these fields sees null.
    target.nameText = null;
    target.tvClose = null;
    target.tvTitle = null;
    target.progressBar = null;
    target.percentView = null;
  }
}

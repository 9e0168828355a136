/*
 * Generated view binder for the export progress dialog: it looks up five required views by id,
 * assigns them to the dialog's package-visible fields, and unbind() clears them.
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

public class ShowStatisticsExportProgressDialog_ViewBinding implements Unbinder {
  private ShowStatisticsExportProgressDialog target;

  @UiThread
  public ShowStatisticsExportProgressDialog_ViewBinding(ShowStatisticsExportProgressDialog target) {
    // With no explicit source, the views are searched in the dialog window's decor view, so the
    // content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShowStatisticsExportProgressDialog_ViewBinding(ShowStatisticsExportProgressDialog target,
      View source) {
    this.target = target;

    // Each lookup fails at once if the id is missing or the view is of another type; the string
    // names the field in that error.
    target.nameText = Utils.findRequiredViewAsType(source, R.id.name_text, "field 'nameText'", TextView.class);
    target.tvClose = Utils.findRequiredViewAsType(source, R.id.tv_close, "field 'tvClose'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.percentView = Utils.findRequiredViewAsType(source, R.id.tv_percent, "field 'percentView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShowStatisticsExportProgressDialog target = this.target;
    // Unbinding twice is rejected because the target reference is dropped on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameText = null;
    target.tvClose = null;
    target.tvTitle = null;
    target.progressBar = null;
    target.percentView = null;
  }
}

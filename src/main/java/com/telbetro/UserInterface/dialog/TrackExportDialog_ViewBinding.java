/*
 * Binds TrackExportDialog's title and path text views and wires its close and confirm buttons to
 * clickClose and clickSure. It keeps those button views so unbind can detach their listeners.
 */
package com.telbetro.UserInterface.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telbetro.UserInterface.R;

public class TrackExportDialog_ViewBinding implements Unbinder {
  private TrackExportDialog target;

  /**
   * Kept only so unbind can remove the listener set on it.
   */
  private View imgCloseView;

  private View imgOkView;

  @UiThread
  public TrackExportDialog_ViewBinding(TrackExportDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TrackExportDialog_ViewBinding(final TrackExportDialog target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvSavePath = Utils.findRequiredViewAsType(source, R.id.tv_save_path, "field 'tvSavePath'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_close, "method 'clickClose'");
    imgCloseView = view;
    // DebouncingOnClickListener drops a click that arrives while another bound click is still
    // being handled, so a quick double tap runs clickClose once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickClose();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_ok, "method 'clickSure'");
    imgOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSure();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TrackExportDialog target = this.target;
    // A repeat unbind throws. The first one also removes both click listeners, so the buttons no
    // longer reach the dialog.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvSavePath = null;

    imgCloseView.setOnClickListener(null);
    imgCloseView = null;
    imgOkView.setOnClickListener(null);
    imgOkView = null;
  }
}

/*
 * Binds the save-trajectory dialog's close button, four text views and two GISEditView inputs onto
 * the dialog's fields by resource id, and sends taps on the save view to target.clickSave(). Build
 * it only after the dialog's content has been set. unbind() clears those fields and removes the
 * save listener, and it may be called only once.
 */
package com.telbetro.UserInterface.view;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telbetro.UserInterface.R;

public class MainSaveNewTrajectoryDialogView_ViewBinding implements Unbinder {
  private MainSaveNewTrajectoryDialogView target;

  private View view7f090571;

  @UiThread
  public MainSaveNewTrajectoryDialogView_ViewBinding(MainSaveNewTrajectoryDialogView target) {
    // This constructor searches the window's decor view, so the dialog's layout must already be on
    // its window. findRequiredViewAsType throws if an id is missing or the view has a different
    // type.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainSaveNewTrajectoryDialogView_ViewBinding(final MainSaveNewTrajectoryDialogView target,
      View source) {
    this.target = target;

    target.btnClose = Utils.findRequiredViewAsType(source, R.id.btn_close, "field 'btnClose'", RelativeLayout.class);
    target.tvStartDate = Utils.findRequiredViewAsType(source, R.id.tv_start_date, "field 'tvStartDate'", TextView.class);
    target.tvEndDate = Utils.findRequiredViewAsType(source, R.id.tv_end_date, "field 'tvEndDate'", TextView.class);
    target.tvMileage = Utils.findRequiredViewAsType(source, R.id.tv_mileage, "field 'tvMileage'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.nameEdit = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'nameEdit'", GISEditView.class);
    target.desEdit = Utils.findRequiredViewAsType(source, R.id.et__des, "field 'desEdit'", GISEditView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.save_btn, "method 'clickSave'");
    // The save view is kept so that unbind can remove its listener, because the dialog holds no
    // field for this view.
    view7f090571 = view;
    // The debouncing listener filters rapid repeated taps before it calls clickSave.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSave();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainSaveNewTrajectoryDialogView target = this.target;
    // A second unbind fails here, so it never reaches the null fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnClose = null;
    target.tvStartDate = null;
    target.tvEndDate = null;
    target.tvMileage = null;
    target.tvTime = null;
    target.nameEdit = null;
    target.desEdit = null;

    // Clearing the listener drops the anonymous class's reference to the dialog.
    view7f090571.setOnClickListener(null);
    view7f090571 = null;
  }
}

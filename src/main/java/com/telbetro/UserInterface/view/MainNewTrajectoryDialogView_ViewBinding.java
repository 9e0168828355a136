/*
 * Looks up MainNewTrajectoryDialogView's three views by ID, from the dialog's decor view or a
 * given root, and clears them on unbind.
 */
package com.telbetro.UserInterface.view;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telbetro.UserInterface.R;

public class MainNewTrajectoryDialogView_ViewBinding implements Unbinder {
  private MainNewTrajectoryDialogView target;

  @UiThread
  public MainNewTrajectoryDialogView_ViewBinding(MainNewTrajectoryDialogView target) {
    // Uses the window's decor view, so it only finds views once the content has been set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainNewTrajectoryDialogView_ViewBinding(MainNewTrajectoryDialogView target, View source) {
    this.target = target;

    // Throws if the ID is missing or the view has another type, naming the field in the message.
    target.btnClose = Utils.findRequiredViewAsType(source, R.id.btn_close, "field 'btnClose'", RelativeLayout.class);
    target.tvFinsih = Utils.findRequiredViewAsType(source, R.id.tv_finish, "field 'tvFinsih'", TextView.class);
    target.btnStart = Utils.findRequiredViewAsType(source, R.id.btn_start, "field 'btnStart'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainNewTrajectoryDialogView target = this.target;
    // A second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnClose = null;
    target.tvFinsih = null;
    target.btnStart = null;
  }
}

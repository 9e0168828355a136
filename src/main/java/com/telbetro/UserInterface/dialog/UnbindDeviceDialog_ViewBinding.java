/*
 * Binds UnbindDeviceDialog's remind text and wires the back layout to clickBack and the confirm
 * text to clickSure. It holds those two views so unbind can detach their listeners.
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

public class UnbindDeviceDialog_ViewBinding implements Unbinder {
  private UnbindDeviceDialog target;

  private View backLayoutView;

  private View sureTextView;

  @UiThread
  public UnbindDeviceDialog_ViewBinding(UnbindDeviceDialog target) {
    // Looks views up in the window's decor view, which the dialog's constructor fills with
    // setContentView before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UnbindDeviceDialog_ViewBinding(final UnbindDeviceDialog target, View source) {
    this.target = target;

    View view;
    target.remindText = Utils.findRequiredViewAsType(source, R.id.remind_text, "field 'remindText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back_layout, "method 'clickBack'");
    backLayoutView = view;
    // Debounced, so a second tap that arrives before the first is handled is dropped and a fast
    // double tap starts UnbindDeviceActivity once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.sure_text, "method 'clickSure'");
    sureTextView = view;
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
    UnbindDeviceDialog target = this.target;
    // Only the first call clears the field and the listeners; any later call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.remindText = null;

    backLayoutView.setOnClickListener(null);
    backLayoutView = null;
    sureTextView.setOnClickListener(null);
    sureTextView = null;
  }
}

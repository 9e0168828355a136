/*
 * ButterKnife binding for CompassSelector: finds the close button in the dialog's view tree and
 * routes its clicks to clickClose. unbind releases the target and the listener.
 */
package com.telbetro.UserInterface.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telbetro.UserInterface.R;

public class CompassSelector_ViewBinding implements Unbinder {
  private CompassSelector target;

  private View btnCloseView;

  @UiThread
  public CompassSelector_ViewBinding(CompassSelector target) {
    // Uses the dialog window's decor view as the root for lookups, so setContentView must already
    // have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CompassSelector_ViewBinding(final CompassSelector target, View source) {
    this.target = target;

    View view;
    // Throws if btn_close is not found in the layout, naming clickClose in the message.
    view = Utils.findRequiredView(source, R.id.btn_close, "method 'clickClose'");
    btnCloseView = view;
    // A debouncing listener drops rapid repeat clicks before clickClose is called.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickClose();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second call to unbind throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    btnCloseView.setOnClickListener(null);
    btnCloseView = null;
  }
}

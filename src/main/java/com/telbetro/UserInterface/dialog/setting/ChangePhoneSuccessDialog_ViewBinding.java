/*
 * Connects ChangePhoneSuccessDialog to its views. The constructor fills target.phoneText from
 * R.id.phone_text and routes clicks on R.id.complete_button to clickComplete through a debouncing
 * listener. unbind reverses both. The dialog calls ButterKnife.bind after setContentView, so the
 * one-argument constructor finds these views in the window's decor view.
 */
package com.telbetro.UserInterface.dialog.setting;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telbetro.UserInterface.R;

public class ChangePhoneSuccessDialog_ViewBinding implements Unbinder {
  private ChangePhoneSuccessDialog target;

  /**
   * The button is kept so unbind can detach its click listener.
   */
  private View view7f09015d;

  @UiThread
  public ChangePhoneSuccessDialog_ViewBinding(ChangePhoneSuccessDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangePhoneSuccessDialog_ViewBinding(final ChangePhoneSuccessDialog target, View source) {
    this.target = target;

    View view;
    target.phoneText = Utils.findRequiredViewAsType(source, R.id.phone_text, "field 'phoneText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.complete_button, "method 'clickComplete'");
    view7f09015d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickComplete();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangePhoneSuccessDialog target = this.target;
    // Calling unbind twice throws, since the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.phoneText = null;

    view7f09015d.setOnClickListener(null);
    view7f09015d = null;
  }
}

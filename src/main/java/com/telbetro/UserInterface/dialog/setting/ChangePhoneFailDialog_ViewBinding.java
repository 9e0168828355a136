/*
 * Connects ChangePhoneFailDialog to its views. The constructor fills target.errorText from
 * R.id.error_text and routes clicks on R.id.complete_button to clickComplete through a debouncing
 * listener. unbind undoes both. The one-argument constructor searches the dialog window's decor
 * view, so the content must already be set.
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

public class ChangePhoneFailDialog_ViewBinding implements Unbinder {
  private ChangePhoneFailDialog target;

  /**
   * The button is held so unbind can remove its click listener.
   */
  private View view7f09015d;

  @UiThread
  public ChangePhoneFailDialog_ViewBinding(ChangePhoneFailDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangePhoneFailDialog_ViewBinding(final ChangePhoneFailDialog target, View source) {
    this.target = target;

    View view;
    target.errorText = Utils.findRequiredViewAsType(source, R.id.error_text, "field 'errorText'", TextView.class);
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
    ChangePhoneFailDialog target = this.target;
    // A second unbind call throws, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.errorText = null;

    view7f09015d.setOnClickListener(null);
    view7f09015d = null;
  }
}

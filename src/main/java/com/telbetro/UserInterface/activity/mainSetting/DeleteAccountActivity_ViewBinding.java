/*
 * Binds DeleteAccountActivity's code label and code input and forwards debounced clicks on the
 * code label and delete_account_button to clickGetCode and deleteAccount. Each clicked view is
 * kept privately, so unbind, callable once, can remove its listener after nulling the two fields.
 */
package com.telbetro.UserInterface.activity.mainSetting;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telbetro.UserInterface.R;

public class DeleteAccountActivity_ViewBinding implements Unbinder {
  private DeleteAccountActivity target;

  /**
   * Clicked views are kept only so unbind can detach their listeners.
   */
  private View view2131296583;

  private View view2131296679;

  @UiThread
  public DeleteAccountActivity_ViewBinding(DeleteAccountActivity target) {
    // The decor view is the search root, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeleteAccountActivity_ViewBinding(final DeleteAccountActivity target, View source) {
    this.target = target;

    View view;
    // Found once, then cast for the field and reused for the listener.
    view = Utils.findRequiredView(source, R.id.code_text, "field 'codeText' and method 'clickGetCode'");
    target.codeText = Utils.castView(view, R.id.code_text, "field 'codeText'", TextView.class);
    view2131296583 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickGetCode();
      }
    });
    target.codeEdit = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'codeEdit'", EditText.class);
    // Bound only for the click; the activity has no field for this button.
    view = Utils.findRequiredView(source, R.id.delete_account_button, "method 'deleteAccount'");
    view2131296679 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.deleteAccount();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DeleteAccountActivity target = this.target;
    // Throws on a second call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.codeText = null;
    target.codeEdit = null;

    // Removing the listeners drops their captured reference to the activity.
    view2131296583.setOnClickListener(null);
    view2131296583 = null;
    view2131296679.setOnClickListener(null);
    view2131296679 = null;
  }
}

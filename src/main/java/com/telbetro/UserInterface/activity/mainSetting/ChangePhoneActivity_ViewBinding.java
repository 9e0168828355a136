/*
 * Binds ChangePhoneActivity's two inputs, its code label and its submit button. Debounced clicks
 * on the code label, the submit button and btn_back go to clickGetCode, clickToChangePhone and
 * clickBack. Views that are both fields and click targets are looked up once and then cast. Each
 * clicked view is kept in a private field, so the single allowed unbind can detach its listener
 * after nulling the activity's fields.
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

public class ChangePhoneActivity_ViewBinding implements Unbinder {
  private ChangePhoneActivity target;

  /**
   * Each viewNNN field holds a clicked view only so unbind can remove its listener.
   */
  private View view2131296583;

  private View view2131296539;

  private View view2131296459;

  @UiThread
  public ChangePhoneActivity_ViewBinding(ChangePhoneActivity target) {
    // Looks views up under the decor view, which requires the content view to be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangePhoneActivity_ViewBinding(final ChangePhoneActivity target, View source) {
    this.target = target;

    View view;
    target.phoneEdit = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'phoneEdit'", EditText.class);
    // A missing id throws, and the quoted description names both the field and the method that
    // need the view.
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
    view = Utils.findRequiredView(source, R.id.change_phone_button, "field 'changePhoneButton' and method 'clickToChangePhone'");
    // castView throws if the found view is not a TextView.
    target.changePhoneButton = Utils.castView(view, R.id.change_phone_button, "field 'changePhoneButton'", TextView.class);
    view2131296539 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickToChangePhone();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'clickBack'");
    view2131296459 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangePhoneActivity target = this.target;
    // A second unbind throws because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.phoneEdit = null;
    target.codeText = null;
    target.codeEdit = null;
    target.changePhoneButton = null;

    // Removing the listeners stops any view from keeping the activity reachable through them.
    view2131296583.setOnClickListener(null);
    view2131296583 = null;
    view2131296539.setOnClickListener(null);
    view2131296539 = null;
    view2131296459.setOnClickListener(null);
    view2131296459 = null;
  }
}

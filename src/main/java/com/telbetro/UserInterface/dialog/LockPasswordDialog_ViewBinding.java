/*
 * Looks up the img_ok, img_close and password_edit views for a LockPasswordDialog and stores them
 * in its fields. On unbind it sets those fields back to null.
 */
package com.telbetro.UserInterface.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telbetro.UserInterface.R;

public class LockPasswordDialog_ViewBinding implements Unbinder {
  private LockPasswordDialog target;

  @UiThread
  public LockPasswordDialog_ViewBinding(LockPasswordDialog target) {
    // When built from the dialog alone, the search root is the window's decor view. This only
    // finds the views after the dialog has called setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LockPasswordDialog_ViewBinding(LockPasswordDialog target, View source) {
    this.target = target;

    target.imgOk = Utils.findRequiredViewAsType(source, R.id.img_ok, "field 'imgOk'", RelativeLayout.class);
    target.imgClose = Utils.findRequiredViewAsType(source, R.id.img_close, "field 'imgClose'", RelativeLayout.class);
    // Like the two lookups above, this throws if password_edit is missing or is not an EditText.
    // The quoted text names the field in that error.
    target.passwordEdit = Utils.findRequiredViewAsType(source, R.id.password_edit, "field 'passwordEdit'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LockPasswordDialog target = this.target;
    // Guard makes unbind one-shot: target is nulled immediately afterwards, so a repeated call
    // fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgOk = null;
    target.imgClose = null;
    target.passwordEdit = null;
  }
}

/*
 * Wires AddChildFieldTableDialog's title and name fields to its layout and sends debounced taps on
 * the confirm and close controls to ClickSure and clickClose. The one-argument constructor
 * searches from the dialog window's decor view, so the content view must already be set. A missing
 * view fails the lookup with an exception naming the field or method. unbind detaches both
 * listeners, nulls the bound fields and throws if it is called twice.
 */
package com.telbetro.UserInterface.dialog.fieldEdit;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telbetro.UserInterface.R;

public class AddChildFieldTableDialog_ViewBinding implements Unbinder {
  private AddChildFieldTableDialog target;

  private View view7f09060f;

  private View view7f090143;

  @UiThread
  public AddChildFieldTableDialog_ViewBinding(AddChildFieldTableDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddChildFieldTableDialog_ViewBinding(final AddChildFieldTableDialog target, View source) {
    this.target = target;

    View view;
    target.titleText = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleText'", TextView.class);
    target.nameEdit = Utils.findRequiredViewAsType(source, R.id.name_edit, "field 'nameEdit'", EditText.class);
    // The reused local only passes each control to its stored field and listener, and unbind later
    // uses those stored fields.
    view = Utils.findRequiredView(source, R.id.sure_text, "method 'ClickSure'");
    view7f09060f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ClickSure();
      }
    });
    view = Utils.findRequiredView(source, R.id.close_layout, "method 'clickClose'");
    view7f090143 = view;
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
    AddChildFieldTableDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleText = null;
    target.nameEdit = null;

    view7f09060f.setOnClickListener(null);
    view7f09060f = null;
    view7f090143.setOnClickListener(null);
    view7f090143 = null;
  }
}

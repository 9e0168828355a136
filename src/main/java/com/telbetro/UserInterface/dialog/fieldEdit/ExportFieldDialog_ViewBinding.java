/*
 * Binds ExportFieldDialog's title, subtitle, name field and checkbox to its layout, and routes
 * debounced taps on the confirm and close controls to ClickSure and clickClose. Lookups start at
 * the view given, or at the dialog window's decor view for the one-argument constructor. Each
 * lookup fails with an exception naming the missing field or method. unbind detaches the
 * listeners, nulls the bound fields and throws on a second call.
 */
package com.telbetro.UserInterface.dialog.fieldEdit;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telbetro.UserInterface.R;

public class ExportFieldDialog_ViewBinding implements Unbinder {
  private ExportFieldDialog target;

  private View view7f09060f;

  private View view7f090143;

  @UiThread
  public ExportFieldDialog_ViewBinding(ExportFieldDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExportFieldDialog_ViewBinding(final ExportFieldDialog target, View source) {
    this.target = target;

    View view;
    target.titleText = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleText'", TextView.class);
    target.subTitleText = Utils.findRequiredViewAsType(source, R.id.sub_title, "field 'subTitleText'", TextView.class);
    target.nameEdit = Utils.findRequiredViewAsType(source, R.id.name_edit, "field 'nameEdit'", EditText.class);
    // relativeCheck must be a CheckBox, because ClickSure reads isChecked from it when confirming.
    target.relativeCheck = Utils.findRequiredViewAsType(source, R.id.relative_check, "field 'relativeCheck'", CheckBox.class);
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
    ExportFieldDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind hit the exception above.
    this.target = null;

    target.titleText = null;
    target.subTitleText = null;
    target.nameEdit = null;
    target.relativeCheck = null;

    // The stored control views are needed here, because the local used during binding no longer
    // exists.
    view7f09060f.setOnClickListener(null);
    view7f09060f = null;
    view7f090143.setOnClickListener(null);
    view7f090143 = null;
  }
}

/*
 * Generated view binder for the symbol library dialog: it assigns two required text views to the
 * dialog's fields and attaches click listeners that call clickExport and clickImport. unbind()
 * clears the fields and detaches both listeners so the buttons stop calling into the dialog.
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

public class SymbolLibraryDialog_ViewBinding implements Unbinder {
  private SymbolLibraryDialog target;

  /**
   * Held only so unbind() can remove the listener from these buttons.
   */
  private View exportBtn;
  private View importBtn;

  @UiThread
  public SymbolLibraryDialog_ViewBinding(SymbolLibraryDialog target) {
    // Views are searched in the dialog window's decor view, so the content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SymbolLibraryDialog_ViewBinding(SymbolLibraryDialog target, View source) {
    this.target = target;

    target.tvProjection = Utils.findRequiredViewAsType(source, R.id.tv_projection, "field 'tvProjection'", TextView.class);
    target.tvProjectCreateTime = Utils.findRequiredViewAsType(source, R.id.tv_project_create_time, "field 'tvProjectCreateTime'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.export_btn, "method 'clickExport'");
    exportBtn = view;
    // ButterKnife's debouncing listener drops a click that comes right after another one, so a
    // double tap reaches the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickExport();
      }
    });
    view = Utils.findRequiredView(source, R.id.import_btn, "method 'clickImport'");
    importBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickImport();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SymbolLibraryDialog target = this.target;
    // A second unbind is rejected because the target reference is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvProjection = null;
    target.tvProjectCreateTime = null;

    // Removing the listeners drops the references from the buttons back to the dialog.
    exportBtn.setOnClickListener(null);
    exportBtn = null;
    importBtn.setOnClickListener(null);
    importBtn = null;
  }
}

/*
 * Wires the dialog's views and its two buttons. The constructor looks up the four required views
 * by id and stores them in the dialog's fields. It also attaches debouncing click listeners that
 * call ClickSure and clickClose. unbind reverses this by nulling the fields and removing the
 * listeners, and it can succeed only once.
 */
package com.telbetro.UserInterface.dialog.fieldEdit;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telbetro.UserInterface.R;

public class ImportChildFieldTableDialog_ViewBinding implements Unbinder {
  private ImportChildFieldTableDialog target;

  /**
   * Holds the sure_text view so that unbind can remove its listener.
   */
  private View view7f09060f;

  /**
   * Holds the close_layout view so that unbind can remove its listener.
   */
  private View view7f090143;

  @UiThread
  public ImportChildFieldTableDialog_ViewBinding(ImportChildFieldTableDialog target) {
    // Searches the dialog window's decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ImportChildFieldTableDialog_ViewBinding(final ImportChildFieldTableDialog target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type; the string
    // names the field in that error.
    target.nameEdit = Utils.findRequiredViewAsType(source, R.id.name_edit, "field 'nameEdit'", EditText.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.relative_field_list, "field 'listView'", RecyclerView.class);
    target.relativeTitle = Utils.findRequiredViewAsType(source, R.id.relative_title, "field 'relativeTitle'", TextView.class);
    target.relativeLayout = Utils.findRequiredViewAsType(source, R.id.relative_layout, "field 'relativeLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.sure_text, "method 'ClickSure'");
    view7f09060f = view;
    // The debouncing listener drops rapid repeat clicks, so a quick double tap does not confirm
    // twice.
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
    ImportChildFieldTableDialog target = this.target;
    // A second unbind fails at once instead of working on cleared bindings.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameEdit = null;
    target.listView = null;
    target.relativeTitle = null;
    target.relativeLayout = null;

    view7f09060f.setOnClickListener(null);
    view7f09060f = null;
    view7f090143.setOnClickListener(null);
    view7f090143 = null;
  }
}

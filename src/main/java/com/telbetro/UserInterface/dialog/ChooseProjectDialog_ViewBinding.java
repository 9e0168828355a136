/*
 * Stores ChooseProjectDialog's list_view in its listView field and wires a debounced tap on
 * close_img to clickClose. Both IDs must exist in the dialog's layout, or binding fails. unbind
 * clears the field and the listener and throws if called a second time.
 */
package com.telbetro.UserInterface.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telbetro.UserInterface.R;

public class ChooseProjectDialog_ViewBinding implements Unbinder {
  private ChooseProjectDialog target;

  private View view7f090142;

  @UiThread
  public ChooseProjectDialog_ViewBinding(ChooseProjectDialog target) {
    // Searches the dialog's decor view, which is why initView sets the content view before
    // binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChooseProjectDialog_ViewBinding(final ChooseProjectDialog target, View source) {
    this.target = target;

    View view;
    // Fails at bind time if list_view is absent or is not a RecyclerView.
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.close_img, "method 'clickClose'");
    view7f090142 = view;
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
    ChooseProjectDialog target = this.target;
    // A null target means unbind already ran, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;

    view7f090142.setOnClickListener(null);
    view7f090142 = null;
  }
}

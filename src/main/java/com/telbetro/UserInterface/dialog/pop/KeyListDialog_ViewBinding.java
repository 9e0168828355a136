/*
 * ButterKnife binding for KeyListDialog. The constructor finds the required views under the given
 * root, stores them in the dialog's fields, and wires remove_search_layout to removeSearch and
 * search_text to clickSearch. unbind clears those fields and both click listeners.
 */
package com.telbetro.UserInterface.dialog.pop;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telbetro.UserInterface.R;

public class KeyListDialog_ViewBinding implements Unbinder {
  private KeyListDialog target;

  private View removeSearchLayoutView;

  private View searchTextView;

  @UiThread
  public KeyListDialog_ViewBinding(KeyListDialog target) {
    // Uses the dialog's decor view as the root, so the dialog's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public KeyListDialog_ViewBinding(final KeyListDialog target, View source) {
    this.target = target;

    target.imgClose = Utils.findRequiredViewAsType(source, R.id.img_close, "field 'imgClose'", RelativeLayout.class);
    View view;
    // findRequiredView throws when the id is missing from the layout, with the description in the
    // message.
    view = Utils.findRequiredView(source, R.id.remove_search_layout, "field 'removeSearchLayout' and method 'removeSearch'");
    target.removeSearchLayout = Utils.castView(view, R.id.remove_search_layout, "field 'removeSearchLayout'", FrameLayout.class);
    removeSearchLayoutView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
    // calls removeSearch once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.removeSearch();
      }
    });
    target.imgOk = Utils.findRequiredViewAsType(source, R.id.img_ok, "field 'imgOk'", RelativeLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", RecyclerView.class);
    target.searchEdit = Utils.findRequiredViewAsType(source, R.id.search_edit, "field 'searchEdit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.search_text, "method 'clickSearch'");
    searchTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSearch();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    KeyListDialog target = this.target;
    // A second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgClose = null;
    target.removeSearchLayout = null;
    target.imgOk = null;
    target.listView = null;
    target.searchEdit = null;

    // Removing the listeners stops the views from keeping the dialog reachable through these
    // callbacks.
    removeSearchLayoutView.setOnClickListener(null);
    removeSearchLayoutView = null;
    searchTextView.setOnClickListener(null);
    searchTextView = null;
  }
}

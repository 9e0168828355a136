/*
 * Binds FieldTableListActivity's views. It looks up the list and three clickable views in the
 * given root, stores the RecyclerView in the activity's listView field, and routes clicks to
 * clickBack, clickAdd and clickImport. The clickable views are kept so that unbind can detach
 * their listeners, and unbind may run only once.
 */
package com.telbetro.UserInterface.activity.field;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telbetro.UserInterface.R;

public class FieldTableListActivity_ViewBinding implements Unbinder {
  private FieldTableListActivity target;

  private View btnBackView;
  private View addLayoutView;
  private View importLayoutView;

  @UiThread
  public FieldTableListActivity_ViewBinding(FieldTableListActivity target) {
    // With no root view given, the activity window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FieldTableListActivity_ViewBinding(FieldTableListActivity target, View source) {
    this.target = target;

    View view;
    // The required-view lookups fail when an id is missing from the layout, so both activity
    // layouts need list, btn_back, add_layout and import_layout.
    target.listView = Utils.findRequiredViewAsType(source, R.id.list, "field 'listView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'clickBack'");
    btnBackView = view;
    // The debouncing listener drops further clicks that arrive in quick succession, so a double
    // tap does not start the action twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.add_layout, "method 'clickAdd'");
    addLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAdd();
      }
    });
    view = Utils.findRequiredView(source, R.id.import_layout, "method 'clickImport'");
    importLayoutView = view;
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
    FieldTableListActivity target = this.target;
    // A second call throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;

    btnBackView.setOnClickListener(null);
    btnBackView = null;
    addLayoutView.setOnClickListener(null);
    addLayoutView = null;
    importLayoutView.setOnClickListener(null);
    importLayoutView = null;
  }
}

/*
 * Binds a CustomListActivity to its layout. The constructor looks up the RecyclerView and four
 * clickable views by id, attaches debounced listeners that call addCustom, scanAddCustom,
 * importCustom and clickBack, and keeps each view for unbind. unbind clears the activity's field
 * and every listener, and can succeed only once per instance.
 */
package com.telbetro.UserInterface.activity.custommap;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telbetro.UserInterface.R;

public class CustomListActivity_ViewBinding implements Unbinder {
  private CustomListActivity target;

  private View view7f090063;

  private View view7f09058f;

  private View view7f0902d2;

  private View view7f0900cb;

  @UiThread
  public CustomListActivity_ViewBinding(CustomListActivity target) {
    // The window's decor view is the root searched, so the activity's content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CustomListActivity_ViewBinding(final CustomListActivity target, View source) {
    this.target = target;

    View view;
    // The required lookups throw when an id is missing under source, using the quoted text to name
    // the field or method in the error.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.add_text, "method 'addCustom'");
    view7f090063 = view;
    // The debouncing listener ignores rapid repeat clicks, so a quick double tap runs the action
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addCustom();
      }
    });
    view = Utils.findRequiredView(source, R.id.scan_add_text, "method 'scanAddCustom'");
    view7f09058f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.scanAddCustom();
      }
    });
    view = Utils.findRequiredView(source, R.id.import_text, "method 'importCustom'");
    view7f0902d2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.importCustom();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'clickBack'");
    view7f0900cb = view;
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
    CustomListActivity target = this.target;
    // A second call throws here because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;

    view7f090063.setOnClickListener(null);
    view7f090063 = null;
    view7f09058f.setOnClickListener(null);
    view7f09058f = null;
    view7f0902d2.setOnClickListener(null);
    view7f0902d2 = null;
    view7f0900cb.setOnClickListener(null);
    view7f0900cb = null;
  }
}

/*
 * Binds the five view fields of MultAttrChooseActivity to the views with matching ids, and clears
 * them again on unbind. A constructor must run after the activity's layout is set, since the
 * lookups search the view tree.
 */
package com.telbetro.UserInterface.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.view.MyTableView.MyTableView;

public class MultAttrChooseActivity_ViewBinding implements Unbinder {
  private MultAttrChooseActivity target;

  @UiThread
  public MultAttrChooseActivity_ViewBinding(MultAttrChooseActivity target) {
    // Uses the window's decor view as the root of the search.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MultAttrChooseActivity_ViewBinding(MultAttrChooseActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type; the quoted text names
    // the field in that error.
    target.tvResultNum = Utils.findRequiredViewAsType(source, R.id.tv_result_num, "field 'tvResultNum'", TextView.class);
    target.relHead = Utils.findRequiredViewAsType(source, R.id.rel_head, "field 'relHead'", RelativeLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", RecyclerView.class);
    target.layerListView = Utils.findRequiredViewAsType(source, R.id.list_view_layer, "field 'layerListView'", RecyclerView.class);
    target.table = Utils.findRequiredViewAsType(source, R.id.table, "field 'table'", MyTableView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MultAttrChooseActivity target = this.target;
    // A second unbind fails rather than clearing twice, because target is set to null on the
    // first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvResultNum = null;
    target.relHead = null;
    target.listView = null;
    target.layerListView = null;
    target.table = null;
  }
}

/*
 * Butterknife binding for MainChooseResultDialogView: the constructor finds six views by id in the
 * source view and stores them in the view's fields, and unbind clears them again.
 */
package com.telbetro.UserInterface.view;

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

public class MainChooseResultDialogView_ViewBinding implements Unbinder {
  private MainChooseResultDialogView target;

  @UiThread
  public MainChooseResultDialogView_ViewBinding(MainChooseResultDialogView target) {
    // The one-argument form uses the view itself as the search root, which fits because the layout
    // is inflated into it.
    this(target, target);
  }

  @UiThread
  public MainChooseResultDialogView_ViewBinding(MainChooseResultDialogView target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is absent or the view has another
    // type.
    target.tvResultNum = Utils.findRequiredViewAsType(source, R.id.tv_result_num, "field 'tvResultNum'", TextView.class);
    target.relHead = Utils.findRequiredViewAsType(source, R.id.rel_head, "field 'relHead'", RelativeLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", RecyclerView.class);
    target.layerListView = Utils.findRequiredViewAsType(source, R.id.list_view_layer, "field 'layerListView'", RecyclerView.class);
    target.table = Utils.findRequiredViewAsType(source, R.id.table, "field 'table'", MyTableView.class);
    target.chooseText = Utils.findRequiredViewAsType(source, R.id.choose_total, "field 'chooseText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainChooseResultDialogView target = this.target;
    // A second unbind throws, since target is set to null on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvResultNum = null;
    target.relHead = null;
    target.listView = null;
    target.layerListView = null;
    target.table = null;
    target.chooseText = null;
  }
}

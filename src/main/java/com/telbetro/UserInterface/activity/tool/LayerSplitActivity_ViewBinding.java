/*
 * Wires a LayerSplitActivity to its layout. The constructor looks up four views and stores them in
 * the activity's fields. It then attaches debounced click listeners to seven more views, and each
 * listener forwards to one of the activity's handler methods. Each clickable view is kept in its
 * own field so unbind can detach its listener later. The lookups search the window's decor view,
 * so the content view must already be set when the binding is built. unbind may run only once; a
 * second call throws IllegalStateException.
 */
package com.telbetro.UserInterface.activity.tool;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telbetro.UserInterface.R;

public class LayerSplitActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind; a null value marks the binding as cleared, and unbind checks
   * for it.
   */
  private LayerSplitActivity target;

  private View view7f0800e3;

  private View view7f0800fa;

  private View view7f0800e9;

  private View view7f080141;

  private View view7f0800f4;

  private View view7f0801bc;

  private View view7f0800fd;

  @UiThread
  public LayerSplitActivity_ViewBinding(LayerSplitActivity target) {
    // Uses the window's decor view as the search root, so every id below must exist somewhere in
    // the activity's inflated hierarchy.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LayerSplitActivity_ViewBinding(final LayerSplitActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view is not of the given class;
    // the quoted string names the field in that error.
    target.layerText = Utils.findRequiredViewAsType(source, R.id.layer_text, "field 'layerText'", TextView.class);
    target.fieldText = Utils.findRequiredViewAsType(source, R.id.field_text, "field 'fieldText'", TextView.class);
    target.allChooseCheck = Utils.findRequiredViewAsType(source, R.id.cd_choose, "field 'allChooseCheck'", CheckBox.class);
    target.layerListView = Utils.findRequiredViewAsType(source, R.id.layer_list, "field 'layerListView'", RecyclerView.class);
    // The same local is reused for every clickable view, so each one is copied into its own field
    // before the next lookup; unbind reaches the views only through these fields.
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'clickBack'");
    view7f0800e3 = view;
    // The debouncing listener suppresses rapid repeat clicks, so a fast double tap on back calls
    // clickBack once rather than twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.choose_layer_layout, "method 'toChooseLayer'");
    view7f0800fa = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toChooseLayer();
      }
    });
    view = Utils.findRequiredView(source, R.id.choose_field_layout, "method 'toChooseField'");
    view7f0800e9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toChooseField();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_query, "method 'clickQuery'");
    view7f080141 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickQuery();
      }
    });
    view = Utils.findRequiredView(source, R.id.lin_all_choose, "method 'clickChooseAll'");
    view7f0800f4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickChooseAll();
      }
    });
    view = Utils.findRequiredView(source, R.id.split_layout1, "method 'clickSplit1'");
    view7f0801bc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSplit1();
      }
    });
    view = Utils.findRequiredView(source, R.id.split_layout2, "method 'clickSplit2'");
    view7f0800fd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSplit2();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reads the target into a local before clearing the field, so the activity's view fields can
    // still be nulled after the binding is marked cleared.
    LayerSplitActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these drops the activity's references into the view tree.
    target.layerText = null;
    target.fieldText = null;
    target.allChooseCheck = null;
    target.layerListView = null;

    // Removing each listener releases the anonymous listener, which captures the activity;
    // otherwise the views would keep the activity reachable.
    view7f0800e3.setOnClickListener(null);
    view7f0800e3 = null;
    view7f0800fa.setOnClickListener(null);
    view7f0800fa = null;
    view7f0800e9.setOnClickListener(null);
    view7f0800e9 = null;
    view7f080141.setOnClickListener(null);
    view7f080141 = null;
    view7f0800f4.setOnClickListener(null);
    view7f0800f4 = null;
    view7f0801bc.setOnClickListener(null);
    view7f0801bc = null;
    view7f0800fd.setOnClickListener(null);
    view7f0800fd = null;
  }
}

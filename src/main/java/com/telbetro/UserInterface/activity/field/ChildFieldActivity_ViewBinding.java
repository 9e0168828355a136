/*
 * Binds ChildFieldActivity to its layout by storing ten views in the activity's fields and giving
 * five views debounced click listeners that forward to activity methods. The add-layer key,
 * inherit and save views serve as both a field and a click target. Each of these three is looked
 * up once, cast for the field, and then reused for the listener. unbind clears the fields, removes
 * the listeners and may be called only once.
 */
package com.telbetro.UserInterface.activity.field;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telbetro.UserInterface.R;

public class ChildFieldActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind relies on the null value to detect that it has
   * already run.
   */
  private ChildFieldActivity target;

  private View view7f090326;

  private View view7f090325;

  private View view7f090327;

  private View view7f0900cb;

  private View view7f09020a;

  @UiThread
  public ChildFieldActivity_ViewBinding(ChildFieldActivity target) {
    // Uses the whole window as the search root, so the content view must already be set or every
    // required lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChildFieldActivity_ViewBinding(final ChildFieldActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvFinish = Utils.findRequiredViewAsType(source, R.id.tv_finish, "field 'tvFinish'", TextView.class);
    target.viewTitle = Utils.findRequiredViewAsType(source, R.id.view_title, "field 'viewTitle'", RelativeLayout.class);
    // findRequiredView checks only that the view exists, and castView then checks its type for the
    // field. As a result, the same View instance is stored both in linAddLayerKey and in
    // view7f090326.
    view = Utils.findRequiredView(source, R.id.lin_add_layer_key, "field 'linAddLayerKey' and method 'onLinAddLayerKey'");
    // If the view at this id is not a LinearLayout, castView throws IllegalStateException naming
    // linAddLayerKey.
    target.linAddLayerKey = Utils.castView(view, R.id.lin_add_layer_key, "field 'linAddLayerKey'", LinearLayout.class);
    view7f090326 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLinAddLayerKey();
      }
    });
    view = Utils.findRequiredView(source, R.id.lin_add_layer_inherit, "field 'linAddLayerInherit' and method 'onLinAddLayerInherit'");
    target.linAddLayerInherit = Utils.castView(view, R.id.lin_add_layer_inherit, "field 'linAddLayerInherit'", LinearLayout.class);
    view7f090325 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLinAddLayerInherit();
      }
    });
    view = Utils.findRequiredView(source, R.id.lin_add_layer_save, "field 'linAddLayerSave' and method 'onLinAddLayerSave'");
    target.linAddLayerSave = Utils.castView(view, R.id.lin_add_layer_save, "field 'linAddLayerSave'", LinearLayout.class);
    view7f090327 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLinAddLayerSave();
      }
    });
    // These four views are only stored in fields; clicks on them are not wired by this binding.
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", RecyclerView.class);
    target.linAllChoose = Utils.findRequiredViewAsType(source, R.id.lin_all_choose, "field 'linAllChoose'", LinearLayout.class);
    target.cbChoose = Utils.findRequiredViewAsType(source, R.id.cd_choose, "field 'cbChoose'", CheckBox.class);
    // lin_del gets no click listener here, whereas the add-child binding routes the same id to
    // clickDelete.
    target.linDelAll = Utils.findRequiredViewAsType(source, R.id.lin_del, "field 'linDelAll'", LinearLayout.class);
    // Back and export are bound only for clicks, and the activity keeps no field for either view.
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'clickBack'");
    view7f0900cb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.export_layout, "method 'clickExport'");
    view7f09020a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickExport();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChildFieldActivity target = this.target;
    // Throws on a second call, so the view fields below are never dereferenced after being nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvFinish = null;
    target.viewTitle = null;
    // These three fields are cleared, but the same views stay referenced by this binding's view
    // fields until their listeners are removed below.
    target.linAddLayerKey = null;
    target.linAddLayerInherit = null;
    target.linAddLayerSave = null;
    target.listView = null;
    target.linAllChoose = null;
    target.cbChoose = null;
    target.linDelAll = null;

    // Clearing each listener releases the captured activity; the view reference is then dropped
    // too.
    view7f090326.setOnClickListener(null);
    view7f090326 = null;
    view7f090325.setOnClickListener(null);
    view7f090325 = null;
    view7f090327.setOnClickListener(null);
    view7f090327 = null;
    view7f0900cb.setOnClickListener(null);
    view7f0900cb = null;
    view7f09020a.setOnClickListener(null);
    view7f09020a = null;
  }
}

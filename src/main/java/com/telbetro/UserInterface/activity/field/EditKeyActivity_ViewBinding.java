/*
 * Binds EditKeyActivity to its layout by storing five views in the activity's fields and giving
 * six views debounced click listeners. The listeners forward to the back, add-layer key, save,
 * inherit, erdiao and delete handlers. None of the clickable views goes into an activity field, so
 * the binding's own view fields are the only place they are held. unbind, allowed once, undoes
 * both parts.
 */
package com.telbetro.UserInterface.activity.field;

import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telbetro.UserInterface.R;

public class EditKeyActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; a null here means the bindings were already
   * cleared.
   */
  private EditKeyActivity target;

  private View view7f0900cb;

  private View view7f090326;

  private View view7f090327;

  private View view7f090325;

  private View view7f0901f5;

  private View view7f0901ac;

  @UiThread
  public EditKeyActivity_ViewBinding(EditKeyActivity target) {
    // Looks up views under the window's decor view, so it needs the activity's content view to be
    // in place first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditKeyActivity_ViewBinding(final EditKeyActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvFinish = Utils.findRequiredViewAsType(source, R.id.tv_finish, "field 'tvFinish'", TextView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", RecyclerView.class);
    // Unlike the other two bindings, linAllChoose is looked up as a FrameLayout here. The layout
    // must therefore have a FrameLayout at this id, and the activity's field must accept one, or
    // the lookup throws.
    target.linAllChoose = Utils.findRequiredViewAsType(source, R.id.lin_all_choose, "field 'linAllChoose'", FrameLayout.class);
    target.cbChoose = Utils.findRequiredViewAsType(source, R.id.cd_choose, "field 'cbChoose'", CheckBox.class);
    // Clickable views use findRequiredView, which checks only that the id exists, because no typed
    // field receives them.
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'clickBack'");
    view7f0900cb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.lin_add_layer_key, "method 'onLinAddLayerKey'");
    view7f090326 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLinAddLayerKey();
      }
    });
    view = Utils.findRequiredView(source, R.id.lin_add_layer_save, "method 'onLinAddLayerSave'");
    view7f090327 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLinAddLayerSave();
      }
    });
    view = Utils.findRequiredView(source, R.id.lin_add_layer_inherit, "method 'onLinAddLayerInherit'");
    view7f090325 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLinAddLayerInherit();
      }
    });
    view = Utils.findRequiredView(source, R.id.erdiao_layout, "method 'clickErdiao'");
    view7f0901f5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickErdiao();
      }
    });
    // delete_text calls clickDelete, the handler name the add-child binding attaches to lin_del.
    view = Utils.findRequiredView(source, R.id.delete_text, "method 'clickDelete'");
    view7f0901ac = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickDelete();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EditKeyActivity target = this.target;
    // Rejects a repeated unbind before any field is nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the activity's view fields so later access yields null.
    target.tvTitle = null;
    target.tvFinish = null;
    target.listView = null;
    target.linAllChoose = null;
    target.cbChoose = null;

    // Each removal is independent of the others, and the order only mirrors the binding order;
    // clearing the listener frees the captured activity reference.
    view7f0900cb.setOnClickListener(null);
    view7f0900cb = null;
    view7f090326.setOnClickListener(null);
    view7f090326 = null;
    view7f090327.setOnClickListener(null);
    view7f090327 = null;
    view7f090325.setOnClickListener(null);
    view7f090325 = null;
    view7f0901f5.setOnClickListener(null);
    view7f0901f5 = null;
    view7f0901ac.setOnClickListener(null);
    view7f0901ac = null;
  }
}

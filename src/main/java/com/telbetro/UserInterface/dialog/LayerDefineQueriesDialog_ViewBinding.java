/*
 * Connects the dialog's annotated view fields to the views in its layout, and clears them again.
 * The single-argument constructor searches the dialog window's decor view. Each lookup requires
 * the id to exist with the given view type; the text string names the field in the error raised
 * otherwise. unbind nulls every bound field and the stored target, so it can run only once.
 */
package com.telbetro.UserInterface.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telbetro.UserInterface.R;

public class LayerDefineQueriesDialog_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind.
   */
  private LayerDefineQueriesDialog target;

  @UiThread
  public LayerDefineQueriesDialog_ViewBinding(LayerDefineQueriesDialog target) {
    // The decor view contains the content set by setContentView, so binding must happen after the
    // layout is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LayerDefineQueriesDialog_ViewBinding(LayerDefineQueriesDialog target, View source) {
    this.target = target;

    target.imgClose = Utils.findRequiredViewAsType(source, R.id.img_close, "field 'imgClose'", RelativeLayout.class);
    target.imgOk = Utils.findRequiredViewAsType(source, R.id.img_ok, "field 'imgOk'", RelativeLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", RecyclerView.class);
    target.relFieldChoose = Utils.findRequiredViewAsType(source, R.id.rel_field_choose, "field 'relFieldChoose'", RelativeLayout.class);
    target.relSymbolChoose = Utils.findRequiredViewAsType(source, R.id.rel_symbol_choose, "field 'relSymbolChoose'", RelativeLayout.class);
    target.relValueChoose = Utils.findRequiredViewAsType(source, R.id.rel_value_choose, "field 'relValueChoose'", RelativeLayout.class);
    target.relMethodChoose = Utils.findRequiredViewAsType(source, R.id.rel_method_choose, "field 'relMethodChoose'", RelativeLayout.class);
    target.tvAdd = Utils.findRequiredViewAsType(source, R.id.tv_add, "field 'tvAdd'", TextView.class);
    target.tvField = Utils.findRequiredViewAsType(source, R.id.tv_field, "field 'tvField'", TextView.class);
    target.tvSymbol = Utils.findRequiredViewAsType(source, R.id.tv_symbol, "field 'tvSymbol'", TextView.class);
    target.tvValue = Utils.findRequiredViewAsType(source, R.id.tv_value, "field 'tvValue'", EditText.class);
    target.tvMethod = Utils.findRequiredViewAsType(source, R.id.tv_method, "field 'tvMethod'", TextView.class);
    target.valueChoose = Utils.findRequiredViewAsType(source, R.id.value_choose, "field 'valueChoose'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LayerDefineQueriesDialog target = this.target;
    // Because target is cleared right after this check, a second unbind throws
    // IllegalStateException instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgClose = null;
    target.imgOk = null;
    target.listView = null;
    target.relFieldChoose = null;
    target.relSymbolChoose = null;
    target.relValueChoose = null;
    target.relMethodChoose = null;
    target.tvAdd = null;
    target.tvField = null;
    target.tvSymbol = null;
    target.tvValue = null;
    target.tvMethod = null;
    target.valueChoose = null;
  }
}

/*
 * Connects DictionaryDetailsActivity's view fields to views in its layout and clears them again.
 * Each lookup is required and typed, so a missing id or a view of another class fails during
 * binding. unbind nulls the stored target before clearing the fields, so a second call throws.
 */
package com.telbetro.UserInterface.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telbetro.UserInterface.R;

public class DictionaryDetailsActivity_ViewBinding implements Unbinder {
  private DictionaryDetailsActivity target;

  @UiThread
  public DictionaryDetailsActivity_ViewBinding(DictionaryDetailsActivity target) {
    // Views are looked up from the window's decor view, so this constructor only works after the
    // activity has set its content view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DictionaryDetailsActivity_ViewBinding(DictionaryDetailsActivity target, View source) {
    this.target = target;

    target.btnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btnBack'", RelativeLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", RecyclerView.class);
    target.tvAddParent = Utils.findRequiredViewAsType(source, R.id.tv_add_parent, "field 'tvAddParent'", LinearLayout.class);
    target.searchEdit = Utils.findRequiredViewAsType(source, R.id.search_edit, "field 'searchEdit'", EditText.class);
    target.removeSearchLayout = Utils.findRequiredViewAsType(source, R.id.remove_search_layout, "field 'removeSearchLayout'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DictionaryDetailsActivity target = this.target;
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBack = null;
    target.listView = null;
    target.tvAddParent = null;
    target.searchEdit = null;
    target.removeSearchLayout = null;
  }
}

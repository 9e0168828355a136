/*
 * Connects LayerTemplateManagerActivity's btnBack and listView fields to the views with ids
 * btn_back and list_view, and releases them in unbind. Each binding object binds one activity and
 * allows one unbind. The two constructors differ only in where the views are looked up.
 */
package com.telbetro.UserInterface.activity;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telbetro.UserInterface.R;

public class LayerTemplateManagerActivity_ViewBinding implements Unbinder {
  private LayerTemplateManagerActivity target;

  @UiThread
  public LayerTemplateManagerActivity_ViewBinding(LayerTemplateManagerActivity target) {
    // With no source view given, the lookup starts at the window's decor view. The layout must
    // therefore be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LayerTemplateManagerActivity_ViewBinding(LayerTemplateManagerActivity target, View source) {
    this.target = target;

    // A missing id or a view of another class makes findRequiredViewAsType throw. The text naming
    // the field ends up in that error message.
    target.btnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btnBack'", RelativeLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LayerTemplateManagerActivity target = this.target;
    // The binding remembers its target only until the first unbind. Unbinding again hits this
    // check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After unbind the activity's view fields are null, so later use of them fails with a
    // NullPointerException.
    target.btnBack = null;
    target.listView = null;
  }
}

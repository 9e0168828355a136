/*
 * Wires BookmarkManagerActivity's back button and list to the views with ids btn_back and
 * list_view, and clears them in unbind. One binding object serves one target and can be unbound
 * only once. Until unbind, the activity's btnBack and listView hold the found views.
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

public class BookmarkManagerActivity_ViewBinding implements Unbinder {
  private BookmarkManagerActivity target;

  @UiThread
  public BookmarkManagerActivity_ViewBinding(BookmarkManagerActivity target) {
    // This form searches the whole window from the decor view, so the activity's content view must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BookmarkManagerActivity_ViewBinding(BookmarkManagerActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view has another type. The quoted
    // field name is used in that error message.
    target.btnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btnBack'", RelativeLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BookmarkManagerActivity target = this.target;
    // target is set to null on the first call, so a second unbind fails with this exception
    // instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are set to null so the activity no longer refers to the views after unbind.
    target.btnBack = null;
    target.listView = null;
  }
}

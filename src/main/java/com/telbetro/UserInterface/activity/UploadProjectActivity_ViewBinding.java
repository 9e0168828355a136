/*
 * Finds the upload screen's back button, upload text and RecyclerView by id and assigns them to
 * the activity's fields. It delegates from the decor-view constructor in the same way as the other
 * bindings, and unbind clears the fields once.
 */
package com.telbetro.UserInterface.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telbetro.UserInterface.R;

public class UploadProjectActivity_ViewBinding implements Unbinder {
  private UploadProjectActivity target;

  @UiThread
  public UploadProjectActivity_ViewBinding(UploadProjectActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UploadProjectActivity_ViewBinding(UploadProjectActivity target, View source) {
    this.target = target;

    // Here the back button is a FrameLayout, so that layout's btn_back must have that type or the
    // typed lookup fails.
    target.btnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btnBack'", FrameLayout.class);
    target.tvDoUpload = Utils.findRequiredViewAsType(source, R.id.tv_do_upload, "field 'tvDoUpload'", TextView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UploadProjectActivity target = this.target;
    // Calling unbind twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBack = null;
    target.tvDoUpload = null;
    target.listView = null;
  }
}

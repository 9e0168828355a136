/*
 * Connects a KeySelectDialog's imgClose and listView fields to views in its window and clears both
 * on unbind. The dialog is referenced only between those two calls.
 */
package com.telbetro.UserInterface.dialog.pop;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telbetro.UserInterface.R;

public class KeySelectDialog_ViewBinding implements Unbinder {
  private KeySelectDialog target;

  @UiThread
  public KeySelectDialog_ViewBinding(KeySelectDialog target) {
    // Uses the window's decor view as the lookup root; the dialog's content must be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public KeySelectDialog_ViewBinding(KeySelectDialog target, View source) {
    this.target = target;

    // Both lookups are required: a missing id or a wrong view type throws during binding.
    target.imgClose = Utils.findRequiredViewAsType(source, R.id.img_close, "field 'imgClose'", RelativeLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    KeySelectDialog target = this.target;
    // Throws on a second unbind, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgClose = null;
    target.listView = null;
  }
}

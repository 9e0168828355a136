/*
 * ButterKnife binding for ChooseBindLayerDialog that assigns its RecyclerView from the dialog's
 * decor view, failing if the recyclerView id is missing. It has no click bindings, so unbind only
 * nulls that field, and a second unbind throws IllegalStateException.
 */
package com.telbetro.UserInterface.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telbetro.UserInterface.R;

public class ChooseBindLayerDialog_ViewBinding implements Unbinder {
  private ChooseBindLayerDialog target;

  @UiThread
  public ChooseBindLayerDialog_ViewBinding(ChooseBindLayerDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChooseBindLayerDialog_ViewBinding(ChooseBindLayerDialog target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'listView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseBindLayerDialog target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.listView = null;
  }
}

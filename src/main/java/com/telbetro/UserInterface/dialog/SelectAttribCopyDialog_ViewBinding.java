/*
 * Connects the view fields of SelectAttribCopyDialog to views looked up by id, and releases them
 * on unbind. The one-argument constructor searches the dialog window's decor view, so it must run
 * after setContentView has placed the layout. Afterwards the dialog's initView can attach
 * listeners and the adapter to these fields.
 */
package com.telbetro.UserInterface.dialog;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telbetro.UserInterface.R;

public class SelectAttribCopyDialog_ViewBinding implements Unbinder {
  private SelectAttribCopyDialog target;

  @UiThread
  public SelectAttribCopyDialog_ViewBinding(SelectAttribCopyDialog target) {
    // The decor view is the root searched for every id below.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectAttribCopyDialog_ViewBinding(SelectAttribCopyDialog target, View source) {
    this.target = target;

    // Each lookup throws with the field name in the message when the id is missing or has the
    // wrong view type.
    target.imgClose = Utils.findRequiredViewAsType(source, R.id.img_close, "field 'imgClose'", RelativeLayout.class);
    target.imgOk = Utils.findRequiredViewAsType(source, R.id.img_ok, "field 'imgOk'", RelativeLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", RecyclerView.class);
    target.cdAllChoose = Utils.findRequiredViewAsType(source, R.id.cd_all_choose, "field 'cdAllChoose'", CheckBox.class);
    target.relAllChoose = Utils.findRequiredViewAsType(source, R.id.rel_all_choose, "field 'relAllChoose'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectAttribCopyDialog target = this.target;
    // Calling unbind a second time throws, because the first call set the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the dialog's references to its views; the dialog must not touch them after this.
    target.imgClose = null;
    target.imgOk = null;
    target.listView = null;
    target.cdAllChoose = null;
    target.relAllChoose = null;
  }
}

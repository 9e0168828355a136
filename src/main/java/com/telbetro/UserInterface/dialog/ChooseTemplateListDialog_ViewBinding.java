/*
 * Fills ChooseTemplateListDialog's imgClose, listView and tvTitle from its layout and clears them
 * again in unbind; it wires no click handlers. The one-argument constructor searches from the
 * window's decor view, so the content view must already be set.
 */
package com.telbetro.UserInterface.dialog;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telbetro.UserInterface.R;

public class ChooseTemplateListDialog_ViewBinding implements Unbinder {
  private ChooseTemplateListDialog target;

  @UiThread
  public ChooseTemplateListDialog_ViewBinding(ChooseTemplateListDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChooseTemplateListDialog_ViewBinding(ChooseTemplateListDialog target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or has a different view type, so whichever pad or
    // phone layout is used needs all three ids.
    target.imgClose = Utils.findRequiredViewAsType(source, R.id.btn_close, "field 'imgClose'", RelativeLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", RecyclerView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseTemplateListDialog target = this.target;
    // Unbinding twice throws, since target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgClose = null;
    target.listView = null;
    target.tvTitle = null;
  }
}

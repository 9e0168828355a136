/*
 * ButterKnife binder that fills the three view fields of the main-title dialog by id, taking them
 * from the window's decor view by default, and nulls them in unbind. A second unbind call throws
 * IllegalStateException.
 */
package com.telbetro.UserInterface.dialog;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telbetro.UserInterface.R;

public class ShowChooseMainTitleItemDialog_ViewBinding implements Unbinder {
  private ShowChooseMainTitleItemDialog target;

  @UiThread
  public ShowChooseMainTitleItemDialog_ViewBinding(ShowChooseMainTitleItemDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShowChooseMainTitleItemDialog_ViewBinding(ShowChooseMainTitleItemDialog target,
      View source) {
    this.target = target;

    // The layout must hold all three ids with these view types, or the required lookup throws.
    target.imgClose = Utils.findRequiredViewAsType(source, R.id.img_close, "field 'imgClose'", RelativeLayout.class);
    target.imgOK = Utils.findRequiredViewAsType(source, R.id.img_ok, "field 'imgOK'", RelativeLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShowChooseMainTitleItemDialog target = this.target;
    // Clearing target first makes any later unbind call fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgClose = null;
    target.imgOK = null;
    target.listView = null;
  }
}

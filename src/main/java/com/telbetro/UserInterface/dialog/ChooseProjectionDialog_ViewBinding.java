/*
 * Connects ChooseProjectionDialog to its layout. The constructor looks up btn_close and list_view
 * into the dialog's imgClose and listView fields and routes clicks on customize_btn to
 * clickCustomize; unbind undoes all three. The one-argument form searches from the window's decor
 * view, so it must run after setContentView, as ButterKnife.bind in initView does.
 */
package com.telbetro.UserInterface.dialog;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telbetro.UserInterface.R;

public class ChooseProjectionDialog_ViewBinding implements Unbinder {
  private ChooseProjectionDialog target;

  /**
   * Kept so that unbind can remove the click listener set on it.
   */
  private View customizeBtn;

  @UiThread
  public ChooseProjectionDialog_ViewBinding(ChooseProjectionDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChooseProjectionDialog_ViewBinding(final ChooseProjectionDialog target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from the chosen pad or phone layout, or if the view
    // has another type.
    target.imgClose = Utils.findRequiredViewAsType(source, R.id.btn_close, "field 'imgClose'", RelativeLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.customize_btn, "method 'clickCustomize'");
    customizeBtn = view;
    // Debouncing drops a repeat click that arrives before the first is handled, so a double tap
    // opens one customize dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCustomize();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseProjectionDialog target = this.target;
    // A second unbind throws, because target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgClose = null;
    target.listView = null;

    customizeBtn.setOnClickListener(null);
    customizeBtn = null;
  }
}

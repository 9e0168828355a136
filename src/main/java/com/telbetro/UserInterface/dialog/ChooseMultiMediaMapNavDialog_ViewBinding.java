/*
 * Connects the sheet's two tap targets, search_layout and navi_layout, to clickSearch and
 * clickNavi through debouncing listeners, which drop taps that come too quickly after one another.
 * Both views are required, so a layout missing either ID fails when the binding is created. unbind
 * releases the target and both listeners; a second unbind throws.
 */
package com.telbetro.UserInterface.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telbetro.UserInterface.R;

public class ChooseMultiMediaMapNavDialog_ViewBinding implements Unbinder {
  private ChooseMultiMediaMapNavDialog target;

  private View view7f0905a1;

  private View view7f09043c;

  @UiThread
  public ChooseMultiMediaMapNavDialog_ViewBinding(ChooseMultiMediaMapNavDialog target) {
    // The sheet is itself the view that holds the inflated layout, so it is also the source
    // searched for the IDs.
    this(target, target);
  }

  @UiThread
  public ChooseMultiMediaMapNavDialog_ViewBinding(final ChooseMultiMediaMapNavDialog target,
      View source) {
    this.target = target;

    View view;
    // The view reference is kept only so that unbind can remove its listener later.
    view = Utils.findRequiredView(source, R.id.search_layout, "method 'clickSearch'");
    view7f0905a1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSearch();
      }
    });
    view = Utils.findRequiredView(source, R.id.navi_layout, "method 'clickNavi'");
    view7f09043c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickNavi();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A null target means unbind already ran; clearing it first makes every later call fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view7f0905a1.setOnClickListener(null);
    view7f0905a1 = null;
    view7f09043c.setOnClickListener(null);
    view7f09043c = null;
  }
}

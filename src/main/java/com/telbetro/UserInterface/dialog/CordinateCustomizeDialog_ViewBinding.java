/*
 * Connects a CordinateCustomizeDialog to its views. The constructor finds three image views and
 * five clickable views under the source view and stores the images in the dialog's fields. Each
 * clickable view gets a debounced click listener that forwards to the dialog's clickReturn,
 * clickSure, clickThreeType, clickFourType or clickSevenType method. The clickable views are also
 * kept in this object's own fields so that unbind can detach those listeners later. unbind may run
 * only once per instance; it clears the dialog's image fields, removes every listener and drops
 * all references.
 */
package com.telbetro.UserInterface.dialog;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telbetro.UserInterface.R;

public class CordinateCustomizeDialog_ViewBinding implements Unbinder {
  /**
   * The dialog being bound. unbind sets it to null, and that null is how a second unbind call is
   * detected.
   */
  private CordinateCustomizeDialog target;

  private View view7f0900d5;

  private View view7f09060c;

  private View view7f090660;

  private View view7f09024c;

  private View view7f0905bc;

  @UiThread
  public CordinateCustomizeDialog_ViewBinding(CordinateCustomizeDialog target) {
    // Uses the dialog window's decor view as the root, so the dialog's content view must already
    // be set before binding; otherwise the required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CordinateCustomizeDialog_ViewBinding(final CordinateCustomizeDialog target, View source) {
    this.target = target;

    View view;
    // Every lookup is required: if the view is missing or has another class, binding fails, and
    // the quoted text names the affected field or method in the error.
    target.threeTypeImg = Utils.findRequiredViewAsType(source, R.id.three_type_img, "field 'threeTypeImg'", ImageView.class);
    target.fourTypeImg = Utils.findRequiredViewAsType(source, R.id.four_type_img, "field 'fourTypeImg'", ImageView.class);
    target.sevenTypeImg = Utils.findRequiredViewAsType(source, R.id.seven_type_img, "field 'sevenTypeImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_close, "method 'clickReturn'");
    view7f0900d5 = view;
    // The debouncing listener ignores rapid repeat taps, so a double tap calls the dialog method
    // once rather than twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickReturn();
      }
    });
    view = Utils.findRequiredView(source, R.id.sure_btn, "method 'clickSure'");
    view7f09060c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSure();
      }
    });
    view = Utils.findRequiredView(source, R.id.three_type_layout, "method 'clickThreeType'");
    view7f090660 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickThreeType();
      }
    });
    view = Utils.findRequiredView(source, R.id.four_type_layout, "method 'clickFourType'");
    view7f09024c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickFourType();
      }
    });
    view = Utils.findRequiredView(source, R.id.seven_type_layout, "method 'clickSevenType'");
    view7f0905bc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSevenType();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    CordinateCustomizeDialog target = this.target;
    // Makes unbind one-shot: a repeat call throws instead of working on fields that were already
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.threeTypeImg = null;
    target.fourTypeImg = null;
    target.sevenTypeImg = null;

    // Each listener is removed before its field is cleared, so the view stops holding the
    // anonymous listener and, through it, the dialog.
    view7f0900d5.setOnClickListener(null);
    view7f0900d5 = null;
    view7f09060c.setOnClickListener(null);
    view7f09060c = null;
    view7f090660.setOnClickListener(null);
    view7f090660 = null;
    view7f09024c.setOnClickListener(null);
    view7f09024c = null;
    view7f0905bc.setOnClickListener(null);
    view7f0905bc = null;
  }
}

/*
 * Connects ChooseLayerDialog's fields and close-button click to views in its window, and clears
 * them again in unbind.
 */
package com.telbetro.UserInterface.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telbetro.UserInterface.R;

public class ChooseLayerDialog_ViewBinding implements Unbinder {
  private ChooseLayerDialog target;

  private View view7f090142;

  @UiThread
  public ChooseLayerDialog_ViewBinding(ChooseLayerDialog target) {
    // Finds the views in the window's decor view, so setContentView must run before this
    // constructor.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChooseLayerDialog_ViewBinding(final ChooseLayerDialog target, View source) {
    this.target = target;

    View view;
    // Throws with the given description if the view is missing from the layout.
    view = Utils.findRequiredView(source, R.id.close_img, "field 'closeImg' and method 'clickClose'");
    target.closeImg = Utils.castView(view, R.id.close_img, "field 'closeImg'", ImageView.class);
    view7f090142 = view;
    // Routes clicks to clickClose and ignores rapid repeated taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickClose();
      }
    });
    target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseLayerDialog target = this.target;
    // A second unbind call fails instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.closeImg = null;
    target.titleText = null;
    target.listView = null;

    // Removing the listener drops its reference to the dialog.
    view7f090142.setOnClickListener(null);
    view7f090142 = null;
  }
}

/*
 * Connects the dialog's bound view fields and its colour-tape click handler to views found in the
 * dialog's window. The one-argument constructor searches the window's decor view; the two-argument
 * one fills each field, failing if a required view is missing, and routes clicks on the
 * colour-tape row to onColorTapeClick. unbind clears all of this and may run only once.
 */
package com.telbetro.UserInterface.dialog;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.view.coloredTape.ColoredTapeView;

public class MultiValueRenderingSettingDialog_ViewBinding implements Unbinder {
  private MultiValueRenderingSettingDialog target;

  /**
   * Kept so unbind can remove the click listener it set.
   */
  private View relChooseColorTapeView;

  @UiThread
  public MultiValueRenderingSettingDialog_ViewBinding(MultiValueRenderingSettingDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MultiValueRenderingSettingDialog_ViewBinding(final MultiValueRenderingSettingDialog target,
      View source) {
    this.target = target;

    View view;
    target.imgClose = Utils.findRequiredViewAsType(source, R.id.img_close, "field 'imgClose'", RelativeLayout.class);
    target.imgOk = Utils.findRequiredViewAsType(source, R.id.img_ok, "field 'imgOk'", RelativeLayout.class);
    target.coloredTapeView = Utils.findRequiredViewAsType(source, R.id.fill_color_band, "field 'coloredTapeView'", ColoredTapeView.class);
    target.tvValue = Utils.findRequiredViewAsType(source, R.id.tv_value, "field 'tvValue'", TextView.class);
    target.relChooseKey = Utils.findRequiredViewAsType(source, R.id.rel_choose_key, "field 'relChooseKey'", RelativeLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.rel_choose_color_tape, "method 'onColorTapeClick'");
    relChooseColorTapeView = view;
    // Clicks go through ButterKnife's debouncing listener, which ignores a second click arriving
    // before the first has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onColorTapeClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MultiValueRenderingSettingDialog target = this.target;
    // A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgClose = null;
    target.imgOk = null;
    target.coloredTapeView = null;
    target.tvValue = null;
    target.relChooseKey = null;
    target.listView = null;

    relChooseColorTapeView.setOnClickListener(null);
    relChooseColorTapeView = null;
  }
}

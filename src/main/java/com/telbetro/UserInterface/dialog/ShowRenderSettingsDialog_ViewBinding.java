/*
 * Connects ShowRenderSettingsDialog's view fields to views found under a root view, and wires two
 * of those views to the dialog's click methods. The dialog's fields are usable only after
 * construction. unbind() nulls them again and detaches the two click listeners; it may run only
 * once.
 */
package com.telbetro.UserInterface.dialog;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.view.coloredTape.ColoredTapeView;

public class ShowRenderSettingsDialog_ViewBinding implements Unbinder {
  private ShowRenderSettingsDialog target;

  /**
   * Kept so unbind can remove the click listener from the fill-color band view.
   */
  private View view7f090502;

  /**
   * Kept so unbind can remove the click listener from the completion-state row.
   */
  private View view7f090160;

  @UiThread
  public ShowRenderSettingsDialog_ViewBinding(ShowRenderSettingsDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShowRenderSettingsDialog_ViewBinding(final ShowRenderSettingsDialog target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has the wrong type; the description
    // string names the field in that error.
    target.imgOk = Utils.findRequiredViewAsType(source, R.id.img_ok, "field 'imgOk'", RelativeLayout.class);
    target.imgClose = Utils.findRequiredViewAsType(source, R.id.img_close, "field 'imgClose'", RelativeLayout.class);
    target.relChooseType = Utils.findRequiredViewAsType(source, R.id.rel_choose_type, "field 'relChooseType'", RelativeLayout.class);
    target.tvValue = Utils.findRequiredViewAsType(source, R.id.tv_value, "field 'tvValue'", TextView.class);
    target.relFillColor = Utils.findRequiredViewAsType(source, R.id.rel_fill_color, "field 'relFillColor'", RelativeLayout.class);
    // This view is both a field and a click target, so it is found once and then cast.
    view = Utils.findRequiredView(source, R.id.rel_fill_color_band, "field 'fillColorBandLayout' and method 'onFillColorBandClick'");
    target.fillColorBandLayout = Utils.castView(view, R.id.rel_fill_color_band, "field 'fillColorBandLayout'", RelativeLayout.class);
    view7f090502 = view;
    // The debouncing listener drops rapid repeat clicks, so a double tap does not open the
    // multi-value dialog twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFillColorBandClick();
      }
    });
    target.coloredTapeView = Utils.findRequiredViewAsType(source, R.id.fill_color_band, "field 'coloredTapeView'", ColoredTapeView.class);
    target.relBorderColor = Utils.findRequiredViewAsType(source, R.id.rel_border_color, "field 'relBorderColor'", RelativeLayout.class);
    target.relBorderWidth = Utils.findRequiredViewAsType(source, R.id.rel_border_width, "field 'relBorderWidth'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.complete_state_layout, "field 'completeStateLayout' and method 'clickCompleteStateField'");
    target.completeStateLayout = Utils.castView(view, R.id.complete_state_layout, "field 'completeStateLayout'", RelativeLayout.class);
    view7f090160 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCompleteStateField();
      }
    });
    target.completeStateText = Utils.findRequiredViewAsType(source, R.id.complete_state_text, "field 'completeStateText'", TextView.class);
    target.completeNoticeText = Utils.findRequiredViewAsType(source, R.id.complete_notice, "field 'completeNoticeText'", TextView.class);
    target.borderWidthEdit = Utils.findRequiredViewAsType(source, R.id.border_width_edit, "field 'borderWidthEdit'", TextView.class);
    target.fillColor = Utils.findRequiredView(source, R.id.fill_color, "field 'fillColor'");
    target.borderColor = Utils.findRequiredView(source, R.id.border_color, "field 'borderColor'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ShowRenderSettingsDialog target = this.target;
    // A second unbind fails, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgOk = null;
    target.imgClose = null;
    target.relChooseType = null;
    target.tvValue = null;
    target.relFillColor = null;
    target.fillColorBandLayout = null;
    target.coloredTapeView = null;
    target.relBorderColor = null;
    target.relBorderWidth = null;
    target.completeStateLayout = null;
    target.completeStateText = null;
    target.completeNoticeText = null;
    target.borderWidthEdit = null;
    target.fillColor = null;
    target.borderColor = null;

    // Removing the listeners stops the views from keeping a reference to the dialog after
    // unbinding.
    view7f090502.setOnClickListener(null);
    view7f090502 = null;
    view7f090160.setOnClickListener(null);
    view7f090160 = null;
  }
}

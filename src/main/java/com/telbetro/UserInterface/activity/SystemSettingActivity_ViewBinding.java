/*
 * Connects SystemSettingActivity's annotated fields to views in a layout and wires the reset
 * text's click to recoverDefault, and unbind undoes all of it. The one-argument constructor uses
 * the window's decor view as the source, so lookups cover the whole activity content. Every lookup
 * is required: a missing id, or a view of the wrong type for the typed lookups, throws instead of
 * leaving a field null. unbind may run once; a second call throws because the target reference has
 * already been cleared.
 */
package com.telbetro.UserInterface.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telbetro.UserInterface.R;

public class SystemSettingActivity_ViewBinding implements Unbinder {
  private SystemSettingActivity target;

  /**
   * Kept only so that unbind can remove the click listener set on this view.
   */
  private View view2131297490;

  @UiThread
  public SystemSettingActivity_ViewBinding(SystemSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SystemSettingActivity_ViewBinding(final SystemSettingActivity target, View source) {
    this.target = target;

    View view;
    target.btnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btnBack'", RelativeLayout.class);
    target.relBtn1 = Utils.findRequiredViewAsType(source, R.id.rel_btn_1, "field 'relBtn1'", RelativeLayout.class);
    target.relBtn2 = Utils.findRequiredViewAsType(source, R.id.rel_btn_2, "field 'relBtn2'", RelativeLayout.class);
    target.relBtn3 = Utils.findRequiredViewAsType(source, R.id.rel_btn_3, "field 'relBtn3'", RelativeLayout.class);
    target.relBtn4 = Utils.findRequiredViewAsType(source, R.id.rel_btn_4, "field 'relBtn4'", RelativeLayout.class);
    target.relBtn5 = Utils.findRequiredViewAsType(source, R.id.rel_btn_5, "field 'relBtn5'", RelativeLayout.class);
    target.relBtn6 = Utils.findRequiredViewAsType(source, R.id.rel_btn_6, "field 'relBtn6'", RelativeLayout.class);
    target.relBtn7 = Utils.findRequiredViewAsType(source, R.id.rel_btn_7, "field 'relBtn7'", RelativeLayout.class);
    target.relBtn8 = Utils.findRequiredViewAsType(source, R.id.rel_btn_8, "field 'relBtn8'", RelativeLayout.class);
    // These four swatches are stored as plain View, so their lookups check presence but not type.
    target.relBtn1view = Utils.findRequiredView(source, R.id.rel_btn_1_view, "field 'relBtn1view'");
    target.relBtn2view = Utils.findRequiredView(source, R.id.rel_btn_2_view, "field 'relBtn2view'");
    target.relBtn3view = Utils.findRequiredView(source, R.id.rel_btn_3_view, "field 'relBtn3view'");
    target.relBtn4view = Utils.findRequiredView(source, R.id.rel_btn_4_view, "field 'relBtn4view'");
    target.compassSwitch = Utils.findRequiredViewAsType(source, R.id.compassSwitch, "field 'compassSwitch'", Switch.class);
    target.multiMediaSwitch = Utils.findRequiredViewAsType(source, R.id.multiMediaSwitch, "field 'multiMediaSwitch'", Switch.class);
    target.threeDimensionSwitch = Utils.findRequiredViewAsType(source, R.id.three_dimension_switch, "field 'threeDimensionSwitch'", Switch.class);
    target.tvAreaUnit = Utils.findRequiredViewAsType(source, R.id.tv_area_unit, "field 'tvAreaUnit'", TextView.class);
    target.tvDistanceUnit = Utils.findRequiredViewAsType(source, R.id.tv_distance_unit, "field 'tvDistanceUnit'", TextView.class);
    // The description names the method, so a missing view is reported against recoverDefault
    // rather than a field.
    view = Utils.findRequiredView(source, R.id.recover_default_text, "method 'recoverDefault'");
    view2131297490 = view;
    // A debouncing listener ignores clicks that follow too quickly after one being handled, so a
    // double tap opens only one confirmation dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.recoverDefault();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SystemSettingActivity target = this.target;
    // Because target is cleared right after this check, a second call to unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views.
    target.btnBack = null;
    target.relBtn1 = null;
    target.relBtn2 = null;
    target.relBtn3 = null;
    target.relBtn4 = null;
    target.relBtn5 = null;
    target.relBtn6 = null;
    target.relBtn7 = null;
    target.relBtn8 = null;
    target.relBtn1view = null;
    target.relBtn2view = null;
    target.relBtn3view = null;
    target.relBtn4view = null;
    target.compassSwitch = null;
    target.multiMediaSwitch = null;
    target.threeDimensionSwitch = null;
    target.tvAreaUnit = null;
    target.tvDistanceUnit = null;

    // Removing the listener stops this view from calling recoverDefault after unbinding.
    view2131297490.setOnClickListener(null);
    view2131297490 = null;
  }
}

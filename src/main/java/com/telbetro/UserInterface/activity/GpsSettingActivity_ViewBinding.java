/*
 * ButterKnife view binding for the GPS settings screen. A constructor looks up each bound id under
 * a root view and assigns it to the matching field on the activity. unbind later nulls those
 * fields and the stored target. The one-argument constructor uses the window's decor view as the
 * root, so an id is found anywhere in the inflated content. A second unbind throws, because the
 * target reference is cleared on the first call.
 */
package com.telbetro.UserInterface.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telbetro.UserInterface.R;

public class GpsSettingActivity_ViewBinding implements Unbinder {
  private GpsSettingActivity target;

  @UiThread
  public GpsSettingActivity_ViewBinding(GpsSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GpsSettingActivity_ViewBinding(GpsSettingActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is absent or the view is not of the given class;
    // the quoted field text names the field in that error.
    target.btnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btnBack'", RelativeLayout.class);
    target.relBtn1 = Utils.findRequiredViewAsType(source, R.id.rel_btn_1, "field 'relBtn1'", RelativeLayout.class);
    target.relBtn2 = Utils.findRequiredViewAsType(source, R.id.rel_btn_2, "field 'relBtn2'", RelativeLayout.class);
    target.relBtn3 = Utils.findRequiredViewAsType(source, R.id.rel_btn_3, "field 'relBtn3'", RelativeLayout.class);
    target.relBtn4 = Utils.findRequiredViewAsType(source, R.id.rel_btn_4, "field 'relBtn4'", RelativeLayout.class);
    target.relBtn5 = Utils.findRequiredViewAsType(source, R.id.rel_btn_5, "field 'relBtn5'", RelativeLayout.class);
    target.relBtn6 = Utils.findRequiredViewAsType(source, R.id.rel_btn_6, "field 'relBtn6'", RelativeLayout.class);
    target.relBtn7 = Utils.findRequiredViewAsType(source, R.id.rel_btn_7, "field 'relBtn7'", RelativeLayout.class);
    target.relBtn8 = Utils.findRequiredViewAsType(source, R.id.rel_btn_8, "field 'relBtn8'", RelativeLayout.class);
    // The tv_number id fills the tvValue1 field, matching the @BindView annotation on the
    // activity.
    target.tvValue1 = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tvValue1'", TextView.class);
    target.locationIconImg = Utils.findRequiredViewAsType(source, R.id.location_icon_img, "field 'locationIconImg'", ImageView.class);
    target.tvValue0 = Utils.findRequiredViewAsType(source, R.id.tv_value_0, "field 'tvValue0'", TextView.class);
    target.relBtn0 = Utils.findRequiredViewAsType(source, R.id.rel_btn_0, "field 'relBtn0'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GpsSettingActivity target = this.target;
    // The target is the marker for a live binding; once nulled, any further unbind call throws
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBack = null;
    target.relBtn1 = null;
    target.relBtn2 = null;
    target.relBtn3 = null;
    target.relBtn4 = null;
    target.relBtn5 = null;
    target.relBtn6 = null;
    target.relBtn7 = null;
    target.relBtn8 = null;
    target.tvValue1 = null;
    target.locationIconImg = null;
    target.tvValue0 = null;
    target.relBtn0 = null;
  }
}

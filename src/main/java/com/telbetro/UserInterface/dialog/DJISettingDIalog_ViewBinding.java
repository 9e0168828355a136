/*
 * Connects the target dialog's view fields to the widgets in its layout, and later disconnects
 * them. The constructor looks up each id under a root view and casts the result to TextView, or to
 * RadioButton for zdfhSwitch. It writes each widget straight into the dialog's package-visible
 * fields. unbind then nulls those same fields and forgets the dialog. The calls must come in that
 * order, once each: binding needs the dialog's content view to be set already, and a second unbind
 * throws.
 */
package com.telbetro.UserInterface.dialog;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telbetro.UserInterface.R;

public class DJISettingDIalog_ViewBinding implements Unbinder {
  /**
   * Dialog whose fields get filled. The constructor sets it and unbind clears it, so null here
   * means the binding has already been released.
   */
  private DJISettingDIalog target;

  @UiThread
  public DJISettingDIalog_ViewBinding(DJISettingDIalog target) {
    // Uses the dialog window's decor view as the search root. Every id below must therefore be in
    // the content view set on the dialog before this runs, or the lookups fail and throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DJISettingDIalog_ViewBinding(DJISettingDIalog target, View source) {
    this.target = target;

    // Each lookup throws an IllegalStateException when the id is absent or the view is not of the
    // given class; the quoted field text only goes into that message. A layout change that drops
    // any one of these ids breaks the whole binding, not just one field.
    target.flyBtn = Utils.findRequiredViewAsType(source, R.id.fly_btn, "field 'flyBtn'", TextView.class);
    target.closeBtn = Utils.findRequiredViewAsType(source, R.id.close_btn, "field 'closeBtn'", TextView.class);
    target.skxwSetTv = Utils.findRequiredViewAsType(source, R.id.skxw_setting_tv, "field 'skxwSetTv'", TextView.class);
    target.takePhotoSetTv = Utils.findRequiredViewAsType(source, R.id.take_photo_setting_tv, "field 'takePhotoSetTv'", TextView.class);
    target.znzSetTv = Utils.findRequiredViewAsType(source, R.id.znz_setting_tv, "field 'znzSetTv'", TextView.class);
    target.chooseLayer = Utils.findRequiredViewAsType(source, R.id.bind_layer_setting_tv, "field 'chooseLayer'", TextView.class);
    target.maxHeightSetting = Utils.findRequiredViewAsType(source, R.id.max_height_setting_tv, "field 'maxHeightSetting'", TextView.class);
    target.goHomeHeightSetting = Utils.findRequiredViewAsType(source, R.id.return_height_setting_tv, "field 'goHomeHeightSetting'", TextView.class);
    target.maxDistanceSetting = Utils.findRequiredViewAsType(source, R.id.max_distance_setting_tv, "field 'maxDistanceSetting'", TextView.class);
    target.IMUStateTv = Utils.findRequiredViewAsType(source, R.id.imu_state, "field 'IMUStateTv'", TextView.class);
    target.YunTaiStateTv = Utils.findRequiredViewAsType(source, R.id.yuntai_state, "field 'YunTaiStateTv'", TextView.class);
    target.skxwStateTv = Utils.findRequiredViewAsType(source, R.id.skxw_tv, "field 'skxwStateTv'", TextView.class);
    target.takePhotoDjModeTv = Utils.findRequiredViewAsType(source, R.id.take_photo_mode, "field 'takePhotoDjModeTv'", TextView.class);
    target.compassStateTv = Utils.findRequiredViewAsType(source, R.id.compass_tv, "field 'compassStateTv'", TextView.class);
    target.wrjSpaceTv = Utils.findRequiredViewAsType(source, R.id.wrj_space_tv, "field 'wrjSpaceTv'", TextView.class);
    target.wrjTakePhotoStorageLocationTv = Utils.findRequiredViewAsType(source, R.id.wrj_takephoto_location, "field 'wrjTakePhotoStorageLocationTv'", TextView.class);
    target.maxDistanceTv = Utils.findRequiredViewAsType(source, R.id.max_distance_tv, "field 'maxDistanceTv'", TextView.class);
    target.goHomeHeightTv = Utils.findRequiredViewAsType(source, R.id.go_home_height_tv, "field 'goHomeHeightTv'", TextView.class);
    target.maxHeightTv = Utils.findRequiredViewAsType(source, R.id.max_height, "field 'maxHeightTv'", TextView.class);
    target.ykqBatteryTv = Utils.findRequiredViewAsType(source, R.id.ykq_buttery, "field 'ykqBatteryTv'", TextView.class);
    target.yddSpaceTv = Utils.findRequiredViewAsType(source, R.id.ydd_space_tv, "field 'yddSpaceTv'", TextView.class);
    target.flyBatteryTemperatureTv = Utils.findRequiredViewAsType(source, R.id.fly_buttery_hot, "field 'flyBatteryTemperatureTv'", TextView.class);
    target.flyBatteryTv = Utils.findRequiredViewAsType(source, R.id.fly_buttery, "field 'flyBatteryTv'", TextView.class);
    target.flyModeTv = Utils.findRequiredViewAsType(source, R.id.fly_mode, "field 'flyModeTv'", TextView.class);
    target.bindLayerTv = Utils.findRequiredViewAsType(source, R.id.layer_name, "field 'bindLayerTv'", TextView.class);
    // The only RadioButton binding; the twenty-five fields above are all TextViews.
    target.zdfhSwitch = Utils.findRequiredViewAsType(source, R.id.zdfh_switch, "field 'zdfhSwitch'", RadioButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DJISettingDIalog target = this.target;
    // The field is copied into a local and nulled first, so a second unbind fails fast instead of
    // clearing the dialog's fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the dialog's references to its widgets, so the dialog must not
    // touch them after this. The list matches the constructor field for field.
    target.flyBtn = null;
    target.closeBtn = null;
    target.skxwSetTv = null;
    target.takePhotoSetTv = null;
    target.znzSetTv = null;
    target.chooseLayer = null;
    target.maxHeightSetting = null;
    target.goHomeHeightSetting = null;
    target.maxDistanceSetting = null;
    target.IMUStateTv = null;
    target.YunTaiStateTv = null;
    target.skxwStateTv = null;
    target.takePhotoDjModeTv = null;
    target.compassStateTv = null;
    target.wrjSpaceTv = null;
    target.wrjTakePhotoStorageLocationTv = null;
    target.maxDistanceTv = null;
    target.goHomeHeightTv = null;
    target.maxHeightTv = null;
    target.ykqBatteryTv = null;
    target.yddSpaceTv = null;
    target.flyBatteryTemperatureTv = null;
    target.flyBatteryTv = null;
    target.flyModeTv = null;
    target.bindLayerTv = null;
    target.zdfhSwitch = null;
  }
}

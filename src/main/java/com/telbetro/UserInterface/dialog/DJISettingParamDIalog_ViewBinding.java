/*
 * Binds the parameter dialog with the same pattern, using a subset of the other dialog's fields:
 * fourteen TextViews and the zdfhSwitch RadioButton. Each widget is looked up by id under a root
 * view and written into the dialog's fields. The constructor must run after the dialog's content
 * view is set. unbind, called once, clears the same fields and the stored dialog.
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

public class DJISettingParamDIalog_ViewBinding implements Unbinder {
  /**
   * Dialog being bound; null once unbind has run.
   */
  private DJISettingParamDIalog target;

  @UiThread
  public DJISettingParamDIalog_ViewBinding(DJISettingParamDIalog target) {
    // The window's decor view is the root, so the content view must already hold every id below.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DJISettingParamDIalog_ViewBinding(DJISettingParamDIalog target, View source) {
    this.target = target;

    // Ids such as skxw_setting_tv and max_height are the same ones the other binding uses, so this
    // dialog's layout must define them too. A missing id or a wrong view class throws
    // IllegalStateException here.
    target.skxwSetTv = Utils.findRequiredViewAsType(source, R.id.skxw_setting_tv, "field 'skxwSetTv'", TextView.class);
    target.takePhotoSetTv = Utils.findRequiredViewAsType(source, R.id.take_photo_setting_tv, "field 'takePhotoSetTv'", TextView.class);
    target.znzSetTv = Utils.findRequiredViewAsType(source, R.id.znz_setting_tv, "field 'znzSetTv'", TextView.class);
    target.chooseLayer = Utils.findRequiredViewAsType(source, R.id.bind_layer_setting_tv, "field 'chooseLayer'", TextView.class);
    target.maxHeightSetting = Utils.findRequiredViewAsType(source, R.id.max_height_setting_tv, "field 'maxHeightSetting'", TextView.class);
    target.goHomeHeightSetting = Utils.findRequiredViewAsType(source, R.id.return_height_setting_tv, "field 'goHomeHeightSetting'", TextView.class);
    target.maxDistanceSetting = Utils.findRequiredViewAsType(source, R.id.max_distance_setting_tv, "field 'maxDistanceSetting'", TextView.class);
    target.skxwStateTv = Utils.findRequiredViewAsType(source, R.id.skxw_tv, "field 'skxwStateTv'", TextView.class);
    target.takePhotoDjModeTv = Utils.findRequiredViewAsType(source, R.id.take_photo_mode, "field 'takePhotoDjModeTv'", TextView.class);
    target.compassStateTv = Utils.findRequiredViewAsType(source, R.id.compass_tv, "field 'compassStateTv'", TextView.class);
    target.maxDistanceTv = Utils.findRequiredViewAsType(source, R.id.max_distance_tv, "field 'maxDistanceTv'", TextView.class);
    target.goHomeHeightTv = Utils.findRequiredViewAsType(source, R.id.go_home_height_tv, "field 'goHomeHeightTv'", TextView.class);
    target.maxHeightTv = Utils.findRequiredViewAsType(source, R.id.max_height, "field 'maxHeightTv'", TextView.class);
    target.bindLayerTv = Utils.findRequiredViewAsType(source, R.id.layer_name, "field 'bindLayerTv'", TextView.class);
    target.zdfhSwitch = Utils.findRequiredViewAsType(source, R.id.zdfh_switch, "field 'zdfhSwitch'", RadioButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DJISettingParamDIalog target = this.target;
    // A second unbind throws here, because the first one nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // These nulls mirror the constructor's assignments one for one, releasing the widgets from the
    // dialog.
    target.skxwSetTv = null;
    target.takePhotoSetTv = null;
    target.znzSetTv = null;
    target.chooseLayer = null;
    target.maxHeightSetting = null;
    target.goHomeHeightSetting = null;
    target.maxDistanceSetting = null;
    target.skxwStateTv = null;
    target.takePhotoDjModeTv = null;
    target.compassStateTv = null;
    target.maxDistanceTv = null;
    target.goHomeHeightTv = null;
    target.maxHeightTv = null;
    target.bindLayerTv = null;
    target.zdfhSwitch = null;
  }
}

/*
 * Binds LayerSettingActivity's view fields and input handlers from a view tree, and later releases
 * them. The constructor looks up each required id, stores the typed view in the activity's field,
 * and for seven views also attaches a listener that forwards to an activity method. Three settings
 * rows get both a field and a click handler, the lock switch reports its checked state, and the
 * red, green and blue rows get only a click handler. Those seven views are also kept here so that
 * unbind can detach their listeners. unbind works once after construction and throws if it is
 * called again.
 */
package com.telbetro.UserInterface.activity;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.view.TwoButtonProgressBar;

public class LayerSettingActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and set to null by unbind, so a null value means the bindings are
   * already cleared.
   */
  private LayerSettingActivity target;

  /**
   * This field and the six that follow keep the views that got listeners. The activity's own
   * fields are nulled before the listeners are removed, and the colour rows have no activity
   * field, so these references are the only way unbind can reach them.
   */
  private View relFieldSettingView;

  private View relRenderSettingView;

  private View relLayerQueryView;

  private View lockSwitchView;

  private View relRedView;

  private View relGreenView;

  private View relBlueView;

  @UiThread
  public LayerSettingActivity_ViewBinding(LayerSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LayerSettingActivity_ViewBinding(final LayerSettingActivity target, View source) {
    this.target = target;

    // Reused for each view that needs both a field and a listener, so that the same view is
    // stored, retained and given its handler.
    View view;
    target.btnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btnBack'", RelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvFinish = Utils.findRequiredViewAsType(source, R.id.tv_finish, "field 'tvFinish'", TextView.class);
    target.viewTitle = Utils.findRequiredViewAsType(source, R.id.view_title, "field 'viewTitle'", RelativeLayout.class);
    target.linType1 = Utils.findRequiredViewAsType(source, R.id.lin_type_1, "field 'linType1'", LinearLayout.class);
    target.linType2 = Utils.findRequiredViewAsType(source, R.id.lin_type_2, "field 'linType2'", LinearLayout.class);
    // Looked up untyped first so that the same view can be cast into the field and also kept for
    // unbinding. The quoted text names the field and method in the library's error when the id is
    // missing.
    view = Utils.findRequiredView(source, R.id.rel_field_setting, "field 'relFieldSetting' and method 'onRelFieldSetting'");
    target.relFieldSetting = Utils.castView(view, R.id.rel_field_setting, "field 'relFieldSetting'", RelativeLayout.class);
    relFieldSettingView = view;
    // The debouncing listener ignores rapid repeat clicks, so a double tap calls onRelFieldSetting
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRelFieldSetting();
      }
    });
    view = Utils.findRequiredView(source, R.id.rel_render_setting, "field 'relRenderSetting' and method 'onRelRenderSetting'");
    target.relRenderSetting = Utils.castView(view, R.id.rel_render_setting, "field 'relRenderSetting'", RelativeLayout.class);
    relRenderSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRelRenderSetting();
      }
    });
    view = Utils.findRequiredView(source, R.id.rel_layer_query, "field 'relLayerQuery' and method 'onRelLayerQuery'");
    target.relLayerQuery = Utils.castView(view, R.id.rel_layer_query, "field 'relLayerQuery'", RelativeLayout.class);
    relLayerQueryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRelLayerQuery();
      }
    });
    // The views from here down to tvPercent are plain field bindings with no handler, so unbind
    // only has to null them.
    target.relAlbumlayout = Utils.findRequiredViewAsType(source, R.id.relation_album_layout, "field 'relAlbumlayout'", RelativeLayout.class);
    target.tvRedValue = Utils.findRequiredViewAsType(source, R.id.tv_red_value, "field 'tvRedValue'", TextView.class);
    target.tvGreenValue = Utils.findRequiredViewAsType(source, R.id.tv_green_value, "field 'tvGreenValue'", TextView.class);
    target.tvBlueValue = Utils.findRequiredViewAsType(source, R.id.tv_blue_value, "field 'tvBlueValue'", TextView.class);
    target.tvFileType = Utils.findRequiredViewAsType(source, R.id.tv_file_type, "field 'tvFileType'", TextView.class);
    target.RelBorderColor = Utils.findRequiredViewAsType(source, R.id.rel_border_color, "field 'RelBorderColor'", RelativeLayout.class);
    target.scaleProgressBar = Utils.findRequiredViewAsType(source, R.id.scale_progress_bar, "field 'scaleProgressBar'", TwoButtonProgressBar.class);
    target.minScaleLayout = Utils.findRequiredViewAsType(source, R.id.min_scale_layout, "field 'minScaleLayout'", RelativeLayout.class);
    target.maxScaleLayout = Utils.findRequiredViewAsType(source, R.id.max_scale_layout, "field 'maxScaleLayout'", RelativeLayout.class);
    target.minScaleView = Utils.findRequiredViewAsType(source, R.id.min_scale, "field 'minScaleView'", TextView.class);
    target.maxScaleView = Utils.findRequiredViewAsType(source, R.id.max_scale, "field 'maxScaleView'", TextView.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seekbar_nomal, "field 'seekBar'", SeekBar.class);
    target.layerNameView = Utils.findRequiredViewAsType(source, R.id.layerName, "field 'layerNameView'", TextView.class);
    target.layerTypeView = Utils.findRequiredViewAsType(source, R.id.layerType, "field 'layerTypeView'", TextView.class);
    target.recordTotalView = Utils.findRequiredViewAsType(source, R.id.recordTotal, "field 'recordTotalView'", TextView.class);
    target.layerProj = Utils.findRequiredViewAsType(source, R.id.layerProj, "field 'layerProj'", TextView.class);
    target.projectPath = Utils.findRequiredViewAsType(source, R.id.projectPath, "field 'projectPath'", TextView.class);
    target.percentLayout = Utils.findRequiredViewAsType(source, R.id.percent_layout, "field 'percentLayout'", ConstraintLayout.class);
    target.tvPercent = Utils.findRequiredViewAsType(source, R.id.tv_percent, "field 'tvPercent'", TextView.class);
    // The switch reports through a checked-change listener instead of a click listener. The new
    // state p1 goes straight to checkLock, for example true when the user turns it on.
    view = Utils.findRequiredView(source, R.id.lock_switch, "field 'lockSwitch' and method 'checkLock'");
    target.lockSwitch = Utils.castView(view, R.id.lock_switch, "field 'lockSwitch'", Switch.class);
    lockSwitchView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.checkLock(p1);
      }
    });
    // This row has no activity field; only its click handler is bound, and the view is kept solely
    // for unbind.
    view = Utils.findRequiredView(source, R.id.rel_red, "method 'onChooseRed'");
    relRedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChooseRed();
      }
    });
    // Bound the same way as the red row: a debounced click calls onChooseGreen.
    view = Utils.findRequiredView(source, R.id.rel_green, "method 'onChooseGreen'");
    relGreenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChooseGreen();
      }
    });
    // Bound the same way as the red row: a debounced click calls onChooseBlue.
    view = Utils.findRequiredView(source, R.id.rel_blue, "method 'onChooseBlue'");
    relBlueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChooseBlue();
      }
    });
  }

  /**
   * Nulls every activity field and detaches every listener, so the activity no longer holds views
   * or receives callbacks after the bindings are cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    LayerSettingActivity target = this.target;
    // A second call finds target already null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are released, so the bindings count as gone from this point on.
    this.target = null;

    target.btnBack = null;
    target.tvTitle = null;
    target.tvFinish = null;
    target.viewTitle = null;
    target.linType1 = null;
    target.linType2 = null;
    target.relFieldSetting = null;
    target.relRenderSetting = null;
    target.relLayerQuery = null;
    target.relAlbumlayout = null;
    target.tvRedValue = null;
    target.tvGreenValue = null;
    target.tvBlueValue = null;
    target.tvFileType = null;
    target.RelBorderColor = null;
    target.scaleProgressBar = null;
    target.minScaleLayout = null;
    target.maxScaleLayout = null;
    target.minScaleView = null;
    target.maxScaleView = null;
    target.seekBar = null;
    target.layerNameView = null;
    target.layerTypeView = null;
    target.recordTotalView = null;
    target.layerProj = null;
    target.projectPath = null;
    target.percentLayout = null;
    target.tvPercent = null;
    target.lockSwitch = null;

    // Each retained view, including the lock switch through its checked-change listener, has its
    // listener removed before its reference is dropped; otherwise the anonymous listeners would
    // keep calling into the activity.
    relFieldSettingView.setOnClickListener(null);
    relFieldSettingView = null;
    relRenderSettingView.setOnClickListener(null);
    relRenderSettingView = null;
    relLayerQueryView.setOnClickListener(null);
    relLayerQueryView = null;
    ((CompoundButton) lockSwitchView).setOnCheckedChangeListener(null);
    lockSwitchView = null;
    relRedView.setOnClickListener(null);
    relRedView = null;
    relGreenView.setOnClickListener(null);
    relGreenView = null;
    relBlueView.setOnClickListener(null);
    relBlueView = null;
  }
}

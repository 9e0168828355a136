/*
 * Looks up the landscape work screen's widgets under a root view and stores them in the activity's
 * fields. It also wires four views' clicks to activity methods. The constructor does every lookup
 * in one pass, and a missing or wrongly typed view makes it throw, so the layout must contain
 * every listed id. The four clicked views are also kept in fields of this object so that unbind
 * can later detach their listeners. unbind clears the activity's view fields and those listeners,
 * and it may run only once per binding.
 */
package com.telbetro.UserInterface.activity;

import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.view.MoveButton;
import com.telbetro.UserInterface.view.RollerLayout;
import com.telbetro.UserInterface.view.StrokeTextView;
import com.telbetro.UserInterface.view.WindowLayout.MyWindowLayout;
import com.telbetro.UserInterface.view.myBottomSheet.MyBottomSheetLayoutForH;

public class WorkHorizontalActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled. unbind sets this to null and treats that null as the
   * already-cleared marker.
   */
  private WorkHorizontalActivity target;

  /**
   * Location button, kept only so unbind can remove its click listener.
   */
  private View view2131231106;

  /**
   * Same role for the settings view, which has no activity field of its own.
   */
  private View view2131230811;

  /**
   * Close view, held for listener removal in unbind.
   */
  private View view2131231538;

  /**
   * Scale view, held for listener removal in unbind.
   */
  private View view2131297121;

  @UiThread
  public WorkHorizontalActivity_ViewBinding(WorkHorizontalActivity target) {
    // Uses the window's decor view as the root for every lookup, so the activity's content view
    // must already be set or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Assigns the fields in listed order. Each description string only names the field or method in
   * the exception thrown for a missing or mistyped id, so a failure part-way leaves the earlier
   * fields assigned and the later ones untouched.
   */
  @UiThread
  public WorkHorizontalActivity_ViewBinding(final WorkHorizontalActivity target, View source) {
    this.target = target;

    // Reused for each view that gets a click listener, since those need the raw view and, for
    // some, a cast field as well.
    View view;
    // Throws IllegalStateException if drawer_layout is absent or is not a DrawerLayout, and each
    // findRequiredViewAsType call below behaves the same way.
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
    target.rollerLayout = Utils.findRequiredViewAsType(source, R.id.roller_layout, "field 'rollerLayout'", RollerLayout.class);
    target.mRelTitle = Utils.findRequiredViewAsType(source, R.id.view_title, "field 'mRelTitle'", FrameLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.mLinTitleBottomPop = Utils.findRequiredViewAsType(source, R.id.lin_show_item, "field 'mLinTitleBottomPop'", LinearLayout.class);
    target.tvValue1 = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tvValue1'", TextView.class);
    target.tvValue2 = Utils.findRequiredViewAsType(source, R.id.tv_coordx, "field 'tvValue2'", TextView.class);
    target.tvValue3 = Utils.findRequiredViewAsType(source, R.id.tv_coordy, "field 'tvValue3'", TextView.class);
    target.tvValue4 = Utils.findRequiredViewAsType(source, R.id.tv_value_4, "field 'tvValue4'", TextView.class);
    target.tvValue5 = Utils.findRequiredViewAsType(source, R.id.tv_value_5, "field 'tvValue5'", TextView.class);
    target.tvValue6 = Utils.findRequiredViewAsType(source, R.id.tv_value_6, "field 'tvValue6'", TextView.class);
    target.btnNav = Utils.findRequiredViewAsType(source, R.id.btn_nav, "field 'btnNav'", LinearLayout.class);
    target.tvScaleTitle = Utils.findRequiredViewAsType(source, R.id.tv_scale_title, "field 'tvScaleTitle'", StrokeTextView.class);
    target.tvScaleValue = Utils.findRequiredViewAsType(source, R.id.tv_scale_value, "field 'tvScaleValue'", StrokeTextView.class);
    target.relGpsRecord = Utils.findRequiredViewAsType(source, R.id.lin_gps_record, "field 'relGpsRecord'", LinearLayout.class);
    target.tvGPSRecordInfo = Utils.findRequiredViewAsType(source, R.id.tv_gps_record_info, "field 'tvGPSRecordInfo'", TextView.class);
    target.imgCrossView = Utils.findRequiredViewAsType(source, R.id.crossView, "field 'imgCrossView'", ImageView.class);
    target.naviLocationImg = Utils.findRequiredViewAsType(source, R.id.navi_locate_img, "field 'naviLocationImg'", ImageView.class);
    target.compassBtn = Utils.findRequiredViewAsType(source, R.id.btn_compass, "field 'compassBtn'", ImageView.class);
    target.windowLayout = Utils.findRequiredViewAsType(source, R.id.window_layout, "field 'windowLayout'", MyWindowLayout.class);
    target.splitButton = Utils.findRequiredViewAsType(source, R.id.split_button, "field 'splitButton'", MoveButton.class);
    target.bottomSheetLayout = Utils.findRequiredViewAsType(source, R.id.bottom_sheet_layout, "field 'bottomSheetLayout'", MyBottomSheetLayoutForH.class);
    target.overlayLayout = Utils.findRequiredViewAsType(source, R.id.overlay_layout, "field 'overlayLayout'", LinearLayout.class);
    target.flySettingTv = Utils.findRequiredViewAsType(source, R.id.btn_fly, "field 'flySettingTv'", ImageView.class);
    target.mVideoSurface = Utils.findRequiredViewAsType(source, R.id.video_previewer_surface, "field 'mVideoSurface'", TextureView.class);
    target.mCaptureBtn = Utils.findRequiredViewAsType(source, R.id.btn_take_photo, "field 'mCaptureBtn'", ImageView.class);
    target.mRecordBtn = Utils.findRequiredViewAsType(source, R.id.btn_record, "field 'mRecordBtn'", ImageView.class);
    target.recordingTime = Utils.findRequiredViewAsType(source, R.id.timer, "field 'recordingTime'", TextView.class);
    target.maxWindow = Utils.findRequiredViewAsType(source, R.id.max_window, "field 'maxWindow'", ImageView.class);
    target.mintWindow = Utils.findRequiredViewAsType(source, R.id.min_window, "field 'mintWindow'", ImageView.class);
    target.videoLayout = Utils.findRequiredViewAsType(source, R.id.video_layout, "field 'videoLayout'", LinearLayout.class);
    target.gpsXh = Utils.findRequiredViewAsType(source, R.id.gps_xinh, "field 'gpsXh'", ImageView.class);
    target.ykqXh = Utils.findRequiredViewAsType(source, R.id.ykq_xinh, "field 'ykqXh'", ImageView.class);
    target.batteryImg = Utils.findRequiredViewAsType(source, R.id.battery_img, "field 'batteryImg'", ImageView.class);
    // Found untyped first because this view is both stored in btnLocation and given a listener;
    // castView then checks that it is an ImageView.
    view = Utils.findRequiredView(source, R.id.btn_location, "field 'btnLocation' and method 'onLocateButtonClick'");
    target.btnLocation = Utils.castView(view, R.id.btn_location, "field 'btnLocation'", ImageView.class);
    view2131231106 = view;
    // The debouncing listener drops further clicks on any debounced view until its posted
    // re-enable step runs, so a rapid double tap calls onLocateButtonClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The anonymous listener captures target, so the view references the activity until unbind
        // removes this listener.
        target.onLocateButtonClick();
      }
    });
    target.statusTv = Utils.findRequiredViewAsType(source, R.id.status_tv, "field 'statusTv'", TextView.class);
    target.statusTv2 = Utils.findRequiredViewAsType(source, R.id.status_tv2, "field 'statusTv2'", TextView.class);
    target.statusTv3 = Utils.findRequiredViewAsType(source, R.id.status_tv3, "field 'statusTv3'", TextView.class);
    target.batteryTv = Utils.findRequiredViewAsType(source, R.id.battery_num, "field 'batteryTv'", TextView.class);
    target.flyLocation = Utils.findRequiredViewAsType(source, R.id.fly_location, "field 'flyLocation'", TextView.class);
    target.flyHeight = Utils.findRequiredViewAsType(source, R.id.height_fly, "field 'flyHeight'", TextView.class);
    target.d_value = Utils.findRequiredViewAsType(source, R.id.d_value, "field 'd_value'", TextView.class);
    target.hs_value = Utils.findRequiredViewAsType(source, R.id.hs_value, "field 'hs_value'", TextView.class);
    target.vs_value = Utils.findRequiredViewAsType(source, R.id.vs_value, "field 'vs_value'", TextView.class);
    target.djiCameraDegree = Utils.findRequiredViewAsType(source, R.id.dji_camera_degree, "field 'djiCameraDegree'", TextView.class);
    target.downloadLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'downloadLayout'", RelativeLayout.class);
    target.downloadProgress = Utils.findRequiredViewAsType(source, R.id.download_progress, "field 'downloadProgress'", ProgressBar.class);
    target.downloadProgressTxt = Utils.findRequiredViewAsType(source, R.id.download_progress_txt, "field 'downloadProgressTxt'", TextView.class);
    // btn_set has no activity field and is looked up only for its listener, so view2131230811 is
    // the only handle left for clearing it.
    view = Utils.findRequiredView(source, R.id.btn_set, "method 'settingImg'");
    view2131230811 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.settingImg();
      }
    });
    // Same pattern for the close view, with no activity field, routed to onClickClose.
    view = Utils.findRequiredView(source, R.id.btn_close, "method 'onClickClose'");
    view2131231538 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickClose();
      }
    });
    // The scale row as a whole is clickable and calls onLinScaleClick.
    view = Utils.findRequiredView(source, R.id.lin_scale, "method 'onLinScaleClick'");
    view2131297121 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLinScaleClick();
      }
    });
  }

  /**
   * Must be called at most once, because a second call finds target null and throws. Subclasses
   * that override it have to call this version.
   */
  @Override
  @CallSuper
  public void unbind() {
    WorkHorizontalActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, which marks the binding as spent for any later unbind call.
    this.target = null;

    // Dropping the activity's view references lets the old view tree be collected while the
    // activity object lives on.
    target.drawerLayout = null;
    target.rollerLayout = null;
    target.mRelTitle = null;
    target.tvTitle = null;
    target.mLinTitleBottomPop = null;
    target.tvValue1 = null;
    target.tvValue2 = null;
    target.tvValue3 = null;
    target.tvValue4 = null;
    target.tvValue5 = null;
    target.tvValue6 = null;
    target.btnNav = null;
    target.tvScaleTitle = null;
    target.tvScaleValue = null;
    target.relGpsRecord = null;
    target.tvGPSRecordInfo = null;
    target.imgCrossView = null;
    target.naviLocationImg = null;
    target.compassBtn = null;
    target.windowLayout = null;
    target.splitButton = null;
    target.bottomSheetLayout = null;
    target.overlayLayout = null;
    target.flySettingTv = null;
    target.mVideoSurface = null;
    target.mCaptureBtn = null;
    target.mRecordBtn = null;
    target.recordingTime = null;
    target.maxWindow = null;
    target.mintWindow = null;
    target.videoLayout = null;
    target.gpsXh = null;
    target.ykqXh = null;
    target.batteryImg = null;
    target.btnLocation = null;
    target.statusTv = null;
    target.statusTv2 = null;
    target.statusTv3 = null;
    target.batteryTv = null;
    target.flyLocation = null;
    target.flyHeight = null;
    target.d_value = null;
    target.hs_value = null;
    target.vs_value = null;
    target.djiCameraDegree = null;
    target.downloadLayout = null;
    target.downloadProgress = null;
    target.downloadProgressTxt = null;

    // Removing each listener ends the view's reference to the anonymous listener, and through it
    // to the activity. The field is then nulled so this binding holds no view either.
    view2131231106.setOnClickListener(null);
    view2131231106 = null;
    view2131230811.setOnClickListener(null);
    view2131230811 = null;
    view2131231538.setOnClickListener(null);
    view2131231538 = null;
    view2131297121.setOnClickListener(null);
    view2131297121 = null;
  }
}

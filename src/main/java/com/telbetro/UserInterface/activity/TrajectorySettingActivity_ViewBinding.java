/*
 * Fills the settings activity's ten view fields from the layout and clears them again on unbind.
 * The one-argument constructor uses the window's decor view as the search root and delegates to
 * the two-argument constructor, which does every lookup. The quoted field names appear in the
 * error raised when a required view is missing. unbind nulls the fields and can run only once.
 */
package com.telbetro.UserInterface.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telbetro.UserInterface.R;

public class TrajectorySettingActivity_ViewBinding implements Unbinder {
  private TrajectorySettingActivity target;

  @UiThread
  public TrajectorySettingActivity_ViewBinding(TrajectorySettingActivity target) {
    // The whole window content is searched, so the layout must already be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TrajectorySettingActivity_ViewBinding(TrajectorySettingActivity target, View source) {
    this.target = target;

    target.btnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btnBack'", RelativeLayout.class);
    target.relTimeInterval = Utils.findRequiredViewAsType(source, R.id.rel_time_interval, "field 'relTimeInterval'", RelativeLayout.class);
    target.relDistanceInterval = Utils.findRequiredViewAsType(source, R.id.rel_distance_interval, "field 'relDistanceInterval'", RelativeLayout.class);
    target.relTrackColor = Utils.findRequiredViewAsType(source, R.id.rel_track_color, "field 'relTrackColor'", RelativeLayout.class);
    target.relTrackWidth = Utils.findRequiredViewAsType(source, R.id.rel_track_width, "field 'relTrackWidth'", RelativeLayout.class);
    target.tvTimeInterval = Utils.findRequiredViewAsType(source, R.id.tv_time_interval, "field 'tvTimeInterval'", TextView.class);
    target.tvDistanceInterval = Utils.findRequiredViewAsType(source, R.id.tv_distance_interval, "field 'tvDistanceInterval'", TextView.class);
    // No cast is needed, because viewTrackColor is declared as a plain View and only its
    // background colour is used.
    target.viewTrackColor = Utils.findRequiredView(source, R.id.view_track_color, "field 'viewTrackColor'");
    target.sbTrackWidth = Utils.findRequiredViewAsType(source, R.id.sb_track_width, "field 'sbTrackWidth'", SeekBar.class);
    target.tvTrackWidth = Utils.findRequiredViewAsType(source, R.id.tv_track_width, "field 'tvTrackWidth'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TrajectorySettingActivity target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped before the fields are cleared, so this binding no longer
    // keeps the activity reachable.
    this.target = null;

    target.btnBack = null;
    target.relTimeInterval = null;
    target.relDistanceInterval = null;
    target.relTrackColor = null;
    target.relTrackWidth = null;
    target.tvTimeInterval = null;
    target.tvDistanceInterval = null;
    target.viewTrackColor = null;
    target.sbTrackWidth = null;
    target.tvTrackWidth = null;
  }
}

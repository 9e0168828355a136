/*
 * Connects a TrackRecordController to its layout, ButterKnife style. The constructor fills the two
 * view fields and attaches debounced click listeners that call onStartClick and onCompleteClick.
 * unbind() clears those references and listeners once.
 */
package com.telbetro.controller;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telbetro.UserInterface.R;

public class TrackRecordController_ViewBinding implements Unbinder {
  private TrackRecordController target;

  private View view7f0905f6;

  private View view7f090163;

  @UiThread
  public TrackRecordController_ViewBinding(final TrackRecordController target, View source) {
    this.target = target;

    View view;
    // Required lookups throw if the id is absent or the view has another type; the description
    // string names the field in that error.
    target.trackInfoText = Utils.findRequiredViewAsType(source, R.id.tv_gps_record_info, "field 'trackInfoText'", TextView.class);
    target.startTrackImg = Utils.findRequiredViewAsType(source, R.id.start_track_img, "field 'startTrackImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.start_track_layout, "method 'onStartClick'");
    view7f0905f6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStartClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.complete_track_layout, "method 'onCompleteClick'");
    view7f090163 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCompleteClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TrackRecordController target = this.target;
    // A second unbind throws, because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.trackInfoText = null;
    target.startTrackImg = null;

    // Removing the listeners drops the views' references to the controller.
    view7f0905f6.setOnClickListener(null);
    view7f0905f6 = null;
    view7f090163.setOnClickListener(null);
    view7f090163 = null;
  }
}

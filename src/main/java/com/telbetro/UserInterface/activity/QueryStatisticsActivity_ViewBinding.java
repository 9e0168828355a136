/*
 * Connects QueryStatisticsActivity's btnBack and activityRootView fields to views in the layout,
 * and attaches click listeners that call its three button handlers. unbind undoes all of it.
 * Lookups go through ButterKnife's Utils, which fails with an error naming the described field or
 * method when a required view is missing. The three view fields keep the clicked views so unbind
 * can remove their listeners.
 */
package com.telbetro.UserInterface.activity;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telbetro.UserInterface.R;

public class QueryStatisticsActivity_ViewBinding implements Unbinder {
  private QueryStatisticsActivity target;

  private View view7f09035b;

  private View view7f090351;

  private View view7f09034d;

  @UiThread
  public QueryStatisticsActivity_ViewBinding(QueryStatisticsActivity target) {
    // The activity form searches from the window's decor view, so every view in the content layout
    // can be reached.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QueryStatisticsActivity_ViewBinding(final QueryStatisticsActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType also checks that the found view is a RelativeLayout before assigning
    // it.
    target.btnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btnBack'", RelativeLayout.class);
    target.activityRootView = Utils.findRequiredView(source, R.id.root_layout, "field 'activityRootView'");
    view = Utils.findRequiredView(source, R.id.lin_location_map, "method 'onLonLocationMapClick'");
    view7f09035b = view;
    // DebouncingOnClickListener filters out rapid repeat clicks before calling the handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLonLocationMapClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.lin_export, "method 'onLinExportClick'");
    view7f090351 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLinExportClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.lin_data_statistics, "method 'onLinDataStatisticsClick'");
    view7f09034d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLinDataStatisticsClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    QueryStatisticsActivity target = this.target;
    // A second call fails here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBack = null;
    target.activityRootView = null;

    // Removing the listeners drops the anonymous listeners' references back to the activity.
    view7f09035b.setOnClickListener(null);
    view7f09035b = null;
    view7f090351.setOnClickListener(null);
    view7f090351 = null;
    view7f09034d.setOnClickListener(null);
    view7f09034d = null;
  }
}

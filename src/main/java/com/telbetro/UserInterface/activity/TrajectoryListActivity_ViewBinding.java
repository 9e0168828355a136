/*
 * Connects TrajectoryListActivity's fields and click handlers to its view hierarchy, and later
 * disconnects them. The constructor finds each required view under source, casts it and stores it
 * on the target. For each clickable view it also sets a DebouncingOnClickListener that calls the
 * matching handler, and keeps that view in one of its own View fields. unbind drops the target
 * reference, nulls every bound field and removes each stored listener. It works only once.
 */
package com.telbetro.UserInterface.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telbetro.UserInterface.R;

public class TrajectoryListActivity_ViewBinding implements Unbinder {
  private TrajectoryListActivity target;

  /**
   * Each View field keeps one clickable view so unbind can remove its listener; views bound only
   * as fields, such as btnClose and listView, are not kept.
   */
  private View view7f0906ed;

  private View view7f09072c;

  private View view7f0906b6;

  private View view7f0906dd;

  private View view7f09074b;

  private View view7f090708;

  private View view7f090364;

  private View view7f090350;

  private View view7f09071f;

  @UiThread
  public TrajectoryListActivity_ViewBinding(TrajectoryListActivity target) {
    // Searches from the activity window's decor view, so it must run after the content view has
    // been set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TrajectoryListActivity_ViewBinding(final TrajectoryListActivity target, View source) {
    this.target = target;

    View view;
    // btnClose gets no listener here; its click is handled in the activity's setContentView.
    // findRequiredViewAsType throws if the id is missing or the view has another type.
    target.btnClose = Utils.findRequiredViewAsType(source, R.id.btn_close, "field 'btnClose'", RelativeLayout.class);
    // Lookup and cast are separate steps, so the same view can be stored on the target and also
    // given a listener; the description string goes into the error message if the lookup fails.
    view = Utils.findRequiredView(source, R.id.tv_export, "field 'tvExport' and method 'onExportBtnClick'");
    target.tvExport = Utils.castView(view, R.id.tv_export, "field 'tvExport'", TextView.class);
    view7f0906ed = view;
    // The debouncing listener drops repeat clicks that arrive before it re-enables, so a fast
    // double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onExportBtnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_show, "field 'tvShow' and method 'onShowBtnClick'");
    target.tvShow = Utils.castView(view, R.id.tv_show, "field 'tvShow'", TextView.class);
    view7f09072c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShowBtnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_all, "field 'tvAll' and method 'onAllBtnClick'");
    target.tvAll = Utils.castView(view, R.id.tv_all, "field 'tvAll'", TextView.class);
    view7f0906b6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAllBtnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_day, "field 'tvDay' and method 'onDayBtnClick'");
    target.tvDay = Utils.castView(view, R.id.tv_day, "field 'tvDay'", TextView.class);
    view7f0906dd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDayBtnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_week, "field 'tvWeek' and method 'onWeekBtnClick'");
    target.tvWeek = Utils.castView(view, R.id.tv_week, "field 'tvWeek'", TextView.class);
    view7f09074b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWeekBtnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_month, "field 'tvMonth' and method 'onMonthBtnClick'");
    target.tvMonth = Utils.castView(view, R.id.tv_month, "field 'tvMonth'", TextView.class);
    view7f090708 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMonthBtnClick();
      }
    });
    // The time labels are bound as fields only; taps go to the surrounding lin_start_time and
    // lin_end_time containers.
    target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tvStartTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.lin_start_time, "field 'linStartTime' and method 'onLinStartTimeClick'");
    target.linStartTime = Utils.castView(view, R.id.lin_start_time, "field 'linStartTime'", LinearLayout.class);
    view7f090364 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLinStartTimeClick();
      }
    });
    target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'tvEndTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.lin_end_time, "field 'linEndTime' and method 'onLinEndTimeClick'");
    target.linEndTime = Utils.castView(view, R.id.lin_end_time, "field 'linEndTime'", LinearLayout.class);
    view7f090350 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLinEndTimeClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_query, "field 'tvQuery' and method 'onQueryBtnClick'");
    target.tvQuery = Utils.castView(view, R.id.tv_query, "field 'tvQuery'", TextView.class);
    view7f09071f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onQueryBtnClick();
      }
    });
    // listView gets no listener; row taps are handled by the activity's adapter.
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TrajectoryListActivity target = this.target;
    // A second call throws, because the first call has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, code in the activity that touches a bound view gets null.
    target.btnClose = null;
    target.tvExport = null;
    target.tvShow = null;
    target.tvAll = null;
    target.tvDay = null;
    target.tvWeek = null;
    target.tvMonth = null;
    target.tvStartTime = null;
    target.linStartTime = null;
    target.tvEndTime = null;
    target.linEndTime = null;
    target.tvQuery = null;
    target.listView = null;

    // Each listener is removed before its stored view is dropped, so the views no longer call back
    // into the activity.
    view7f0906ed.setOnClickListener(null);
    view7f0906ed = null;
    view7f09072c.setOnClickListener(null);
    view7f09072c = null;
    view7f0906b6.setOnClickListener(null);
    view7f0906b6 = null;
    view7f0906dd.setOnClickListener(null);
    view7f0906dd = null;
    view7f09074b.setOnClickListener(null);
    view7f09074b = null;
    view7f090708.setOnClickListener(null);
    view7f090708 = null;
    view7f090364.setOnClickListener(null);
    view7f090364 = null;
    view7f090350.setOnClickListener(null);
    view7f090350 = null;
    view7f09071f.setOnClickListener(null);
    view7f09071f = null;
  }
}

/*
 * Binds DataStatisticsActivity's annotated fields to views found by id under a root view, and
 * routes taps on the category row to onLinChooseCategoryClick through a debouncing listener.
 * unbind then nulls those fields and removes the listener.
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

public class DataStatisticsActivity_ViewBinding implements Unbinder {
  private DataStatisticsActivity target;

  /**
   * Kept so unbind can detach the click listener it installed.
   */
  private View linChooseCategoryView;

  @UiThread
  public DataStatisticsActivity_ViewBinding(DataStatisticsActivity target) {
    // Uses the window's decor view as the root, so the content view must already be set;
    // setContentView binds right after inflating the layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DataStatisticsActivity_ViewBinding(final DataStatisticsActivity target, View source) {
    this.target = target;

    View view;
    target.btnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btnBack'", RelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.allStatistics = Utils.findRequiredViewAsType(source, R.id.all_statistics, "field 'allStatistics'", TextView.class);
    target.viewTitle = Utils.findRequiredViewAsType(source, R.id.view_title, "field 'viewTitle'", RelativeLayout.class);
    target.tvChooseCategory = Utils.findRequiredViewAsType(source, R.id.tv_choose_category, "field 'tvChooseCategory'", TextView.class);
    // A single lookup serves both the field and the click method, and both are named in the
    // message reported if the view is absent.
    view = Utils.findRequiredView(source, R.id.lin_choose_category, "field 'linChooseCategory' and method 'onLinChooseCategoryClick'");
    target.linChooseCategory = Utils.castView(view, R.id.lin_choose_category, "field 'linChooseCategory'", LinearLayout.class);
    linChooseCategoryView = view;
    // The debouncing listener drops a tap that arrives while an earlier one is still being
    // handled, so the category dialog is not opened twice by a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLinChooseCategoryClick();
      }
    });
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DataStatisticsActivity target = this.target;
    // Clearing target first makes a second unbind fail with this exception instead of silently
    // repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBack = null;
    target.tvTitle = null;
    target.allStatistics = null;
    target.viewTitle = null;
    target.tvChooseCategory = null;
    target.linChooseCategory = null;
    target.listView = null;

    // Removing the listener drops the view's reference back to the activity through the anonymous
    // listener.
    linChooseCategoryView.setOnClickListener(null);
    linChooseCategoryView = null;
  }
}

/*
 * Connects a QueryStatisticsFragment to its inflated layout. The constructor finds each required
 * view under the given source view and stores it in a fragment field. It also attaches debounced
 * click listeners that forward to four fragment methods. The four clicked views are kept here so
 * unbind can detach their listeners later. Call unbind only once: it clears the fragment's view
 * fields and listeners, and a second call throws.
 */
package com.telbetro.UserInterface.fragment.queryStatistics;

import android.view.View;
import android.view.ViewGroup;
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
import com.telbetro.UserInterface.view.MyTableView.MyTableView;

public class QueryStatisticsFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value is how a repeated unbind is
   * detected.
   */
  private QueryStatisticsFragment target;

  /**
   * The clickable views are stored only so unbind can remove their listeners.
   */
  private View view7f090342;

  private View view7f09035b;

  private View view7f090351;

  private View view7f09034d;

  /**
   * Each required lookup fails with an exception when its id is absent, and the quoted description
   * names the field or method that needed it.
   */
  @UiThread
  public QueryStatisticsFragment_ViewBinding(final QueryStatisticsFragment target, View source) {
    this.target = target;

    View view;
    target.btnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btnBack'", RelativeLayout.class);
    target.linChooseLayer = Utils.findRequiredViewAsType(source, R.id.lin_choose_layer, "field 'linChooseLayer'", LinearLayout.class);
    target.tvLayer = Utils.findRequiredViewAsType(source, R.id.tv_layer, "field 'tvLayer'", TextView.class);
    // This view is both a fragment field and a click target, so it is found once as a plain View
    // and then cast, with a description naming both uses.
    view = Utils.findRequiredView(source, R.id.lin_choose_show_field, "field 'linChooseShowKey' and method 'onLinChooseShowKey'");
    target.linChooseShowKey = Utils.castView(view, R.id.lin_choose_show_field, "field 'linChooseShowKey'", LinearLayout.class);
    view7f090342 = view;
    // The debouncing listener suppresses rapid repeat clicks, so a quick double tap reaches the
    // fragment handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLinChooseShowKey();
      }
    });
    target.table = Utils.findRequiredViewAsType(source, R.id.table, "field 'table'", MyTableView.class);
    target.listViewScreen = Utils.findRequiredViewAsType(source, R.id.list_view_screen, "field 'listViewScreen'", RecyclerView.class);
    target.tvShowField = Utils.findRequiredViewAsType(source, R.id.tv_show_field, "field 'tvShowField'", TextView.class);
    target.btnQuery = Utils.findRequiredViewAsType(source, R.id.btn_query, "field 'btnQuery'", TextView.class);
    target.tvResultNum = Utils.findRequiredViewAsType(source, R.id.tv_resultnum, "field 'tvResultNum'", TextView.class);
    target.areaLayout = Utils.findRequiredViewAsType(source, R.id.area_layout, "field 'areaLayout'", ViewGroup.class);
    target.tvTotalArea = Utils.findRequiredViewAsType(source, R.id.tv_total_area, "field 'tvTotalArea'", TextView.class);
    target.tvSelectArea = Utils.findRequiredViewAsType(source, R.id.tv_select_area, "field 'tvSelectArea'", TextView.class);
    // The remaining three views are click targets only, and no fragment field receives them.
    view = Utils.findRequiredView(source, R.id.lin_location_map, "method 'onLonLocationMapClick'");
    view7f09035b = view;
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
    // The target is copied to a local and the field is nulled before clearing, so a second call
    // fails the check instead of clearing twice.
    QueryStatisticsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBack = null;
    target.linChooseLayer = null;
    target.tvLayer = null;
    target.linChooseShowKey = null;
    target.table = null;
    target.listViewScreen = null;
    target.tvShowField = null;
    target.btnQuery = null;
    target.tvResultNum = null;
    target.areaLayout = null;
    target.tvTotalArea = null;
    target.tvSelectArea = null;

    // Each listener captures the fragment, so removing it stops the views from keeping the
    // fragment reachable.
    view7f090342.setOnClickListener(null);
    view7f090342 = null;
    view7f09035b.setOnClickListener(null);
    view7f09035b = null;
    view7f090351.setOnClickListener(null);
    view7f090351 = null;
    view7f09034d.setOnClickListener(null);
    view7f09034d = null;
  }
}

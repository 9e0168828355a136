/*
 * Binds a second query-statistics fragment's views by id onto its fields and attaches a debounced
 * click handler to the show-field row. unbind nulls every bound field and detaches that handler,
 * and it can run only once.
 */
package com.telbetro.UserInterface.fragment.queryStatistics;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.view.MyTableView.MyTableView;

public class QueryStatisticsType2Fragment_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and nulled by unbind, and a null value makes a later unbind throw.
     */
    private QueryStatisticsType2Fragment target;

    /**
     * Keeps the clickable row so its listener can be removed after the fragment's own field is
     * cleared.
     */
    private View linChooseShowFieldView;

    @UiThread
    public QueryStatisticsType2Fragment_ViewBinding(final QueryStatisticsType2Fragment target, View source) {
        this.target = target;

        target.linChooseLayer = Utils.findRequiredViewAsType(source, R.id.lin_choose_layer, "field 'linChooseLayer'", LinearLayout.class);
        target.tvLayer = Utils.findRequiredViewAsType(source, R.id.tv_layer, "field 'tvLayer'", TextView.class);
        // The id lin_choose_show_field fills the field linChooseShowKey, so the layout id and the
        // field name differ.
        View view = Utils.findRequiredView(source, R.id.lin_choose_show_field, "field 'linChooseShowKey' and method 'onLinChooseShowKey'");
        target.linChooseShowKey = Utils.castView(view, R.id.lin_choose_show_field, "field 'linChooseShowKey'", LinearLayout.class);
        linChooseShowFieldView = view;
        // Repeated clicks that arrive before the first is handled are ignored, so
        // onLinChooseShowKey runs once per tap burst.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onLinChooseShowKey();
            }
        });
        target.table = Utils.findRequiredViewAsType(source, R.id.table, "field 'table'", MyTableView.class);
        target.listViewScreen = Utils.findRequiredViewAsType(source, R.id.list_view_screen, "field 'listViewScreen'", RecyclerView.class);
        target.tvShowField = Utils.findRequiredViewAsType(source, R.id.tv_show_field, "field 'tvShowField'", TextView.class);
        target.btnQuery = Utils.findRequiredViewAsType(source, R.id.btn_query, "field 'btnQuery'", TextView.class);
        target.tvResultNum = Utils.findRequiredViewAsType(source, R.id.tv_resultnum, "field 'tvResultNum'", TextView.class);
        // Typed only as ViewGroup, so the fragment can use it as a container but not as a specific
        // layout class.
        target.areaLayout = Utils.findRequiredViewAsType(source, R.id.area_layout, "field 'areaLayout'", ViewGroup.class);
        target.tvTotalArea = Utils.findRequiredViewAsType(source, R.id.tv_total_area, "field 'tvTotalArea'", TextView.class);
        target.tvSelectArea = Utils.findRequiredViewAsType(source, R.id.tv_select_area, "field 'tvSelectArea'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        QueryStatisticsType2Fragment target = this.target;
        // A repeated unbind fails here instead of touching fields that are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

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

        // Removing the listener drops its captured reference to the fragment.
        linChooseShowFieldView.setOnClickListener(null);
        linChooseShowFieldView = null;
    }
}

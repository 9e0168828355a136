/*
 * Binds the views of one query-statistics fragment's layout to that fragment's fields, wires one
 * click handler, and clears both again on unbind. The constructor looks up each view in source by
 * its id and casts it to the field's type, and ButterKnife's Utils throws if a view is missing or
 * of another type. The clickable show-field row is also kept in this object so its listener can be
 * detached later. unbind may run once, since a second call finds target null and throws.
 */
package com.telbetro.UserInterface.fragment.queryStatistics;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telbetro.UserInterface.R;

public class QueryStatisticsType1Fragment_ViewBinding implements Unbinder {
    /**
     * Holds the fragment from construction until unbind, and a null here means the bindings were
     * already cleared.
     */
    private QueryStatisticsType1Fragment target;

    /**
     * Kept apart from the fragment's field because unbind nulls that field before it detaches the
     * listener.
     */
    private View linChooseShowFieldView;

    @UiThread
    public QueryStatisticsType1Fragment_ViewBinding(final QueryStatisticsType1Fragment target, View source) {
        this.target = target;

        target.linChooseLayer = Utils.findRequiredViewAsType(source, R.id.lin_choose_layer, "field 'linChooseLayer'", LinearLayout.class);
        target.linChooseField = Utils.findRequiredViewAsType(source, R.id.lin_choose_field, "field 'linChooseField'", LinearLayout.class);
        target.linChooseSymbol = Utils.findRequiredViewAsType(source, R.id.lin_choose_symbol, "field 'linChooseSymbol'", LinearLayout.class);
        target.linChooseValue = Utils.findRequiredViewAsType(source, R.id.lin_choose_value, "field 'linChooseValue'", LinearLayout.class);
        // The raw View is fetched first because it is needed both for the typed field and for
        // attaching the click listener.
        View view = Utils.findRequiredView(source, R.id.lin_choose_show_field, "field 'linChooseShowField' and method 'onLinChooseShowKey'");
        target.linChooseShowField = Utils.castView(view, R.id.lin_choose_show_field, "field 'linChooseShowField'", LinearLayout.class);
        linChooseShowFieldView = view;
        // A debouncing listener drops a click that arrives while an earlier one is still being
        // handled, so a quick double tap calls onLinChooseShowKey only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                // Calls the captured constructor parameter, not this.target, so the listener must
                // be removed in unbind to drop its reference to the fragment.
                target.onLinChooseShowKey();
            }
        });
        target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", RecyclerView.class);
        target.tvLayer = Utils.findRequiredViewAsType(source, R.id.tv_layer, "field 'tvLayer'", TextView.class);
        target.tvField = Utils.findRequiredViewAsType(source, R.id.tv_field, "field 'tvField'", TextView.class);
        target.tvSymbol = Utils.findRequiredViewAsType(source, R.id.tv_symbol, "field 'tvSymbol'", TextView.class);
        target.tvValue = Utils.findRequiredViewAsType(source, R.id.tv_value, "field 'tvValue'", TextView.class);
        target.tvShowField = Utils.findRequiredViewAsType(source, R.id.tv_show_field, "field 'tvShowField'", TextView.class);
        target.btnQuery = Utils.findRequiredViewAsType(source, R.id.btn_query, "field 'btnQuery'", TextView.class);
        target.fieldHeaderLayout = Utils.findRequiredViewAsType(source, R.id.lin_field_header, "field 'fieldHeaderLayout'", LinearLayout.class);
        target.tvResultNum = Utils.findRequiredViewAsType(source, R.id.tv_resultnum, "field 'tvResultNum'", TextView.class);
        target.tvTotalArea = Utils.findRequiredViewAsType(source, R.id.tv_total_area, "field 'tvTotalArea'", TextView.class);
        target.tvSelectArea = Utils.findRequiredViewAsType(source, R.id.tv_select_area, "field 'tvSelectArea'", TextView.class);
        target.linAllChoose = Utils.findRequiredViewAsType(source, R.id.lin_all_choose, "field 'linAllChoose'", LinearLayout.class);
        // The lookup uses the id cd_all_choose, while the field it fills is named cbAllChoose.
        target.cbAllChoose = Utils.findRequiredViewAsType(source, R.id.cd_all_choose, "field 'cbAllChoose'", CheckBox.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        QueryStatisticsType1Fragment target = this.target;
        // Guards against a second unbind, which has nothing left to clear.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first, so any later call hits the guard above.
        this.target = null;

        target.linChooseLayer = null;
        target.linChooseField = null;
        target.linChooseSymbol = null;
        target.linChooseValue = null;
        target.linChooseShowField = null;
        target.listView = null;
        target.tvLayer = null;
        target.tvField = null;
        target.tvSymbol = null;
        target.tvValue = null;
        target.tvShowField = null;
        target.btnQuery = null;
        target.fieldHeaderLayout = null;
        target.tvResultNum = null;
        target.tvTotalArea = null;
        target.tvSelectArea = null;
        target.linAllChoose = null;
        target.cbAllChoose = null;

        // The constructor always sets this view, so it is non-null here. Detaching the listener
        // releases the fragment it captured.
        linChooseShowFieldView.setOnClickListener(null);
        linChooseShowFieldView = null;
    }
}

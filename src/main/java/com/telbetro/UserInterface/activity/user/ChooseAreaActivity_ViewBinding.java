package com.telbetro.UserInterface.activity.user;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telbetro.UserInterface.R;

/**
 * Binds ChooseAreaActivity's two panels, its two RecyclerViews and the located-city text to views
 * under a root, and wires the located-city text and back_layout to clickLocation and clickBack.
 * unbind nulls target first, then the five fields, then detaches both listeners, so a repeated
 * call throws.
 */
public class ChooseAreaActivity_ViewBinding implements Unbinder {
    private ChooseAreaActivity target;

    private View view7f09038e;

    private View view7f09009b;

    @UiThread
    public ChooseAreaActivity_ViewBinding(ChooseAreaActivity target) {
        // Searches from the window's decor view, which covers the activity's whole content.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ChooseAreaActivity_ViewBinding(final ChooseAreaActivity target, View source) {
        this.target = target;

        View view;
        target.provinceLayout = Utils.findRequiredViewAsType(source, R.id.province_layout, "field 'provinceLayout'", LinearLayout.class);
        target.cityLayout = Utils.findRequiredViewAsType(source, R.id.city_layout, "field 'cityLayout'", LinearLayout.class);
        // The city list is bound to recyclerView1 and the province list to recyclerView; the ids
        // are not in field order.
        target.cityRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView1, "field 'cityRecyclerView'", RecyclerView.class);
        target.provinceRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'provinceRecyclerView'", RecyclerView.class);
        // This view is both the tvLocationCity field and the clickLocation target. It is found
        // once, cast for the field, and kept for the listener.
        view = Utils.findRequiredView(source, R.id.location_now_city, "field 'tvLocationCity' and method 'clickLocation'");
        target.tvLocationCity = Utils.castView(view, R.id.location_now_city, "field 'tvLocationCity'", TextView.class);
        view7f09038e = view;
        // The debouncing listener collapses rapid taps so the located territory is posted once per
        // burst.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickLocation();
            }
        });
        view = Utils.findRequiredView(source, R.id.back_layout, "method 'clickBack'");
        view7f09009b = view;
        // Back goes through clickBack, which first leaves the city panel before it finishes the
        // activity.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickBack();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ChooseAreaActivity target = this.target;
        // After the first unbind, target is null and this guard rejects further calls.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.provinceLayout = null;
        target.cityLayout = null;
        target.cityRecyclerView = null;
        target.provinceRecyclerView = null;
        target.tvLocationCity = null;

        // Detaching the listeners stops the views from keeping the activity reachable after
        // unbind.
        view7f09038e.setOnClickListener(null);
        view7f09038e = null;
        view7f09009b.setOnClickListener(null);
        view7f09009b = null;
    }
}

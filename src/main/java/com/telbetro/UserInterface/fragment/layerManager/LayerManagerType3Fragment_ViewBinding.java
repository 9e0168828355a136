/*
 * Binds the four views that LayerManagerType3Fragment declares with @BindView from the inflated
 * layout, and routes clicks on the add-custom-map view to its addCustomMap method. The constructor
 * fills the fragment's fields, and unbind clears them and the click listener again; each instance
 * can be unbound only once.
 */
package com.telbetro.UserInterface.fragment.layerManager;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telbetro.UserInterface.R;

public class LayerManagerType3Fragment_ViewBinding implements Unbinder {
    private LayerManagerType3Fragment target;

    private View linAddCustomMapView;

    @UiThread
    public LayerManagerType3Fragment_ViewBinding(final LayerManagerType3Fragment target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing from the layout or the view has another type,
        // and the quoted text names the field.
        target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", RecyclerView.class);
        target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search_text, "field 'etSearch'", EditText.class);
        target.imgDel = Utils.findRequiredViewAsType(source, R.id.img_del, "field 'imgDel'", FrameLayout.class);
        target.tvTitle1 = Utils.findRequiredViewAsType(source, R.id.tv_title_1, "field 'tvTitle1'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.lin_add_custom_map, "method 'addCustomMap'");
        linAddCustomMapView = view;
        // The debouncing listener drops repeat clicks that arrive before the next frame, so a
        // quick double tap opens the list screen once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.addCustomMap();
            }
        });

    }

    @Override
    @CallSuper
    public void unbind() {
        LayerManagerType3Fragment target = this.target;
        // A second call finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.listView = null;
        target.etSearch = null;
        target.imgDel = null;
        target.tvTitle1 = null;

        // Clearing the listener releases the anonymous listener, which holds the fragment.
        linAddCustomMapView.setOnClickListener(null);
        linAddCustomMapView = null;

    }
}

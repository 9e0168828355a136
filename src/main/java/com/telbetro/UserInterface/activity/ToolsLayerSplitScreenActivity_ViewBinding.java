/*
 * Finds each view field of ToolsLayerSplitScreenActivity by id under a root view, assigns it, and
 * hooks close_btn and min_btn to clickClose and clickMin; unbind undoes all of this. The two view
 * fields keep the clickable views so that unbind can detach their listeners later.
 */
package com.telbetro.UserInterface.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.esri.arcgisruntime.mapping.view.MapView;
import com.telbetro.UserInterface.R;

public class ToolsLayerSplitScreenActivity_ViewBinding implements Unbinder {
  private ToolsLayerSplitScreenActivity target;

  private View view7f090140;

  private View view7f0903d6;

  @UiThread
  public ToolsLayerSplitScreenActivity_ViewBinding(ToolsLayerSplitScreenActivity target) {
    // Uses the window's decor view as the root, so every id is searched for across the whole
    // activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ToolsLayerSplitScreenActivity_ViewBinding(final ToolsLayerSplitScreenActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws, naming the quoted field, if the id is absent or the view has
    // a different type.
    target.topListView = Utils.findRequiredViewAsType(source, R.id.top_list_view, "field 'topListView'", RecyclerView.class);
    target.bottomListView = Utils.findRequiredViewAsType(source, R.id.bottom_list_view, "field 'bottomListView'", RecyclerView.class);
    target.mapView1 = Utils.findRequiredViewAsType(source, R.id.mapView1, "field 'mapView1'", MapView.class);
    target.mapView2 = Utils.findRequiredViewAsType(source, R.id.mapView2, "field 'mapView2'", MapView.class);
    target.topBtn = Utils.findRequiredViewAsType(source, R.id.top_layout, "field 'topBtn'", FrameLayout.class);
    target.bottomBtn = Utils.findRequiredViewAsType(source, R.id.bottom_layout, "field 'bottomBtn'", FrameLayout.class);
    target.imgTopShow = Utils.findRequiredViewAsType(source, R.id.img_top_show, "field 'imgTopShow'", ImageView.class);
    target.imgBottomShow = Utils.findRequiredViewAsType(source, R.id.img_bottom_show, "field 'imgBottomShow'", ImageView.class);
    target.mLinTop = Utils.findRequiredViewAsType(source, R.id.lin_top, "field 'mLinTop'", LinearLayout.class);
    target.mLinBottom = Utils.findRequiredViewAsType(source, R.id.lin_bottom, "field 'mLinBottom'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.close_btn, "method 'clickClose'");
    view7f090140 = view;
    // DebouncingOnClickListener ignores clicks that arrive right after one it has just handled, so
    // close cannot fire twice in a quick burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickClose();
      }
    });
    view = Utils.findRequiredView(source, R.id.min_btn, "method 'clickMin'");
    view7f0903d6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMin();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ToolsLayerSplitScreenActivity target = this.target;
    // A second unbind fails immediately instead of clearing fields on a target that is already
    // gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topListView = null;
    target.bottomListView = null;
    target.mapView1 = null;
    target.mapView2 = null;
    target.topBtn = null;
    target.bottomBtn = null;
    target.imgTopShow = null;
    target.imgBottomShow = null;
    target.mLinTop = null;
    target.mLinBottom = null;

    // Detaching the listeners releases their references to the activity.
    view7f090140.setOnClickListener(null);
    view7f090140 = null;
    view7f0903d6.setOnClickListener(null);
    view7f0903d6 = null;
  }
}

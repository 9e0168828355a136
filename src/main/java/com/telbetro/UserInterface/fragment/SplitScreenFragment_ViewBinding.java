/*
 * Connects SplitScreenFragment's view fields and button handlers to the views of a source layout,
 * and undoes that on unbind. The constructor looks up each required view by id and assigns it to
 * the fragment. It also attaches debouncing click listeners that call clickClose and clickMin.
 * unbind nulls the fields and detaches those listeners, and a binding can be cleared only once.
 */
package com.telbetro.UserInterface.fragment;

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

/**
 * Holds the fragment until unbind; a null target marks the bindings as cleared.
 */
public class SplitScreenFragment_ViewBinding implements Unbinder {
  private SplitScreenFragment target;

  /**
   * Kept so that unbind can remove the close button's click listener.
   */
  private View view7f090140;

  /**
   * Kept so that unbind can remove the minimise button's click listener.
   */
  private View view7f0903d6;

  @UiThread
  public SplitScreenFragment_ViewBinding(final SplitScreenFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails when the id is missing from the layout or the view has another
    // type, naming the field in the message.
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
    // The debouncing listener suppresses clicks that arrive in quick succession before forwarding
    // to the fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickClose();
      }
    });
    view = Utils.findRequiredView(source, R.id.min_btn, "method 'clickMin'");
    view7f0903d6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickMin();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SplitScreenFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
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

    // Clearing the listeners stops the buttons from keeping a reference to the fragment.
    view7f090140.setOnClickListener(null);
    view7f090140 = null;
    view7f0903d6.setOnClickListener(null);
    view7f0903d6 = null;
  }
}

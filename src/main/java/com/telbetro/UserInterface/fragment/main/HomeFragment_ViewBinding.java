/*
 * Connects HomeFragment to its layout: the constructor finds required views under source, stores
 * seven of them on the fragment's fields and attaches debounced click listeners to seven views
 * that call removeSearch, clickScanImg, clickBannerImg, clickDelete, clickRemove, clickCancel and
 * goToChangePermission. unbind reverses this exactly once, nulling the fragment's fields and
 * removing each listener.
 */
package com.telbetro.UserInterface.fragment.main;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telbetro.UserInterface.R;
import com.youth.banner.Banner;

public class HomeFragment_ViewBinding implements Unbinder {
  /**
   * unbind sets target to null, so a repeated call is detected.
   */
  private HomeFragment target;

  /**
   * Only remove_search_layout is both a fragment field and a click target; the other six clickable
   * views are held only here, so unbind can still reach them to remove their listeners.
   */
  private View removeSearchLayoutView;

  private View scanLayoutView;

  private View bannerLayoutView;

  private View deleteLayoutView;

  private View removeLayoutView;

  private View cancelLayoutView;

  private View changePermissionButtonView;

  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent or, for typed lookups, if the view has another class,
    // naming the field in the message; the layout must therefore contain every id used below.
    target.noPermissionLayout = Utils.findRequiredViewAsType(source, R.id.no_permission_layout, "field 'noPermissionLayout'", LinearLayout.class);
    target.searchEdit = Utils.findRequiredViewAsType(source, R.id.search_edit, "field 'searchEdit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.remove_search_layout, "field 'removeSearchLayout' and method 'removeSearch'");
    target.removeSearchLayout = Utils.castView(view, R.id.remove_search_layout, "field 'removeSearchLayout'", FrameLayout.class);
    removeSearchLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.removeSearch();
      }
    });
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", RecyclerView.class);
    target.choosenLayout = Utils.findRequiredViewAsType(source, R.id.choosen_layout, "field 'choosenLayout'", LinearLayout.class);
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    // Views bound only to a method are never assigned to the fragment; the description names just
    // the method for the error message.
    view = Utils.findRequiredView(source, R.id.scan_layout, "method 'clickScanImg'");
    scanLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickScanImg();
      }
    });
    view = Utils.findRequiredView(source, R.id.banner_layout, "method 'clickBannerImg'");
    bannerLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBannerImg();
      }
    });
    view = Utils.findRequiredView(source, R.id.delete_layout, "method 'clickDelete'");
    deleteLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickDelete();
      }
    });
    view = Utils.findRequiredView(source, R.id.remove_layout, "method 'clickRemove'");
    removeLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRemove();
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel_layout, "method 'clickCancel'");
    cancelLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCancel();
      }
    });
    // The permission button gets the same click binding; the fragment reaches it only through
    // goToChangePermission.
    view = Utils.findRequiredView(source, R.id.change_permission_button, "method 'goToChangePermission'");
    changePermissionButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToChangePermission();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    // Throws on a second call instead of clearing already-null fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the seven fields set in the constructor are nulled, so the fragment must not use them
    // after unbind.
    target.noPermissionLayout = null;
    target.searchEdit = null;
    target.removeSearchLayout = null;
    target.refreshLayout = null;
    target.listView = null;
    target.choosenLayout = null;
    target.banner = null;

    // Each stored view has its listener removed before its reference is dropped, so none can call
    // back into the fragment after unbind.
    removeSearchLayoutView.setOnClickListener(null);
    removeSearchLayoutView = null;
    scanLayoutView.setOnClickListener(null);
    scanLayoutView = null;
    bannerLayoutView.setOnClickListener(null);
    bannerLayoutView = null;
    deleteLayoutView.setOnClickListener(null);
    deleteLayoutView = null;
    removeLayoutView.setOnClickListener(null);
    removeLayoutView = null;
    cancelLayoutView.setOnClickListener(null);
    cancelLayoutView = null;
    changePermissionButtonView.setOnClickListener(null);
    changePermissionButtonView = null;
  }
}

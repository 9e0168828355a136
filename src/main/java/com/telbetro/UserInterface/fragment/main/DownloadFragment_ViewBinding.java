/*
 * Connects DownloadFragment to its inflated layout with Butter Knife: the constructor finds each
 * required view under source, casts it to the field's type, stores it on the fragment and attaches
 * click listeners that call clickBack, clickSearch and removeSearch. unbind undoes all of this
 * once, clearing the fragment's view fields and removing the listeners so the views no longer call
 * into the fragment.
 */
package com.telbetro.UserInterface.fragment.main;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.shizhefei.view.indicator.FixedIndicatorView;
import com.telbetro.UserInterface.R;

public class DownloadFragment_ViewBinding implements Unbinder {
  /**
   * unbind sets target to null, which is how a second unbind is detected.
   */
  private DownloadFragment target;

  /**
   * The three clickable views are kept here so unbind can remove their listeners.
   */
  private View backLayoutView;

  private View searchButtonView;

  private View removeSearchLayoutView;

  @UiThread
  public DownloadFragment_ViewBinding(final DownloadFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws, quoting this description, if the id is missing, and castView throws
    // if the view is not a FrameLayout, so layout ids and field types must agree.
    view = Utils.findRequiredView(source, R.id.back_layout, "field 'backLayout' and method 'clickBack'");
    target.backLayout = Utils.castView(view, R.id.back_layout, "field 'backLayout'", FrameLayout.class);
    backLayoutView = view;
    // The debouncing listener filters out rapid repeated clicks before calling into the fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack();
      }
    });
    target.indicatorView = Utils.findRequiredViewAsType(source, R.id.tab_indicator, "field 'indicatorView'", FixedIndicatorView.class);
    view = Utils.findRequiredView(source, R.id.search_button, "field 'searchButton' and method 'clickSearch'");
    target.searchButton = Utils.castView(view, R.id.search_button, "field 'searchButton'", FrameLayout.class);
    searchButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSearch();
      }
    });
    target.searchLayout = Utils.findRequiredViewAsType(source, R.id.search_layout, "field 'searchLayout'", LinearLayout.class);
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
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager2.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DownloadFragment target = this.target;
    // A second call throws rather than passing silently, since the fields it would clear are
    // already gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backLayout = null;
    target.indicatorView = null;
    target.searchButton = null;
    target.searchLayout = null;
    target.searchEdit = null;
    target.removeSearchLayout = null;
    target.viewPager = null;

    // Listeners are removed before the references are dropped, so these views cannot invoke
    // clickBack and the others on a fragment whose fields are now null.
    backLayoutView.setOnClickListener(null);
    backLayoutView = null;
    searchButtonView.setOnClickListener(null);
    searchButtonView = null;
    removeSearchLayoutView.setOnClickListener(null);
    removeSearchLayoutView = null;
  }
}

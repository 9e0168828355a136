/*
 * Binds AllStatisticsActivity's view fields to layout views by id and wires the category and layer
 * rows to their click methods through debouncing listeners. unbind reverses this: it clears every
 * bound field, detaches both listeners and refuses a second call.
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

public class AllStatisticsActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null target marks the bindings as already cleared.
   */
  private AllStatisticsActivity target;

  /**
   * The clickable views are kept so unbind can remove their listeners.
   */
  private View linChooseCategoryView;

  private View linChooseLayerView;

  @UiThread
  public AllStatisticsActivity_ViewBinding(AllStatisticsActivity target) {
    // Searches the whole window's decor view for the ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AllStatisticsActivity_ViewBinding(final AllStatisticsActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, naming the
    // field in the message.
    target.btnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btnBack'", RelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.viewTitle = Utils.findRequiredViewAsType(source, R.id.view_title, "field 'viewTitle'", RelativeLayout.class);
    target.tvChooseCategory = Utils.findRequiredViewAsType(source, R.id.tv_choose_category, "field 'tvChooseCategory'", TextView.class);
    View view;
    // This view is both a bound field and a click target, so it is found once, then cast and
    // wired.
    view = Utils.findRequiredView(source, R.id.lin_choose_category, "field 'linChooseCategory' and method 'onLinChooseCategoryClick'");
    target.linChooseCategory = Utils.castView(view, R.id.lin_choose_category, "field 'linChooseCategory'", LinearLayout.class);
    linChooseCategoryView = view;
    // DebouncingOnClickListener drops repeat clicks that arrive in quick succession, so the dialog
    // is not opened twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLinChooseCategoryClick();
      }
    });
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", RecyclerView.class);
    target.tvChooseLayer = Utils.findRequiredViewAsType(source, R.id.tv_choose_layer, "field 'tvChooseLayer'", TextView.class);
    // The layer row has a click method but no activity field, so it is only stored locally for
    // unbinding.
    view = Utils.findRequiredView(source, R.id.lin_choose_layer, "method 'onLinChooseLayerClick'");
    linChooseLayerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLinChooseLayerClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing target first makes any later unbind call hit the exception above.
    AllStatisticsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBack = null;
    target.tvTitle = null;
    target.viewTitle = null;
    target.tvChooseCategory = null;
    target.linChooseCategory = null;
    target.listView = null;
    target.tvChooseLayer = null;

    linChooseCategoryView.setOnClickListener(null);
    linChooseCategoryView = null;
    linChooseLayerView.setOnClickListener(null);
    linChooseLayerView = null;
  }
}

/*
 * Looks up SearchLocationActivity's views under a source view, stores them in the activity's
 * fields, and wires clicks on the remove-search layout, back button and search text to
 * clickRemoveSearch, clickBack and clickSearch. The three view2131... fields keep the clicked
 * views so unbind can detach their listeners later. The constructor needs the activity's layout to
 * be set already and runs on the UI thread. unbind may be called once; a second call throws.
 */
package com.telbetro.UserInterface.activity;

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

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.telbetro.UserInterface.R;

public class SearchLocationActivity_ViewBinding implements Unbinder {
  private SearchLocationActivity target;

  private View view2131296663;

  private View view2131297508;

  private View view2131298227;

  @UiThread
  public SearchLocationActivity_ViewBinding(SearchLocationActivity target) {
    // Searches from the window's decor view, so views anywhere in the activity's content are
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchLocationActivity_ViewBinding(final SearchLocationActivity target, View source) {
    this.target = target;

    View view;
    target.searchEdit = Utils.findRequiredViewAsType(source, R.id.search_edit, "field 'searchEdit'", EditText.class);
    // remove_search_layout is both a field and a click target, so it is found once as a plain
    // View, cast to FrameLayout for the field, and kept for listener removal.
    view = Utils.findRequiredView(source, R.id.remove_search_layout, "field 'removeSearchLayout' and method 'clickRemoveSearch'");
    target.removeSearchLayout = Utils.castView(view, R.id.remove_search_layout, "field 'removeSearchLayout'", FrameLayout.class);
    view2131297508 = view;
    // DebouncingOnClickListener filters rapid repeat clicks before calling doClick, so a quick
    // double tap reaches clickRemoveSearch once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRemoveSearch();
      }
    });
    target.locationText = Utils.findRequiredViewAsType(source, R.id.location_text, "field 'locationText'", TextView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", RecyclerView.class);
    // back_button has no field in the activity; the view is only held here so its listener can be
    // removed.
    view = Utils.findRequiredView(source, R.id.back_button, "method 'clickBack'");
    view2131296663 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.search_text, "method 'clickSearch'");
    view2131298227 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSearch();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchLocationActivity target = this.target;
    // target is cleared before anything else, so a repeated unbind fails at once instead of
    // nulling fields of an already released activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchEdit = null;
    target.removeSearchLayout = null;
    target.locationText = null;
    target.refreshLayout = null;
    target.listView = null;

    // Removing the listeners drops the anonymous listeners, which capture the activity, from views
    // that may outlive this binding.
    view2131297508.setOnClickListener(null);
    view2131297508 = null;
    view2131296663.setOnClickListener(null);
    view2131296663 = null;
    view2131298227.setOnClickListener(null);
    view2131298227 = null;
  }
}

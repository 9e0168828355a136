/*
 * Connects TrackManageFragment to its layout: the constructor looks up the list view and the two
 * header buttons in the source view, assigns the list to the fragment's field and routes the
 * buttons to chooseAll and changeAllVisible; unbind undoes all of this.
 */
package com.telbetro.UserInterface.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telbetro.UserInterface.R;

public class TrackManageFragment_ViewBinding implements Unbinder {
  private TrackManageFragment target;

  private View view2131296555;

  private View view2131298189;

  @UiThread
  public TrackManageFragment_ViewBinding(final TrackManageFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the layout lacks the id, so every layout used for this fragment must contain these
    // three views.
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.choose_btn, "method 'chooseAll'");
    view2131296555 = view;
    // Debounced so a rapid second tap does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseAll();
      }
    });
    view = Utils.findRequiredView(source, R.id.visibility_btn, "method 'changeAllVisible'");
    view2131298189 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeAllVisible();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TrackManageFragment target = this.target;
    // The target is nulled below, so unbind may succeed only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;

    // Listeners are cleared so the views no longer hold a reference to the fragment.
    view2131296555.setOnClickListener(null);
    view2131296555 = null;
    view2131298189.setOnClickListener(null);
    view2131298189 = null;
  }
}

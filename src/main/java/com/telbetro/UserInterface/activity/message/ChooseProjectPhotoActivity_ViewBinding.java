/*
 * Connects the activity to its layout: the constructor finds five views by id, stores them in the
 * activity's fields and routes clicks on the share area to onClickShare. unbind reverses this by
 * clearing those fields and the click listener, and it may run only once.
 */
package com.telbetro.UserInterface.activity.message;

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

public class ChooseProjectPhotoActivity_ViewBinding implements Unbinder {
  private ChooseProjectPhotoActivity target;

  private View shareLayoutView;

  @UiThread
  public ChooseProjectPhotoActivity_ViewBinding(ChooseProjectPhotoActivity target) {
    // With no source view given, views are looked up from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChooseProjectPhotoActivity_ViewBinding(final ChooseProjectPhotoActivity target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view has a different type.
    target.chooseAllText = Utils.findRequiredViewAsType(source, R.id.choose_all_text, "field 'chooseAllText'", TextView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'listView'", RecyclerView.class);
    target.linAllChoose = Utils.findRequiredViewAsType(source, R.id.lin_all_choose, "field 'linAllChoose'", LinearLayout.class);
    target.chooseLayout = Utils.findRequiredViewAsType(source, R.id.choose_layout, "field 'chooseLayout'", LinearLayout.class);
    target.confirmBtn = Utils.findRequiredViewAsType(source, R.id.confirm_btn, "field 'confirmBtn'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.share_layout, "method 'onClickShare'");
    shareLayoutView = view;
    // The debouncing listener ignores repeat clicks that arrive in quick succession, so one tap
    // shares only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickShare();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseProjectPhotoActivity target = this.target;
    // A second unbind call throws because target was set to null on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.chooseAllText = null;
    target.listView = null;
    target.linAllChoose = null;
    target.chooseLayout = null;
    target.confirmBtn = null;

    // Removing the listener ensures the share view no longer holds a reference to the activity.
    shareLayoutView.setOnClickListener(null);
    shareLayoutView = null;
  }
}

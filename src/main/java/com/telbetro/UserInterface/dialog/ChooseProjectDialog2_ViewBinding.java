/*
 * Looks up closeImg, titleText and listView in ChooseProjectDialog2's layout and stores them in
 * its fields, and wires a debounced tap on close_img to clickClose. All three views are required,
 * so a layout without any of these IDs fails at bind time. unbind clears the fields and the
 * listener and throws if called twice.
 */
package com.telbetro.UserInterface.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telbetro.UserInterface.R;

public class ChooseProjectDialog2_ViewBinding implements Unbinder {
  private ChooseProjectDialog2 target;

  private View view7f090142;

  @UiThread
  public ChooseProjectDialog2_ViewBinding(ChooseProjectDialog2 target) {
    // Searches the dialog's decor view, so the content view must already be set; initView calls
    // setContentView before ButterKnife.bind for this reason.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChooseProjectDialog2_ViewBinding(final ChooseProjectDialog2 target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click handler; the view is kept so that unbind can
    // detach the listener.
    view = Utils.findRequiredView(source, R.id.close_img, "field 'closeImg' and method 'clickClose'");
    target.closeImg = Utils.castView(view, R.id.close_img, "field 'closeImg'", ImageView.class);
    view7f090142 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickClose();
      }
    });
    target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseProjectDialog2 target = this.target;
    // A null target means unbind already ran; clearing it first makes every later call fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are cleared so that the dialog no longer holds the views after unbinding.
    target.closeImg = null;
    target.titleText = null;
    target.listView = null;

    view7f090142.setOnClickListener(null);
    view7f090142 = null;
  }
}

/*
 * Binds a MultiMediaForVideoFragment to its layout in the same way as the photo binding, but with
 * only two clickable views: choose-all and delete. Each forwards debounced clicks to the matching
 * fragment handler. Views are looked up by id and written into the fragment's package-visible
 * fields. unbind clears those fields and detaches the listeners, and it may be called only once.
 */
package com.telbetro.UserInterface.fragment.multiMedia;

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

public class MultiMediaForVideoFragment_ViewBinding implements Unbinder {
  private MultiMediaForVideoFragment target;

  /**
   * Held only so that unbind can detach the click listener; linDelView does the same for the
   * delete button.
   */
  private View linAllChooseView;

  private View linDelView;

  @UiThread
  public MultiMediaForVideoFragment_ViewBinding(final MultiMediaForVideoFragment target,
      View source) {
    this.target = target;

    View view;
    target.chooseAllText = Utils.findRequiredViewAsType(source, R.id.choose_all_text, "field 'chooseAllText'", TextView.class);
    // Looked up once because this view is both a bound field and a click target; the description
    // names both uses for the failure message.
    view = Utils.findRequiredView(source, R.id.lin_all_choose, "field 'linAllChoose' and method 'onLinAllChooseClick'");
    target.linAllChoose = Utils.castView(view, R.id.lin_all_choose, "field 'linAllChoose'", LinearLayout.class);
    linAllChooseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLinAllChooseClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.lin_del, "field 'linDel' and method 'onLinDelClick'");
    target.linDel = Utils.castView(view, R.id.lin_del, "field 'linDel'", LinearLayout.class);
    linDelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLinDelClick();
      }
    });
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", RecyclerView.class);
    target.chooseLayout = Utils.findRequiredViewAsType(source, R.id.choose_layout, "field 'chooseLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MultiMediaForVideoFragment target = this.target;
    // A null target means unbind has already run; a second call fails here instead of on the null
    // view references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.chooseAllText = null;
    target.linAllChoose = null;
    target.linDel = null;
    target.listView = null;
    target.chooseLayout = null;

    // Detaching the listeners keeps the choose-all and delete buttons from calling into the
    // fragment after its fields are set to null.
    linAllChooseView.setOnClickListener(null);
    linAllChooseView = null;
    linDelView.setOnClickListener(null);
    linDelView = null;
  }
}

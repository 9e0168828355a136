/*
 * Connects MultiMediaForAudioFragment to its inflated layout. The constructor looks up each
 * annotated view in source, stores it in the fragment's fields, and routes clicks on the two
 * action layouts to onLinAllChooseClick and onLinDelClick. unbind reverses this by nulling those
 * fields and detaching the listeners, and it may run only once.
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

public class MultiMediaForAudioFragment_ViewBinding implements Unbinder {
  private MultiMediaForAudioFragment target;

  /**
   * The clickable views are kept here so that unbind can still remove their listeners after the
   * fragment's fields are cleared.
   */
  private View linAllChooseClickView;

  private View linDelClickView;

  @UiThread
  public MultiMediaForAudioFragment_ViewBinding(final MultiMediaForAudioFragment target,
      View source) {
    this.target = target;

    // A required lookup throws, naming the given description, if the id is missing from source or
    // the view has the wrong type.
    target.chooseAllText = Utils.findRequiredViewAsType(source, R.id.choose_all_text, "field 'chooseAllText'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.lin_all_choose, "field 'linAllChoose' and method 'onLinAllChooseClick'");
    target.linAllChoose = Utils.castView(view, R.id.lin_all_choose, "field 'linAllChoose'", LinearLayout.class);
    linAllChooseClickView = view;
    // The debouncing listener suppresses rapid repeated clicks before calling the fragment's
    // handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLinAllChooseClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.lin_del, "field 'linDel' and method 'onLinDelClick'");
    target.linDel = Utils.castView(view, R.id.lin_del, "field 'linDel'", LinearLayout.class);
    linDelClickView = view;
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
    MultiMediaForAudioFragment target = this.target;
    // A second unbind throws, because target was set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.chooseAllText = null;
    target.linAllChoose = null;
    target.linDel = null;
    target.listView = null;
    target.chooseLayout = null;

    linAllChooseClickView.setOnClickListener(null);
    linAllChooseClickView = null;
    linDelClickView.setOnClickListener(null);
    linDelClickView = null;
  }
}

/*
 * Connects the fragment's fields and click handlers to an inflated view. The constructor looks up
 * each required view by ID, casts it and stores it in the fragment. The three action bars get
 * debounced listeners that call onLinAllChooseClick, onLinDelClick and onLinExportClick. unbind
 * undoes this once: it nulls the fields and detaches the listeners.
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

public class MultiMediaForDraftFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the bindings as cleared.
   */
  private MultiMediaForDraftFragment target;

  private View allChooseView;

  private View delView;

  private View exportView;

  @UiThread
  public MultiMediaForDraftFragment_ViewBinding(final MultiMediaForDraftFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the ID is missing, and the description names the field and method
    // in that error.
    view = Utils.findRequiredView(source, R.id.lin_all_choose, "field 'linAllChoose' and method 'onLinAllChooseClick'");
    target.linAllChoose = Utils.castView(view, R.id.lin_all_choose, "field 'linAllChoose'", LinearLayout.class);
    allChooseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLinAllChooseClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.lin_del, "field 'linDel' and method 'onLinDelClick'");
    target.linDel = Utils.castView(view, R.id.lin_del, "field 'linDel'", LinearLayout.class);
    delView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLinDelClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.lin_export, "field 'linExport' and method 'onLinExportClick'");
    target.linExport = Utils.castView(view, R.id.lin_export, "field 'linExport'", LinearLayout.class);
    exportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLinExportClick();
      }
    });
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", RecyclerView.class);
    target.chooseLayout = Utils.findRequiredViewAsType(source, R.id.choose_layout, "field 'chooseLayout'", LinearLayout.class);
    target.chooseAllText = Utils.findRequiredViewAsType(source, R.id.choose_all_text, "field 'chooseAllText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MultiMediaForDraftFragment target = this.target;
    // A second unbind call fails here, because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.linAllChoose = null;
    target.linDel = null;
    target.linExport = null;
    target.listView = null;
    target.chooseLayout = null;
    target.chooseAllText = null;

    // Detaching the listeners stops the views from calling the fragment after unbinding.
    allChooseView.setOnClickListener(null);
    allChooseView = null;
    delView.setOnClickListener(null);
    delView = null;
    exportView.setOnClickListener(null);
    exportView = null;
  }
}

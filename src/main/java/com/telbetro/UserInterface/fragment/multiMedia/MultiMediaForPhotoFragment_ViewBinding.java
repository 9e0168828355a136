/*
 * Connects a MultiMediaForPhotoFragment to its inflated layout. The constructor looks up each
 * required view by id, stores it in the fragment's fields, and attaches debounced click listeners
 * that forward to the fragment's choose-all, delete, export and import handlers. The clickable
 * views are also kept here so that unbind can detach their listeners. unbind must run only once,
 * and it clears both the fragment fields and these references.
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

public class MultiMediaForPhotoFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the bindings as already released.
   */
  private MultiMediaForPhotoFragment target;

  /**
   * Kept only so unbind can remove the listener attached in the constructor; the other three View
   * fields serve the same purpose.
   */
  private View linAllChooseView;

  private View linDelView;

  private View linExportView;

  private View linImportView;

  @UiThread
  public MultiMediaForPhotoFragment_ViewBinding(final MultiMediaForPhotoFragment target,
      View source) {
    this.target = target;

    View view;
    target.chooseAllText = Utils.findRequiredViewAsType(source, R.id.choose_all_text, "field 'chooseAllText'", TextView.class);
    // The same view is both a field and a click target, so it is looked up once and then cast
    // separately, with a description that names both uses in any failure message.
    view = Utils.findRequiredView(source, R.id.lin_all_choose, "field 'linAllChoose' and method 'onLinAllChooseClick'");
    target.linAllChoose = Utils.castView(view, R.id.lin_all_choose, "field 'linAllChoose'", LinearLayout.class);
    linAllChooseView = view;
    // Debouncing drops a second click that arrives in quick succession, so a double tap runs the
    // handler once.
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
    view = Utils.findRequiredView(source, R.id.lin_export, "field 'linExport' and method 'onLinExportClick'");
    target.linExport = Utils.castView(view, R.id.lin_export, "field 'linExport'", LinearLayout.class);
    linExportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLinExportClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.lin_import, "field 'linImport' and method 'onLinImportClick'");
    target.linImport = Utils.castView(view, R.id.lin_import, "field 'linImport'", LinearLayout.class);
    linImportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLinImportClick();
      }
    });
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", RecyclerView.class);
    target.chooseLayout = Utils.findRequiredViewAsType(source, R.id.choose_layout, "field 'chooseLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MultiMediaForPhotoFragment target = this.target;
    // A second call throws here instead of failing later on the listener references, which would
    // already be null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.chooseAllText = null;
    target.linAllChoose = null;
    target.linDel = null;
    target.linExport = null;
    target.linImport = null;
    target.listView = null;
    target.chooseLayout = null;

    // Removing the listeners stops these views from calling into a fragment whose fields are now
    // null.
    linAllChooseView.setOnClickListener(null);
    linAllChooseView = null;
    linDelView.setOnClickListener(null);
    linDelView = null;
    linExportView.setOnClickListener(null);
    linExportView = null;
    linImportView.setOnClickListener(null);
    linImportView = null;
  }
}

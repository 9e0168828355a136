/*
 * Connects MapAlbumActivity to its layout: it fills the back button, the select-all label, four
 * action rows and the list into the activity's fields, and wires the four rows to their click
 * handlers. Each row is fetched once and serves both as a field and as a click target, so the same
 * view is cast for the field and also kept privately for later listener removal. unbind nulls the
 * fields, detaches the listeners and throws if called a second time.
 */
package com.telbetro.UserInterface.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telbetro.UserInterface.R;

public class MapAlbumActivity_ViewBinding implements Unbinder {
  private MapAlbumActivity target;

  /**
   * Row views kept so unbind can detach their listeners; the activity's own fields are nulled
   * separately.
   */
  private View linAllChooseView;
  private View linDelView;
  private View linExportView;
  private View linImportView;

  @UiThread
  public MapAlbumActivity_ViewBinding(MapAlbumActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MapAlbumActivity_ViewBinding(final MapAlbumActivity target, View source) {
    this.target = target;

    View view;
    // btnBack is only stored as a field here; this class attaches no click listener to it.
    target.btnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btnBack'", FrameLayout.class);
    target.chooseAllText = Utils.findRequiredViewAsType(source, R.id.choose_all_text, "field 'chooseAllText'", TextView.class);
    // The row is looked up as a plain View, then castView checks that it is a LinearLayout before
    // assigning the field; a mismatch throws with the field's description.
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
    view = Utils.findRequiredView(source, R.id.lin_export, "field 'linExport' and method 'onLinExportClick'");
    target.linExport = Utils.castView(view, R.id.lin_export, "field 'linExport'", LinearLayout.class);
    linExportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLinExportClick();
      }
    });
    // The import row calls CLickOutImport on the activity when clicked.
    view = Utils.findRequiredView(source, R.id.lin_import, "field 'linImport' and method 'CLickOutImport'");
    target.linImport = Utils.castView(view, R.id.lin_import, "field 'linImport'", LinearLayout.class);
    linImportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.CLickOutImport();
      }
    });
    // The list is bound from the id list_view1, which does not match the field's name.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.list_view1, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MapAlbumActivity target = this.target;
    // Guards against a second unbind after the target has already been released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBack = null;
    target.chooseAllText = null;
    target.linAllChoose = null;
    target.linDel = null;
    target.linExport = null;
    target.linImport = null;
    target.recyclerView = null;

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

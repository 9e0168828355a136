/*
 * Connects LayerExportDialog's @BindView fields and @OnClick methods to the views of its layout.
 * The constructor looks up each view under the given root and stores it in the dialog's field. For
 * the four format and translation options it also attaches a click listener that calls the
 * matching dialog method, and keeps those four views so that unbind can detach their listeners and
 * then clear the dialog's fields.
 */
package com.telbetro.UserInterface.dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telbetro.UserInterface.R;

public class LayerExportDialog_ViewBinding implements Unbinder {
  private LayerExportDialog target;

  private View typeShpView;
  private View typeExcelView;
  private View typeYesView;
  private View typeNoView;

  @UiThread
  public LayerExportDialog_ViewBinding(LayerExportDialog target) {
    // With no explicit root, views are looked up in the dialog window's decor view, so
    // setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LayerExportDialog_ViewBinding(final LayerExportDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view has a
    // different type; the quoted text names the field in that error.
    target.imgOk = Utils.findRequiredViewAsType(source, R.id.img_ok, "field 'imgOk'", RelativeLayout.class);
    target.imgClose = Utils.findRequiredViewAsType(source, R.id.img_close, "field 'imgClose'", RelativeLayout.class);
    target.relChooseType = Utils.findRequiredViewAsType(source, R.id.rel_choose_type, "field 'relChooseType'", LinearLayout.class);
    target.relSavePath = Utils.findRequiredViewAsType(source, R.id.rel_save_path, "field 'relSavePath'", LinearLayout.class);
    target.tvSavePath = Utils.findRequiredViewAsType(source, R.id.tv_save_path, "field 'tvSavePath'", TextView.class);
    view = Utils.findRequiredView(source, R.id.type_shp, "field 'tvTypeShp' and method 'clickShp'");
    target.tvTypeShp = Utils.castView(view, R.id.type_shp, "field 'tvTypeShp'", TextView.class);
    typeShpView = view;
    // The debouncing listener drops further clicks until the main thread has finished handling the
    // current one, so a double tap calls clickShp only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickShp();
      }
    });
    view = Utils.findRequiredView(source, R.id.type_excel, "field 'tvTypeExcel' and method 'clickExcel'");
    target.tvTypeExcel = Utils.castView(view, R.id.type_excel, "field 'tvTypeExcel'", TextView.class);
    typeExcelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickExcel();
      }
    });
    view = Utils.findRequiredView(source, R.id.type_yes, "field 'tvTypeTransYes' and method 'clickTranslateYes'");
    target.tvTypeTransYes = Utils.castView(view, R.id.type_yes, "field 'tvTypeTransYes'", TextView.class);
    typeYesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickTranslateYes();
      }
    });
    view = Utils.findRequiredView(source, R.id.type_no, "field 'tvTypeTransN0' and method 'clickTranslateNo'");
    target.tvTypeTransN0 = Utils.castView(view, R.id.type_no, "field 'tvTypeTransN0'", TextView.class);
    typeNoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickTranslateNo();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LayerExportDialog target = this.target;
    // A second unbind throws here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgOk = null;
    target.imgClose = null;
    target.relChooseType = null;
    target.relSavePath = null;
    target.tvSavePath = null;
    target.tvTypeShp = null;
    target.tvTypeExcel = null;
    target.tvTypeTransYes = null;
    target.tvTypeTransN0 = null;

    // Listeners are detached before the stored views are dropped, so these views no longer call
    // into the dialog.
    typeShpView.setOnClickListener(null);
    typeShpView = null;
    typeExcelView.setOnClickListener(null);
    typeExcelView = null;
    typeYesView.setOnClickListener(null);
    typeYesView = null;
    typeNoView.setOnClickListener(null);
    typeNoView = null;
  }
}

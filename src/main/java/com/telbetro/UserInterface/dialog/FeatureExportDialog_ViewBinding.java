/*
 * Binds the views of a FeatureExportDialog to its fields and sends clicks on five option views to
 * the dialog's click methods. The constructor looks up each view by id, casts it and stores it on
 * the dialog. The clickable views are also kept in fields of this class, so unbind can later
 * detach their listeners and drop every reference to the dialog. Construct only after the dialog's
 * content view is set, because all lookups run against that view tree.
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

public class FeatureExportDialog_ViewBinding implements Unbinder {
  /**
   * The dialog being bound. It is null once unbind has run, which is how a second unbind call is
   * detected.
   */
  private FeatureExportDialog target;

  /**
   * Holds a view that gets a click listener in the constructor, kept only so unbind can remove
   * that listener. The next four fields do the same for the other clickable views.
   */
  private View view7f090752;

  private View view7f09074f;

  private View view7f09074e;

  private View view7f090753;

  private View view7f090751;

  @UiThread
  public FeatureExportDialog_ViewBinding(FeatureExportDialog target) {
    // Uses the dialog window's decor view as the root, so each id is searched across the whole
    // dialog layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeatureExportDialog_ViewBinding(final FeatureExportDialog target, View source) {
    this.target = target;

    View view;
    // The description string is only used in ButterKnife's error when the id is missing or the
    // view has another type.
    target.imgOk = Utils.findRequiredViewAsType(source, R.id.img_ok, "field 'imgOk'", RelativeLayout.class);
    target.imgClose = Utils.findRequiredViewAsType(source, R.id.img_close, "field 'imgClose'", RelativeLayout.class);
    target.relSavePath = Utils.findRequiredViewAsType(source, R.id.rel_save_path, "field 'relSavePath'", LinearLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvSavePath = Utils.findRequiredViewAsType(source, R.id.tv_save_path, "field 'tvSavePath'", TextView.class);
    // Clickable views are first found untyped, so the same view can be cast into the field and
    // also given a listener.
    view = Utils.findRequiredView(source, R.id.type_shp, "field 'tvTypeShp' and method 'clickShp'");
    target.tvTypeShp = Utils.castView(view, R.id.type_shp, "field 'tvTypeShp'", TextView.class);
    view7f090752 = view;
    // ButterKnife's debouncing listener suppresses rapid repeat clicks, so a fast double tap does
    // not run clickShp twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickShp();
      }
    });
    view = Utils.findRequiredView(source, R.id.type_excel, "field 'tvTypeExcel' and method 'clickExcel'");
    target.tvTypeExcel = Utils.castView(view, R.id.type_excel, "field 'tvTypeExcel'", TextView.class);
    view7f09074f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickExcel();
      }
    });
    view = Utils.findRequiredView(source, R.id.type_coordinate, "field 'tvTypeCoordinate' and method 'clickCoordinate'");
    target.tvTypeCoordinate = Utils.castView(view, R.id.type_coordinate, "field 'tvTypeCoordinate'", TextView.class);
    view7f09074e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCoordinate();
      }
    });
    view = Utils.findRequiredView(source, R.id.type_yes, "field 'tvTypeTransYes' and method 'clickTranslateYes'");
    target.tvTypeTransYes = Utils.castView(view, R.id.type_yes, "field 'tvTypeTransYes'", TextView.class);
    view7f090753 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickTranslateYes();
      }
    });
    view = Utils.findRequiredView(source, R.id.type_no, "field 'tvTypeTransN0' and method 'clickTranslateNo'");
    target.tvTypeTransN0 = Utils.castView(view, R.id.type_no, "field 'tvTypeTransN0'", TextView.class);
    view7f090751 = view;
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
    FeatureExportDialog target = this.target;
    // The target is cleared before its fields, so a repeated call fails here instead of touching
    // fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgOk = null;
    target.imgClose = null;
    target.relSavePath = null;
    target.tvTitle = null;
    target.tvSavePath = null;
    target.tvTypeShp = null;
    target.tvTypeExcel = null;
    target.tvTypeCoordinate = null;
    target.tvTypeTransYes = null;
    target.tvTypeTransN0 = null;

    // Removing each listener stops the view from holding the anonymous listener, which keeps a
    // reference to the dialog.
    view7f090752.setOnClickListener(null);
    view7f090752 = null;
    view7f09074f.setOnClickListener(null);
    view7f09074f = null;
    view7f09074e.setOnClickListener(null);
    view7f09074e = null;
    view7f090753.setOnClickListener(null);
    view7f090753 = null;
    view7f090751.setOnClickListener(null);
    view7f090751 = null;
  }
}

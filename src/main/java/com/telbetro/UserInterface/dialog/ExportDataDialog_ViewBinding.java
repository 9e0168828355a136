/*
 * Binds ExportDataDialog's views from its window's view hierarchy onto the dialog's fields and
 * wires four of them to click methods on the dialog; unbind undoes both. The constructor resolves
 * each id, casts it to the field's type and stores it on the dialog. The four clickable views are
 * also kept here so that unbind can detach their listeners. Binding must happen after the dialog's
 * content is set, and unbind may run only once per binding.
 */
package com.telbetro.UserInterface.dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.view.GISEditView;

public class ExportDataDialog_ViewBinding implements Unbinder {
  private ExportDataDialog target;

  /**
   * Holds the type_shp view so unbind can remove its click listener; the three fields below do the
   * same for type_excel, trans_yes and trans_no.
   */
  private View view7f090752;

  private View view7f09074f;

  private View view7f09068d;

  private View view7f09068c;

  @UiThread
  public ExportDataDialog_ViewBinding(ExportDataDialog target) {
    // Searches from the dialog window's decor view, so every id bound below must exist in the
    // dialog's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExportDataDialog_ViewBinding(final ExportDataDialog target, View source) {
    this.target = target;

    View view;
    // Fails with an exception naming the field when the id is absent or the view is not a
    // RelativeLayout.
    target.imgOk = Utils.findRequiredViewAsType(source, R.id.img_ok, "field 'imgOk'", RelativeLayout.class);
    target.imgClose = Utils.findRequiredViewAsType(source, R.id.img_close, "field 'imgClose'", RelativeLayout.class);
    target.linExportType = Utils.findRequiredViewAsType(source, R.id.lin_export_type, "field 'linExportType'", LinearLayout.class);
    // One lookup serves both the field and the click method, which is why the description names
    // both.
    view = Utils.findRequiredView(source, R.id.type_shp, "field 'tvTypeShp' and method 'clickShp'");
    target.tvTypeShp = Utils.castView(view, R.id.type_shp, "field 'tvTypeShp'", TextView.class);
    view7f090752 = view;
    // The debouncing listener drops a click that arrives before the previous one has been handled,
    // so a rapid double tap calls clickShp once.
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
    view = Utils.findRequiredView(source, R.id.trans_yes, "field 'tvTransYes' and method 'clickTransYes'");
    target.tvTransYes = Utils.castView(view, R.id.trans_yes, "field 'tvTransYes'", TextView.class);
    view7f09068d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickTransYes();
      }
    });
    view = Utils.findRequiredView(source, R.id.trans_no, "field 'tvTransNo' and method 'clickTransNo'");
    target.tvTransNo = Utils.castView(view, R.id.trans_no, "field 'tvTransNo'", TextView.class);
    view7f09068c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickTransNo();
      }
    });
    target.rbSelectBtn = Utils.findRequiredViewAsType(source, R.id.select_btn, "field 'rbSelectBtn'", RadioButton.class);
    target.rbAllBtn = Utils.findRequiredViewAsType(source, R.id.all_btn, "field 'rbAllBtn'", RadioButton.class);
    target.etFileName = Utils.findRequiredViewAsType(source, R.id.gis_et_name, "field 'etFileName'", GISEditView.class);
    target.tvSavePath = Utils.findRequiredViewAsType(source, R.id.tv_save_path, "field 'tvSavePath'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExportDataDialog target = this.target;
    // A second unbind throws, because the first call has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgOk = null;
    target.imgClose = null;
    target.linExportType = null;
    target.tvTypeShp = null;
    target.tvTypeExcel = null;
    target.tvTransYes = null;
    target.tvTransNo = null;
    target.rbSelectBtn = null;
    target.rbAllBtn = null;
    target.etFileName = null;
    target.tvSavePath = null;

    // Removing the listeners drops the anonymous classes that capture the dialog, so the views no
    // longer reach it after unbinding.
    view7f090752.setOnClickListener(null);
    view7f090752 = null;
    view7f09074f.setOnClickListener(null);
    view7f09074f = null;
    view7f09068d.setOnClickListener(null);
    view7f09068d = null;
    view7f09068c.setOnClickListener(null);
    view7f09068c = null;
  }
}

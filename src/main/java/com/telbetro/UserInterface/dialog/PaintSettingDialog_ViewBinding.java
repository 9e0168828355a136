/*
 * Connects a PaintSettingDialog to its layout views. The constructor fills the dialog's width text
 * and color view fields, then wires four clickable views so their clicks call the dialog's close,
 * confirm, change-color and change-width methods through debouncing listeners. The four clickable
 * views are kept in fields so that unbind can detach their listeners. unbind works only once and
 * leaves the dialog's two view fields null.
 */
package com.telbetro.UserInterface.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telbetro.UserInterface.R;

public class PaintSettingDialog_ViewBinding implements Unbinder {
  private PaintSettingDialog target;

  private View view2131296530;

  private View view2131296583;

  private View view2131296604;

  private View view2131296622;

  @UiThread
  public PaintSettingDialog_ViewBinding(PaintSettingDialog target) {
    // Searches from the dialog window's decor view, so the dialog's content view must be set
    // before binding; otherwise the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PaintSettingDialog_ViewBinding(final PaintSettingDialog target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent and uses the quoted text in its error
    // message. The typed form also checks that the view is a TextView.
    target.paintWidthText = Utils.findRequiredViewAsType(source, R.id.border_width_edit, "field 'paintWidthText'", TextView.class);
    target.paintColorView = Utils.findRequiredView(source, R.id.paint_color_view, "field 'paintColorView'");
    view = Utils.findRequiredView(source, R.id.img_close, "method 'clickClose'");
    view2131296530 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickClose();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_ok, "method 'clickOk'");
    view2131296583 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickOk();
      }
    });
    view = Utils.findRequiredView(source, R.id.paint_color_layout, "method 'clickChangeColor'");
    view2131296622 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Only the color handler passes the clicked view on to the dialog.
        target.clickChangeColor(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rel_border_width, "method 'clickChangeWidth'");
    view2131296604 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickChangeWidth();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PaintSettingDialog target = this.target;
    // A second call to unbind throws here instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.paintWidthText = null;
    target.paintColorView = null;

    // Removing the listeners drops the anonymous handlers, which hold a reference to the dialog.
    view2131296530.setOnClickListener(null);
    view2131296530 = null;
    view2131296583.setOnClickListener(null);
    view2131296583 = null;
    view2131296622.setOnClickListener(null);
    view2131296622 = null;
    view2131296604.setOnClickListener(null);
    view2131296604 = null;
  }
}

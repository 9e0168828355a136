/*
 * Fills the five @BindView fields of a CorrectionMapDialog with views found under a root view, and
 * clears them again in unbind. No listeners are attached here; CorrectionMapDialog sets its own
 * click handlers. unbind may run only once per instance.
 */
package com.telbetro.UserInterface.dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.view.GISEditView;

public class CorrectionMapDialog_ViewBinding implements Unbinder {
  private CorrectionMapDialog target;

  @UiThread
  public CorrectionMapDialog_ViewBinding(CorrectionMapDialog target) {
    // Uses the window's decor view as the root, so the dialog's content must be set before this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CorrectionMapDialog_ViewBinding(CorrectionMapDialog target, View source) {
    this.target = target;

    // Each lookup fails if the id is missing or the view has another class; the quoted text names
    // the field in the error.
    target.imgClose = Utils.findRequiredViewAsType(source, R.id.img_close, "field 'imgClose'", RelativeLayout.class);
    target.imgOk = Utils.findRequiredViewAsType(source, R.id.img_ok, "field 'imgOk'", RelativeLayout.class);
    target.etValue1 = Utils.findRequiredViewAsType(source, R.id.gis_et_value_1, "field 'etValue1'", GISEditView.class);
    target.etValue2 = Utils.findRequiredViewAsType(source, R.id.gis_et_value_2, "field 'etValue2'", GISEditView.class);
    target.linGoOnTools = Utils.findRequiredViewAsType(source, R.id.lin_go_on_tools, "field 'linGoOnTools'", LinearLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    CorrectionMapDialog target = this.target;
    // A second unbind throws instead of silently clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgClose = null;
    target.imgOk = null;
    target.etValue1 = null;
    target.etValue2 = null;
    target.linGoOnTools = null;
  }
}

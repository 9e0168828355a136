/*
 * Looks up the five widgets of DictionaryDetailsAddNewKeyDialog by id under a root view, writes
 * them into the dialog's fields and clears them again on unbind. ButterKnife.bind(this) in the
 * dialog reaches this binding with the window's decor view as root, so the dialog's content view
 * must be set first.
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

public class DictionaryDetailsAddNewKeyDialog_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which marks this binding as released.
   */
  private DictionaryDetailsAddNewKeyDialog target;

  @UiThread
  public DictionaryDetailsAddNewKeyDialog_ViewBinding(
      DictionaryDetailsAddNewKeyDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DictionaryDetailsAddNewKeyDialog_ViewBinding(
      DictionaryDetailsAddNewKeyDialog target, View source) {
    this.target = target;

    target.imgOk = Utils.findRequiredViewAsType(source, R.id.img_ok, "field 'imgOk'", RelativeLayout.class);
    target.imgClose = Utils.findRequiredViewAsType(source, R.id.img_close, "field 'imgClose'", RelativeLayout.class);
    target.codeLayout = Utils.findRequiredViewAsType(source, R.id.code_layout, "field 'codeLayout'", LinearLayout.class);
    // gis_et_code and gis_et_name must be GISEditView instances; a view of any other class makes
    // the lookup throw.
    target.gisEtCode = Utils.findRequiredViewAsType(source, R.id.gis_et_code, "field 'gisEtCode'", GISEditView.class);
    target.gisEtName = Utils.findRequiredViewAsType(source, R.id.gis_et_name, "field 'gisEtName'", GISEditView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DictionaryDetailsAddNewKeyDialog target = this.target;
    // unbind works once; calling it again throws, because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these releases the widgets. After this the dialog's click listeners must not run,
    // since they read gisEtCode and gisEtName.
    target.imgOk = null;
    target.imgClose = null;
    target.codeLayout = null;
    target.gisEtCode = null;
    target.gisEtName = null;
  }
}

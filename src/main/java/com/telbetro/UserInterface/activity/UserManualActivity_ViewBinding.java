/*
 * Binds the manual screen's back button and PDFView by id from the window's decor view. unbind
 * clears both fields, and a second call throws.
 */
package com.telbetro.UserInterface.activity;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.barteksc.pdfviewer.PDFView;
import com.telbetro.UserInterface.R;

public class UserManualActivity_ViewBinding implements Unbinder {
  private UserManualActivity target;

  @UiThread
  public UserManualActivity_ViewBinding(UserManualActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserManualActivity_ViewBinding(UserManualActivity target, View source) {
    this.target = target;

    target.btnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btnBack'", RelativeLayout.class);
    // The PDFView type comes from the imported viewer library; the view with id pdf_view must be
    // that class.
    target.pdfView = Utils.findRequiredViewAsType(source, R.id.pdf_view, "field 'pdfView'", PDFView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserManualActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBack = null;
    target.pdfView = null;
  }
}

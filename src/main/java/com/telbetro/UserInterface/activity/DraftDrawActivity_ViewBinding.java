/*
 * Binds the sketch screen's views from the layout into DraftDrawActivity. It fills the back
 * button, the confirm button and the editor view. It also gives the pen icon a debounced handler
 * that calls clickPen. unbind runs once: it nulls those fields and detaches the handler, and a
 * second call throws.
 */
package com.telbetro.UserInterface.activity;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telbetro.UserInterface.R;

import ja.burhanrashid52.photoeditor.PhotoEditorView;

public class DraftDrawActivity_ViewBinding implements Unbinder {
  private DraftDrawActivity target;

  /**
   * Held only so unbind can remove the pen icon's click handler.
   */
  private View view1;

  @UiThread
  public DraftDrawActivity_ViewBinding(DraftDrawActivity target) {
    // Searches the ids from the window's decor view, which covers the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DraftDrawActivity_ViewBinding(final DraftDrawActivity target, View source) {
    this.target = target;

    View view;
    target.btnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btnBack'", RelativeLayout.class);
    target.imgOk = Utils.findRequiredViewAsType(source, R.id.img_ok, "field 'imgOk'", RelativeLayout.class);
    target.photoEditorView = Utils.findRequiredViewAsType(source, R.id.phone_editor, "field 'photoEditorView'", PhotoEditorView.class);
    view = Utils.findRequiredView(source, R.id.pen_img, "method 'clickPen'");
    view1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPen();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DraftDrawActivity target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBack = null;
    target.imgOk = null;
    target.photoEditorView = null;

    view1.setOnClickListener(null);
    view1 = null;
  }
}

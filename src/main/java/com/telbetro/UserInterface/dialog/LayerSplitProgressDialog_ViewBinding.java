/*
 * Wires LayerSplitProgressDialog's fields and click methods to its layout. The title text, content
 * text, first cancel button, button row and complete button are stored in the dialog. The second
 * cancel button and the restart button get only click listeners, so the dialog holds no field for
 * them. Every clickable view is also kept here so that unbind can remove its listener.
 */
package com.telbetro.UserInterface.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telbetro.UserInterface.R;

public class LayerSplitProgressDialog_ViewBinding implements Unbinder {
  private LayerSplitProgressDialog target;

  private View cancelButtonView;
  private View cancelButton2View;
  private View completeButtonView;
  private View restartButtonView;

  @UiThread
  public LayerSplitProgressDialog_ViewBinding(LayerSplitProgressDialog target) {
    // With no explicit root, views are looked up in the dialog window's decor view, so
    // setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LayerSplitProgressDialog_ViewBinding(final LayerSplitProgressDialog target, View source) {
    this.target = target;

    View view;
    // A missing id or a wrong view type makes these lookups throw, with the quoted field name in
    // the message.
    target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
    target.contentText = Utils.findRequiredViewAsType(source, R.id.content_text, "field 'contentText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cancel_button, "field 'cancelButton' and method 'clickCancel'");
    target.cancelButton = Utils.castView(view, R.id.cancel_button, "field 'cancelButton'", Button.class);
    cancelButtonView = view;
    // Debounced: further taps are dropped until the main thread has handled the first one, so a
    // quick double tap calls clickCancel only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCancel();
      }
    });
    target.twoButtonLayout = Utils.findRequiredViewAsType(source, R.id.two_button_layout, "field 'twoButtonLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.complete_button, "field 'completeButton' and method 'clickComplete'");
    target.completeButton = Utils.castView(view, R.id.complete_button, "field 'completeButton'", Button.class);
    completeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickComplete();
      }
    });
    // This is a second route to clickCancel; the view is looked up only for its listener and is
    // never assigned to the dialog.
    view = Utils.findRequiredView(source, R.id.cancel_button2, "method 'clickCancel'");
    cancelButton2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.restart_button, "method 'clickRestart'");
    restartButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRestart();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LayerSplitProgressDialog target = this.target;
    // A second unbind throws here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleText = null;
    target.contentText = null;
    target.cancelButton = null;
    target.twoButtonLayout = null;
    target.completeButton = null;

    // Removes all four listeners, including the two on views that the dialog itself never stored.
    cancelButtonView.setOnClickListener(null);
    cancelButtonView = null;
    completeButtonView.setOnClickListener(null);
    completeButtonView = null;
    cancelButton2View.setOnClickListener(null);
    cancelButton2View = null;
    restartButtonView.setOnClickListener(null);
    restartButtonView = null;
  }
}

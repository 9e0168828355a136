/*
 * Connects WorkMessageChooseFeatureSheetView to its layout. The constructor finds the count label
 * and the send button inside source, stores the label in the view's field and routes button clicks
 * to sendShareFeature through a debouncing click listener. unbind undoes both and can run only
 * once.
 */
package com.telbetro.UserInterface.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telbetro.UserInterface.R;

public class WorkMessageChooseFeatureSheetView_ViewBinding implements Unbinder {
  private WorkMessageChooseFeatureSheetView target;

  private View sendTextView;

  @UiThread
  public WorkMessageChooseFeatureSheetView_ViewBinding(
      WorkMessageChooseFeatureSheetView target) {
    // The view itself serves as the root to search.
    this(target, target);
  }

  @UiThread
  public WorkMessageChooseFeatureSheetView_ViewBinding(
      final WorkMessageChooseFeatureSheetView target, View source) {
    this.target = target;

    // A missing id makes the lookup throw with the given field description.
    target.selectNumText = Utils.findRequiredViewAsType(source, R.id.select_num_text, "field 'selectNumText'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.send_text, "method 'sendShareFeature'");
    sendTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendShareFeature();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WorkMessageChooseFeatureSheetView target = this.target;
    // A second unbind throws, since the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.selectNumText = null;

    // Removing the click listener stops the button from calling back into the sheet.
    sendTextView.setOnClickListener(null);
    sendTextView = null;
  }
}

/*
 * ButterKnife binding for the paste sheet: it finds the required RecyclerView with id
 * paste_feature_list, stores it in pasteFeatureList, and clears it again on unbind.
 */
package com.telbetro.UserInterface.view;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telbetro.UserInterface.R;

public class WorkMessagePasteFeatureSheetView_ViewBinding implements Unbinder {
  private WorkMessagePasteFeatureSheetView target;

  @UiThread
  public WorkMessagePasteFeatureSheetView_ViewBinding(WorkMessagePasteFeatureSheetView target) {
    // The sheet view serves as its own root for the lookup.
    this(target, target);
  }

  @UiThread
  public WorkMessagePasteFeatureSheetView_ViewBinding(WorkMessagePasteFeatureSheetView target,
      View source) {
    this.target = target;

    target.pasteFeatureList = Utils.findRequiredViewAsType(source, R.id.paste_feature_list, "field 'pasteFeatureList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WorkMessagePasteFeatureSheetView target = this.target;
    // Unbinding twice throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pasteFeatureList = null;
  }
}

/*
 * ButterKnife binding for the feature-choosing sheet: it looks up the required tv_finish TextView
 * and the table in the given source view and assigns them to the sheet's fields.
 */
package com.telbetro.UserInterface.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.view.MyTableView.MyTableView2;

public class MainChooseFeatureDialogView_ViewBinding implements Unbinder {
  private MainChooseFeatureDialogView target;

  @UiThread
  public MainChooseFeatureDialogView_ViewBinding(MainChooseFeatureDialogView target) {
    // The one-argument form uses the sheet itself as the view tree to search.
    this(target, target);
  }

  @UiThread
  public MainChooseFeatureDialogView_ViewBinding(MainChooseFeatureDialogView target, View source) {
    this.target = target;

    target.tvFinish = Utils.findRequiredViewAsType(source, R.id.tv_finish, "field 'tvFinish'", TextView.class);
    target.table = Utils.findRequiredViewAsType(source, R.id.table, "field 'table'", MyTableView2.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainChooseFeatureDialogView target = this.target;
    // Unbinding twice throws, because the first call cleared target; after unbinding, tvFinish and
    // table are null on the sheet.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvFinish = null;
    target.table = null;
  }
}

/*
 * Connects ScreenshotsManagerActivity's six view fields to the layout and attaches the select-all,
 * delete and export click handlers; unbind reverses every step. Three views serve both as a field
 * and as a click target. Each of these is looked up once, cast into its field, kept for unbind and
 * given a listener. A lookup that finds no view, or finds a view of the wrong type, fails with an
 * error naming the described field or method.
 */
package com.telbetro.UserInterface.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telbetro.UserInterface.R;

public class ScreenshotsManagerActivity_ViewBinding implements Unbinder {
  private ScreenshotsManagerActivity target;

  private View view7f090329;

  private View view7f09034e;

  private View view7f090351;

  @UiThread
  public ScreenshotsManagerActivity_ViewBinding(ScreenshotsManagerActivity target) {
    // The activity form searches from the window's decor view, which contains the whole content
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ScreenshotsManagerActivity_ViewBinding(final ScreenshotsManagerActivity target,
      View source) {
    this.target = target;

    View view;
    target.btnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btnBack'", RelativeLayout.class);
    target.cbChoose = Utils.findRequiredViewAsType(source, R.id.cb_choose, "field 'cbChoose'", CheckBox.class);
    // The description names both the field and the method, so an error for a missing view reports
    // both uses.
    view = Utils.findRequiredView(source, R.id.lin_all_choose, "field 'linAllChoose' and method 'onLinAllChooseClick'");
    // castView checks that the already-found view is a LinearLayout before storing it in the
    // field.
    target.linAllChoose = Utils.castView(view, R.id.lin_all_choose, "field 'linAllChoose'", LinearLayout.class);
    view7f090329 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLinAllChooseClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.lin_del, "field 'linDel' and method 'onLinDelClick'");
    target.linDel = Utils.castView(view, R.id.lin_del, "field 'linDel'", LinearLayout.class);
    view7f09034e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLinDelClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.lin_export, "field 'linExport' and method 'onLinExportClick'");
    target.linExport = Utils.castView(view, R.id.lin_export, "field 'linExport'", LinearLayout.class);
    view7f090351 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLinExportClick();
      }
    });
    // listView is only a field; no listener is attached.
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ScreenshotsManagerActivity target = this.target;
    // A second unbind fails here, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBack = null;
    target.cbChoose = null;
    target.linAllChoose = null;
    target.linDel = null;
    target.linExport = null;
    target.listView = null;

    // Listeners are cleared so these views stop calling back into the activity and stop
    // referencing it.
    view7f090329.setOnClickListener(null);
    view7f090329 = null;
    view7f09034e.setOnClickListener(null);
    view7f09034e = null;
    view7f090351.setOnClickListener(null);
    view7f090351 = null;
  }
}

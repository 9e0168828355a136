/*
 * Binds WaterMarkCameraActivity's layout to the activity. The two-argument constructor looks up
 * each required view under a root view and stores it in the activity's fields. For the clickable
 * views it also attaches debounced listeners that call the activity's handlers, and it keeps those
 * views in its own fields. unbind reverses this: it nulls the activity's view fields, detaches
 * each listener and drops the held views, and it can succeed only once per binding. Construction
 * must come after the activity's layout is set, because every lookup is required and a missing id
 * or a wrong type fails immediately.
 */
package com.telbetro.UserInterface.activity.camera;

import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telbetro.UserInterface.R;

public class WaterMarkCameraActivity_ViewBinding implements Unbinder {
  /**
   * The activity that receives the views; it is set to null by unbind, which is how a second
   * unbind is detected.
   */
  private WaterMarkCameraActivity target;

  /**
   * Clicked views are held here, apart from the activity's fields, so that unbind can still remove
   * their listeners after those fields are nulled; btn_back and setting_icon have no activity
   * field at all.
   */
  private View cancelBtnView;

  private View switchCameraView;

  private View cameraBtnView;

  private View waterSetLayoutView;

  private View btnBackView;

  private View settingIconView;

  @UiThread
  public WaterMarkCameraActivity_ViewBinding(WaterMarkCameraActivity target) {
    // Uses the window's decor view as the root, so the whole content hierarchy is searched; the
    // activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WaterMarkCameraActivity_ViewBinding(final WaterMarkCameraActivity target, View source) {
    this.target = target;

    View view;
    // The description string goes into the exception thrown when the id is absent, naming both the
    // field and the handler that depend on this view.
    view = Utils.findRequiredView(source, R.id.cancelBtn, "field 'cancelBtn' and method 'gotoCancelBtnClick'");
    target.cancelBtn = Utils.castView(view, R.id.cancelBtn, "field 'cancelBtn'", Button.class);
    cancelBtnView = view;
    // The debouncing listener ignores further clicks until its posted re-enable runs, so a fast
    // double tap on cancel calls gotoCancelBtnClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoCancelBtnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.switch_cameraBtn, "field 'switchCamera' and method 'switchCamera'");
    target.switchCamera = Utils.castView(view, R.id.switch_cameraBtn, "field 'switchCamera'", Button.class);
    switchCameraView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.switchCamera();
      }
    });
    view = Utils.findRequiredView(source, R.id.cameraBtn, "field 'cameraBtn' and method 'gotoCameraBtnClick'");
    target.cameraBtn = Utils.castView(view, R.id.cameraBtn, "field 'cameraBtn'", Button.class);
    cameraBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoCameraBtnClick();
      }
    });
    // From here to setRecyclerView the views only get fields and no listener; sureBtn is a button,
    // yet no click handler is attached to it in this class.
    target.sureBtn = Utils.findRequiredViewAsType(source, R.id.sureBtn, "field 'sureBtn'", Button.class);
    target.pictureIv = Utils.findRequiredViewAsType(source, R.id.pictureIv, "field 'pictureIv'", ImageView.class);
    target.loadingTv = Utils.findRequiredViewAsType(source, R.id.loadingTv, "field 'loadingTv'", TextView.class);
    target.pictureLinear = Utils.findRequiredViewAsType(source, R.id.pictureLinear, "field 'pictureLinear'", LinearLayout.class);
    // The view with id surface_view is stored in the field mSv, and watermark_recyclerview goes
    // into setRecyclerView.
    target.mSv = Utils.findRequiredViewAsType(source, R.id.surface_view, "field 'mSv'", SurfaceView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.setRecyclerView = Utils.findRequiredViewAsType(source, R.id.watermark_recyclerview, "field 'setRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.water_setting_layout, "field 'waterSetLayout' and method 'CLickWaterSetLayout'");
    target.waterSetLayout = Utils.castView(view, R.id.water_setting_layout, "field 'waterSetLayout'", LinearLayout.class);
    waterSetLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.CLickWaterSetLayout();
      }
    });
    // back and ClickSetting are bound by method only; their views are kept solely so unbind can
    // clear their listeners.
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'back'");
    btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_icon, "method 'ClickSetting'");
    settingIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ClickSetting();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WaterMarkCameraActivity target = this.target;
    // Because target is cleared before anything else, a second unbind fails here instead of
    // reaching fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cancelBtn = null;
    target.switchCamera = null;
    target.cameraBtn = null;
    target.sureBtn = null;
    target.pictureIv = null;
    target.loadingTv = null;
    target.pictureLinear = null;
    target.mSv = null;
    target.recyclerView = null;
    target.setRecyclerView = null;
    target.waterSetLayout = null;

    // Removing the listeners stops the views from referencing the anonymous listeners, which hold
    // the activity.
    cancelBtnView.setOnClickListener(null);
    cancelBtnView = null;
    switchCameraView.setOnClickListener(null);
    switchCameraView = null;
    cameraBtnView.setOnClickListener(null);
    cameraBtnView = null;
    waterSetLayoutView.setOnClickListener(null);
    waterSetLayoutView = null;
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    settingIconView.setOnClickListener(null);
    settingIconView = null;
  }
}

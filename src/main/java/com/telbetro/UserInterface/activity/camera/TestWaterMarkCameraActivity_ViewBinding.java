/*
 * Binds the watermark camera screen by finding its buttons, preview, lists and zoom bar under a
 * root view and copying them into the activity's fields. It also routes six click targets to
 * activity methods. A missing or mistyped view throws during construction. Each clicked view is
 * also held here so that unbind, which may run only once, can strip its listener after nulling the
 * activity's fields.
 */
package com.telbetro.UserInterface.activity.camera;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telbetro.UserInterface.R;

public class TestWaterMarkCameraActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which treats null as already cleared.
   */
  private TestWaterMarkCameraActivity target;

  /**
   * Views with listeners, held so unbind can detach them; the last two have no matching activity
   * field.
   */
  private View view2131230810;

  private View view2131230811;

  private View view2131230815;

  private View view2131230956;

  private View view2131230913;

  private View view2131230936;

  @UiThread
  public TestWaterMarkCameraActivity_ViewBinding(TestWaterMarkCameraActivity target) {
    // The decor view is the lookup root, so the content view must be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Calls run top to bottom. The first absent or wrongly typed view throws IllegalStateException
   * and stops binding, leaving the later fields unset.
   */
  @UiThread
  public TestWaterMarkCameraActivity_ViewBinding(final TestWaterMarkCameraActivity target,
      View source) {
    this.target = target;

    View view;
    // Looked up raw and then cast, because cancelBtn needs both the Button field and a listener
    // that calls gotoCancelBtnClick.
    view = Utils.findRequiredView(source, R.id.cancelBtn, "field 'cancelBtn' and method 'gotoCancelBtnClick'");
    target.cancelBtn = Utils.castView(view, R.id.cancelBtn, "field 'cancelBtn'", Button.class);
    view2131230810 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoCancelBtnClick();
      }
    });
    // The field and the handler share the name switchCamera: the field holds the Button, and the
    // handler is a no-argument activity method.
    view = Utils.findRequiredView(source, R.id.switch_cameraBtn, "field 'switchCamera' and method 'switchCamera'");
    target.switchCamera = Utils.castView(view, R.id.switch_cameraBtn, "field 'switchCamera'", Button.class);
    view2131230811 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.switchCamera();
      }
    });
    view = Utils.findRequiredView(source, R.id.cameraBtn, "field 'cameraBtn' and method 'gotoCameraBtnClick'");
    target.cameraBtn = Utils.castView(view, R.id.cameraBtn, "field 'cameraBtn'", Button.class);
    view2131230815 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoCameraBtnClick();
      }
    });
    // From here the plain fields only need typed lookups, without listeners.
    target.sureBtn = Utils.findRequiredViewAsType(source, R.id.sureBtn, "field 'sureBtn'", Button.class);
    target.pictureIv = Utils.findRequiredViewAsType(source, R.id.pictureIv, "field 'pictureIv'", ImageView.class);
    target.loadingTv = Utils.findRequiredViewAsType(source, R.id.loadingTv, "field 'loadingTv'", TextView.class);
    target.pictureLinear = Utils.findRequiredViewAsType(source, R.id.pictureLinear, "field 'pictureLinear'", LinearLayout.class);
    // AutoFitTextureView is used without an import, so it resolves within this package.
    target.previewView = Utils.findRequiredViewAsType(source, R.id.surface_view, "field 'previewView'", AutoFitTextureView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.setRecyclerView = Utils.findRequiredViewAsType(source, R.id.watermark_recyclerview, "field 'setRecyclerView'", RecyclerView.class);
    // The whole settings layout is clickable, and its click calls CLickWaterSetLayout.
    view = Utils.findRequiredView(source, R.id.water_setting_layout, "field 'waterSetLayout' and method 'CLickWaterSetLayout'");
    target.waterSetLayout = Utils.castView(view, R.id.water_setting_layout, "field 'waterSetLayout'", LinearLayout.class);
    view2131230956 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.CLickWaterSetLayout();
      }
    });
    target.zoomSeekBar = Utils.findRequiredViewAsType(source, R.id.zoom_seek_bar, "field 'zoomSeekBar'", SeekBar.class);
    // btn_back and setting_icon are bound only for their handlers, with no activity field.
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'back'");
    view2131230913 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_icon, "method 'ClickSetting'");
    view2131230936 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ClickSetting();
      }
    });
  }

  /**
   * A second call throws, since the first call nulls target here. Overrides must call this
   * version.
   */
  @Override
  @CallSuper
  public void unbind() {
    TestWaterMarkCameraActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the activity's view references so the view tree can be released.
    target.cancelBtn = null;
    target.switchCamera = null;
    target.cameraBtn = null;
    target.sureBtn = null;
    target.pictureIv = null;
    target.loadingTv = null;
    target.pictureLinear = null;
    target.previewView = null;
    target.recyclerView = null;
    target.setRecyclerView = null;
    target.waterSetLayout = null;
    target.zoomSeekBar = null;

    // Detaching each listener breaks the view's link to the activity that the anonymous listener
    // captured.
    view2131230810.setOnClickListener(null);
    view2131230810 = null;
    view2131230811.setOnClickListener(null);
    view2131230811 = null;
    view2131230815.setOnClickListener(null);
    view2131230815 = null;
    view2131230956.setOnClickListener(null);
    view2131230956 = null;
    view2131230913.setOnClickListener(null);
    view2131230913 = null;
    view2131230936.setOnClickListener(null);
    view2131230936 = null;
  }
}

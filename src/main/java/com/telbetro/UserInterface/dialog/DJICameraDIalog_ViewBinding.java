/*
 * Fills four view fields of a DJICameraDIalog from a root view: the video TextureView, the capture
 * and record buttons, and the timer text. unbind clears them again. The dialog attaches its own
 * click and texture listeners; none are set here.
 */
package com.telbetro.UserInterface.dialog;

import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telbetro.UserInterface.R;

public class DJICameraDIalog_ViewBinding implements Unbinder {
  private DJICameraDIalog target;

  @UiThread
  public DJICameraDIalog_ViewBinding(DJICameraDIalog target) {
    // Uses the dialog window's decor view as the lookup root, which requires the content view to
    // be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DJICameraDIalog_ViewBinding(DJICameraDIalog target, View source) {
    this.target = target;

    // Each lookup is required and type-checked; a missing or wrong-class view fails with the
    // quoted field name in the error.
    target.mVideoSurface = Utils.findRequiredViewAsType(source, R.id.video_previewer_surface, "field 'mVideoSurface'", TextureView.class);
    target.mCaptureBtn = Utils.findRequiredViewAsType(source, R.id.btn_capture, "field 'mCaptureBtn'", ImageView.class);
    target.mRecordBtn = Utils.findRequiredViewAsType(source, R.id.btn_record, "field 'mRecordBtn'", ImageView.class);
    target.recordingTime = Utils.findRequiredViewAsType(source, R.id.timer, "field 'recordingTime'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    DJICameraDIalog target = this.target;
    // unbind works only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVideoSurface = null;
    target.mCaptureBtn = null;
    target.mRecordBtn = null;
    target.recordingTime = null;
  }
}

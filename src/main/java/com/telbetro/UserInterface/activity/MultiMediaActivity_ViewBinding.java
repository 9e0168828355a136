/*
 * Binds MultiMediaActivity's back button and bottom bar fields, and routes clicks on five views to
 * its handler methods. The constructor finds each view by id, keeps a reference to it and sets a
 * listener that calls the matching method; unbind clears the two fields, removes every listener
 * and drops each kept reference.
 */
package com.telbetro.UserInterface.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telbetro.UserInterface.R;

public class MultiMediaActivity_ViewBinding implements Unbinder {
  private MultiMediaActivity target;

  /**
   * Kept only so unbind can remove their click listeners.
   */
  private View linPhotoView;
  private View linVideoView;
  private View linAudioView;
  private View linDraftView;
  private View tvSettingView;

  @UiThread
  public MultiMediaActivity_ViewBinding(MultiMediaActivity target) {
    // Searches from the window's decor view, so the activity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MultiMediaActivity_ViewBinding(final MultiMediaActivity target, View source) {
    this.target = target;

    target.btnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btnBack'", FrameLayout.class);
    target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottom_layout, "field 'bottomLayout'", LinearLayout.class);
    View view;
    // A required lookup: a missing id throws, and the quoted text names the method in that error.
    view = Utils.findRequiredView(source, R.id.lin_photo, "method 'onLinPhotoClick'");
    linPhotoView = view;
    // The debouncing listener suppresses repeat clicks arriving in quick succession, so one tap
    // leads to one handler call; the other four views get the same kind of listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onLinPhotoClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.lin_video, "method 'onLinVideoClick'");
    linVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onLinVideoClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.lin_audio, "method 'onLinAudioClick'");
    linAudioView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onLinAudioClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.lin_draft, "method 'onLinDraftClick'");
    linDraftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onLinDraftClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_setting, "method 'onTvSettingClick'");
    tvSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onTvSettingClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MultiMediaActivity target = this.target;
    // Guards against a second unbind, since target is set to null on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBack = null;
    target.bottomLayout = null;

    // Listeners are removed before the references are dropped, so these views stop calling into
    // the released activity.
    linPhotoView.setOnClickListener(null);
    linPhotoView = null;
    linVideoView.setOnClickListener(null);
    linVideoView = null;
    linAudioView.setOnClickListener(null);
    linAudioView = null;
    linDraftView.setOnClickListener(null);
    linDraftView = null;
    tvSettingView.setOnClickListener(null);
    tvSettingView = null;
  }
}

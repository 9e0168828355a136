/*
 * Binds SettingActivity's views under a source view into its fields and wires debounced clicks for
 * the multimedia row, feedback layout, compass chooser, user manual and about rows to the matching
 * activity methods. Views bound only as fields get no listener here; the activity attaches those
 * itself in setContentView. Five view fields keep the clicked views so unbind can remove their
 * listeners after nulling the activity's bound fields. unbind may run once; a second call throws
 * IllegalStateException.
 */
package com.telbetro.UserInterface.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telbetro.UserInterface.R;

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  private View view2131297511;

  private View view2131296787;

  private View view2131296602;

  private View view2131298154;

  private View view2131296285;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    // Uses the window's decor view as the search root, so the activity's layout must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent or the view has another type, naming the
    // quoted field in the message.
    target.btnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btnBack'", RelativeLayout.class);
    target.viewTitle = Utils.findRequiredViewAsType(source, R.id.view_title, "field 'viewTitle'", RelativeLayout.class);
    target.relBtn1 = Utils.findRequiredViewAsType(source, R.id.rel_btn_1, "field 'relBtn1'", RelativeLayout.class);
    target.relBtn2 = Utils.findRequiredViewAsType(source, R.id.rel_btn_2, "field 'relBtn2'", RelativeLayout.class);
    target.relBtn3 = Utils.findRequiredViewAsType(source, R.id.rel_btn_3, "field 'relBtn3'", RelativeLayout.class);
    target.relBtn4 = Utils.findRequiredViewAsType(source, R.id.rel_btn_4, "field 'relBtn4'", RelativeLayout.class);
    target.relBtn5 = Utils.findRequiredViewAsType(source, R.id.rel_btn_5, "field 'relBtn5'", RelativeLayout.class);
    target.relBtn6 = Utils.findRequiredViewAsType(source, R.id.rel_btn_6, "field 'relBtn6'", RelativeLayout.class);
    target.relBtn7 = Utils.findRequiredViewAsType(source, R.id.rel_btn_7, "field 'relBtn7'", RelativeLayout.class);
    // rel_btn_12 is both a field and a click target, so it is found once as a View, cast for the
    // field, and kept for listener removal.
    view = Utils.findRequiredView(source, R.id.rel_btn_12, "field 'relBtn12' and method 'onChooseMultimediaGroupClick'");
    target.relBtn12 = Utils.castView(view, R.id.rel_btn_12, "field 'relBtn12'", RelativeLayout.class);
    view2131297511 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChooseMultimediaGroupClick();
      }
    });
    target.relLogout = Utils.findRequiredViewAsType(source, R.id.rel_logout, "field 'relLogout'", RelativeLayout.class);
    // feedback_layout follows the same pattern, cast to LinearLayout for the field.
    view = Utils.findRequiredView(source, R.id.feedback_layout, "field 'feedbackLayout' and method 'onSuggestionClick'");
    target.feedbackLayout = Utils.castView(view, R.id.feedback_layout, "field 'feedbackLayout'", LinearLayout.class);
    view2131296787 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSuggestionClick();
      }
    });
    // compass_choose_layout, user_manual_layout and about_layout have no fields in the activity;
    // only their views are held here for listener removal.
    view = Utils.findRequiredView(source, R.id.compass_choose_layout, "method 'chooseCompass'");
    view2131296602 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseCompass();
      }
    });
    view = Utils.findRequiredView(source, R.id.user_manual_layout, "method 'onUserManualClick'");
    view2131298154 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUserManualClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.about_layout, "method 'onAboutClick'");
    view2131296285 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAboutClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeated unbind fail immediately rather than touch an already
    // released activity.
    this.target = null;

    // Every field set in the constructor is nulled, including those whose listeners the activity
    // attached itself.
    target.btnBack = null;
    target.viewTitle = null;
    target.relBtn1 = null;
    target.relBtn2 = null;
    target.relBtn3 = null;
    target.relBtn4 = null;
    target.relBtn5 = null;
    target.relBtn6 = null;
    target.relBtn7 = null;
    target.relBtn12 = null;
    target.relLogout = null;
    target.feedbackLayout = null;

    // Detaching the listeners drops the anonymous listeners, which capture the activity, from the
    // five clicked views.
    view2131297511.setOnClickListener(null);
    view2131297511 = null;
    view2131296787.setOnClickListener(null);
    view2131296787 = null;
    view2131296602.setOnClickListener(null);
    view2131296602 = null;
    view2131298154.setOnClickListener(null);
    view2131298154 = null;
    view2131296285.setOnClickListener(null);
    view2131296285 = null;
  }
}

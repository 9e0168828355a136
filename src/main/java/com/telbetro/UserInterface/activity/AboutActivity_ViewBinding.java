/*
 * ButterKnife binding for AboutActivity: the constructor looks up each bound view by id under the
 * given root and assigns it to the activity's field, and unbind nulls them all again. The
 * activity's fields are only valid between these two calls.
 */
package com.telbetro.UserInterface.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telbetro.UserInterface.R;

public class AboutActivity_ViewBinding implements Unbinder {
  private AboutActivity target;

  @UiThread
  public AboutActivity_ViewBinding(AboutActivity target) {
    // With just the activity, the window's decor view is used as the search root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AboutActivity_ViewBinding(AboutActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type; the quoted field name
    // goes into that error.
    target.btnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btnBack'", RelativeLayout.class);
    target.relUpdateApp = Utils.findRequiredViewAsType(source, R.id.rel_update_app, "field 'relUpdateApp'", RelativeLayout.class);
    target.relAboutUs = Utils.findRequiredViewAsType(source, R.id.rel_about_us, "field 'relAboutUs'", RelativeLayout.class);
    target.relContactUs = Utils.findRequiredViewAsType(source, R.id.rel_contact_us, "field 'relContactUs'", RelativeLayout.class);
    target.versionText = Utils.findRequiredViewAsType(source, R.id.version_text, "field 'versionText'", TextView.class);
    target.deviceIdText = Utils.findRequiredViewAsType(source, R.id.device_id_text, "field 'deviceIdText'", TextView.class);
    target.updateTimeText = Utils.findRequiredViewAsType(source, R.id.update_time_text, "field 'updateTimeText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AboutActivity target = this.target;
    // A second unbind throws instead of passing silently, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBack = null;
    target.relUpdateApp = null;
    target.relAboutUs = null;
    target.relContactUs = null;
    target.versionText = null;
    target.deviceIdText = null;
    target.updateTimeText = null;
  }
}

/*
 * Connects seven clickable views in the account screen's layout to the activity's handler methods
 * through debounced click listeners. Each view is kept in a field so unbind can detach its
 * listener. No view fields of the activity are assigned. The activity is reached only through the
 * listeners, which capture the target passed to the constructor. unbind may be called once; a
 * repeat call throws IllegalStateException.
 */
package com.telbetro.UserInterface.activity.user;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telbetro.UserInterface.R;

public class AccountMngActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; the check in unbind relies on this to detect a second call.
   */
  private AccountMngActivity target;

  private View view7f080131;

  private View view7f080194;

  private View view7f0800de;

  private View view7f0800db;

  private View view7f0800e3;

  private View view7f0800e8;

  private View view7f0800dc;

  @UiThread
  public AccountMngActivity_ViewBinding(AccountMngActivity target) {
    // The decor view is the search root, so the content view must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AccountMngActivity_ViewBinding(final AccountMngActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the hierarchy; the quoted text names the
    // handler in that error.
    view = Utils.findRequiredView(source, R.id.refresh_layout, "method 'clickRefresh'");
    view7f080131 = view;
    // The debouncing listener suppresses rapid repeat taps, so a double tap does not start
    // clickRefresh twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRefresh();
      }
    });
    view = Utils.findRequiredView(source, R.id.unbind_device_layout, "method 'clickLogoutDevice'");
    view7f080194 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickLogoutDevice();
      }
    });
    view = Utils.findRequiredView(source, R.id.logout_layout, "method 'onOutAccountClick'");
    view7f0800de = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOutAccountClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.bind_device_layout, "method 'onBindDeviceClick'");
    view7f0800db = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBindDeviceClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.back_layout, "method 'clickBack'");
    view7f0800e3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.delete_account_layout, "method 'onDeleteAccountClick'");
    view7f0800e8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeleteAccountClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.change_phone_layout, "method 'onChangePhoneClick'");
    view7f0800dc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChangePhoneClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The activity has no bound fields to clear here, so the target field is nulled directly
    // without a local copy.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Clearing each listener drops its captured reference to the activity, so the views no longer
    // keep it reachable.
    view7f080131.setOnClickListener(null);
    view7f080131 = null;
    view7f080194.setOnClickListener(null);
    view7f080194 = null;
    view7f0800de.setOnClickListener(null);
    view7f0800de = null;
    view7f0800db.setOnClickListener(null);
    view7f0800db = null;
    view7f0800e3.setOnClickListener(null);
    view7f0800e3 = null;
    view7f0800e8.setOnClickListener(null);
    view7f0800e8 = null;
    view7f0800dc.setOnClickListener(null);
    view7f0800dc = null;
  }
}

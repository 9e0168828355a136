/*
 * Connects the views of a WXPayEntryActivity layout to the activity's fields and click methods.
 * The constructor looks up each required view by id, stores it in the matching field, and gives
 * the pay, WeChat, code and back views debouncing listeners that call the activity's handlers. The
 * four clickable views are kept so that unbind can detach their listeners and null every field.
 * Build it only after the layout is set, and call unbind only once.
 */
package com.telbetro.UserInterface.wxapi;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telbetro.UserInterface.R;

public class WXPayEntryActivity_ViewBinding implements Unbinder {
  private WXPayEntryActivity target;

  /**
   * These clickable views are kept only so unbind can remove their listeners. The back button has
   * no activity field, so the fields alone would not reach it.
   */
  private View view7f090476;

  private View view7f0907a0;

  private View view7f090144;

  private View view7f090099;

  @UiThread
  public WXPayEntryActivity_ViewBinding(WXPayEntryActivity target) {
    // The window's decor view is the search root, so the content view must already be set or the
    // required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WXPayEntryActivity_ViewBinding(final WXPayEntryActivity target, View source) {
    this.target = target;

    View view;
    target.priceText = Utils.findRequiredViewAsType(source, R.id.price_text, "field 'priceText'", TextView.class);
    // One lookup serves both the field and the click binding. castView then checks the type, and
    // the description string names the field in the error when the id is absent or the type does
    // not match.
    view = Utils.findRequiredView(source, R.id.pay_button, "field 'payButton' and method 'clickPay'");
    target.payButton = Utils.castView(view, R.id.pay_button, "field 'payButton'", TextView.class);
    view7f090476 = view;
    // The debouncing listener drops a click that arrives before an earlier one has been handled,
    // so a double tap calls clickPay only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPay();
      }
    });
    view = Utils.findRequiredView(source, R.id.wechat_pay_check_state, "field 'wechatPayCheckState' and method 'clickWechatPay'");
    target.wechatPayCheckState = Utils.castView(view, R.id.wechat_pay_check_state, "field 'wechatPayCheckState'", ImageView.class);
    view7f0907a0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickWechatPay();
      }
    });
    view = Utils.findRequiredView(source, R.id.code_check_state, "field 'codePayCheckState' and method 'clickCodePay'");
    target.codePayCheckState = Utils.castView(view, R.id.code_check_state, "field 'codePayCheckState'", ImageView.class);
    view7f090144 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCodePay();
      }
    });
    target.qrcodelayout = Utils.findRequiredViewAsType(source, R.id.qrcode_layout, "field 'qrcodelayout'", LinearLayout.class);
    target.qrcodeImg = Utils.findRequiredViewAsType(source, R.id.qrcode_img, "field 'qrcodeImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.back_button, "method 'clickBack'");
    view7f090099 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WXPayEntryActivity target = this.target;
    // Clearing target first makes a second unbind fail here instead of repeating the teardown on
    // stale references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.priceText = null;
    target.payButton = null;
    target.wechatPayCheckState = null;
    target.codePayCheckState = null;
    target.qrcodelayout = null;
    target.qrcodeImg = null;

    // Detaching the listeners releases the anonymous classes that hold the activity, so the views
    // no longer keep it reachable.
    view7f090476.setOnClickListener(null);
    view7f090476 = null;
    view7f0907a0.setOnClickListener(null);
    view7f0907a0 = null;
    view7f090144.setOnClickListener(null);
    view7f090144 = null;
    view7f090099.setOnClickListener(null);
    view7f090099 = null;
  }
}

/*
 * Connects MineFragment to its inflated layout. The constructor looks up each required view by id,
 * stores it in the fragment's bound fields, and attaches click listeners that forward to the
 * fragment's handler methods. The clickable views are also kept in this object's own fields, so
 * that unbind can detach their listeners and clear every reference. The constructor is marked to
 * run on the UI thread after inflation, and unbind works once; a second call throws.
 */
package com.telbetro.UserInterface.fragment.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.view.CornerImageView;

public class MineFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null here means the bindings were already
   * released.
   */
  private MineFragment target;

  /**
   * These fields hold the clickable views only so that unbind can remove their listeners; the
   * fragment has no fields for them.
   */
  private View userManualLayout;

  private View buyLayout;

  private View aboutLayout;

  private View privacyPolicyLayout;

  private View usageProtocolLayout;

  private View walletLayout;

  private View suggestions;

  private View exitLayout;

  private View infoLayout;

  @UiThread
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws, naming the quoted field, if the id is absent from source or
    // the view has another type, so a layout mismatch surfaces at bind time.
    target.headImg = Utils.findRequiredViewAsType(source, R.id.head_img, "field 'headImg'", CornerImageView.class);
    target.nameText = Utils.findRequiredViewAsType(source, R.id.name_text, "field 'nameText'", TextView.class);
    target.roleTypeImg = Utils.findRequiredViewAsType(source, R.id.role_type_img, "field 'roleTypeImg'", ImageView.class);
    target.roleTypeText = Utils.findRequiredViewAsType(source, R.id.role_type_text, "field 'roleTypeText'", TextView.class);
    target.phoneText = Utils.findRequiredViewAsType(source, R.id.phone_text, "field 'phoneText'", TextView.class);
    target.restTimeTitle = Utils.findRequiredViewAsType(source, R.id.rest_time_title, "field 'restTimeTitle'", TextView.class);
    target.restTimeText = Utils.findRequiredViewAsType(source, R.id.rest_time_text, "field 'restTimeText'", TextView.class);
    target.restUnbindTitle = Utils.findRequiredViewAsType(source, R.id.rest_unbind_title, "field 'restUnbindTitle'", TextView.class);
    target.restUnbindText = Utils.findRequiredViewAsType(source, R.id.rest_unbind_text, "field 'restUnbindText'", TextView.class);
    // The shared local view is reassigned for each clickable id; the description names the handler
    // method for the error message.
    view = Utils.findRequiredView(source, R.id.user_manual_layout, "method 'clickUserManual'");
    userManualLayout = view;
    // DebouncingOnClickListener ignores further clicks on any debounced view until the main thread
    // has run its reset, so a quick double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickUserManual();
      }
    });
    view = Utils.findRequiredView(source, R.id.buy_layout, "method 'clickBuy'");
    buyLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBuy();
      }
    });
    view = Utils.findRequiredView(source, R.id.about_layout, "method 'clickAbout'");
    aboutLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAbout();
      }
    });
    view = Utils.findRequiredView(source, R.id.privacy_policy_layout, "method 'clickPrivacyPolicy'");
    privacyPolicyLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPrivacyPolicy();
      }
    });
    view = Utils.findRequiredView(source, R.id.usage_protocol_layout, "method 'clickUsageProtocol'");
    usageProtocolLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickUsageProtocol();
      }
    });
    view = Utils.findRequiredView(source, R.id.wallet_layout, "method 'clickWallet'");
    walletLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickWallet();
      }
    });
    view = Utils.findRequiredView(source, R.id.suggestions, "method 'clickSuggestion'");
    suggestions = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSuggestion();
      }
    });
    view = Utils.findRequiredView(source, R.id.exit_layout, "method 'onExitClick'");
    exitLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onExitClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.info_layout, "method 'clickHeadImg'");
    infoLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickHeadImg();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MineFragment target = this.target;
    // Clearing target first makes a repeated unbind throw instead of nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // From here on the fragment's bound view fields are null, so fragment code that runs after
    // unbind must not use them.
    target.headImg = null;
    target.nameText = null;
    target.roleTypeImg = null;
    target.roleTypeText = null;
    target.phoneText = null;
    target.restTimeTitle = null;
    target.restTimeText = null;
    target.restUnbindTitle = null;
    target.restUnbindText = null;

    // Each listener is removed before its view reference is dropped, so the views no longer reach
    // the fragment through the anonymous listeners.
    userManualLayout.setOnClickListener(null);
    userManualLayout = null;
    buyLayout.setOnClickListener(null);
    buyLayout = null;
    aboutLayout.setOnClickListener(null);
    aboutLayout = null;
    privacyPolicyLayout.setOnClickListener(null);
    privacyPolicyLayout = null;
    usageProtocolLayout.setOnClickListener(null);
    usageProtocolLayout = null;
    walletLayout.setOnClickListener(null);
    walletLayout = null;
    suggestions.setOnClickListener(null);
    suggestions = null;
    exitLayout.setOnClickListener(null);
    exitLayout = null;
    infoLayout.setOnClickListener(null);
    infoLayout = null;
  }
}

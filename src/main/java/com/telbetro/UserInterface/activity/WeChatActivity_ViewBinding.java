/*
 * Binds the contact page's skip view, navigation text and call text by id, searching the window's
 * decor view by default. unbind clears them once and throws on a repeat call.
 */
package com.telbetro.UserInterface.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telbetro.UserInterface.R;

public class WeChatActivity_ViewBinding implements Unbinder {
  private WeChatActivity target;

  @UiThread
  public WeChatActivity_ViewBinding(WeChatActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WeChatActivity_ViewBinding(WeChatActivity target, View source) {
    this.target = target;

    // mBtnSkipImage is declared as a plain View, so the untyped lookup is enough.
    target.mBtnSkipImage = Utils.findRequiredView(source, R.id.skip_img, "field 'mBtnSkipImage'");
    target.tv_daohang = Utils.findRequiredViewAsType(source, R.id.tv_daohang, "field 'tv_daohang'", TextView.class);
    target.tv_call = Utils.findRequiredViewAsType(source, R.id.tv_call, "field 'tv_call'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WeChatActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnSkipImage = null;
    target.tv_daohang = null;
    target.tv_call = null;
  }
}

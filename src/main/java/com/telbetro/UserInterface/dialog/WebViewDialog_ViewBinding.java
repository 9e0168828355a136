/*
 * Attaches WebViewDialog's title and web view fields and routes taps on its two buttons to
 * clickClose and clickCancel. Both click listeners debounce taps, so a fast double tap runs the
 * handler once. The button views are kept in fields so that unbind can detach their listeners,
 * which drops the references to the dialog. unbind throws if it is called a second time.
 */
package com.telbetro.UserInterface.dialog;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telbetro.UserInterface.R;

public class WebViewDialog_ViewBinding implements Unbinder {
  private WebViewDialog target;

  private View view7f09060f;

  private View view7f090103;

  @UiThread
  public WebViewDialog_ViewBinding(WebViewDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WebViewDialog_ViewBinding(final WebViewDialog target, View source) {
    this.target = target;

    View view;
    target.titleText = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleText'", TextView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", WebView.class);
    view = Utils.findRequiredView(source, R.id.sure_text, "method 'clickClose'");
    view7f09060f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickClose();
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel_text, "method 'clickCancel'");
    view7f090103 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCancel();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WebViewDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleText = null;
    target.webView = null;

    // Removing the listeners stops later taps from reaching a dialog whose views are already
    // nulled.
    view7f09060f.setOnClickListener(null);
    view7f09060f = null;
    view7f090103.setOnClickListener(null);
    view7f090103 = null;
  }
}

/*
 * Shows a full-screen dialog with a WebView that loads one of two documents, chosen by the web
 * argument, with a title to match. The back key and outside touches cannot dismiss it, so the user
 * must pick one of the two buttons. Confirming dismisses the dialog and notifies the listener,
 * while cancelling calls the application's exit.
 */
package com.telbetro.UserInterface.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.application.MyApplication;

public class WebViewDialog extends Dialog {

    @BindView(R.id.web_view)
    WebView webView;
    @BindView(R.id.title)
    TextView titleText;

    /**
     * Assigned after initView, which is harmless because only the confirm click handler reads it.
     */
    private WebViewDialogListener listener;

    /**
     * @param web      显示类型，0：显示用户协议，1：显示用户隐私政策
     */
    public WebViewDialog(Context context, int web, WebViewDialogListener listener) {
        super(context);
        initView(web);
        this.listener = listener;
    }

    public interface WebViewDialogListener {
        void onSureClick();

    }

    private void initView(int web) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_webview);
        ButterKnife.bind(this);
        // Only 0 selects the user agreement page, and any other value, such as 1 or 5, falls
        // through to the privacy policy page.
        if (web == 0) {
            //获取服务器地址
            String url = "http://cdn.docs.example:5000/usageProtocol";
            webView.loadUrl(url);
            titleText.setText("用户协议");
        } else {
            String url = "http://cdn.docs.example/gw/privacyPolicy.html";
            webView.loadUrl(url);
            titleText.setText("用户隐私政策");

        }
        //获取dialog的window
        Window window = getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.AlertChooserAnimationBottom);

            //获取属性
            WindowManager.LayoutParams params = window.getAttributes();
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.gravity = Gravity.CENTER;
            window.setAttributes(params);

            window.getDecorView().setPadding(0, 0, 0, 0);
            window.setBackgroundDrawable(new ColorDrawable());
        }

        // The back key and outside taps are both disabled, which leaves the two buttons as the
        // only ways out.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }


    @OnClick(R.id.sure_text)
    public void clickClose() {
        // Dismissed before notifying, so the listener runs with the dialog already closing.
        dismiss();
        if (listener != null) {
            listener.onSureClick();
        }
    }
    @OnClick(R.id.cancel_text)
    public void clickCancel() {
        MyApplication.getInstance().exit();
    }
}

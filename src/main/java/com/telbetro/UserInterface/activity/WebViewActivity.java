/*
 * Shows a web page in a WebView, with a progress bar and the page title in the header. The page
 * address comes from the intent's "url" extra and is loaded once, during setup. Back first walks
 * the page's own history and leaves the screen only when there is none left. The screen reports
 * that it needs no authorization check.
 */
package com.telbetro.UserInterface.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.base.BaseActivity;

/**
 * 打开extra "url"指定的网页（首页横幅的活动链接）
 */
public class WebViewActivity extends BaseActivity {

    @BindView(R.id.progressbar)
    ProgressBar mProgressBar;
    @BindView(R.id.title_text)
    TextView titleView;

    private WebView webView;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_web_view);
        // The bound views must exist before the WebChromeClient callbacks below write to them.
        ButterKnife.bind(this);

        // The back button goes through onBackPressed, so it walks the page history first, like the
        // system back key.
        findViewById(R.id.btn_back).setOnClickListener(v -> onBackPressed());
        webView = findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        // Setting a plain WebViewClient keeps links that are followed inside this WebView instead
        // of handing them to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                mProgressBar.setProgress(newProgress);
                // The bar shows while progress is below 100 and hides at 100. For example, 60
                // shows it and 100 hides it.
                mProgressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // The header follows the title each page reports, so it changes as the user
                // follows links.
                titleView.setText(title);
            }
        });
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onBackPressed() {
        // 网页内可以后退时先后退
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            // When the history is empty, the default back behaviour closes the screen.
            super.onBackPressed();
        }
    }

    @Override
    protected boolean isNeedCheckAuth() {
        return false;
    }
}

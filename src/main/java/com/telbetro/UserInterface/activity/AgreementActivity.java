/*
 * Shows one of two web pages with a matching title, chosen by the integer extra "webPage", and
 * closes when the back button is tapped.
 */
package com.telbetro.UserInterface.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.base.BaseActivity;

public class AgreementActivity extends BaseActivity {

  @BindView(R.id.web_view)
  WebView webView;

  @BindView(R.id.title)
  TextView titleText;

  @BindView(R.id.btn_back)
  ImageButton btnBack;

  @Override
  protected void setContentView() {

    setContentView(R.layout.aty_agreement);
    ButterKnife.bind(this);

    // A missing extra defaults to 0, which shows the usage-agreement page; any other value, such
    // as 1, shows the privacy policy.
    int type = getIntent().getIntExtra("webPage", 0);

    btnBack.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        AgreementActivity.this.finish();
      }
    });

    if (type == 0) {
      webView.loadUrl("http://cdn.collector-app.example:5000/usageProtocol");
      titleText.setText("使用协议");
    } else {
      webView.loadUrl("http://cdn.collector-app.example/gw/privacyPolicy.html");
      titleText.setText("用户隐私政策");
    }
  }

  /**
   * Returns true to the base class's authorization-check hook for this screen.
   */
  @Override
  protected boolean isNeedCheckAuth() {
    return true;
  }
}

/*
 * Opens manual.pdf from the app's assets in a PDFView, and its back button finishes the screen.
 * All setup happens in setContentView. The screen reports that it needs no authorization check.
 */
package com.telbetro.UserInterface.activity;

import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.barteksc.pdfviewer.PDFView;
import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.base.BaseActivity;

/**
 * 用户手册，显示assets中的manual.pdf
 */
public class UserManualActivity extends BaseActivity {

    @BindView(R.id.btn_back)
    RelativeLayout btnBack;
    @BindView(R.id.pdf_view)
    PDFView pdfView;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_user_manual);
        // Binding must follow the layout inflation. Before this line btnBack and pdfView are null.
        ButterKnife.bind(this);

        btnBack.setOnClickListener(v -> finish());
        // The document is loaded once, when the screen is set up, and is not reloaded on resume.
        pdfView.fromAsset("manual.pdf").load();
    }

    @Override
    protected boolean isNeedCheckAuth() {
        // Returns false, unlike WorkActivity, so this screen asks for no authorization check.
        return false;
    }
}

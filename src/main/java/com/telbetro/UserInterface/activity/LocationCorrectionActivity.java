/*
 * Shows a screen with three buttons for location correction. The first two open one of two
 * correction dialogs, each created once in setContentView. The third sends a local broadcast and
 * closes the screen.
 */
package com.telbetro.UserInterface.activity;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.application.MyApplication;
import com.telbetro.UserInterface.base.BaseActivity;
import com.telbetro.UserInterface.dialog.LocationCorrectionDialog;
import com.telbetro.UserInterface.dialog.LocationCorrectionDialog2;

public class LocationCorrectionActivity extends BaseActivity {

    @BindView(R.id.btn_back)
    RelativeLayout btnBack;
    @BindView(R.id.tv_undo)
    TextView tvBtn1;
    @BindView(R.id.tv_redo)
    TextView tvBtn2;
    @BindView(R.id.tv_clear)
    TextView tvBtn3;
    @BindView(R.id.view_title)
    RelativeLayout viewTitle;
    @Override
    protected void setContentView() {
        setContentView(MyApplication.isPad ? R.layout.aty_location_correction : R.layout.aty_location_correction_m);
        ButterKnife.bind(this);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Both dialogs are created once per screen and shown again on every tap instead of being
        // rebuilt.
        locationCorrectionDialog = new LocationCorrectionDialog(this);
        locationCorrectionDialog2 = new LocationCorrectionDialog2(this);
        // Despite the view id tv_undo, this button only shows the first correction dialog.
        tvBtn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                locationCorrectionDialog.show();
                }

        });
        // Despite the view id tv_redo, this button shows the second correction dialog.
        tvBtn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                locationCorrectionDialog2.show();

            }
        });
        tvBtn3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The local broadcast reaches only receivers registered in this process for this
                // exact action string. The screen closes right after sending it.
                Intent intent = new Intent("com.ecuca.gis.show_correction");
                LocalBroadcastManager.getInstance(LocationCorrectionActivity.this).sendBroadcast(intent);
                finish();
            }

        });

    }

    /**
     * Both fields are assigned in setContentView, so they are null until it runs.
     */
    LocationCorrectionDialog locationCorrectionDialog;
    LocationCorrectionDialog2 locationCorrectionDialog2;
    @Override
    protected boolean isNeedCheckAuth() {
        return true;
    }
}

/*
 * Runs a barcode scan through the embedded ZXing CaptureManager and routes the decoded text. Text
 * containing scanLoginId is parsed as JSON and opens ScanLoginActivity; other text is handed back
 * to a caller that started this screen for a result; anything else is rejected with a toast. The
 * activity passes its lifecycle, saved-state and permission callbacks to the manager, which needs
 * them to start and stop the camera and to ask for camera permission.
 */
package com.telbetro.UserInterface.activity.qr;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.activity.mainSetting.ScanLoginActivity;
import com.telbetro.UserInterface.base.BaseActivity;

import org.json.JSONObject;

/**
 * 扫码界面。登录二维码（含scanLoginId、platform的JSON）打开扫码登录确认页，
 * 其他二维码（如自定义地图）返回给以IntentIntegrator启动本页的调用方
 */
public class CaptureActivity extends BaseActivity {

    private CaptureManager captureManager;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_capture);
        findViewById(R.id.btn_back).setOnClickListener(v -> finish());
        DecoratedBarcodeView barcodeView = findViewById(R.id.barcode_view);
        captureManager = new CaptureManager(this, barcodeView) {
            @Override
            protected void returnResult(BarcodeResult rawResult) {
                String text = rawResult.getText();
                // Any text containing scanLoginId takes this branch; invalid JSON or a missing
                // scanLoginId shows the error toast, a missing platform becomes an empty string,
                // and the scanner closes in every case.
                if (text.contains("scanLoginId")) {
                    try {
                        JSONObject json = new JSONObject(text);
                        Intent intent = new Intent(CaptureActivity.this, ScanLoginActivity.class);
                        intent.putExtra("scanLoginId", json.getString("scanLoginId"));
                        intent.putExtra("platform", json.optString("platform"));
                        startActivity(intent);
                    } catch (Exception e) {
                        ToastMessage("无效二维码");
                    }
                    finish();
                } else if (getCallingActivity() != null) {
                    super.returnResult(rawResult);
                } else {
                    ToastMessage("无效二维码");
                    finish();
                }
            }
        };
        // Reads scan options from the launching intent with no saved state, then starts decoding.
        captureManager.initializeFromIntent(getIntent(), null);
        captureManager.decode();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Camera preview resumes and pauses together with the activity.
        captureManager.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        captureManager.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        captureManager.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        captureManager.onSaveInstanceState(outState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        captureManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected boolean isNeedCheckAuth() {
        return false;
    }
}

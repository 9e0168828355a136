/*
 * Unbinds this device from the signed-in account using a 6-digit code from the server. Tapping the
 * code text sends GET_UNBIND_DEVICE_CODE, and the 60-second countdown and getCode lock start only
 * once that request succeeds. The unbind button sends GET_LOGOUT_DEVICE with the code, the
 * encrypted Android id and, when available, an encrypted device id. On success the user is logged
 * out and LoginActivity is opened, and this screen finishes on whatever LoginActivity returns.
 */
package com.telbetro.UserInterface.activity.mainSetting;

import android.Manifest;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.shinichi.library.tool.ui.ToastUtil;

import com.telbetro.DataEngine.SecretManager;
import com.telbetro.Platform.Devices;
import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.application.MyApplication;
import com.telbetro.UserInterface.base.BaseActivity;
import com.telbetro.UserInterface.utils.PermissionUtils;
import com.telbetro.UserInterface.utils.RsaUtil;
import com.telbetro.authority.user.User;
import com.telbetro.network.Task;

import java.util.HashMap;
import java.util.Map;

public class UnbindDeviceActivity extends BaseActivity {

    @BindView(R.id.code_text)
    TextView codeText;

    @BindView(R.id.et_code)
    EditText codeEdit;

    /**
     * Set in onNetworkSuccess once a code request succeeds, and cleared when the countdown reaches
     * zero.
     */
    private boolean getCode = false;

    @Override
    protected void setContentView() {
        setContentView(MyApplication.isPad ? R.layout.activity_unbind_device: R.layout.activity_unbind_device_m);
        ButterKnife.bind(this);
    }

    @OnClick(R.id.btn_back)
    public void onClickBack() {
        finish();
    }

    @OnClick(R.id.code_text)
    public void clickGetCode() {
        if (!getCode) {
            getUnbindDeviceCode();
        }
    }

    private void getUnbindDeviceCode() {
        // The loading UI opened here is closed in onNetworkSuccess or onNetworkError.
        openLoadingUi();
        Task task = new Task();
        task.setServiceTag("GET_UNBIND_DEVICE_CODE");
        sendRequest(task);
    }

    @OnClick(R.id.unbind_device_button)
    public void unbindDevice() {
        String code = codeEdit.getText().toString().trim();
        // Only the trimmed length is checked; "12345" shows the toast and nothing is sent.
        if (code.length() != 6) {
            ToastUtil.getInstance()._short(this, "验证码长度应为6位");
            return;
        }
        try {
            openLoadingUi();
            Task task = new Task();
            task.setServiceTag("GET_LOGOUT_DEVICE");
            Map<String, String> request = new HashMap<>();
            request.put("code", code);
            request.put("androidId", RsaUtil.encrypt(Devices.getAndroidId(MyApplication.getInstance().getApplicationContext())));

            String deviceId = null;
            // The device id is fetched only when READ_EXTERNAL_STORAGE is granted; without that,
            // or if getDeviceId returns null, the request has no deviceId key.
            if (PermissionUtils.checkPermission(
                    MyApplication.getInstance().getApplicationContext(),
                    Manifest.permission.READ_EXTERNAL_STORAGE)) {
                deviceId = SecretManager.getInstance().getDeviceId(User.getInstance().getPhone(), android.os.Build.MANUFACTURER, Build.MODEL);
            }

            if (deviceId != null) {
                request.put("deviceId", RsaUtil.encrypt(deviceId));
            }
            task.setRequestObject(request);
            sendRequest(task);
        } catch (Exception e) {
            ToastUtil.getInstance()._short(this, "解绑失败，请重试");
        }
    }

    @Override
    protected boolean isNeedCheckAuth() {
        // BaseActivity's auth check is switched off for this screen.
        return false;
    }

    @Override
    protected void onNetworkError(Task task, Throwable t) {
        super.onNetworkError(task, t);
        ToastUtil.getInstance()._short(UnbindDeviceActivity.this,t.getMessage());
        closeLoadingUi();
    }

    @Override
    protected void onNetworkSuccess(Task task, Object result) {
        super.onNetworkSuccess(task, result);
        if ("GET_UNBIND_DEVICE_CODE".equals(task.getServiceTag())) {
            getCode = true;
            codeText.setTextColor(Color.parseColor("#BABABA"));

            // The same countdown as on the register screen: 60 down to 0, linear over 60 seconds,
            // so the label changes about once a second.
            ValueAnimator animator = ValueAnimator.ofInt(60 , 0);
            animator.setDuration(60 * 1000L);
            animator.setInterpolator(null);
            animator.addUpdateListener(valueAnimator -> {
                int time = (int) valueAnimator.getAnimatedValue();
                if (time == 0) {
                    codeText.setTextColor(Color.parseColor("#009FE7"));
                    codeText.setText("获取验证码");
                    getCode = false;
                } else {
                    codeText.setText(time + "秒后重新发送");
                }
            });
            animator.start();
        } else if ("GET_LOGOUT_DEVICE".equals(task.getServiceTag())) {
            ToastMessage("解绑成功");
            // The session is cleared before LoginActivity opens; onActivityResult then finishes
            // this screen whatever the request code 257 round trip returns.
            User.getInstance().logout();
            startActivityForResult(new Intent(this, LoginActivity.class), 257);
        }
        // Runs for both tags, so the loading UI opened by either request is closed.
        closeLoadingUi();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode and resultCode are not checked, so returning from any started activity
        // closes this screen.
        finish();
    }
}

/*
 * Lets a user sign up with an 11-digit phone number and a 6-digit code sent by the server, then
 * stores the returned account and returns RESULT_OK. Tapping the code text sends GET_REGISTER_CODE
 * and starts a 60-second countdown, during which getCode blocks further requests. Tapping the
 * register text validates both fields and sends POST_REGISTER with the encrypted Android id and
 * the device maker and model. Both requests go through BaseActivity.sendRequest, and replies come
 * back in onNetworkSuccess or onNetworkError, where the service tag decides the handling.
 */
package com.telbetro.UserInterface.activity.mainSetting;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.shinichi.library.tool.ui.ToastUtil;

import com.telbetro.Platform.Devices;
import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.activity.AgreementActivity;
import com.telbetro.UserInterface.application.MyApplication;
import com.telbetro.UserInterface.base.BaseActivity;
import com.telbetro.UserInterface.utils.AlarmUtil;
import com.telbetro.UserInterface.utils.AuthUtil;
import com.telbetro.UserInterface.utils.RsaUtil;
import com.telbetro.authority.user.ResponseUserInfo;
import com.telbetro.authority.user.User;
import com.telbetro.network.Task;

import java.util.HashMap;
import java.util.Map;

public class RegisterActivity extends BaseActivity {

    @BindView(R.id.et_phone)
    EditText phoneEdit;

    @BindView(R.id.code_text)
    TextView codeText;

    @BindView(R.id.et_code)
    EditText codeEdit;

    @BindView(R.id.tv_do_login)
    TextView tvDoLogin;

    @BindView(R.id.et_invite_code)
    TextView tvInviteCode;

    /**
     * True from the moment a code request is sent until the countdown reaches zero; clickGetCode
     * ignores taps while it is set.
     */
    private boolean getCode = false;

    @Override
    protected void setContentView() {
        // Chooses the tablet or phone layout; ButterKnife.bind must come after it so the bound
        // fields point at views of the chosen layout.
        setContentView(MyApplication.isPad ? R.layout.activity_register : R.layout.activity_register_m);
        ButterKnife.bind(this);
    }

    @OnClick(R.id.btn_back)
    public void onClickBack() {
        finish();
    }

    @OnClick(R.id.code_text)
    public void clickGetCode() {
        if (!getCode) {
            String phoneNumber = phoneEdit.getText().toString().trim();
            // Only the length is checked, after trimming; a 10-digit entry shows the toast and
            // nothing is sent.
            if (phoneNumber.length() != 11) {
                ToastUtil.getInstance()._short(this, "手机号长度应为11位");
                return;
            }
            getRegisterCode(phoneNumber);
        }
    }

    private void getRegisterCode(String phoneNumber) {
        // Set before sending, so taps during the countdown do nothing whatever the server replies.
        getCode = true;
        codeText.setTextColor(Color.parseColor("#BABABA"));
        Task task = new Task();
        task.setServiceTag("GET_REGISTER_CODE");
        Map<String, String> request = new HashMap<>();
        request.put("phone", phoneNumber);
        task.setRequestObject(request);
        sendRequest(task);

        // Counts 60 down to 0 over 60,000 ms; with the null interpolator progress is linear, so 30
        // seconds in the label reads "30秒后重新发送".
        ValueAnimator animator = ValueAnimator.ofInt(60 , 0);
        animator.setDuration(60 * 1000L);
        animator.setInterpolator(null);
        animator.addUpdateListener(valueAnimator -> {
            int time = (int) valueAnimator.getAnimatedValue();
            // At 0 the label and colour are restored and getCode is cleared, which lets
            // clickGetCode send again.
            if (time == 0) {
                codeText.setTextColor(Color.parseColor("#009FE7"));
                codeText.setText("获取验证码");
                getCode = false;
            } else {
                codeText.setText(time + "秒后重新发送");
            }
        });
        animator.start();
    }

    @OnClick(R.id.privacy_policy)
    public void onClickPrivacyPolicy() {
        Intent intent = new Intent(RegisterActivity.this, AgreementActivity.class);
        // webPage tells AgreementActivity which page to show: 1 here for the privacy policy, 0
        // below for the usage protocol.
        intent.putExtra("webPage", 1);
        startActivity(intent);
    }

    @OnClick(R.id.usage_protocol)
    public void onClickUsageProtocol() {
        Intent intent = new Intent(RegisterActivity.this, AgreementActivity.class);
        intent.putExtra("webPage", 0);
        startActivity(intent);
    }

    @OnClick(R.id.tv_do_login)
    public void doRegister() {
        String phoneNumber = phoneEdit.getText().toString().trim();
        String code = codeEdit.getText().toString().trim();

        // The phone is checked first, so when both fields are wrong only the phone toast appears.
        if (phoneNumber.length() != 11) {
            ToastUtil.getInstance()._short(this, "手机号长度应为11位");
            return;
        } else if (code.length() != 6) {
            ToastUtil.getInstance()._short(this, "验证码长度应为6位");
            return;
        }
        // If RsaUtil.encrypt throws, the loading UI opened just above is closed and a failure
        // toast is shown instead of sending.
        try {
            openLoadingUi();
            Task task = new Task();
            task.setServiceTag("POST_REGISTER");
            Map<String, String> request = new HashMap<>();
            request.put("phone", phoneNumber);
            request.put("code", code);
            request.put("androidId", RsaUtil.encrypt(Devices.getAndroidId(this)));
            request.put("manufacturer", android.os.Build.MANUFACTURER);
            // The invite code is sent untrimmed and is empty when left blank.
            request.put("inviteCode", tvInviteCode.getText().toString());
            request.put("model", android.os.Build.MODEL);
            task.setRequestObject(request);
            sendRequest(task);
        } catch (Exception e) {
            closeLoadingUi();
            ToastUtil.getInstance()._short(this, "注册失败，请重试");
        }
    }

    @Override
    protected boolean isNeedCheckAuth() {
        // Registration happens before any account exists, so BaseActivity's auth check is switched
        // off.
        return false;
    }

    @Override
    protected void onNetworkError(Task task, Throwable t) {
        super.onNetworkError(task, t);
        ToastUtil.getInstance()._short(RegisterActivity.this,t.getMessage());
        closeLoadingUi();
    }

    @Override
    protected void onNetworkSuccess(Task task, Object result) {
        super.onNetworkSuccess(task, result);
        closeLoadingUi();
        // Success of GET_REGISTER_CODE needs no handling here, because the countdown started when
        // the request was sent.
        if ("POST_REGISTER".equals(task.getServiceTag())) {
            try {
                ResponseUserInfo userInfo = (ResponseUserInfo) result;
                // getRealInfo's result is read as an array of at least three entries and passed by
                // position to updateTime along with the phone.
                String[] roleInfo = AuthUtil.getRealInfo(userInfo.getRoleInfo());
                AuthUtil.updateTime(userInfo.getPhone(), roleInfo[0], roleInfo[1], roleInfo[2]);
                User.getInstance().set(
                        true,
                        userInfo.getId(),
                        userInfo.getUserSig(),
                        userInfo.getPhone(),
                        userInfo.getNickName(),
                        userInfo.getToken(),
                        userInfo.getRoleId(),
                        userInfo.getFileDatabaseAddress(),
                        userInfo.getAvatar(),
                        userInfo.getArea(),
                        userInfo.getUnitName(),
                        userInfo.getTerritory(),
                        userInfo.getAndroidAuthorities());

                // The auth alarm starts and RESULT_OK is returned only after User is filled; any
                // exception in this block, such as a result of another type, keeps the screen open
                // with a toast.
                AlarmUtil.startAuthAlarm(this);
                setResult(RESULT_OK);
                finish();
            } catch (Exception e) {
                ToastUtil.getInstance()._short(this, "注册失败，请重试");
            }
        }
        closeLoadingUi();
    }
}

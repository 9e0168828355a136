/*
 * Runs the phone-and-code sign-in screen. A tap on the code label sends a GET_LOGIN_CODE request
 * for the typed phone and starts a 60-second countdown. A tap on the login label checks the input
 * lengths and sends POST_LOGIN. Replies come back in onNetworkSuccess, which stores the role
 * timing through AuthUtil, fills the User singleton, starts the auth alarm and opens MainActivity.
 * The getCode flag, shared by clickGetCode and the countdown listener, blocks repeat code requests
 * until the countdown ends.
 */
package com.telbetro.UserInterface.activity.mainSetting;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.shinichi.library.tool.ui.ToastUtil;

import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.activity.AgreementActivity;
import com.telbetro.UserInterface.activity.MainActivity;
import com.telbetro.UserInterface.activity.WeChatActivity;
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

public class LoginActivity extends BaseActivity {

    @BindView(R.id.et_phone)
    EditText phoneEdit;
    @BindView(R.id.code_text)
    TextView codeText;
    @BindView(R.id.et_code)
    EditText codeEdit;
    @BindView(R.id.btn_back)
    FrameLayout backLayout;
    @BindView(R.id.tv_do_login)
    TextView tvDoLogin;

    /**
     * True from the moment a code is requested until the countdown reaches 0; while true, taps on
     * the code label do nothing.
     */
    private boolean getCode = false;
    private boolean noDeviceLogin = false;

    @Override
    protected void setContentView() {
        // MyApplication.isPad picks the tablet layout or the phone layout; both must hold every
        // view id bound by LoginActivity_ViewBinding.
        setContentView(MyApplication.isPad ? R.layout.aty_login : R.layout.aty_login_m);
        ButterKnife.bind(this);

        // A "type" extra of 1 also opens WeChatActivity on top of this screen; a missing extra
        // reads as 0 and opens only this screen.
        int type = getIntent().getIntExtra("type", 0);
        if (type == 1) {
            Intent intent = new Intent(this, WeChatActivity.class);
            startActivity(intent);
        }

        // The back button shows only for a user who is already logged in, which matches
        // onBackPressed finishing this screen instead of exiting the app.
        if (User.getInstance().isLogin()) {
            backLayout.setVisibility(View.VISIBLE);
        } else {
            backLayout.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.btn_back)
    public void clickBack() {
        onBackPressed();
    }

    @OnClick(R.id.code_text)
    public void clickGetCode() {
        if (!getCode) {
            String phone = phoneEdit.getText().toString().trim();
            // Only the trimmed length is checked, so any 11 characters pass this step.
            if (phone.length() != 11) {
                ToastUtil.getInstance()._short(this, "手机号长度应为11位");
            } else {
                this.getLoginCode(phone);
            }
        }

    }


    private void getLoginCode(String phone) {
        // The flag is set before the request goes out, so a second tap during the same countdown
        // is ignored even if the request fails.
        getCode = true;
        codeText.setTextColor(Color.parseColor("#BABABA"));

        Task task = new Task();
        task.setServiceTag("GET_LOGIN_CODE");
        Map map = new HashMap();
        map.put("phone", phone);
        task.setRequestObject(map);
        this.sendRequest(task);

        // 60-second countdown before the code can be requested again
        ValueAnimator valueAnimator = ValueAnimator.ofInt(60, 0);
        valueAnimator.setDuration(60 * 1000);
        // A null interpolator makes the animation linear, so the value drops by about one per
        // second; for example, 30 seconds in the label reads 30 followed by the resend text.
        valueAnimator.setInterpolator(null);
        valueAnimator.addUpdateListener(animation -> {
            int progress = (Integer) animation.getAnimatedValue();
            // The value reaches 0 only at the end of the run, and that is where the label colour,
            // the label text and the getCode flag are restored.
            if (progress == 0) {
                codeText.setTextColor(Color.parseColor("#009FE7"));
                codeText.setText("获取验证码");
                getCode = false;
            } else {
                codeText.setText(progress + "秒后可重发");
            }
        });
        valueAnimator.start();
    }

    @OnClick(R.id.tv_do_login)
    public void doLogin() {
        noDeviceLogin = false;

        String phone = phoneEdit.getText().toString().trim();
        String code = codeEdit.getText().toString().trim();
        // The phone must be 11 characters and the code 6 after trimming; login then gets null for
        // both device ids, so neither is added to the request.
        if (phone.length() != 11) {
            ToastUtil.getInstance()._short(this, "手机号长度应为11位");
        } else if (code.length() != 6) {
            ToastUtil.getInstance()._short(this, "验证码长度应为6位");
        } else {
            login(phone, code, null, null);
        }
    }


    /**
     * Builds the POST_LOGIN body with method "code" and platform "android", plus the device maker
     * and model. Each device id is RSA-encrypted through RsaUtil and added only when it is
     * non-null. Any exception, for example from encryption, shows its message and closes the
     * loading UI, because no reply will come back to close it.
     */
    private void login(String account, String code, String deviceId, String androidId) {
        try {
            openLoadingUi();

            Task task = new Task();
            task.setServiceTag("POST_LOGIN");
            Map map = new HashMap();
            map.put("account", account);
            map.put("code", code);
            map.put("method", "code");
            map.put("platform", "android");

            if (androidId != null) {
                map.put("androidId", RsaUtil.encrypt(androidId));
            }

            if (deviceId != null) {
                map.put("deviceId", RsaUtil.encrypt(deviceId));
            }

            map.put("manufacturer", android.os.Build.MANUFACTURER);
            map.put("model", android.os.Build.MODEL);
            task.setRequestObject(map);

            this.sendRequest(task);
        } catch (Exception e) {
            ToastUtil.getInstance()._short(this, e.getMessage());
            closeLoadingUi();
        }
    }


    @Override
    protected void onNetworkSuccess(Task task, Object object) {
        super.onNetworkSuccess(task, object);
        // The loading UI is closed for every reply before the service tag is checked.
        closeLoadingUi();

        if ("POST_LOGIN".equals(task.getServiceTag())) {
            try {
                ResponseUserInfo user = (ResponseUserInfo) object;
                // When the role info yields fewer than two entries, updateTime gets "-1" and two
                // nulls; otherwise it gets entries 0, 1 and 2. Both branches then run the same
                // session setup.
                String[] info = AuthUtil.getRealInfo(user.getRoleInfo());
                if (info.length < 2) {
                    AuthUtil.updateTime(user.getPhone(), "-1", null, null);
                    User.getInstance().set(true, user.getId(), user.getUserSig(), user.getPhone(), user.getNickName(),
                            user.getToken(), user.getRoleId(), user.getFileDatabaseAddress(),
                            user.getAvatar(), user.getArea(), user.getUnitName(), user.getTerritory(), user.getAndroidAuthorities());

                    AlarmUtil.startAuthAlarm(this);

                    // RESULT_OK tells a caller that started this screen for a result that login
                    // succeeded; after that the main screen opens and this one finishes.
                    setResult(RESULT_OK);
                    Intent intent = new Intent(this, MainActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    AuthUtil.updateTime(user.getPhone(), info[0], info[1], info[2]);
                    User.getInstance().set(true, user.getId(), user.getUserSig(), user.getPhone(), user.getNickName(),
                            user.getToken(), user.getRoleId(), user.getFileDatabaseAddress(),
                            user.getAvatar(), user.getArea(), user.getUnitName(), user.getTerritory(), user.getAndroidAuthorities());

                    AlarmUtil.startAuthAlarm(this);

                    setResult(RESULT_OK);
                    Intent intent = new Intent(this, MainActivity.class);
                    startActivity(intent);
                    finish();
                }
            } catch (Exception e) {
                // A failed cast or parse shows the exception message and leaves the user on this
                // screen.
                this.ToastMessage(e.getMessage());
            }
        } else if ("POST_CHANGE_DEVICE".equals(task.getServiceTag())) {
            closeLoadingUi();
            try {
                ResponseUserInfo user = (ResponseUserInfo) object;
                String[] info = AuthUtil.getRealInfo(user.getRoleInfo());
                AuthUtil.updateTime(user.getPhone(), info[0], info[1], info[2]);
                User.getInstance().set(true, user.getId(), user.getUserSig(), user.getPhone(), user.getNickName(),
                        user.getToken(), user.getRoleId(), user.getFileDatabaseAddress(),
                        user.getAvatar(), user.getArea(), user.getUnitName(), user.getTerritory(), user.getAndroidAuthorities());

                AlarmUtil.startAuthAlarm(this);

                setResult(RESULT_OK);
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
                finish();
            } catch (Exception e) {
                this.ToastMessage("切换设备失败，请重试");
            }
        }
    }

    @Override
    protected void onNetworkError(Task task, Throwable e) {
        super.onNetworkError(task, e);
        // Errors for any tag show their message and close the loading UI; a running code countdown
        // keeps going.
        ToastUtil.getInstance()._short(this, e.getMessage());
        closeLoadingUi();
    }

    @Override
    protected boolean isNeedCheckAuth() {
        return false;
    }

    /**
     * Links onRegisterClick to the result check in onActivityResult.
     */
    public final static int REQUEST_REGISTER = 3000;

    @OnClick(R.id.register_text)
    public void onRegisterClick() {
        startActivityForResult(new Intent(this, RegisterActivity.class), REQUEST_REGISTER);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful registration opens the main screen, as a login does.
        if (requestCode == REQUEST_REGISTER && resultCode == RESULT_OK) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // After the default back handling, a logged-in user only leaves this screen, while a
        // logged-out user closes the whole app through MyApplication.exit.
        super.onBackPressed();
        if (User.getInstance().isLogin()) {
            finish();
        } else {
            MyApplication.getInstance().exit();
        }
    }

    @OnClick(R.id.privacy_policy)
    public void onClickPrivacyPolicy() {
        Intent intent = new Intent(this, AgreementActivity.class);
        // The webPage extra picks the page: 1 for the privacy policy here, 0 for the usage
        // protocol below.
        intent.putExtra("webPage", 1);
        startActivity(intent);
    }

    @OnClick(R.id.usage_protocol)
    public void onClickUsageProtocol() {
        Intent intent = new Intent(this, AgreementActivity.class);
        intent.putExtra("webPage", 0);
        startActivity(intent);
    }
}

/*
 * Unlocks the app offline with a code tied to this device. It reads the device's Android ID, shows
 * it, and copies it to the clipboard on a long press. On login, the typed code is RSA-decrypted
 * into JSON and parsed as OfflineAuthInfo. If its androidId equals this device's, the User
 * singleton is logged in with the role and the authorities from Authority, and the screen closes.
 * Otherwise, or on a decryption failure, a message is shown instead.
 */
package com.telbetro.UserInterface.activity.mainSetting;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.google.gson.Gson;
import com.telbetro.Platform.Devices;
import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.application.MyApplication;
import com.telbetro.UserInterface.base.BaseActivity;
import com.telbetro.UserInterface.bean.OfflineAuthInfo;
import com.telbetro.UserInterface.utils.RsaUtil;
import com.telbetro.authority.Authority;
import com.telbetro.authority.user.User;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class OfflineAuthorizeActivity extends BaseActivity {

    @BindView(R.id.code_edit)
    EditText codeEdit;
    @BindView(R.id.device_text)
    TextView deviceText;

    /**
     * Read once in setContentView; the label, the clipboard copy and the match check all use this
     * same value.
     */
    private String androidId;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_offline_authorize);
        ButterKnife.bind(this);
        androidId = Devices.getAndroidId(this);
        deviceText.setText(androidId);
    }

    @OnLongClick(R.id.device_text)
    public void longClickDevice() {
        ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        ClipData mClipData = ClipData.newPlainText("Label", androidId);
        cm.setPrimaryClip(mClipData);
        ToastMessage("设备码已复制到剪贴板");
    }

    @OnClick(R.id.login_button)
    public void clickLogin() {
        try {
            String code = codeEdit.getText().toString().trim();
            // Takes the trimmed text, decrypts it, then parses the result as JSON into
            // OfflineAuthInfo.
            OfflineAuthInfo offlineAuthInfo = new Gson().fromJson(RsaUtil.decrypt(code), OfflineAuthInfo.class);
            // equals is called on this device's id, so a decoded androidId of null simply fails
            // the match.
            if (androidId.equals(offlineAuthInfo.getAndroidId())) {
                // The role id from the code sets both the role and its authority list.
                User.getInstance().login(offlineAuthInfo.getRoleId(), Authority.getAuthorities(offlineAuthInfo.getRoleId()));
                finish();
            } else {
                ToastMessage("验证码不匹配");
            }
        } catch (NoSuchAlgorithmException | InvalidKeySpecException | NoSuchPaddingException | InvalidKeyException | BadPaddingException | IllegalBlockSizeException | IllegalArgumentException e) {
            // Decryption and key failures, and text that is not Base64, all show the same message.
            ToastMessage("验证码有误");
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the default back handling the whole app exits, since leaving here means no
        // authorization was gained.
        MyApplication.getInstance().exit();
    }

    @Override
    protected boolean isNeedCheckAuth() {
        return false;
    }
}

/*
 * Account settings screen whose click handlers refresh the user's authority from the server, open
 * the device unbind dialog, log out, and open related screens. A refresh sends a
 * GET_AUTHORITY_REFRESH task. onNetworkSuccess and onNetworkError both match on that tag to close
 * the loading UI that clickRefresh opened. On success, the role info updates the stored times and
 * the logged-in User, then starts the auth alarm. If the role info gives fewer than two entries,
 * the code instead posts a POST_CHANGE_DEVICE request. The remaining unbind count arrives as an
 * intent string and gates the unbind dialog.
 */
package com.telbetro.UserInterface.activity.user;

import android.Manifest;
import android.content.Intent;
import android.os.Build;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telbetro.DataEngine.SecretManager;
import com.telbetro.Platform.Devices;
import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.activity.mainSetting.ChangePhoneActivity;
import com.telbetro.UserInterface.activity.mainSetting.DeleteAccountActivity;
import com.telbetro.UserInterface.activity.mainSetting.LoginActivity;
import com.telbetro.UserInterface.application.MyApplication;
import com.telbetro.UserInterface.base.BaseActivity;
import com.telbetro.UserInterface.dialog.UnbindDeviceDialog;
import com.telbetro.UserInterface.utils.AlarmUtil;
import com.telbetro.UserInterface.utils.AuthUtil;
import com.telbetro.UserInterface.utils.PermissionUtils;
import com.telbetro.UserInterface.utils.RsaUtil;
import com.telbetro.authority.user.ResponseUserInfo;
import com.telbetro.authority.user.User;
import com.telbetro.network.Task;

import java.util.HashMap;
import java.util.Map;

public class AccountMngActivity extends BaseActivity {
    /**
     * Remaining unbind count as text, read from the intent; it becomes null if the extra is
     * absent, which clickLogoutDevice treats the same as zero.
     */
    String restUnbindTime = "";

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_account_manage_layout);
        ButterKnife.bind(this);

        restUnbindTime = getIntent().getStringExtra("restUnbindTime");
    }

    @OnClick(R.id.refresh_layout)
    public void clickRefresh(){
        // Any exception while building the request, for example from encryption, closes the
        // loading UI so the screen is not left blocked; no message is shown in that case.
        try {
            openLoadingUi();

            Task task = new Task();
            task.setServiceTag("GET_AUTHORITY_REFRESH");
            Map<String, String> map = new HashMap<>();
            map.put("platform", "android");
            map.put("androidId", RsaUtil.encrypt(Devices.getAndroidId(this)));

            //only when external storage can be read
            String deviceId = null;
            if (PermissionUtils.checkPermission(
                    MyApplication.getInstance().getApplicationContext(),
                    Manifest.permission.READ_EXTERNAL_STORAGE)) {
                deviceId = SecretManager.getInstance().getDeviceId(User.getInstance().getPhone(),
                        Build.MANUFACTURER, Build.MODEL);
            }

            // deviceId is added only when non-null, so without the read permission the request
            // carries no deviceId key at all rather than an empty value.
            if (deviceId != null) {
                map.put("deviceId", RsaUtil.encrypt(deviceId));
            }
            map.put("manufacturer", Build.MANUFACTURER);
            map.put("model", Build.MODEL);
            task.setRequestObject(map);
            sendRequest(task);
        } catch (Exception e) {
            closeLoadingUi();
        }
    }

    @OnClick(R.id.unbind_device_layout)
    public void clickLogoutDevice(){
        // Returns early unless the current user holds the AAUNBINDDEVICE authority.
        if (!User.getInstance().hasAuthority(this, "AAUNBINDDEVICE"))
            return;

        // Null, empty and "0" all end in the same toast saying no unbinds remain; any other value
        // is parsed as an int, so "3" opens the dialog with a count of 3.
        if (restUnbindTime == null || restUnbindTime.equals("")){
            this.ToastMessage("剩余解绑次数为0");
            return;
        }

        if ("0".equals(restUnbindTime)){
            this.ToastMessage("剩余解绑次数为0");
            return;
        }

        new UnbindDeviceDialog(this, Integer.parseInt(restUnbindTime)).show();
    }

    @OnClick(R.id.logout_layout)
    public void onOutAccountClick(){
        // Logs out locally first, then launches the login screen with request code 0x0101.
        User.getInstance().logout();

        Intent intent = new Intent(this, LoginActivity.class);
        startActivityForResult(intent, 0x0101);
    }

    @OnClick(R.id.bind_device_layout)
    public void onBindDeviceClick(){
        Intent intent = new Intent(this, BindDeviceListActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.back_layout)
    public void clickBack(){
        onBackPressed();
    }

    @Override
    protected void onNetworkSuccess(Task task, Object result) {
        // The base handler runs first for every task; this override only adds handling for the
        // refresh tag.
        super.onNetworkSuccess(task, result);

        if ("GET_AUTHORITY_REFRESH".equals(task.getServiceTag())) {
            closeLoadingUi();

            try {
                //更新权限
                ResponseUserInfo res = (ResponseUserInfo) result;
                // AuthUtil.getRealInfo turns the role info into a string array; its first three
                // entries are passed to updateTime together with the phone number.
                String []timeMap = AuthUtil.getRealInfo(res.getRoleInfo());
                if (timeMap.length >= 2) {
                    //更新本地时间
                    AuthUtil.updateTime(res.getPhone(), timeMap[0], timeMap[1], timeMap[2]);

                    //登录用户
                    User.getInstance().set(true, res.getId(), res.getUserSig(),
                            res.getPhone(), res.getNickName(), res.getToken(), res.getRoleId(),
                            res.getFileDatabaseAddress(), res.getAvatar(), res.getArea(), res.getUnitName(), res.getTerritory(), res.getAndroidAuthorities());

                    //启动闹钟
                    AlarmUtil.startAuthAlarm(this);
                    // Returning here skips the POST_CHANGE_DEVICE request below, so that request
                    // is sent only when the array has fewer than two entries.
                    return;
                }
            } catch (Exception e) {
                // A failed cast or any error while applying the response counts as an auth failure
                // and ends handling.
                AuthUtil.authFailed(this);
                return;
            }

            try {
                Task postTask = new Task();
                postTask.setServiceTag("POST_CHANGE_DEVICE");
                Map<String, String> map = new HashMap<>();
                map.put("platform", "android");
                map.put("androidId", RsaUtil.encrypt(Devices.getAndroidId(MyApplication.getInstance().getApplicationContext())));
                map.put("manufacturer", Build.MANUFACTURER);
                map.put("model", Build.MODEL);
                postTask.setRequestObject(map);
                sendRequest(postTask);
            } catch (Exception ex) {
                // If building the device-change request fails, the stored token is cleared; the
                // auth failure path runs only if clearing the token also throws.
                try {
                    //清除token
                    User.getInstance().setToken(null);
                } catch (Exception ex2) {
                    AuthUtil.authFailed(this);
                }
            }
        }
    }

    @Override
    protected void onNetworkError(Task task, Throwable error) {
        // Only refresh failures close the loading UI and toast the error's message; errors for
        // other tags are left to the base class.
        super.onNetworkError(task, error);
        if ("GET_AUTHORITY_REFRESH".equals(task.getServiceTag())) {
            closeLoadingUi();
            this.ToastMessage(error.getMessage());
        }
    }

    @OnClick(R.id.delete_account_layout)
    public void onDeleteAccountClick(){
        Intent intent = new Intent(this,DeleteAccountActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.change_phone_layout)
    public void onChangePhoneClick(){
        Intent intent = new Intent(this,ChangePhoneActivity.class);
        startActivity(intent);
    }

    @Override
    protected boolean isNeedCheckAuth() {
        return false;
    }
}

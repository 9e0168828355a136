/*
 * Handles account actions: refreshing the user's authority for this device, unbinding or binding
 * devices, logging out, and opening the delete-account and change-phone screens. clickRefresh
 * sends a GET_AUTHORITY_REFRESH request, and onNetworkSuccess reads the decoded role info from the
 * reply. A one-field reply leads to a confirm dialog that sends POST_CHANGE_DEVICE, and that reply
 * comes back through the same branch. On channel 1 the remaining unbind count is fetched at start
 * and stored in restUnbindTime, which gates clickLogoutDevice.
 */
package com.telbetro.UserInterface.fragment.main;

import android.Manifest;
import android.content.Intent;
import android.os.Build;

import butterknife.OnClick;

import com.telbetro.DataEngine.SecretManager;
import com.telbetro.Platform.Devices;
import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.activity.mainSetting.ChangePhoneActivity;
import com.telbetro.UserInterface.activity.mainSetting.DeleteAccountActivity;
import com.telbetro.UserInterface.activity.mainSetting.LoginActivity;
import com.telbetro.UserInterface.activity.user.BindDeviceListActivity;
import com.telbetro.UserInterface.application.MyApplication;
import com.telbetro.UserInterface.base.BaseFragment;
import com.telbetro.UserInterface.dialog.DialogUtils;
import com.telbetro.UserInterface.dialog.UnbindDeviceDialog;
import com.telbetro.UserInterface.utils.AlarmUtil;
import com.telbetro.UserInterface.utils.AuthUtil;
import com.telbetro.UserInterface.utils.PermissionUtils;
import com.telbetro.UserInterface.utils.RsaUtil;
import com.telbetro.UserInterface.utils.VariantUtil;
import com.telbetro.authority.user.ResponseUserInfo;
import com.telbetro.authority.user.User;
import com.telbetro.network.Task;

import java.util.HashMap;
import java.util.Map;

public class AccountFragment extends BaseFragment {

    /**
     * -1 means the count has not arrived yet; only a GET_UNBIND_TIME reply replaces it.
     */
    int restUnbindTime = -1;

    @Override
    protected void setContentView() {
        setContentView(R.layout.fragment_account);
    }

    @Override
    protected void initUI() {

        getUnbindTime();

    }

    private void getUnbindTime() {

        // On other channels no request is sent, so restUnbindTime stays -1 and the unbind button
        // only shows the not-fetched toast.
        if (VariantUtil.getChannel() == 1) {
            Task task = new Task();
            task.setServiceTag("GET_UNBIND_TIME");
            sendRequest(task);
        }

    }

    @OnClick(R.id.refresh_layout)
    public void clickRefresh() {

        try {
            // The reply, the error handler, or the catch below (if building the request throws)
            // closes the loading UI opened here.
            activity.openLoadingUi();
            Task task = new Task();
            task.setServiceTag("GET_AUTHORITY_REFRESH");

            Map<String, String> map = new HashMap<>();
            map.put("platform", "android");
            map.put("androidId", RsaUtil.encrypt(Devices.getAndroidId(activity)));
            String deviceId = null;
            // The device id is added only when external storage read permission is granted and a
            // non-null id comes back. The Android id, manufacturer and model are always sent.
            if (PermissionUtils.checkPermission(MyApplication.getInstance().getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE)) {
                deviceId = SecretManager.getInstance().getDeviceId(User.getInstance().getPhone(), Build.MANUFACTURER, Build.MODEL);
            }

            if (deviceId != null) {
                map.put("deviceId", RsaUtil.encrypt(deviceId));
            }
            map.put("manufacturer", Build.MANUFACTURER);
            map.put("model", Build.MODEL);

            task.setRequestObject(map);
            sendRequest(task);

        } catch (Exception e) {
            activity.closeLoadingUi();
        }
    }


    @OnClick(R.id.unbind_device_layout)
    public void clickLogoutDevice() {
        if (!User.getInstance().hasAuthority(activity, "AAUNBINDDEVICE")) {
            return;
        }

        // A count of -1 or 0 gets a toast explaining why; any positive count, say 3, opens the
        // unbind dialog with it.
        if (restUnbindTime == -1) {
            ToastMessage("未获取到剩余解绑次数，请稍等或检查网络");
        } else if (restUnbindTime == 0) {
            ToastMessage("剩余解绑次数为0");
        } else {
            new UnbindDeviceDialog(activity, restUnbindTime).show();
        }

    }

    // 退出账号
    @OnClick(R.id.logout_layout)
    public void onOutAccountClick() {
        User.getInstance().logout();
        startActivityForResult(new Intent(activity, LoginActivity.class), 257);
    }


    @OnClick(R.id.bind_device_layout)
    public void onBindDeviceClick() {

        startActivity(new Intent(activity, BindDeviceListActivity.class));

    }

    @Override
    protected void onNetworkSuccess(Task task, Object responseObject) {
        super.onNetworkSuccess(task, responseObject);
        // Both the refresh reply and the change-device reply end here, so the loading UI closes
        // for either one.
        if ("GET_AUTHORITY_REFRESH".equals(task.getServiceTag()) || "POST_CHANGE_DEVICE".equals(task.getServiceTag())) {
            activity.closeLoadingUi();
            try {
                ResponseUserInfo userInfo = (ResponseUserInfo) responseObject;
                String[] res = AuthUtil.getRealInfo(userInfo.getRoleInfo());
                // One field means only the remaining device-change count came back. Otherwise, and
                // for the change-device reply, res[0] to res[2] are read, so a shorter result
                // throws and ends in authFailed.
                if (res.length < 2 && "GET_AUTHORITY_REFRESH".equals(task.getServiceTag())) {
                    // 只获取到了一个字段
                    long week = Long.parseLong(res[0]);// 剩余更换设备次数
                    // A count of 0 or less logs the user out. A positive count keeps the returned
                    // token and asks whether to move the login to this device.
                    if (week <= 0) {
                        ToastMessage("当前设备已解绑，剩余更换设备次数不足，不可刷新当前设备");
                        User.getInstance().logout();
                    } else {
                        User.getInstance().setToken(userInfo.getToken());

                        DialogUtils utils = DialogUtils.getInstance();
                        utils.createTwoBtnDialog(activity, "是否确定更换当前设备登录？", "剩余更换设备次数" + week, "确定", "取消", new DialogUtils.OnTwoBtnClickListener() {
                            @Override
                            public void onSure() {
                                utils.dismiss();
                                // The change-device request carries no device id. If building it
                                // throws, the token stored above is cleared.
                                try {
                                    // 重新绑定设备
                                    Task task2 = new Task();
                                    task2.setServiceTag("POST_CHANGE_DEVICE");

                                    Map<String, String> map2 = new HashMap<>();
                                    map2.put("platform", "android");
                                    map2.put("androidId", RsaUtil.encrypt(Devices.getAndroidId(MyApplication.getInstance().getApplicationContext())));
                                    map2.put("manufacturer", Build.MANUFACTURER);
                                    map2.put("model", Build.MODEL);
                                    task2.setRequestObject(map2);
                                    sendRequest(task2);
                                } catch (Exception e) {
                                    User.getInstance().setToken(null);
                                }
                            }

                            @Override
                            public void onCancel() {
                                // Declining the device change logs the user out.
                                User.getInstance().logout();
                            }
                        }).show();
                    }
                } else {
                    // 续期成功
                    ToastMessage("刷新权限成功");
                    // Stores the three decoded fields with the phone, replaces the user record
                    // with the reply's values, and starts the authority alarm.
                    AuthUtil.updateTime(userInfo.getPhone(), res[0], res[1], res[2]);
                    User.getInstance().set(true, userInfo.getId(), userInfo.getUserSig(), userInfo.getPhone(), userInfo.getNickName(), userInfo.getToken(), userInfo.getRoleId(),
                            userInfo.getFileDatabaseAddress(), userInfo.getAvatar(), userInfo.getArea(), userInfo.getUnitName(), userInfo.getTerritory(), userInfo.getAndroidAuthorities());
                    AlarmUtil.startAuthAlarm(activity);
                }
            } catch (Exception e) {
                // Any failure in this branch, including a failed cast or number parse, is handled
                // as failed authority.
                AuthUtil.authFailed(activity);
            }
        } else if ("GET_UNBIND_TIME".equals(task.getServiceTag())) {
            // The reply object is cast straight to int.
            restUnbindTime = (int) responseObject;
        }
    }

    @Override
    protected void onNetworkError(Task task, Throwable throwable) {
        super.onNetworkError(task, throwable);
        // Only refresh errors close the loading UI and show the error message.
        if ("GET_AUTHORITY_REFRESH".equals(task.getServiceTag())) {
            activity.closeLoadingUi();
            ToastMessage(throwable.getMessage());
        }
    }

    @OnClick(R.id.delete_account_layout)
    public void onDeleteAccountClick() {
        startActivity(new Intent(activity, DeleteAccountActivity.class));
    }


    @OnClick(R.id.change_phone_layout)
    public void onChangePhoneClick() {
        startActivity(new Intent(activity, ChangePhoneActivity.class));
    }

}

/*
 * Caches a time-limited authorization in shared preferences, all times in milliseconds: a refresh
 * deadline with a salted MD5 tag, a remaining validity time, the boot-clock reading when they were
 * saved, and a permanent flag. checkAuth and the getters reject missing, disabled or mistagged
 * values, then age them by the boot-clock time passed since saving. checkAuth re-saves valid
 * values or sends a refresh request through the activity. updateTime stores a fresh window, and
 * authFailed disables the cache, shows a dialog and clears the user's authorities.
 */
package com.telbetro.UserInterface.utils;

import android.Manifest;
import android.content.Context;
import android.os.Build;
import android.os.SystemClock;

import cc.shinichi.library.tool.ui.ToastUtil;

import com.telbetro.Algorithm.Md5Tool;
import com.telbetro.DataEngine.SecretManager;
import com.telbetro.Platform.Devices;
import com.telbetro.UserInterface.application.MyApplication;
import com.telbetro.UserInterface.base.BaseActivity;
import com.telbetro.UserInterface.dialog.DialogUtils;
import com.telbetro.authority.user.User;
import com.telbetro.network.Task;

import java.util.HashMap;
import java.util.Map;

/**
 * 工具类 权限 时间相关的
 * 本地保存刷新时间和剩余时间，刷新时间带MD5校验防止篡改
 */
public class AuthUtil {

    /**
     * Preference keys for the cached window: remaining validity, refresh deadline, its tag, and
     * the boot-clock reading at save time.
     */
    private static final String REMAIN_TIME = "stmr_remain_time";
    private static final String REFRESH_TIME = "stmr_refresh_time";
    private static final String REFRESH_TIME_MD5 = "stmr_refresh_time_str";
    private static final String CURRENT_TIME = "stmr_current_time";

    /**
     * True when the stored remaining time was 0 or -1, meaning the remaining time never runs out.
     */
    private static final String PERMANENT = "stmr_permanent";

    /**
     * Seven days in milliseconds, 604,800,000, the longest refresh window updateTime will store.
     */
    private static final long REFRESH_PERIOD = 7 * 24 * 3600 * 1000;

    /**
     * Appended to the refresh time before hashing, so the tag changes whenever the time does.
     */
    private static final String STMR_INFO = "acme_collector_salt";
    /**
     * Written in place of the tag by authFailed, so every reader treats the cache as invalid.
     */
    private static final String DISABLE = "disable";

    /**
     * 检查是否拥有权限使用功能
     */
    public static void checkAuth(BaseActivity activity) {
        if (!User.getInstance().isLogin()) {
            return;
        }

        long refreshTime = SharedPreferencesUtil.getInstance(activity).getLongSP(REFRESH_TIME);
        String refreshTimeStr = SharedPreferencesUtil.getInstance(activity).getStringSP(REFRESH_TIME_MD5);
        long currentTime = SharedPreferencesUtil.getInstance(activity).getLongSP(CURRENT_TIME);
        long remainTime = SharedPreferencesUtil.getInstance(activity).getLongSP(REMAIN_TIME);
        boolean permanent = SharedPreferencesUtil.getInstance(activity).getBooleanSP(PERMANENT);

        // The -1 values and the disable marker are exactly what authFailed writes, so a failed
        // refresh leads to another refresh request.
        if (refreshTime == -1 || DISABLE.equals(refreshTimeStr) || currentTime == -1) {
            refreshAuth(activity);
        } else {
            try {
                // Recomputes the tag from the stored deadline; if the deadline or tag was changed
                // on its own they no longer match and a refresh is requested.
                String md5Str = Md5Tool.MD5(refreshTime + STMR_INFO);
                if (!md5Str.equals(refreshTimeStr)) {
                    refreshAuth(activity);
                    return;
                }
            } catch (Exception e) {
                refreshAuth(activity);
                e.printStackTrace();
                return;
            }

            // 获取开机至现在的时间
            long now = SystemClock.elapsedRealtime();

            long realRefreshTime;
            long realRemainTime;
            // Ages the values by the boot-clock time since saving, e.g. a deadline of 600,000
            // saved at 1,000,000 with now at 1,200,000 leaves 400,000. If now is not past the
            // saved reading, the boot clock has started over, as after a reboot, so all of now
            // counts as elapsed.
            if (now > currentTime) {
                realRefreshTime = refreshTime - (now - currentTime);
                realRemainTime = remainTime - (now - currentTime);
            } else {
                realRefreshTime = refreshTime - now;
                realRemainTime = remainTime - now;
            }

            // A permanent grant only has to keep its refresh deadline; its remaining time is
            // ignored.
            if (realRefreshTime < 0 || (!permanent && realRemainTime < 0)) {
                refreshAuth(activity);
            } else {
                // Re-saves the aged values with now as the new base, so the next check ages only
                // from here; passing -1 keeps the permanent flag set.
                authSuccess(activity, realRefreshTime, now, permanent ? -1 : realRemainTime);
            }
        }
    }

    /**
     * 刷新权限保存
     */
    public static void refreshAuth(BaseActivity activity) {
        try {
            // Builds a GET_AUTHORITY_REFRESH request with the RSA-encrypted Android id,
            // manufacturer and model, then hands it to the activity to send.
            Task task = new Task();
            task.setServiceTag("GET_AUTHORITY_REFRESH");
            Map<String, String> params = new HashMap<>();
            params.put("platform", "android");
            params.put("androidId", RsaUtil.encrypt(Devices.getAndroidId(activity)));

            String deviceId = null;
            // The device id is added only when storage read permission is granted and the lookup
            // returns non-null.
            if (PermissionUtils.checkPermission(MyApplication.getInstance().getApplicationContext(),
                    Manifest.permission.READ_EXTERNAL_STORAGE)) {

                deviceId = SecretManager.getInstance().getDeviceId(User.getInstance().getPhone(), Build.MANUFACTURER,
                        Build.MODEL);
            }
            if (deviceId != null) {
                params.put("deviceId", RsaUtil.encrypt(deviceId));
            }


            params.put("manufacturer", Build.MANUFACTURER);
            params.put("model", Build.MODEL);

            task.setRequestObject(params);
            activity.sendRequest(task);
        } catch (Exception e) {
            // Any exception while encrypting, building or sending counts as a failed refresh.
            authFailed(activity);
        }
    }

    /**
     * 权限刷新失败
     */
    public static void authFailed(Context context) {

        // These markers make checkAuth request a refresh on its next call and make getRefreshTime
        // return 0.
        SharedPreferencesUtil.getInstance(context).putLongSP(REFRESH_TIME, -1);
        SharedPreferencesUtil.getInstance(context).putStringSP(REFRESH_TIME_MD5, DISABLE);
        SharedPreferencesUtil.getInstance(context).putLongSP(CURRENT_TIME, -1);

        DialogUtils dialogUtils = DialogUtils.getInstance();
        dialogUtils.createOneBtnDialog(context, "权限已过期",
                "您的账户权限无法刷新，一些功能将不能使用，若您还想使用这些功能，请联网刷新权限，或联系：13000000000",
                "我知道了",
                dialogUtils::dismiss).show();
        User.getInstance().clearAuthorities();
    }

    /**
     * 权限刷新成功，保存时间
     */
    private static void authSuccess(Context context, long refreshTime, long currentTime, long remainTime) {
        try {
            SharedPreferencesUtil.getInstance(context).putLongSP(REFRESH_TIME, refreshTime);
            // The deadline and its salted MD5 tag are written together, so the pair passes the
            // readers' tag check.
            SharedPreferencesUtil.getInstance(context).putStringSP(REFRESH_TIME_MD5, Md5Tool.MD5(refreshTime + STMR_INFO));
            SharedPreferencesUtil.getInstance(context).putLongSP(REMAIN_TIME, remainTime);
            SharedPreferencesUtil.getInstance(context).putLongSP(CURRENT_TIME, currentTime);
            // A remaining time of 0 or -1 marks the grant as permanent.
            SharedPreferencesUtil.getInstance(context).putBooleanSP(PERMANENT, remainTime == 0 || remainTime == -1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void updateTime(String idCard, String time, String sign, String androidId) throws Exception {
        // A non-numeric time throws NumberFormatException to the caller. For example, time
        // 86400000 (one day) stores one day for both the refresh window and the remaining time,
        // while 0 or -1 stores the seven-day window and marks the grant permanent.
        long remainTime = Long.parseLong(time);
        authSuccess(MyApplication.getInstance().getApplicationContext(),
                remainTime == -1 || remainTime == 0 ? REFRESH_PERIOD : Math.min(remainTime, REFRESH_PERIOD),
                SystemClock.elapsedRealtime(),
                remainTime);
    }

    public static String[] getRealInfo(String orginInfo) throws Exception {
        // Decrypts the RSA text and returns its semicolon-separated pieces in order.
        String realStr = RsaUtil.decrypt(orginInfo);
        return realStr.split(";");
    }

    public static void showNoAuthToast(Context context) {
        ToastUtil.getInstance()._short(context, "该功能需要更高等级用户权限，请升级您的账号以使用该功能");
    }

    /**
     * 剩余有效时间
     */
    public static long getRemainTime(Context context) {
        // Returns -1 for a permanent grant. It returns 0 when the user is logged out, the cache is
        // invalid or mistagged, or either time has run out.
        if (!User.getInstance().isLogin()) {
            return 0;
        }

        long refreshTime = SharedPreferencesUtil.getInstance(context).getLongSP(REFRESH_TIME);
        String refreshTimeStr = SharedPreferencesUtil.getInstance(context).getStringSP(REFRESH_TIME_MD5);
        long currentTime = SharedPreferencesUtil.getInstance(context).getLongSP(CURRENT_TIME);
        long remainTime = SharedPreferencesUtil.getInstance(context).getLongSP(REMAIN_TIME);
        boolean permanent = SharedPreferencesUtil.getInstance(context).getBooleanSP(PERMANENT);

        // The permanent flag is checked first, before the tag check and the aging.
        if (permanent) {
            return -1;
        }

        if (refreshTime == -1 || DISABLE.equals(refreshTimeStr) || currentTime == -1) {
            return 0;
        } else {
            try {
                String md5Str = Md5Tool.MD5(refreshTime + STMR_INFO);
                if (!md5Str.equals(refreshTimeStr)) {
                    return 0;
                }
            } catch (Exception e) {
                return 0;
            }

            // 获取开机至现在的时间
            long now = SystemClock.elapsedRealtime();

            long realRefreshTime;
            long realRemainTime;
            if (now > currentTime) {
                realRefreshTime = refreshTime - (now - currentTime);
                realRemainTime = remainTime - (now - currentTime);
            } else {
                realRefreshTime = refreshTime - now;
                realRemainTime = remainTime - now;
            }

            if (realRefreshTime < 0 || realRemainTime < 0) {
                return 0;
            } else {
                return realRemainTime;
            }
        }
    }

    /**
     * 剩余刷新时间
     */
    public static long getRefreshTime(Context context) {
        // Gives the milliseconds left before a refresh is due, as AlarmUtil uses to place its
        // alarm; returns 0 when logged out, invalid or overdue.
        if (!User.getInstance().isLogin()) {
            return 0;
        }

        long refreshTime = SharedPreferencesUtil.getInstance(context).getLongSP(REFRESH_TIME);
        String refreshTimeStr = SharedPreferencesUtil.getInstance(context).getStringSP(REFRESH_TIME_MD5);
        long currentTime = SharedPreferencesUtil.getInstance(context).getLongSP(CURRENT_TIME);

        if (refreshTime == -1 || DISABLE.equals(refreshTimeStr) || currentTime == -1) {
            return 0;
        } else {
            try {
                String md5Str = Md5Tool.MD5(refreshTime + STMR_INFO);
                if (!md5Str.equals(refreshTimeStr)) {
                    return 0;
                }
            } catch (Exception e) {
                return 0;
            }

            // 获取开机至现在的时间
            long now = SystemClock.elapsedRealtime();

            long ret;
            if (now > currentTime) {
                ret = refreshTime - (now - currentTime);
            } else {
                ret = refreshTime - now;
            }

            if (ret < 0) {
                return 0;
            } else {
                return ret;
            }
        }
    }

    /**
     * @return 是否永久权限
     */
    public static boolean isPermanent(Context context) {
        // Returns the raw stored flag, with no login, tag or expiry check.
        return SharedPreferencesUtil.getInstance(context).getBooleanSP(PERMANENT);
    }
}

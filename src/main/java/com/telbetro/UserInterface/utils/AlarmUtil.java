/*
 * Schedules and cancels a one-shot broadcast to AuthExpireReceiver at the moment the cached
 * authorization is due for refresh, using AuthUtil's remaining refresh time on the boot clock.
 */
package com.telbetro.UserInterface.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.telbetro.UserInterface.broadcastReceiver.AuthExpireReceiver;
import com.telbetro.authority.user.User;

/**
 * 闹钟工具类，在权限过期时刻设置广播来处理权限过期
 */
public class AlarmUtil {

    private static Intent intent;

    /**
     * 获取刷新还剩多长时间，启动闹钟
     */
    public static void startAuthAlarm(Context context) {
        if (!User.getInstance().isLogin()) {
            return;
        }

        // The deadline is on the boot clock; if getRefreshTime returns 0 the alarm is due at once.
        long refreshTime = SystemClock.elapsedRealtime() + AuthUtil.getRefreshTime(context);

        AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // FLAG_UPDATE_CURRENT with request code 0 yields one matching PendingIntent, so a new
        // start replaces the earlier alarm.
        intent = new Intent(context, AuthExpireReceiver.class);
        // 到达刷新时间时发送权限过期广播
        alarm.setExact(AlarmManager.ELAPSED_REALTIME, refreshTime,
                PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
    }

    public static void cancelAuthAlarm(Context context) {
        AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        intent = new Intent(context, AuthExpireReceiver.class);
        // Cancelling only matches because the receiver and request code 0 are the same as in
        // startAuthAlarm.
        alarm.cancel(PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
    }
}

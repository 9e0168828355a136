/*
 * Brings the app's launcher activity forward. It does so only for broadcasts whose action is
 * notification_clicked and whose int extra type equals 1.
 */
package com.telbetro.UserInterface.broadcastReceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 点击后台定位通知：把应用切回前台
 */
public class NotificationBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing type extra defaults to -1 and fails the check. The constant is compared first,
        // so a null action gives false instead of throwing.
        if ("notification_clicked".equals(intent.getAction()) && intent.getIntExtra("type", -1) == 1) {
            // Null when the package has no launch entry, and the check below skips that case.
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            if (launch != null) {
                // NEW_TASK is required to start an activity from a receiver's non-activity
                // context.
                launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                context.startActivity(launch);
            }
        }
    }
}

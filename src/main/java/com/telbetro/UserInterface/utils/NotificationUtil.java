/*
 * Registers a high-importance notification channel with the id "chat" that vibrates and shows a
 * launcher badge, and that allows bubbles on Android 10 and later. It must only run on Android 8.0
 * or later, as the annotation requires.
 */
package com.telbetro.UserInterface.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.annotation.RequiresApi;

public class NotificationUtil {

    @RequiresApi(api = Build.VERSION_CODES.O)
    public static void createNotificationChannel(Context context) {
        NotificationChannel channel = new NotificationChannel("chat", "聊天消息", NotificationManager.IMPORTANCE_HIGH);
        channel.enableVibration(true);
        channel.setShowBadge(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            channel.setAllowBubbles(true);
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(channel);
    }
}

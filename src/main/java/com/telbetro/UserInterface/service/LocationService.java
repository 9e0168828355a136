/*
 * Keeps a foreground service running that requests a location every five seconds. Each start
 * command posts the foreground notification, arms an exact alarm that starts this service again
 * after 20 minutes, replaces the five-second timer that calls GPS.requestOnce on the main thread,
 * and starts a looping R.raw.silence player if none exists. onDestroy disposes the timer, removes
 * the notification and releases the player. START_STICKY asks the system to recreate the service
 * after it is killed.
 */
package com.telbetro.UserInterface.service;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import com.telbetro.Platform.GPS;
import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.activity.WorkActivity;
import com.telbetro.UserInterface.broadcastReceiver.NotificationBroadcastReceiver;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class LocationService extends Service {


    private boolean isCreateChannel = false;
    private NotificationManager notificationManager;
    private MediaPlayer bgmediaPlayer;
    private static Thread uploadGpsThread;
    private Disposable disposable;

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {

        Intent nfIntent = new Intent(this, WorkActivity.class);

        //设置PendingIntent
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                nfIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // This notification is only stored in the field; startForeground below shows the one from
        // buildNotification, whose local variable shadows the field.
        Notification notification = new Notification.Builder(this)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setWhen(System.currentTimeMillis())
                .setTicker(getResources().getString(R.string.app_name))
                .setContentTitle(getResources().getString(R.string.app_name))
                .setContentText("正在后台运行")
                .setOngoing(true)
                .setPriority(Notification.PRIORITY_MAX)
                .setContentIntent(pendingIntent).setAutoCancel(true).build();
        this.notification = notification;
        // Promotes the service to the foreground with notification id 2479.
        this.startForeground(2479, buildNotification());

        // Re-arms the alarm on every start. The alarm restarts the service, so onStartCommand
        // schedules the next one each time.
        startAlarm();

        // Disposing the previous timer keeps repeated starts from running several five-second
        // timers at once.
        if (disposable != null)
            disposable.dispose();
        // The first tick comes after 5 seconds, then one every 5 seconds. Ticks are delivered on
        // the main thread, where GPS.requestOnce is called.
        disposable =
                Observable.interval(5, TimeUnit.SECONDS)
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Long>() {
                            @Override
                            public void accept(Long aLong) throws Exception {
                                GPS.requestOnce();
                            }
                        });

        // Only the first start creates the player; later starts leave the running loop alone.
        if (bgmediaPlayer == null) {

            bgmediaPlayer = MediaPlayer.create(this, R.raw.silence);
            bgmediaPlayer.setLooping(true);
            bgmediaPlayer.start();
        }

        return START_STICKY;
    }


    public LocationService() {
    }

    @Override
    public IBinder onBind(Intent intent) {

        // Binding is not supported; any bind attempt throws.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onDestroy() {

        // Stops the location timer before the notification and the player are released.
        if (disposable != null)
            disposable.dispose();
        stopForeground(true);
        if (bgmediaPlayer != null) {
            bgmediaPlayer.release();
        }

        stopSelf();
        super.onDestroy();
    }

    Notification notification;
    @SuppressLint("NewApi")
    private Notification buildNotification() {
        Log.e("notification","location");
        Notification.Builder builder = null;
        Notification notification = null;
        if (android.os.Build.VERSION.SDK_INT >= 26) {
            if (null == notificationManager) {
                notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            }
            String channelId = getPackageName();
            // The flag only prevents rebuilding the channel within this instance; a new instance
            // creates it again with the same id.
            if (!isCreateChannel) {
                NotificationChannel notificationChannel = new NotificationChannel(channelId,
                        "BackgroundLocation", NotificationManager.IMPORTANCE_DEFAULT);
                notificationChannel.enableLights(false);//如果使用中的设备支持通知灯，则说明此通知通道是否应显示灯
                notificationChannel.setShowBadge(true);//是否显示角标
                // The sound URI points at a raw resource by package name and resource id.
                notificationChannel.setSound(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.mine), new AudioAttributes.Builder()
                        .setContentType(AudioAttributes.CONTENT_TYPE_UNKNOWN)
                        .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                        .build());
                notificationManager.createNotificationChannel(notificationChannel);
                isCreateChannel = true;
            }
            builder = new Notification.Builder(getApplicationContext(), channelId);
        } else {
            builder = new Notification.Builder(getApplicationContext());
        }

        Intent intent = new Intent(this, NotificationBroadcastReceiver.class);
        intent.setAction("notification_clicked");
        intent.putExtra("type", 1);
        intent.putExtra("MESSAGE", "消息");
        // FLAG_ONE_SHOT lets this PendingIntent be sent only once.
        PendingIntent pi = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);
        builder.setSmallIcon(R.mipmap.ic_launcher_foreground)
                .setColor(getResources().getColor(R.color.blue_theme))
                .setContentTitle(getResources().getString(R.string.app_name))
                .setContentText("正在后台运行")
                .setAutoCancel(true)
                .setWhen(System.currentTimeMillis())
                .setContentIntent(pi);
        notification = builder.build();
        return notification;
    }

    /**
     * The interval is 20 * 60 * 1000 = 1,200,000 ms, which is 20 minutes. On API 23 and above,
     * setExactAndAllowWhileIdle lets the alarm fire during Doze. The same request code and intent
     * give the same PendingIntent, so each call replaces the previous alarm.
     */
    public void startAlarm() {
        android.app.AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        PendingIntent operation = PendingIntent.getService(this, 0, new Intent(this, LocationService.class), PendingIntent.FLAG_UPDATE_CURRENT);
        long interval = 20 * 60 * 1000;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + interval, operation);
        } else {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + interval, operation);
        }
    }
}

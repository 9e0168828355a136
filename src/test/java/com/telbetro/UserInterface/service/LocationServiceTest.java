/*
 * Follows the keep-alive service through its life as the map screen loses and regains the
 * foreground. Pausing WorkActivity records a start of LocationService, which the test runs by
 * hand. The running service must post a foreground notification and schedule an alarm at least 20
 * minutes ahead. The notification's saved intent, passed to NotificationBroadcastReceiver, must
 * start the launcher screen, and resuming the map screen must stop the service.
 */
package com.telbetro.UserInterface.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;

import com.telbetro.UserInterface.TestHost;
import com.telbetro.UserInterface.TestServer;
import com.telbetro.UserInterface.activity.LauncherActivity;
import com.telbetro.UserInterface.activity.WorkActivity;
import com.telbetro.UserInterface.broadcastReceiver.NotificationBroadcastReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class LocationServiceTest {

    /** J79: leaving the map screen starts the keep-alive service: its notification, its 20-minute alarm; a tap on the notification brings the app back. */
    @Test
    public void J79_keepAliveWhileMapAway() throws Exception {
        TestHost.freshState();
        // The project is opened before the map screen is built, so the screen has a project to
        // show.
        TestHost.openNewProject("后台定位");
        TestServer.start();
        TestHost.login();
        ActivityController<WorkActivity> work = Robolectric.buildActivity(WorkActivity.class).setup();
        Application app = RuntimeEnvironment.getApplication();
        // Only the pause is needed for the service start to be recorded.
        work.pause();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(LocationService.class.getName(), started.getComponent().getClassName());

        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));   // the silent loop decodes
        // The time is taken before the service starts, so it is a lower bound for the alarm's
        // trigger.
        long before = System.currentTimeMillis();
        ServiceController<LocationService> controller = Robolectric.buildService(LocationService.class, started).create().startCommand(0, 1);
        LocationService service = controller.get();
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals(2479, shadowOf(service).getLastForegroundNotificationId());
        assertEquals("正在后台运行", shadowOf(notification).getContentText().toString());
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        // 20 × 60 × 1000 = 1,200,000 ms, so the alarm must fall at least 20 minutes after the
        // start.
        assertTrue(alarm.getTriggerAtMs() >= before + 20 * 60 * 1000);

        // The intent saved in the notification's pending intent is handed straight to the
        // receiver, as a tap would deliver it.
        Intent clicked = shadowOf(notification.contentIntent).getSavedIntent();
        new NotificationBroadcastReceiver().onReceive(app, clicked);
        assertEquals(LauncherActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        work.resume();
        // Resuming the map screen records a stop of the same service.
        assertEquals(LocationService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // The controller is destroyed so the foreground service ends within this test.
        controller.destroy();
    }
}

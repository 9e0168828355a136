/*
 * Checks that a folder download refused by the server for lack of a valid login ends in the login
 * screen, opened from the service. A folder row is queued, the user is logged out, and the
 * download service is run by hand. The login start is then read from the application's shadow,
 * because the service has no activity of its own to start it from.
 */
package com.telbetro.UserInterface.service;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;

import com.telbetro.DataEngine.FileDownloadManager;
import com.telbetro.UserInterface.TestHost;
import com.telbetro.UserInterface.TestServer;
import com.telbetro.UserInterface.activity.file.FileDownloadActivity;
import com.telbetro.UserInterface.activity.mainSetting.LoginActivity;
import com.telbetro.authority.user.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {

    /** A queued folder whose tree the server refuses (expired login) logs the user out and opens the login screen from the service. */
    @Test
    public void expiredLoginOpensLoginFromService() throws Exception {
        TestHost.freshState();
        TestServer.start();
        TestHost.login();
        FileDownloadManager.getInstance().init();
        ContentValues values = new ContentValues();
        values.put("file_id", "files/user/资料");
        values.put("name", "资料");
        values.put("type", "folder");
        values.put("download_path", FileDownloadManager.downloadPath + "资料");
        values.put("state", 1);
        values.put("has_catalog", 0);
        // A positive return from addDownloadFile means the row was stored, and the service has
        // something to process.
        assertTrue(FileDownloadManager.getInstance().addDownloadFile(values) > 0);
        Robolectric.buildActivity(FileDownloadActivity.class).setup();
        // Logging out before the run is what makes the server refuse the folder tree.
        User.getInstance().logout();

        Robolectric.buildService(DownloadService.class).create().startCommand(0, 1);
        // The start is polled for because the refusal arrives asynchronously.
        assertTrue(TestHost.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // Starting an activity from a service's context requires FLAG_ACTIVITY_NEW_TASK, so the
        // flag must be set.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue(TestHost.waitFor(() -> "当前账号信息已过期，请重新登录".equals(ShadowToast.getTextOfLatestToast())));
    }
}

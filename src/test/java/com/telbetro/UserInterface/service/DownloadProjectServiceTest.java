/*
 * Checks that the project download service fails a queued project the server no longer holds. One
 * download row for an id the test server does not have is inserted through FileDownloadManager.
 * The service is then run by hand until its static isDownloading flag drops. The row must end in
 * state 5 and a failure toast naming the project must be shown.
 */
package com.telbetro.UserInterface.service;

import static org.junit.Assert.*;

import android.content.ContentValues;

import com.telbetro.DataEngine.FileDownloadManager;
import com.telbetro.UserInterface.TestHost;
import com.telbetro.UserInterface.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DownloadProjectServiceTest {

    /** A queued project the server no longer holds is marked failed (state 5), and the queue runs dry. */
    @Test
    public void projectGoneFromServerFails() throws Exception {
        TestHost.freshState();
        TestServer.start();
        TestHost.login();
        // The manager is initialised before the row is added, so the insert has somewhere to go.
        FileDownloadManager.getInstance().init();
        ContentValues values = new ContentValues();
        values.put("id", "9999");
        values.put("name", "已删工程");
        values.put("state", 2);
        values.put("has_catalog", 0);
        values.put("download_path", FileDownloadManager.projectDownloadPath + "已删工程.Project");
        values.put("download_time", "2026-12-15 08:00:00");
        FileDownloadManager.getInstance().addDownloadProject(values);

        // Robolectric does not start services by itself, so the service is created and given one
        // start command by hand.
        Robolectric.buildService(DownloadProjectService.class).create().startCommand(0, 1);
        assertTrue(TestHost.waitFor(() -> !DownloadProjectService.isDownloading));
        // Index 0 is the only row queued, so it is the one the service processed.
        assertEquals(5, FileDownloadManager.getInstance().getDownloadProjectList().get(0).getState());
        assertEquals("工程“已删工程”下载失败", ShadowToast.getTextOfLatestToast());
    }
}

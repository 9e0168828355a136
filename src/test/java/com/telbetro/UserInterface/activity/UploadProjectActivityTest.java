/*
 * Robolectric tests for the project upload screen, run against the local test server. One test
 * picks the current project's vector data through the nested group and layer lists, runs the
 * upload service by hand, then reads the server's folder listing to find the uploaded file. The
 * other checks that the screen's upload progress receiver is registered while the screen is up and
 * is gone once it is destroyed. Both tests reset state, start the server, log in and open the demo
 * project, in that order, before the screen is built.
 */
package com.telbetro.UserInterface.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.telbetro.Algorithm.DateTool;
import com.telbetro.DataEngine.ProjectManager;
import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.TestHost;
import com.telbetro.UserInterface.TestServer;
import com.telbetro.UserInterface.service.UploadFileService;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UploadProjectActivityTest {

    /**
     * Lays the list out 1080 by 100000 pixels, so every row becomes a child view; getChildAt only
     * reaches laid-out rows, which is why the list is laid out again after each expand.
     */
    private static void layout(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 100000);
    }

    /** J24: upload the current project's vector data (chosen by default) to the user's cloud folder; nothing chosen, nothing sent. */
    @Test
    public void j24_uploadProjectData() throws Exception {
        TestHost.freshState();
        TestServer.start();
        TestHost.login("AFUDATA");
        ProjectManager.init();
        assertTrue(ProjectManager.open("演示工程"));
        UploadProjectActivity upload = Robolectric.buildActivity(UploadProjectActivity.class).setup().get();
        RecyclerView groups = upload.findViewById(R.id.list_view);
        layout(groups);
        // Expanding the first group inserts its layer list as the next row, hence the second
        // layout and child index 1 below.
        groups.getChildAt(0).findViewById(R.id.title_layout).performClick();
        layout(groups);
        RecyclerView layers = groups.getChildAt(1).findViewById(R.id.list_view);
        layout(layers);
        View chooseAll = layers.getChildAt(0).findViewById(R.id.choose_layout);
        // The data starts out chosen, so this first click clears the choice. Uploading then sends
        // nothing and only raises the toast, and the second click chooses the data again.
        chooseAll.performClick();
        upload.findViewById(R.id.tv_do_upload).performClick();
        assertEquals("没有选择上传数据", ShadowToast.getTextOfLatestToast());
        chooseAll.performClick();
        upload.findViewById(R.id.tv_do_upload).performClick();

        // Robolectric only records the started service, so the test builds and starts it itself,
        // then polls until the service's static upload flag drops.
        Intent service = shadowOf(upload).getNextStartedService();
        assertEquals(UploadFileService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(UploadFileService.class, service).create().startCommand(0, 1);
        assertTrue(TestHost.waitFor(() -> !UploadFileService.isUploading));
        // The cloud path is files/user, then the project name with today's yyyyMMdd date appended,
        // then the vector data folder. The listing must contain an st1 entry, and the whole reply
        // becomes the failure message.
        String folder = "files/user/演示工程" + DateTool.getCurrentDateTime("yyyyMMdd") + "/矢量数据";
        String list = new OkHttpClient().newCall(new Request.Builder()
                .url(System.getProperty("telbetro.server") + "file/getList?folderType=user&parentId=" + folder)
                .header("Authorization", "Bearer test-token").build()).execute().body().string();
        assertTrue(list, list.contains("\"type\":\"st1\""));
    }

    /** Leaving the screen stops its upload progress receiver. */
    @Test
    public void leavingDropsProgressReceiver() throws Exception {
        TestHost.freshState();
        TestServer.start();
        TestHost.login("AFUDATA");
        ProjectManager.init();
        assertTrue(ProjectManager.open("演示工程"));
        Intent progress = new Intent("com.telbetro.UserInterface.service.UploadFileReceiver");
        ActivityController<UploadProjectActivity> screen = Robolectric.buildActivity(UploadProjectActivity.class).setup();
        // Exactly one receiver matches the progress action while the screen is set up; after
        // pause, stop and destroy, none is left.
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(progress).size());
        screen.pause().stop().destroy();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(progress).isEmpty());
    }
}

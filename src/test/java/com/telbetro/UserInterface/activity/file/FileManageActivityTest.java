/*
 * Runs the standalone file-manager screen against the server replacement. A plain-text file is
 * uploaded into a cloud folder. The test then browses from the root to the folder to the file row,
 * queues the file, and checks the recorded service start, the progress screen and the target path.
 * Finally it presses back three times to climb out and close the screen.
 */
package com.telbetro.UserInterface.activity.file;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telbetro.DataEngine.FileDownloadManager;
import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.TestHost;
import com.telbetro.UserInterface.TestServer;
import com.telbetro.UserInterface.service.DownloadService;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FileManageActivityTest {

    /**
     * Lays the list out on a tall frame so the adapter binds every row, then returns the first row
     * whose name text matches exactly, or null.
     */
    private static View row(RecyclerView list, String name) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 100000);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (name.equals(((TextView) list.getChildAt(i).findViewById(R.id.name_text)).getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** J25 (the file list as a screen of its own): browse into a folder, queue a file, back climbs then leaves. */
    @Test
    public void j25_browseAndQueue() throws Exception {
        // Fresh state, a running server, a login and an initialised download manager all come
        // before the upload.
        TestHost.freshState();
        TestServer.start();
        TestHost.login();
        FileDownloadManager.getInstance().init();
        File plan = File.createTempFile("作业计划", ".txt");
        // The upload sends the file into the folder path with the test token; the response is
        // closed unread, since only its effect on the server matters.
        new OkHttpClient().newCall(new Request.Builder().url(System.getProperty("telbetro.server") + "file/upload")
                .header("Authorization", "Bearer test-token")
                .post(new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("path", "计划")
                        .addFormDataPart("file", plan.getName(), RequestBody.create(plan, MediaType.get("text/plain"))).build())
                .build()).execute().close();

        FileManageActivity files = Robolectric.buildActivity(FileManageActivity.class).setup().get();
        RecyclerView list = files.findViewById(R.id.list_view);
        assertTrue(TestHost.waitFor(() -> row(list, "个人文件") != null));
        row(list, "个人文件").performClick();
        assertTrue(TestHost.waitFor(() -> row(list, "计划") != null));
        assertEquals(View.VISIBLE, files.findViewById(R.id.btn_back).getVisibility());
        row(list, "计划").performClick();
        // createTempFile adds a random middle to the name, so the row name is rebuilt from the
        // real file name rather than the prefix.
        String name = plan.getName().replace(".txt", "");
        assertTrue(TestHost.waitFor(() -> row(list, name + ".txt") != null));

        row(list, name + ".txt").findViewById(R.id.download_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The confirm dialog only appears once the looper runs; its sure button then records both
        // the service start and the progress screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.sure_text).performClick();
        assertEquals(DownloadService.class.getName(), shadowOf(files).getNextStartedService().getComponent().getClassName());
        assertEquals(FileDownloadActivity.class.getName(), shadowOf(files).getNextStartedActivity().getComponent().getClassName());
        // A single file is queued with downloadPath plus its own name as the target, with no
        // folder part.
        assertEquals(FileDownloadManager.downloadPath + plan.getName(), FileDownloadManager.getInstance().getCurrentDownloadFile().getDownloadPath());

        // Back walks one level per press: folder to root, where the back button hides again, and
        // at the root it finishes the activity.
        files.onBackPressed();
        assertTrue(TestHost.waitFor(() -> row(list, "计划") != null));
        files.onBackPressed();
        assertTrue(TestHost.waitFor(() -> row(list, "个人文件") != null));
        assertEquals(View.GONE, files.findViewById(R.id.btn_back).getVisibility());
        files.onBackPressed();
        assertTrue(files.isFinishing());
    }
}

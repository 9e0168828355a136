/*
 * Exercises the download screen against a local server replacement. Cloud files and shared
 * projects are seeded over HTTP, then the file and project tabs are browsed and items are queued.
 * The download services are run by hand, and the results are checked on disk and in the lists.
 * Each test begins with openDownloads, which resets state and starts the server; start then builds
 * the activity, waits for its first dialog and logs in again. Rows are found by laying out a
 * RecyclerView and matching name text, and confirm clicks the sure button of the newest dialog.
 */
package com.telbetro.UserInterface.activity.file;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.telbetro.DataEngine.FileDownloadManager;
import com.telbetro.DataEngine.ProjectManager;
import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.TestHost;
import com.telbetro.UserInterface.TestServer;
import com.telbetro.UserInterface.dialog.AuthDialog;
import com.telbetro.UserInterface.fragment.download.FileDownloadFragment;
import com.telbetro.UserInterface.fragment.download.ProjectDownloadFragment;
import com.telbetro.UserInterface.service.DownloadProjectService;
import com.telbetro.UserInterface.service.DownloadService;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DownloadActivityTest {
    /**
     * One OkHttp client is shared by every seeding call in the class.
     */
    private static final OkHttpClient HTTP = new OkHttpClient();
    private DownloadActivity download;

    /** A call to the server replacement as the signed-in user, to put data in the cloud. */
    private static String server(String path, RequestBody body) throws Exception {
        // The base URL comes from the telbetro.server system property with path appended directly,
        // so the property must be set and must end with a slash before any call; the test token is
        // sent as a bearer header.
        Request.Builder request = new Request.Builder().url(System.getProperty("telbetro.server") + path)
                .header("Authorization", "Bearer test-token");
        // A null body makes a GET and anything else a POST; the whole reply is read as a string,
        // and execute throws if the server is unreachable.
        return HTTP.newCall(body == null ? request.build() : request.post(body).build()).execute().body().string();
    }

    /**
     * Builds a multipart form with one free-named part, the cloud folder path, and the file's
     * bytes under its own name; file uploads pass an unused part here, project uploads pass
     * projectId.
     */
    private static RequestBody upload(String partName, String partValue, String path, File file) {
        return new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart(partName, partValue)
                .addFormDataPart("path", path)
                .addFormDataPart("file", file.getName(), RequestBody.create(file, MediaType.get("application/octet-stream"))).build();
    }

    @Before
    public void openDownloads() throws Exception {
        // State is reset before the server starts, the read-storage permission is granted, and
        // both download authorities are given before the project and download managers are
        // initialised.
        TestHost.freshState();
        TestServer.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        TestHost.login("AFDOWNLOAD", "APDOWNLOADPROJECT");
        ProjectManager.init();
        FileDownloadManager.getInstance().init();
    }

    @After
    public void settle() {
        shadowOf(Looper.getMainLooper()).idle();   // lets ButterKnife's click debouncing open again for later tests
    }

    private void start() throws Exception {
        download = Robolectric.buildActivity(DownloadActivity.class).setup().get();
        // waitFor returns false if no dialog ever shows, so a screen that skips it fails here
        // rather than confusing later dialog lookups.
        assertTrue("the refused licence refresh", TestHost.waitFor(() -> ShadowDialog.getLatestDialog() != null));
        // Both authorities are set again once the screen is up, so the clicks in every test run
        // with them.
        TestHost.login("AFDOWNLOAD", "APDOWNLOADPROJECT");
    }

    /**
     * Returns the first attached fragment of the given class, or null when that page has not been
     * created yet.
     */
    private <T extends Fragment> T page(Class<T> type) {
        for (Fragment f : download.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    private static View row(RecyclerView list, String name) {
        // Measuring and laying the list out on a 1080-wide, very tall frame makes the adapter bind
        // all rows at once; the match on name text is exact, and null comes back when no row
        // matches, which suits its use inside waitFor polls.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 100000);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.name_text);
            if (name.equals(text.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Idling first lets the confirm dialog be shown; after the sure click the looper is drained
     * again so the click's handlers run before the test goes on.
     */
    private static void confirm() {
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.sure_text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** J25: browse the cloud files, queue a folder, the service downloads it and the progress screen lists it; back climbs up. */
    @Test
    public void j25_cloudFiles() throws Exception {
        // A temp file with known UTF-8 text is uploaded into a cloud folder, so the downloaded
        // copy can later be compared with that exact text.
        File note = File.createTempFile("调查说明", ".txt");
        Files.write(note.toPath(), "样地调查".getBytes(StandardCharsets.UTF_8));
        server("file/upload", upload("unused", "", "资料", note));
        start();
        ((ViewPager2) download.findViewById(R.id.view_pager)).setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        FileDownloadFragment files = page(FileDownloadFragment.class);
        RecyclerView list = files.getView().findViewById(R.id.list_view);
        // The root lists a personal files folder; clicking it descends one level, which is why the
        // back button becomes visible below.
        assertTrue(TestHost.waitFor(() -> row(list, "个人文件") != null));
        row(list, "个人文件").performClick();
        assertTrue(TestHost.waitFor(() -> row(list, "资料") != null));
        assertEquals(View.VISIBLE, download.findViewById(R.id.back_layout).getVisibility());
        assertEquals(View.VISIBLE, row(list, "资料").findViewById(R.id.download_layout).getVisibility());

        row(list, "资料").findViewById(R.id.download_layout).performClick();
        // Confirming both starts DownloadService and opens the progress screen; the shadow only
        // records these, so each is pulled out and built by hand below.
        confirm();
        Intent service = shadowOf(download).getNextStartedService();
        assertEquals(DownloadService.class.getName(), service.getComponent().getClassName());
        FileDownloadActivity progress = Robolectric.buildActivity(FileDownloadActivity.class, shadowOf(download).getNextStartedActivity()).setup().get();
        RecyclerView queued = progress.findViewById(R.id.list_view);
        assertTrue(TestHost.waitFor(() -> row(queued, "资料") != null));

        // The service is created and given one start command with flags 0 and startId 1; the test
        // then waits on its static isDownloading flag to turn false.
        Robolectric.buildService(DownloadService.class, service).create().startCommand(0, 1);
        assertTrue(TestHost.waitFor(() -> !DownloadService.isDownloading));
        // A folder download lands under downloadPath in a subfolder named after the cloud folder,
        // holding the file under its own name.
        File got = new File(FileDownloadManager.downloadPath + "资料/" + note.getName());
        assertEquals("样地调查", new String(Files.readAllBytes(got.toPath()), StandardCharsets.UTF_8));
        assertTrue("a finished entry leaves the progress list", TestHost.waitFor(() -> row(queued, "资料") == null));

        // The first back press climbs from the folder to the root and leaves the activity open;
        // the second, at the root, finishes it.
        download.onBackPressed();
        assertTrue(TestHost.waitFor(() -> row(list, "个人文件") != null));
        assertFalse(download.isFinishing());
        download.onBackPressed();
        assertTrue(download.isFinishing());
    }

    /** J26: a project shared in the cloud is listed with its own thumbnail and downloaded by the service into the projects folder. */
    @Test
    public void j26_cloudProjects() throws Exception {
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);   // so the project saves its thumbnail
        assertTrue(TestHost.openNewProject("云端样地"));
        // The regex cuts the server's reply down to the numeric id; if the reply has no such
        // field, replaceAll returns it unchanged.
        String id = server("manager/project/create", RequestBody.create(
                "{\"name\":\"云端样地\",\"creator\":\"测试用户\",\"createTime\":\"2026-12-15 08:00:00\",\"type\":\"GCS_WGS_1984\"}",
                MediaType.get("application/json"))).replaceAll(".*\"id\":\"(\\d+)\".*", "$1");
        File root = new File(ProjectManager.getProjectPath("云端样地"));
        // Every file under the local project folder is uploaded with its parent folder, relative
        // to the project root, as the path, so the cloud copy keeps the same layout; files at the
        // root get an empty path.
        for (File f : Files.walk(root.toPath()).map(java.nio.file.Path::toFile).filter(File::isFile).toArray(File[]::new)) {
            String dir = root.toURI().relativize(f.getParentFile().toURI()).getPath();
            server("file/project/upload", upload("projectId", id, dir, f));
        }
        // Another project is opened and the seeded one deleted locally, so the folder checked at
        // the end can only have come from the download.
        ProjectManager.open("演示工程");
        ProjectManager.delete("云端样地");

        start();
        ProjectDownloadFragment projects = page(ProjectDownloadFragment.class);
        RecyclerView list = projects.getView().findViewById(R.id.list_view);
        // onRefresh is called directly to fetch the cloud list instead of waiting for a pull
        // gesture.
        projects.onRefresh();
        assertTrue(TestHost.waitFor(() -> row(list, "云端样地") != null));
        row(list, "云端样地").findViewById(R.id.download_layout).performClick();
        confirm();
        Intent service = shadowOf(download).getNextStartedService();
        assertEquals(DownloadProjectService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(DownloadProjectService.class, service).create().startCommand(0, 1);
        assertTrue(TestHost.waitFor(() -> !DownloadProjectService.isDownloading));
        // The row's result text changing to the finished label is the list's sign that the service
        // completed the project.
        assertTrue(TestHost.waitFor(() -> "完成".equals(((TextView) row(list, "云端样地").findViewById(R.id.result_text)).getText().toString())));
        // The project is rebuilt as a .Project folder under projectDownloadPath; its database, a
        // non-empty config and the thumbnail are checked.
        File project = new File(FileDownloadManager.projectDownloadPath + "云端样地.Project");
        assertTrue(new File(project, "矢量数据/vector_data.db").isFile());
        assertTrue(new File(project, "proj.cfg").length() > 0);
        assertArrayEquals(Files.readAllBytes(new File(project, "thumb.jpg").toPath()),   // the list's thumbnail is the project's own
                new java.net.URL(System.getProperty("telbetro.server") + "file/project/thumb?id=" + id).openStream().readAllBytes());
    }

    /** A failed project download resumes from its local record (merged with the server's entry); a queued one is not queued again. */
    @Test
    public void failedProjectDownloadResumes() throws Exception {
        // A server project is seeded and then a local download record with the same id and name is
        // added, so the refresh below has to merge the two into one row.
        String id = server("manager/project/create", RequestBody.create("{\"name\":\"断点工程\",\"creator\":\"测试用户\"}",
                MediaType.get("application/json"))).replaceAll(".*\"id\":\"(\\d+)\".*", "$1");
        ContentValues record = new ContentValues();
        record.put("id", id);
        record.put("name", "断点工程");
        record.put("state", 5);
        record.put("download_path", FileDownloadManager.projectDownloadPath + "断点工程.Project");
        record.put("download_time", "2026-12-15 08:00:00");
        // The returned download id is kept to check later that the resumed entry reuses this
        // record.
        long downloadId = FileDownloadManager.getInstance().addDownloadProject(record);
        start();
        ProjectDownloadFragment projects = page(ProjectDownloadFragment.class);
        RecyclerView list = projects.getView().findViewById(R.id.list_view);
        projects.onRefresh();
        // The swipe layout stopping its refresh marks the end of the fetch and merge.
        assertTrue(TestHost.waitFor(() -> !((SwipeRefreshLayout) projects.getView().findViewById(R.id.swipeLayout)).isRefreshing()));
        assertEquals("失败", ((TextView) row(list, "断点工程").findViewById(R.id.result_text)).getText().toString());
        // Counts rows with this name; two would mean the server entry and the local record were
        // listed separately.
        long rows = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            rows += "断点工程".equals(((TextView) list.getChildAt(i).findViewById(R.id.name_text)).getText().toString()) ? 1 : 0;
        }
        assertEquals("the server's entry merges into the local record", 1, rows);

        row(list, "断点工程").findViewById(R.id.download_layout).performClick();
        confirm();
        assertEquals(DownloadProjectService.class.getName(), shadowOf(download).getNextStartedService().getComponent().getClassName());
        // After confirming, the first queued project has state 2 and still carries the original
        // download id.
        assertEquals(2, FileDownloadManager.getInstance().getDownloadProjectList().get(0).getState());
        assertEquals(downloadId, FileDownloadManager.getInstance().getDownloadProjectList().get(0).getDownloadId());
        // A second click on the same row is answered with the already-queued toast.
        row(list, "断点工程").findViewById(R.id.download_layout).performClick();
        assertEquals("该工程已在下载队列中", ShadowToast.getTextOfLatestToast());
    }

    /** Without the download authority the file page queues nothing and shows the membership dialog. */
    @Test
    public void fileDownloadNeedsAuthority() throws Exception {
        File note = File.createTempFile("权限说明", ".txt");
        // The folder is seeded while both authorities are held; the login after start names none,
        // so the screen runs without them.
        server("file/upload", upload("unused", "", "受限", note));
        start();
        TestHost.login();
        ((ViewPager2) download.findViewById(R.id.view_pager)).setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = page(FileDownloadFragment.class).getView().findViewById(R.id.list_view);
        assertTrue(TestHost.waitFor(() -> row(list, "个人文件") != null));
        // For this user the root folder row shows no download button.
        assertEquals(View.GONE, row(list, "个人文件").findViewById(R.id.download_layout).getVisibility());
        row(list, "个人文件").performClick();
        assertTrue(TestHost.waitFor(() -> row(list, "受限") != null));
        // The restricted folder's button is still clicked; the membership dialog opens, and
        // neither a service start nor a current download file is recorded.
        row(list, "受限").findViewById(R.id.download_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof AuthDialog);
        assertNull(shadowOf(download).getNextStartedService());
        assertNull(FileDownloadManager.getInstance().getCurrentDownloadFile());
    }

    /** The search bar replaces the tabs and filters the page on show by name. */
    @Test
    public void searchFiltersProjects() throws Exception {
        // Two projects differing only in their first character are seeded, so the filter can keep
        // one and drop the other.
        for (String name : new String[]{"甲区工程", "乙区工程"}) {
            server("manager/project/create", RequestBody.create("{\"name\":\"" + name + "\"}", MediaType.get("application/json")));
        }
        start();
        ProjectDownloadFragment projects = page(ProjectDownloadFragment.class);
        RecyclerView list = projects.getView().findViewById(R.id.list_view);
        projects.onRefresh();
        assertTrue(TestHost.waitFor(() -> row(list, "乙区工程") != null));
        download.findViewById(R.id.search_button).performClick();
        assertEquals(View.VISIBLE, download.findViewById(R.id.search_layout).getVisibility());
        ((EditText) download.findViewById(R.id.search_edit)).setText("甲区");
        assertNotNull(row(list, "甲区工程"));
        assertNull(row(list, "乙区工程"));
        shadowOf(Looper.getMainLooper()).idle();
        // Removing the search brings the full list back.
        download.findViewById(R.id.remove_search_layout).performClick();
        assertNotNull(row(list, "乙区工程"));
    }
}

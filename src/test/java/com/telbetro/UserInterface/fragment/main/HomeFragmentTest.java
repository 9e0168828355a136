/*
 * Exercises the home tab's project grid under Robolectric with native graphics. The tests cover
 * listing and search, opening a project on the map screen, hiding and deleting, choose mode and
 * back, the download entry, creating a project with a coordinate system and cover, refusals in the
 * create dialog, and cloud upload. startHome resets state, starts the test server, signs in and
 * opens "林班调查" before MainActivity is built, so every test sees that project next to "演示工程". The
 * helpers shownTitles and tile force a layout so the RecyclerView's children exist, and confirm
 * presses the sure button of whatever dialog is newest. Results are checked on screen, through
 * ProjectManager and ProjectConfig, and against the server's HTTP API.
 */
package com.telbetro.UserInterface.fragment.main;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.telbetro.DataEngine.ProjectConfig;
import com.telbetro.DataEngine.ProjectManager;
import com.telbetro.Struct.ProjectConfigInfo;
import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.TestHost;
import com.telbetro.UserInterface.TestServer;
import com.telbetro.UserInterface.activity.MainActivity;
import com.telbetro.UserInterface.activity.WorkActivity;
import com.telbetro.UserInterface.activity.file.DownloadActivity;
import com.telbetro.UserInterface.dialog.AddProjectDialog;
import com.telbetro.UserInterface.service.UploadProjectService;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeFragmentTest {
    private MainActivity main;
    private HomeFragment home;

    @Before
    public void startHome() throws Exception {
        TestHost.freshState();
        TestServer.start();
        TestHost.signPackage();
        // Read permission is granted before the activity exists, so the home tab shows the list
        // and not its permission panel.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        TestHost.login();
        // ProjectManager is initialised before openNewProject, which the assertion expects to
        // succeed.
        ProjectManager.init();
        assertTrue(TestHost.openNewProject("林班调查"));
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        home = (HomeFragment) main.getSupportFragmentManager().getFragments().get(0);
    }

    /**
     * Titles are read from bound child views, so the result reflects what is shown after search
     * filtering, not the adapter's full data.
     */
    private List<String> shownTitles() {
        List<String> titles = new ArrayList<>();
        RecyclerView list = home.listView;
        // Without a real layout pass the RecyclerView has no children; measuring and laying it out
        // 100000 px tall binds every row of these short lists.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 100000);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tv_project_name);
            // A row with no tv_project_name is the create tile, recorded as "+".
            titles.add(name == null ? "+" : name.getText().toString());
        }
        return titles;
    }

    private View tile(String title) {
        List<String> titles = shownTitles();
        // A null title picks the last child, the create tile; a title not shown gives index -1,
        // for which getChildAt returns null.
        return home.listView.getChildAt(title == null ? titles.size() - 1 : titles.indexOf(title));
    }

    private void confirm() {
        // Idling first lets the dialog opened by the preceding click be showing before its sure
        // button is looked up; idling after runs the confirmed action's posted work.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.sure_text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** J19: the home page lists the local projects with the create tile last, and searches by title. */
    @Test
    public void j19_listAndSearch() {
        List<String> titles = shownTitles();
        assertTrue(titles.contains("演示工程"));
        assertTrue(titles.contains("林班调查"));
        // The create tile must be the last row, after every project.
        assertEquals("+", titles.get(titles.size() - 1));
        home.searchEdit.setText("林班");
        // The search filter is applied only once the looper idles, so the list is read after that.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("林班调查"), shownTitles());
    }

    /** J21: a tap on a project that holds a saved track opens it and its map screen; coming back reloads the list. */
    @Test
    public void j21_openProjectOnMapScreen() {
        ContentValues track = new ContentValues();
        track.put("geometry", "{\"paths\":[[[104,30],[104.01,30]]],\"spatialReference\":{\"wkid\":4326}}");
        track.put("is_delete", 0);
        // The track is written before the tap, so the project being opened already holds a saved
        // track.
        ProjectManager.getCurrentProject().getTrackDatabase().createTrack(track);
        tile("林班调查").performClick();
        assertEquals("林班调查", ProjectManager.getCurrentProject().getProjectName());
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(WorkActivity.class.getName(), started.getComponent().getClassName());
        assertFalse(Robolectric.buildActivity(WorkActivity.class, started).setup().get().isFinishing());
        // The project is deleted before the result is delivered, so its absence afterwards shows
        // the list is reloaded from storage on return.
        ProjectManager.delete("林班调查");
        shadowOf(main).receiveResult(started, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(shownTitles().contains("林班调查"));
        tile("演示工程").performClick();
        // A second tap has to start another activity, which shows the return released whatever
        // holds back a repeat open.
        assertNotNull("the next open is allowed again", shadowOf(main).getNextStartedActivity());
    }

    /** J22: hide a chosen project (a pull-down refresh brings it back), then delete it for good. */
    @Test
    public void j22_hideRestoreDelete() {
        // A long press enters choose mode with this tile chosen, which shows the choose bar.
        tile("林班调查").performLongClick();
        assertEquals(View.VISIBLE, home.choosenLayout.getVisibility());
        main.findViewById(R.id.remove_layout).performClick();
        confirm();
        assertFalse(shownTitles().contains("林班调查"));
        assertEquals(View.GONE, home.choosenLayout.getVisibility());
        // onRefresh is called directly, as a pull-down would; the hidden project returns because
        // hiding only takes it off the grid.
        home.onRefresh();
        assertTrue(shownTitles().contains("林班调查"));

        tile("林班调查").performLongClick();
        // Idling lets the choose-mode views settle before the delete button is pressed.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.delete_layout).performClick();
        confirm();
        // ProjectManager no longer knowing the title shows the delete reached storage, unlike the
        // earlier hide.
        assertFalse(ProjectManager.contains("林班调查"));
        home.onRefresh();
        assertFalse(shownTitles().contains("林班调查"));
    }

    /** Back in choose mode leaves it and clears the choice; in view mode the press goes to the host. */
    @Test
    public void backLeavesChooseMode() {
        tile("演示工程").performLongClick();
        // true means the fragment consumed the press by leaving choose mode; the second press
        // returns false because nothing is left to consume.
        assertTrue(home.onBackPressed());
        assertEquals(View.GONE, home.choosenLayout.getVisibility());
        assertFalse(home.onBackPressed());
    }

    /** J25/J26 entry: a long press on the create tile opens the download screen; its return reloads the list. */
    @Test
    public void longPressCreateTileOpensDownloads() {
        tile(null).performLongClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(DownloadActivity.class.getName(), started.getComponent().getClassName());
        // A project opened while the download screen is away stands in for a downloaded one; even
        // a cancelled result has to reload the list.
        assertTrue(TestHost.openNewProject("下载的工程"));
        shadowOf(main).receiveResult(started, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shownTitles().contains("下载的工程"));
    }

    private AddProjectDialog openCreateDialog(String title) {
        tile(null).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The create tile's click opens the add dialog, which is then the newest dialog.
        AddProjectDialog dialog = (AddProjectDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_project_name)).setText(title);
        return dialog;
    }

    /** J20: create a project with a coordinate system from projection.db and a cover picked in the gallery. */
    @Test
    public void j20_createWithProjectionAndCover() throws Exception {
        AddProjectDialog dialog = openCreateDialog("新建样地");
        dialog.findViewById(R.id.tv_projection).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The projection picker is now the newest dialog, while the dialog variable still holds
        // the create dialog.
        RecyclerView tree = ShadowDialog.getLatestDialog().findViewById(R.id.list_view);
        tree.measure(0, 0);
        tree.layout(0, 0, 1080, 100000);
        for (int i = 0; i < tree.getChildCount(); i++) {
            // Rows are matched by the end of their title, and the loop stops at the first match;
            // if none matches nothing is clicked and the next assertion fails.
            if (((TextView) tree.getChildAt(i).findViewById(R.id.title)).getText().toString().endsWith("大地2000")) {
                tree.getChildAt(i).performClick();
                break;
            }
        }
        assertEquals("大地2000", ((TextView) dialog.findViewById(R.id.tv_projection)).getText().toString());

        dialog.findViewById(R.id.btn_upload).performClick();
        // The gallery pick is only recorded, so the test answers it itself with receiveResult.
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 64×48 PNG is encoded in memory and served under a content URI through the shadow
        // content resolver, standing in for a gallery image.
        Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri cover = Uri.parse("content://media/external/images/1");
        shadowOf(main.getContentResolver()).registerInputStream(cover, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(cover));
        shadowOf(Looper.getMainLooper()).idle();
        // Width 64 shows the dialog decoded the picked image at its own size.
        assertEquals(64, dialog.getBitmap().getWidth());

        // External storage is set as mounted before OK so that creation finds it available.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        dialog.findViewById(R.id.btn_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertTrue(shownTitles().contains("新建样地"));
        ProjectConfigInfo config = ProjectConfig.readConfig("新建样地");
        assertEquals("大地2000", config.spatialReference);
        assertTrue(config.spatialReferenceValue.startsWith("GEOGCS[\"GCS_China_Geodetic"));
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(ProjectManager.getProjectThumbPath("新建样地"), bounds);
        // The saved thumbnail is 320 wide even though the source is 64, so the thumbnail's width
        // does not follow the picked image.
        assertEquals(320, bounds.outWidth);
    }

    /** The create dialog stays open on a missing coordinate system or a title already taken. */
    @Test
    public void createRefusesMissingProjectionAndTakenTitle() {
        AddProjectDialog dialog = openCreateDialog("林班调查");
        // The first OK has no coordinate system, so that refusal comes before the title check.
        dialog.findViewById(R.id.btn_ok).performClick();
        assertEquals("请选择坐标系统", ShadowToast.getTextOfLatestToast());
        ((TextView) dialog.findViewById(R.id.tv_projection)).setText("WGS1984");
        dialog.findViewById(R.id.btn_ok).performClick();
        assertEquals("工程名称已经存在，请重新输入", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
    }

    /** J24: upload a project to the cloud; the service sends every file and the tile shows the end state. */
    @Test
    public void j24_uploadProject() throws Exception {
        // Logging in again with the upload authority replaces the session startHome opened.
        TestHost.login("APUPLOADPROJECT");
        tile("林班调查").findViewById(R.id.upload_layout).performClick();
        confirm();
        // The service start follows asynchronous work begun by the confirm, so it is polled for.
        assertTrue(TestHost.waitFor(() -> shadowOf(main).peekNextStartedService() != null));
        Intent service = shadowOf(main).getNextStartedService();
        assertEquals(UploadProjectService.class.getName(), service.getComponent().getClassName());
        // Robolectric only records the start, so the recorded intent is run by hand with flags 0
        // and start id 1.
        Robolectric.buildService(UploadProjectService.class, service).create().startCommand(0, 1);
        assertTrue(TestHost.waitFor(() -> !UploadProjectService.isUploading));
        assertEquals("工程“林班调查”上传完成", ShadowToast.getTextOfLatestToast());
        OkHttpClient http = new OkHttpClient();
        // The test server is asked directly with the test token for its project list, and the
        // uploaded project's id is found by name; if no name matches, id stays empty.
        String list = http.newCall(new Request.Builder().url(System.getProperty("telbetro.server") + "manager/project/list")
                .header("Authorization", "Bearer test-token").build()).execute().body().string();
        String id = "";
        for (JsonElement p : JsonParser.parseString(list).getAsJsonObject().getAsJsonArray("data")) {
            if ("林班调查".equals(p.getAsJsonObject().get("name").getAsString())) {
                id = p.getAsJsonObject().get("id").getAsString();
            }
        }
        String tree = http.newCall(new Request.Builder().url(System.getProperty("telbetro.server") + "user/project/getFiles?id=" + id)
                .header("Authorization", "Bearer test-token").build()).execute().body().string();
        // The file tree doubles as the failure message, so a failed check prints the server's
        // reply.
        assertTrue(tree, tree.contains("\"name\":\"config\"") && tree.contains("矢量数据/vector_data.db"));
    }
}

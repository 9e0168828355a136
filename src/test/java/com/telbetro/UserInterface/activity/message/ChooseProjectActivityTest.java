/*
 * Tests opening another app's file into a chosen project. The file arrives as a VIEW intent with a
 * content: or file: URI; ChooseProjectActivity lists the projects, the test clicks the named one,
 * and the activity finishes after starting the next screen. Setup resets state, logs in,
 * initialises ProjectManager, registers SharedFiles under the "shared.files" authority, and clears
 * the MapControl singleton. Results differ by file kind: .st1 layers come in with their media
 * folders, .kml placemarks become layers, .stj features reach WorkActivity as extras for pasting,
 * and other files change nothing.
 */
package com.telbetro.UserInterface.activity.message;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telbetro.DataEngine.ProjectManager;
import com.telbetro.Map.MapControl;
import com.telbetro.Struct.FeatureLayerInfo;
import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.TestHost;
import com.telbetro.UserInterface.activity.WorkActivity;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChooseProjectActivityTest {

    /** Another app's shared file, as a file manager or chat app hands it over: a name, then a stream. */
    public static class SharedFiles extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME});
            cursor.addRow(new Object[]{uri.getLastPathSegment()});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void setUp() throws Exception {
        TestHost.freshState();
        TestHost.login();
        ProjectManager.init();
        // Registers SharedFiles for the authority used in the content: URIs that openInProject
        // builds.
        Robolectric.setupContentProvider(SharedFiles.class, "shared.files");
        // Another app hands the file over on a cold start: no map screen is open yet.
        Field map = MapControl.class.getDeclaredField("instance");
        map.setAccessible(true);
        // Setting the static field to null through reflection drops any instance an earlier test
        // left behind.
        map.set(null, null);
    }

    /** Opens the file (a content: URI, or a file: URI for a path) through the VIEW intent and picks the project, as the user does; returns the next screen. */
    private Intent openInProject(String fileName, byte[] content, String project) throws InterruptedException {
        Uri uri = fileName.startsWith("/") ? Uri.fromFile(new File(fileName)) : Uri.parse("content://shared.files/" + fileName);
        // The bytes are tied to that exact URI, so the activity's stream read returns them; the
        // kml test passes the same bytes it wrote to disk.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(content));
        ChooseProjectActivity choose = Robolectric.buildActivity(ChooseProjectActivity.class,
                new Intent(Intent.ACTION_VIEW, uri)).setup().get();
        RecyclerView list = choose.findViewById(R.id.recyclerView);
        // RecyclerView creates no child rows until it is measured and laid out; the very tall
        // layout makes every project row a child, so the loop can find any project by name.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 100000);
        // Clicks every row whose name matches; if none matches, nothing is clicked and the wait
        // below fails the test.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (project.equals(((TextView) list.getChildAt(i).findViewById(R.id.tv_project_name)).getText().toString())) {
                list.getChildAt(i).performClick();
            }
        }
        // The next screen may start only after the import finishes, so the test waits on the
        // started-activity queue before checking that the chooser closed itself.
        assertTrue(TestHost.waitFor(() -> shadowOf(choose).peekNextStartedActivity() != null));
        assertTrue(choose.isFinishing());
        // Takes the intent that peekNextStartedActivity only looked at, removing it from the
        // queue.
        return shadowOf(choose).getNextStartedActivity();
    }

    /**
     * Names of the current project's feature layers from its config database, in list order, so
     * tests can compare exact contents with List.of.
     */
    private static List<String> layers() {
        List<String> names = new ArrayList<>();
        for (FeatureLayerInfo info : ProjectManager.getCurrentProject().getConfigDatabase().getFeatureLayerList()) {
            names.add(info.name);
        }
        return names;
    }

    /** J27: a received .st1 layer joins the chosen project, with its media folders, and the map screen opens. */
    @Test
    public void j27_openSt1IntoProject() throws Exception {
        // A new, empty target project, so any layer found in it afterwards came from the import.
        assertTrue(TestHost.openNewProject("接收样地"));
        // The demo project's own 调查点.st1 serves as the received file.
        byte[] st1 = Files.readAllBytes(new File(ProjectManager.getProjectPath("演示工程") + "矢量数据/调查点.st1").toPath());
        Intent next = openInProject("调查点.st1", st1, "接收样地");
        assertEquals(WorkActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("接收样地", ProjectManager.getCurrentProject().getProjectName());
        assertTrue(layers().contains("调查点"));
        assertTrue(new File(ProjectManager.getProjectPath("接收样地") + "矢量数据/调查点.st1").isFile());
        File[] photoFolders = new File(ProjectManager.getProjectPath("接收样地") + "多媒体文件/照片").listFiles();
        // Exactly one photo folder, named after the imported layer, must appear under the target's
        // media directory.
        assertEquals(1, photoFolders.length);
        assertTrue(photoFolders[0].getName().startsWith("调查点"));
    }

    /** J27: a received .kml (a file: URI) is imported into point, line or polygon layers while the chooser stays open, then the map screen opens. */
    @Test
    public void j27_openKmlIntoProject() throws Exception {
        assertTrue(TestHost.openNewProject("航迹样地"));
        String kml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><kml xmlns=\"http://www.opengis.net/kml/2.2\"><Document>"
                + "<Placemark><name>样点</name><Point><coordinates>104.07,30.66,0</coordinates></Point></Placemark>"
                + "</Document></kml>";
        // A file: URI needs a real path, so the KML is written to the cache directory first.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "航迹.kml");
        Files.write(file.toPath(), kml.getBytes(StandardCharsets.UTF_8));
        Intent next = openInProject(file.getPath(), kml.getBytes(StandardCharsets.UTF_8), "航迹样地");
        assertEquals(WorkActivity.class.getName(), next.getComponent().getClassName());
        // Only a point placemark is given, so the only layer is the file's base name plus the
        // point suffix.
        assertEquals(List.of("航迹_点"), layers());
        assertTrue(ShadowToast.showedToast("导入完成"));
    }

    /** J27: received features (.stj) open the map screen with the paste sheet; a fitting layer takes them. */
    @Test
    public void j27_pasteReceivedFeatures() throws Exception {
        // One feature: a point in WKID 4326, stored as an escaped JSON string inside the array,
        // with no field values.
        String stj = "[{\"geometry\":\"{\\\"x\\\":104.08,\\\"y\\\":30.67,\\\"spatialReference\\\":{\\\"wkid\\\":4326}}\","
                + "\"messageFieldInfos\":[]}]";
        Intent next = openInProject("消息.stj", stj.getBytes(StandardCharsets.UTF_8), "演示工程");
        // Task id 1 and the unchanged JSON in the geometries extra are how the received features
        // reach WorkActivity.
        assertEquals(1, next.getIntExtra("task_id", 0));
        assertEquals(stj, next.getStringExtra("geometries"));
        WorkActivity work = Robolectric.buildActivity(WorkActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView targets = work.findViewById(R.id.paste_feature_list);
        // Measured and laid out like the project list, so the target rows exist as children.
        targets.measure(0, 0);
        targets.layout(0, 0, 1080, 100000);
        // Counted before the click so the wait can require exactly one new feature.
        long before = countFeatures();
        targets.getChildAt(0).performClick();
        // The paste is written asynchronously, hence waiting for the count to reach before + 1.
        assertTrue(TestHost.waitFor(() -> countFeatures() == before + 1));
    }

    /** A file of another kind imports nothing and still opens the chosen project. */
    @Test
    public void otherFileImportsNothing() throws Exception {
        Intent next = openInProject("说明.txt", "样地".getBytes(StandardCharsets.UTF_8), "演示工程");
        assertEquals(WorkActivity.class.getName(), next.getComponent().getClassName());
        // The demo project still holds only 调查点, so nothing was added.
        assertEquals(List.of("调查点"), layers());
    }

    /**
     * Counts the rows of layer1 in the current project's ST1 database with id 1;
     * try-with-resources closes the cursor even if the read throws.
     */
    private static long countFeatures() {
        try (Cursor c = ProjectManager.getCurrentProject().getST1DBManager().getDatabase(1).getSQLiteDatabase()
                .rawQuery("select count(*) from layer1", null)) {
            c.moveToFirst();
            return c.getLong(0);
        }
    }
}

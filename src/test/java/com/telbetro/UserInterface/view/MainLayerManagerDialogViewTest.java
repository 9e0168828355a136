/*
 * Tests the vector layer tab of the layer manager: switching a layer's flags, deleting, exporting
 * to SHP and importing picked files. The class also holds shared helpers that other view tests
 * call: opening a fresh project on the map screen, laying out a RecyclerView row, waiting for a
 * dialog to close, opening the layer manager and counting licence refusals. Private fields of the
 * activity and panel are reached by reflection, so renaming them breaks every caller. Tests click
 * row buttons by id, then check the project's config and layer databases or the exported files.
 */
package com.telbetro.UserInterface.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.github.angads25.filepicker.controller.DialogSelectionListener;
import com.github.angads25.filepicker.view.FilePickerDialog;
import com.telbetro.DataEngine.ProjectManager;
import com.telbetro.DataEngine.ST1Database;
import com.telbetro.DataFactory.FileFormatsTest;
import com.telbetro.DataFactory.ShpFile;
import com.telbetro.Struct.FeatureLayerInfo;
import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.TestHost;
import com.telbetro.UserInterface.activity.WorkActivity;
import com.telbetro.UserInterface.dialog.ShowImportVectorsDialog;
import com.torravex.shapefile.Shapefile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainLayerManagerDialogViewTest {

    /** A new project holding the given polygon layers, opened on the map screen behind the gate. */
    public static WorkActivity openMap(String... layers) throws Exception {
        TestHost.signPackage();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ProjectManager.init();
        // the app's folders are fixed once per process: each test takes a project of its own
        String title = "工程" + System.nanoTime();
        assertTrue(TestHost.openNewProject(title));
        // Each name becomes a layer built by FileFormatsTest.makeLayer; with no names the project
        // opens with no layers, which is how the download and track tests call it.
        for (String layer : layers) FileFormatsTest.makeLayer(layer);
        return TestHost.openWorkScreen(title);
    }

    /** Starts a gated screen and waits for its own licence refusal ("权限已过期") to land. */
    public static <T extends Activity> T gated(Class<T> type, Intent intent) throws InterruptedException {
        // The refusal count taken before launch lets the wait tell this activity's refusal apart
        // from ones already shown, since the count only has to grow.
        int before = refusals();
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        assertTrue(TestHost.waitFor(() -> refusals() > before));
        return activity;
    }

    /**
     * Counts shown dialogs whose title view holds the refusal text; dialogs without a title_text
     * view are skipped.
     */
    private static int refusals() {
        int count = 0;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView title = dialog.findViewById(R.id.title_text);
            if (title != null && "权限已过期".contentEquals(title.getText())) count++;
        }
        return count;
    }

    /**
     * Returns the item view at an adapter position. The list is idled, then measured and laid out
     * at a fixed 1080 by 8000 px so view holders get bound; without a layout,
     * findViewHolderForAdapterPosition has nothing to return. A position with no bound holder
     * throws NullPointerException.
     */
    public static View row(RecyclerView list, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Polls up to 200 times at 50 ms, about 10 seconds, idling the main looper each round so
     * background work posting back can close the dialog. The test fails if the dialog is still
     * showing at the end.
     */
    public static void waitFor(Dialog dialog) throws InterruptedException {
        for (int i = 0; i < 200 && dialog.isShowing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(dialog.isShowing());
    }

    /** Opens the layer manager as the map screen's menu does; returns its vector-layer tab. */
    public static Fragment vectorLayers(WorkActivity activity) {
        // showLayerManager is private to the activity, so it is called by reflection; the idle
        // then lets the tab's view exist before getView is used.
        ReflectionHelpers.callInstanceMethod(activity, "showLayerManager");
        shadowOf(Looper.getMainLooper()).idle();
        Object panel = ReflectionHelpers.getField(activity, "mainLayerManagerDialogView");
        return ReflectionHelpers.getField(panel, "layerManagerType1Fragment");
    }

    private static RecyclerView layerList(WorkActivity activity) {
        return vectorLayers(activity).getView().findViewById(R.id.list_view);
    }

    /**
     * Idles so the confirmation dialog is showing, presses its sure button, then idles again so
     * the confirmed action completes.
     */
    private static void confirm() {
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.sure_text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns -1 when no layer has the name, which the delete test uses to prove removal.
     */
    private static long layerNamed(String name) {
        for (FeatureLayerInfo info : ProjectManager.getCurrentProject().getConfigDatabase().getFeatureLayerList()) {
            if (info.name.equals(name)) return info.id;
        }
        return -1;
    }

    /** J52: hide, make editable (selectable and visible with it), label without label fields, delete a layer after a cleared search. */
    @Test
    public void j52LayerManagerSwitchesShareAndDelete() throws Exception {
        WorkActivity activity = openMap("地块");
        long id = layerNamed("地块");
        ST1Database db = ProjectManager.getCurrentProject().getST1DBManager().getDatabase(id);
        View tab = vectorLayers(activity).getView();
        RecyclerView list = tab.findViewById(R.id.list_view);

        // Each click re-fetches row 0, so the view bound after the previous change is the one
        // used.
        row(list, 0).findViewById(R.id.rel_layer).performClick();
        assertFalse(db.isVisible());
        // Making the layer editable asks for confirmation, and afterwards selecting and visibility
        // are on too, undoing the hide above.
        row(list, 0).findViewById(R.id.rel_edit).performClick();
        confirm();
        assertTrue(db.canEditor() && db.canSelect() && db.isVisible());
        // The label switch answers with a toast while the layer has no label fields.
        row(list, 0).findViewById(R.id.rel_tag).performClick();
        assertEquals("还未设置字段标注", ShadowToast.getTextOfLatestToast());

        EditText search = tab.findViewById(R.id.et_search_text);
        // Typing and then clearing the search must bring the full list back, so row 0 is again the
        // layer to delete.
        search.setText("林");
        search.setText("");
        row(list, 0).findViewById(R.id.rel_delete).performClick();
        confirm();
        assertEquals(-1, layerNamed("地块"));
        // After delete, the layer is gone from the config and the adapter holds no rows.
        assertEquals(0, ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size());
    }

    /** J64: the layer's export button writes an SHP that reads back with the layer's feature and fields. */
    @Test
    public void j64ExportLayerToShp() throws Exception {
        WorkActivity activity = openMap("林班");
        RecyclerView list = layerList(activity);
        row(list, 0).findViewById(R.id.rel_export).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog export = ShadowDialog.getLatestDialog();
        // The target path is read from the export dialog's private field before OK, so the written
        // file can be opened afterwards.
        String path = ReflectionHelpers.getField(export, "fileSavePath");
        export.findViewById(R.id.img_ok).performClick();
        waitFor(export);
        assertEquals("导出成功", ShadowToast.getTextOfLatestToast());
        // The reader takes the path without its extension; field 0 of record 1 must hold the value
        // makeLayer put in the layer.
        Shapefile shp = new Shapefile(path.replace(".shp", ""));
        assertEquals(1, shp.getNumEntities());
        assertEquals("林地", String.valueOf(shp.getEntityDataByRecordNumber(1).get(0).getValue()));
        shp.close();
    }

    /** J63: files picked in the layer manager's import (ST1, SHP, KML, DXF, DWG) become layers. */
    @Test
    public void j63ImportPickedFiles() throws Exception {
        WorkActivity activity = openMap("样地");
        File dir = new File(ProjectManager.getCurrentProject().getStatisticsFilesPath());
        String shp = new File(dir, "样地.shp").getPath();
        // A real SHP of the existing layer is written first. The listener ignores all callbacks
        // because only the file matters here.
        ShpFile.exportToFile(0, layerNamed("样地"), shp, "select * from layer3",
                ProjectManager.getCurrentProject().getSpatialReference(), new ShpFile.ShpFileExportListener() {
                    public void onExportStart() { }
                    public void onExportError(String s) { }
                    public void onExportProgress(int p) { }
                    public void onExportFinished(boolean stop) { }
                });
        // A KML with one placemark, a DXF with one LINE entity, an empty DWG and a renamed copy of
        // the layer's ST1 file are then placed in the same folder.
        File kml = new File(dir, "点位.kml");
        try (FileWriter w = new FileWriter(kml)) {
            w.write("<kml><Placemark><name>a</name><Point><coordinates>104.1,30.1</coordinates></Point></Placemark></kml>");
        }
        File dxf = new File(dir, "线划.dxf");
        try (FileWriter w = new FileWriter(dxf)) {
            w.write("0\nSECTION\n2\nENTITIES\n0\nLINE\n10\n0\n20\n0\n11\n1\n21\n1\n0\nENDSEC\n0\nEOF\n");
        }
        File dwg = new File(dir, "图纸.dwg");
        assertTrue(dwg.createNewFile());
        File st1 = new File(dir, "样方.st1");
        Files.copy(new File(ProjectManager.getCurrentProject().getST1DBManager().getDatabasePath("样地")).toPath(), st1.toPath());

        Fragment fragment = vectorLayers(activity);
        fragment.getView().findViewById(R.id.lin_upload_project).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog picker = MainNewTrajectoryDialogViewTest.shown(FilePickerDialog.class);
        // The picker's callback is invoked directly with all five paths, skipping any browsing.
        DialogSelectionListener picked = ReflectionHelpers.getField(picker, "callbacks");
        picked.onSelectedFilePaths(new String[]{st1.getPath(), shp, kml.getPath(), dxf.getPath(), dwg.getPath()});
        Dialog importing = ShadowDialog.getLatestDialog();
        assertTrue(importing instanceof ShowImportVectorsDialog);
        waitFor(importing);
        assertEquals("导入完成", ShadowToast.getTextOfLatestToast());

        List<String> names = new ArrayList<>();
        for (FeatureLayerInfo info : ProjectManager.getCurrentProject().getConfigDatabase().getFeatureLayerList()) {
            names.add(info.name);
        }
        // Five layers means the original plus four imports: the ST1 copy, the SHP under a name
        // with 2 appended because its own name was taken, and the KML and DXF layers named after
        // their files. The empty DWG adds none.
        assertEquals(5, names.size());
        assertTrue(names.contains("样方") && names.contains("样地2") && names.contains("点位_点") && names.contains("线划_线"));
        // The reimported SHP layer must hold the single feature of its source.
        assertEquals(1, ProjectManager.getCurrentProject().getST1DBManager().getDatabase(layerNamed("样地2")).getFeatureCount());
        // The open tab's adapter has been refreshed to show all five layers.
        assertEquals(5, ((BaseQuickAdapter<?, ?>) fragment.getView().<RecyclerView>findViewById(R.id.list_view).getAdapter()).getData().size());
    }
}

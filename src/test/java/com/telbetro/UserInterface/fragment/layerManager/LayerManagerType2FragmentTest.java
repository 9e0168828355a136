/*
 * Drives the basemap tab of the layer manager. A GeoPackage is built with the app's TileDownload
 * and imported through the file picker. It is then hidden, given an opacity in
 * BaseLayerSettingActivity and deleted. The panel and fragment are private fields reached by
 * reflection. Each step is checked against the project's ConfigDatabase as well as the toasts, so
 * the screen and the stored state must change together.
 */
package com.telbetro.UserInterface.fragment.layerManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.github.angads25.filepicker.controller.DialogSelectionListener;
import com.github.angads25.filepicker.view.FilePickerDialog;
import com.telbetro.DataEngine.ConfigDatabase;
import com.telbetro.DataEngine.ProjectManager;
import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.activity.BaseLayerSettingActivity;
import com.telbetro.UserInterface.activity.WorkActivity;
import com.telbetro.UserInterface.view.MainLayerManagerDialogViewTest;
import com.telbetro.UserInterface.view.MainNewTrajectoryDialogViewTest;
import com.torravex.download.TileDownload;
import com.torravex.download.TileDownloadListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LayerManagerType2FragmentTest {

    /** A one-tile pyramid from the tile stand-in, written by the app's tile download. */
    private static String tilePackage() throws InterruptedException {
        // The package is written into the project's basemaps folder under a fixed file name.
        String path = new File(ProjectManager.getCurrentProject().getBaseMapsPath(), "影像.gpkg").getPath();
        CountDownLatch done = new CountDownLatch(1);
        // The tile URL template comes from the telbetro.server system property. The request covers
        // one level, 11, over a four-value bounding list from 104.06 to 104.07 and 30.66 to 30.67.
        TileDownload.createTask(System.getProperty("telbetro.server") + "tile/{level}/{col}/{row}.png", path,
                Collections.emptyMap(), Collections.singleton(11), Arrays.asList(104.06, 30.66, 104.07, 30.67),
                new TileDownloadListener() {
                    // Progress is ignored. Both finished and cancel release the latch, so the wait
                    // ends either way.
                    public void progress(long current, long total) { }
                    public void finished() { done.countDown(); }
                    public void cancel() { done.countDown(); }
                });
        // Fails the test if the download has not ended within 10 seconds.
        assertTrue(done.await(10, TimeUnit.SECONDS));
        return path;
    }

    /** J60: import a GeoPackage basemap, hide it, set its opacity in its settings and delete it. */
    @Test
    public void j60ImportHideSetAndDeleteBasemap() throws Exception {
        WorkActivity work = MainLayerManagerDialogViewTest.openMap();
        String path = tilePackage();
        MainLayerManagerDialogViewTest.vectorLayers(work);
        // The panel and fragment are read by field name through reflection, so renaming those
        // fields breaks the test.
        Object panel = ReflectionHelpers.getField(work, "mainLayerManagerDialogView");
        Fragment fragment = ReflectionHelpers.getField(panel, "layerManagerType2Fragment");
        fragment.getView().findViewById(R.id.btn_import).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The file picker's private callbacks field is called directly with the package path, as
        // if the user had picked that file.
        DialogSelectionListener picked = ReflectionHelpers.getField(
                MainNewTrajectoryDialogViewTest.shown(FilePickerDialog.class), "callbacks");
        picked.onSelectedFilePaths(new String[]{path});
        assertEquals("导入成功", ShadowToast.getTextOfLatestToast());

        ConfigDatabase config = ProjectManager.getCurrentProject().getConfigDatabase();
        // The imported basemap is the first and only entry in the list.
        long id = config.getBasemapList().get(0).id;
        RecyclerView list = fragment.getView().findViewById(R.id.list_view);
        // One tap on the row's layer area must store visible as 0.
        MainLayerManagerDialogViewTest.row(list, 0).findViewById(R.id.rel_layer).performClick();
        assertEquals(0, config.getBasemapInfo(id).visible);

        MainLayerManagerDialogViewTest.row(list, 0).findViewById(R.id.rel_setting).performClick();
        Intent intent = shadowOf(work).getNextStartedActivity();
        // The settings screen is launched by intent, and that captured intent is handed to gated
        // to obtain the activity.
        BaseLayerSettingActivity settings = MainLayerManagerDialogViewTest.gated(BaseLayerSettingActivity.class, intent);
        ((SeekBar) settings.findViewById(R.id.seekbar_nomal)).setProgress(30);
        settings.findViewById(R.id.tv_finish).performClick();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertEquals(30, config.getBasemapInfo(id).opacity);

        MainLayerManagerDialogViewTest.row(list, 0).findViewById(R.id.rel_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Delete asks for confirmation, and the confirm button sits in the latest dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.sure_text).performClick();
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // The database and the adapter's data must both be empty, so the list is refreshed after
        // the deletion.
        assertEquals(0, config.getBasemapList().size());
        assertEquals(0, ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size());
    }
}

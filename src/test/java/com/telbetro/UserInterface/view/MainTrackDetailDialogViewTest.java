/*
 * Drives the track list panel using two tracks written straight into the track database: it hides
 * the first, exports it to a shapefile and deletes the second. The screen comes from
 * MainNewTrajectoryDialogViewTest.openMap, so the TrackGPS singleton is fresh. The list panel is a
 * private activity field read by reflection, and its rows are laid out with the layer manager
 * test's row helper. Results are checked in the track database and in the exported file in the
 * project's statistics folder.
 */
package com.telbetro.UserInterface.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.PointCollection;
import com.esri.arcgisruntime.geometry.Polyline;
import com.esri.arcgisruntime.geometry.SpatialReferences;
import com.telbetro.DataEngine.ProjectManager;
import com.telbetro.DataEngine.TrackDatabase;
import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.activity.WorkActivity;
import com.torravex.shapefile.Shapefile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MainTrackDetailDialogViewTest {

    /**
     * Builds a two-point east-west line at the given latitude and inserts a row with every column
     * filled, storing the geometry as ArcGIS JSON. It returns createTrack's result, which the test
     * ignores.
     */
    private static long saveTrack(TrackDatabase db, String name, double lat) {
        PointCollection points = new PointCollection(SpatialReferences.getWgs84());
        points.add(new Point(104.0, lat, SpatialReferences.getWgs84()));
        points.add(new Point(104.01, lat, SpatialReferences.getWgs84()));
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("start_time", "2024-03-05 08:00:00");
        values.put("stop_time", "2024-03-05 09:00:00");
        values.put("length", 960.0);
        values.put("geometry", new Polyline(points).toJson());
        values.put("description", "");
        values.put("is_delete", 0);
        values.put("visible", 1);
        return db.createTrack(values);
    }

    /** J51: the track list (after the layer manager) hides a track, exports the chosen one to SHP and deletes another. */
    @Test
    public void j51TrackListHideExportDelete() throws Exception {
        WorkActivity activity = MainNewTrajectoryDialogViewTest.openMap();
        TrackDatabase tracks = ProjectManager.getCurrentProject().getTrackDatabase();
        // The first track inserted becomes row 0 both in the list and in queryAllTrack, and the
        // hide assertion relies on that.
        saveTrack(tracks, "甲线", 30.0);
        saveTrack(tracks, "乙线", 30.1);
        // the layer manager's pages, opened first on the same FragmentManager, are not the track list's
        ReflectionHelpers.callInstanceMethod(activity, "showLayerManager");
        shadowOf(Looper.getMainLooper()).idle();
        ReflectionHelpers.callInstanceMethod(activity, "showTrackList");
        shadowOf(Looper.getMainLooper()).idle();
        View panel = ReflectionHelpers.getField(activity, "mainTrackDetailDialogView");
        RecyclerView list = panel.findViewById(R.id.list_view);

        // The visibility button on row 0 must turn the first track's visible flag off in the
        // database.
        MainLayerManagerDialogViewTest.row(list, 0).findViewById(R.id.visibility_btn).performClick();
        assertFalse(tracks.queryAllTrack().get(0).visible);

        // choose_btn marks the first track for export; export_text then opens the export dialog,
        // and its OK button writes a track_ file with the .shp extension.
        MainLayerManagerDialogViewTest.row(list, 0).findViewById(R.id.choose_btn).performClick();
        panel.findViewById(R.id.export_text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.img_ok).performClick();
        assertEquals("导出成功", ShadowToast.getTextOfLatestToast());
        File[] shp = new File(ProjectManager.getCurrentProject().getStatisticsFilesPath())
                .listFiles((d, n) -> n.startsWith("track_") && n.endsWith(".shp"));
        // The reader takes the path without its extension. Field 1 of record 1 holds the track
        // name, and a single entity shows that only the chosen track was exported.
        Shapefile file = new Shapefile(shp[0].getPath().replace(".shp", ""));
        assertEquals(1, file.getNumEntities());
        assertEquals("甲线", String.valueOf(file.getEntityDataByRecordNumber(1).get(1).getValue()));
        file.close();

        // Deleting row 1 needs the confirmation dialog, and afterwards one track remains.
        MainLayerManagerDialogViewTest.row(list, 1).findViewById(R.id.del_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.sure_text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, tracks.queryAllTrack().size());
    }
}

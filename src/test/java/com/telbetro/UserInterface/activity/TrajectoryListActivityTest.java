/*
 * Seeds the current project's track database with one hidden track, then opens the track list from
 * the map drawer. Two paths are checked: exporting with nothing ticked only shows a toast, while
 * ticking the track's row and pressing show closes the list and stores the track as visible.
 */
package com.telbetro.UserInterface.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.PointCollection;
import com.esri.arcgisruntime.geometry.Polyline;
import com.esri.arcgisruntime.geometry.SpatialReferences;
import com.telbetro.DataEngine.ProjectManager;
import com.telbetro.DataEngine.TrackDatabase;
import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.view.MainLayerManagerDialogViewTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TrajectoryListActivityTest {

    /** J51: the drawer's track list shows a hidden track that is ticked; exporting with none ticked asks for one. */
    @Test
    public void j51TrackListShowsTickedTrack() throws Exception {
        WorkActivity work = MainLayerManagerDialogViewTest.openMap();
        TrackDatabase tracks = ProjectManager.getCurrentProject().getTrackDatabase();
        // A two-point WGS84 line one hundredth of a degree long, stored as geometry JSON; with
        // visible 0, the final visible check can only pass if the list sets the flag.
        PointCollection points = new PointCollection(SpatialReferences.getWgs84());
        points.add(new Point(104.0, 30.0, SpatialReferences.getWgs84()));
        points.add(new Point(104.01, 30.0, SpatialReferences.getWgs84()));
        ContentValues values = new ContentValues();
        values.put("name", "甲线");
        values.put("start_time", "2024-03-05 08:00:00");
        values.put("stop_time", "2024-03-05 09:00:00");
        values.put("geometry", new Polyline(points).toJson());
        values.put("is_delete", 0);
        values.put("visible", 0);
        tracks.createTrack(values);

        work.onDrawerItemClick(1);
        Intent intent = shadowOf(work).getNextStartedActivity();
        TrajectoryListActivity list = MainLayerManagerDialogViewTest.gated(TrajectoryListActivity.class, intent);
        // After tv_all is clicked, export finds nothing ticked and answers with the toast instead
        // of exporting.
        list.findViewById(R.id.tv_all).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewById(R.id.tv_export).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("未选择选择导出轨迹", ShadowToast.getTextOfLatestToast());

        RecyclerView rows = list.findViewById(R.id.list_view);
        // Ticks the row at position 1 so that show has a track to apply to.
        MainLayerManagerDialogViewTest.row(rows, 1).findViewById(R.id.lin_all_choose).performClick();
        list.findViewById(R.id.tv_show).performClick();
        assertTrue(list.isFinishing());
        // get(0) is the only track created, read back from the database rather than from the list.
        assertTrue(tracks.queryAllTrack().get(0).visible);
    }
}

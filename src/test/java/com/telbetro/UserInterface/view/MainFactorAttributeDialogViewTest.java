/*
 * Exercises the feature panel that appears when a map feature is picked in choose mode: moving a
 * point by dragging, deleting it, splitting a polygon with a drawn line, and restoring a moved
 * point. Each test opens the work screen on a copy of the demo project and taps the map to pick a
 * feature. It then takes the panel as the first child of the bottom sheet. Panel buttons are
 * pressed by id, and the main looper is idled after each save so the write has finished before
 * stored geometry is read back through TestHost. Expected results are computed independently here,
 * by projection or geodesic area.
 */
package com.telbetro.UserInterface.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Looper;
import android.view.ViewGroup;

import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReferences;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.telbetro.DataEngine.ProjectManager;
import com.telbetro.DataEngine.ST1Database;
import com.telbetro.Map.MapControl;
import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.TestHost;
import com.telbetro.UserInterface.activity.WorkActivity;

import net.sf.geographiclib.Geodesic;
import net.sf.geographiclib.PolygonArea;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainFactorAttributeDialogViewTest {

    /** J32: the feature panel moves a point by a drag and saves it, then deletes it from the layer file. */
    @Test
    public void j32_moveThenDelete() throws Exception {
        WorkActivity a = TestHost.openWorkScreen(TestHost.copyDemoProject());
        a.onShowAllButtonClick();
        a.onChooseButtonClick();
        Point p1 = new Point(104.0657, 30.6595, SpatialReferences.getWgs84());
        // The tap lands on the demo point, which fills the bottom sheet with the panel read on the
        // next line.
        TestHost.tapMap(p1);
        MainFactorAttributeDialogView panel = (MainFactorAttributeDialogView) ((ViewGroup) a.findViewById(R.id.bottom_sheet_layout)).getChildAt(0);

        // This button starts the move that the following drag performs, shifting the picked point
        // 40 px right and 30 px down on screen.
        panel.findViewById(R.id.lin_btn_7).performClick();
        MapView mapView = MapControl.getInstance().getMapView();
        android.graphics.Point s = mapView.locationToScreen(p1);
        TestHost.dragMap(s, 40, 30);
        panel.findViewById(R.id.complete_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Both drag ends are converted to map coordinates, so their difference is the drag in map
        // units. The expected point is the original shifted by that difference in Web Mercator and
        // projected back to WGS84, which assumes the map works in Web Mercator units.
        Point from = mapView.screenToLocation(s), to = mapView.screenToLocation(new android.graphics.Point(s.x + 40, s.y + 30));
        Point m1 = (Point) GeometryEngine.project(p1, SpatialReferences.getWebMercator());
        Point expected = (Point) GeometryEngine.project(new Point(m1.getX() + to.getX() - from.getX(),
                m1.getY() + to.getY() - from.getY(), SpatialReferences.getWebMercator()), SpatialReferences.getWgs84());
        ST1Database db = ProjectManager.getCurrentProject().getST1DBManager().getDatabase(1);
        mil.nga.wkb.geom.Point saved = TestHost.storedPoint(1, 1);
        // A tolerance of 1e-7 degrees allows only rounding noise from the projection round trip.
        assertEquals(expected.getX(), saved.getX(), 1e-7);
        assertEquals(expected.getY(), saved.getY(), 1e-7);

        // Delete asks for confirmation; the dialog's sure button performs it, and the idle lets
        // the removal finish before the count is checked.
        panel.findViewById(R.id.lin_del).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.sure_text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The layer must hold two features afterwards, and the picked feature must no longer have
        // a stored point.
        assertEquals(2, db.getFeatureCount());
        assertNull(TestHost.storedPoint(1, 1));
    }

    /** J32 split: a line drawn across a polygon in the feature panel cuts it into two features whose areas add up. */
    @Test
    public void splitPolygonByDrawnLine() throws Exception {
        WorkActivity a = TestHost.openWorkScreen(TestHost.copyDemoProject());
        // A new layer is created so that the split results are the only rows in its table; its
        // first main field is read below as the area column.
        long layer = TestHost.addLayer("地块", 3, "面积", 5);
        ST1Database db = ProjectManager.getCurrentProject().getST1DBManager().getDatabase(layer);
        mil.nga.wkb.geom.LineString ring = new mil.nga.wkb.geom.LineString();
        // The ring is a 0.002 by 0.002 degree square, closed by repeating its first corner.
        for (double[] c : new double[][]{{104.060, 30.660}, {104.062, 30.660}, {104.062, 30.662}, {104.060, 30.662}, {104.060, 30.660}}) {
            ring.addPoint(new mil.nga.wkb.geom.Point(c[0], c[1]));
        }
        mil.nga.wkb.geom.Polygon square = new mil.nga.wkb.geom.Polygon();
        square.addRing(ring);
        db.insertFeature(square, new ContentValues());
        // Centres on the square's middle at level 17 so the taps below land inside and around it.
        MapControl.getInstance().location(104.061, 30.661, 17);
        a.onChooseButtonClick();
        // A tap at 104.0605 falls inside the square's west half, which picks the polygon.
        TestHost.tapMap(new Point(104.0605, 30.661, SpatialReferences.getWgs84()));
        MainFactorAttributeDialogView panel = (MainFactorAttributeDialogView) ((ViewGroup) a.findViewById(R.id.bottom_sheet_layout)).getChildAt(0);

        // The two taps that follow, at latitudes 30.659 and 30.663, draw a vertical line at
        // 104.061. That line crosses the square past both edges and cuts it into equal halves.
        panel.findViewById(R.id.lin_btn_4).performClick();
        TestHost.tapMap(new Point(104.061, 30.659, SpatialReferences.getWgs84()));
        TestHost.tapMap(new Point(104.061, 30.663, SpatialReferences.getWgs84()));
        panel.findViewById(R.id.complete_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        PolygonArea whole = new PolygonArea(Geodesic.WGS84, false);
        // Only the four distinct corners are added, with the closing repeat dropped. PolygonArea
        // takes latitude before longitude, hence getY before getX.
        for (mil.nga.wkb.geom.Point p : ring.getPoints().subList(0, 4)) whole.AddPoint(p.getY(), p.getX());
        // Takes the absolute value because the sign of the area follows the ring's orientation.
        double total = Math.abs(whole.Compute().area);
        String column = ST1Database.makeFieldName(db.getMainFieldInfoList().get(0).id);
        double sum = 0;
        try (Cursor c = db.getSQLiteDatabase().rawQuery("select " + column + " from " + db.getTableName(), null)) {
            assertEquals(2, c.getCount());
            while (c.moveToNext()) {
                // Each half must be within 5% of half the geodesic area, while the two together
                // must match the whole within one millionth.
                assertEquals(total / 2, c.getDouble(0), total * 0.05);
                sum += c.getDouble(0);
            }
        }
        assertEquals(total, sum, total * 1e-6);
    }

    /** J32 restore: after a saved move, the restore button puts back the position the point had when it was picked. */
    @Test
    public void restoreAfterMovePutsBackOriginal() throws Exception {
        WorkActivity a = TestHost.openWorkScreen(TestHost.copyDemoProject());
        a.onShowAllButtonClick();
        a.onChooseButtonClick();
        Point p1 = new Point(104.0657, 30.6595, SpatialReferences.getWgs84());
        TestHost.tapMap(p1);
        MainFactorAttributeDialogView panel = (MainFactorAttributeDialogView) ((ViewGroup) a.findViewById(R.id.bottom_sheet_layout)).getChildAt(0);
        panel.findViewById(R.id.lin_btn_7).performClick();
        TestHost.dragMap(MapControl.getInstance().getMapView().locationToScreen(p1), 40, 30);
        panel.findViewById(R.id.complete_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirms the move was saved first; otherwise the restore checks below would pass without
        // restore doing anything.
        assertNotEquals(104.0657, TestHost.storedPoint(1, 1).getX(), 1e-6);

        // Restore is pressed after the saved move, and the stored point must return to the
        // coordinates it had when picked, within 1e-9 degrees.
        panel.findViewById(R.id.return_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(104.0657, TestHost.storedPoint(1, 1).getX(), 1e-9);
        assertEquals(30.6595, TestHost.storedPoint(1, 1).getY(), 1e-9);
    }
}

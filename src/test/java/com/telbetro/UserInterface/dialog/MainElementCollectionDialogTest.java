/*
 * Exercises feature collection on the map. It covers placing a point by a tap and saving it,
 * keeping a sketch when the chosen layer is tapped again, the polygon rules of minimum vertices,
 * overlap cutting and the area field, and GPS point and stream-line capture. Each test opens the
 * work screen, starts editing, feeds taps or simulated fixes, presses complete and idles the main
 * looper so the save finishes. It then reads the layer's .st1 database directly. Expected tap
 * coordinates and areas go through the map's own screen round trip, since a tap lands on a pixel
 * and not on the exact coordinate.
 */
package com.telbetro.UserInterface.dialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReferences;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.telbetro.DataEngine.ProjectManager;
import com.telbetro.DataEngine.ST1Database;
import com.telbetro.Map.MapControl;
import com.telbetro.Map.OnlineMap;
import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.TestHost;
import com.telbetro.UserInterface.activity.WorkActivity;

import net.sf.geographiclib.Geodesic;
import net.sf.geographiclib.PolygonArea;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainElementCollectionDialogTest {

    /** J30: collect a point by a tap on the map and save it into the demo layer's .st1 file. */
    @Test
    public void j30_collectPointByTapAndSave() throws Exception {
        WorkActivity a = TestHost.openWorkScreen(TestHost.copyDemoProject());
        a.onShowAllButtonClick();
        a.onEditButtonClick();
        // Idling lets the editing panel open before the tap.
        shadowOf(Looper.getMainLooper()).idle();

        Point tapped = new Point(104.065, 30.66, SpatialReferences.getWgs84());
        MapView mapView = MapControl.getInstance().getMapView();
        // A tap lands on a screen pixel, so the expected point is the tapped one sent to the
        // screen and back, then projected to WGS84; the 1e-7 degree tolerance then covers only
        // rounding.
        Point expected = (Point) GeometryEngine.project(mapView.screenToLocation(mapView.locationToScreen(tapped)), SpatialReferences.getWgs84());
        TestHost.tapMap(tapped);
        a.findViewById(R.id.complete_layout).performClick();
        // Idling lets the save finish and its toast appear.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        ST1Database db = ProjectManager.getCurrentProject().getST1DBManager().getDatabase(1);
        // The demo layer starts with three features, so the saved point is the fourth, which
        // storedPoint(1, 4) reads back.
        assertEquals(4, db.getFeatureCount());
        mil.nga.wkb.geom.Point saved = TestHost.storedPoint(1, 4);
        assertEquals(expected.getX(), saved.getX(), 1e-7);
        assertEquals(expected.getY(), saved.getY(), 1e-7);
    }

    /** J30: tapping the layer that is already chosen keeps the point drawn so far, and 完成 saves it. */
    @Test
    public void tappingChosenLayerKeepsTheSketch() throws Exception {
        WorkActivity a = TestHost.openWorkScreen(TestHost.copyDemoProject());
        a.onShowAllButtonClick();
        a.onEditButtonClick();
        shadowOf(Looper.getMainLooper()).idle();

        TestHost.tapMap(new Point(104.065, 30.66, SpatialReferences.getWgs84()));
        // The collection sheet is read from the activity's private field; its first list row is
        // the layer already chosen.
        View sheet = ReflectionHelpers.getField(a, "mainElementCollectionDialog");
        RecyclerView layers = sheet.findViewById(R.id.list_view);
        layers.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        a.findViewById(R.id.complete_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // Still four features means the point drawn before the layer tap was kept and saved once.
        assertEquals(4, ProjectManager.getCurrentProject().getST1DBManager().getDatabase(1).getFeatureCount());
    }

    /** Geodesic area of the WGS84 rectangle the taps on its corners land on. */
    private static double tappedRectArea(double x0, double y0, double x1, double y1) {
        // Each corner is sent to the screen and back as a tap would be, so the expected area
        // matches the vertices the taps actually store.
        MapView mapView = MapControl.getInstance().getMapView();
        PolygonArea area = new PolygonArea(Geodesic.WGS84, false);
        for (double[] c : new double[][]{{x0, y0}, {x1, y0}, {x1, y1}, {x0, y1}}) {
            Point p = (Point) GeometryEngine.project(mapView.screenToLocation(mapView.locationToScreen(
                    new Point(c[0], c[1], SpatialReferences.getWgs84()))), SpatialReferences.getWgs84());
            // PolygonArea takes latitude first, so Y goes before X.
            area.AddPoint(p.getY(), p.getX());
        }
        // The area's sign follows the corner order, so only its magnitude is returned.
        return Math.abs(area.Compute().area);
    }

    private static void drawRect(double x0, double y0, double x1, double y1) {
        // Taps the corners as south-west, south-east, north-east, then north-west when x0 < x1 and
        // y0 < y1.
        for (double[] c : new double[][]{{x0, y0}, {x1, y0}, {x1, y1}, {x0, y1}}) {
            TestHost.tapMap(new Point(c[0], c[1], SpatialReferences.getWgs84()));
        }
    }

    /**
     * J30 rules: a polygon needs three vertices; with the cut switch on a new polygon trims the
     * polygons it overlaps, with it off the new polygon is trimmed instead; the area field holds
     * the stored shape's geodesic area.
     */
    @Test
    public void polygonNeedsThreeVerticesThenCutsOrFills() throws Exception {
        WorkActivity a = TestHost.openWorkScreen(TestHost.copyDemoProject());
        // The demo layer is removed and a new polygon layer is added whose first field is the area
        // field read later, so only the polygons drawn here are stored.
        ProjectManager.getCurrentProject().getConfigDatabase().deleteFeatureLayer(1);
        long layer = TestHost.addLayer("地块", 3, "面积", 5);
        // Moves the map to the rectangles' area at level 17 before any tap.
        MapControl.getInstance().location(104.062, 30.661, 17);
        a.onEditButtonClick();
        shadowOf(Looper.getMainLooper()).idle();

        TestHost.tapMap(new Point(104.060, 30.660, SpatialReferences.getWgs84()));
        TestHost.tapMap(new Point(104.062, 30.660, SpatialReferences.getWgs84()));
        a.findViewById(R.id.complete_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Two vertices are refused with this toast and nothing is saved; clear then discards them
        // before the real drawings.
        assertEquals("图形节点数不足", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.clear_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        drawRect(104.060, 30.660, 104.062, 30.662);
        a.findViewById(R.id.complete_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        a.onEditButtonClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The second polygon covers the first's east half. With the switch in its starting state
        // the first is trimmed back to 104.060–104.061, and the second is stored whole from
        // 104.061 to 104.063.
        drawRect(104.061, 30.660, 104.063, 30.662);
        a.findViewById(R.id.complete_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        a.onEditButtonClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The switch is flipped, so the third polygon, drawn from 104.0625, loses its overlap with
        // the second and is stored from 104.063 to 104.064.
        a.findViewById(R.id.switch_button).performClick();
        drawRect(104.0625, 30.660, 104.064, 30.662);
        a.findViewById(R.id.complete_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        ST1Database db = ProjectManager.getCurrentProject().getST1DBManager().getDatabase(layer);
        String column = ST1Database.makeFieldName(db.getMainFieldInfoList().get(0).id);
        // Expected areas follow fid order: the trimmed first, the whole second and the trimmed
        // third.
        double[] expected = {tappedRectArea(104.060, 30.660, 104.061, 30.662), tappedRectArea(104.061, 30.660, 104.063, 30.662),
                tappedRectArea(104.063, 30.660, 104.064, 30.662)};
        try (Cursor c = db.getSQLiteDatabase().rawQuery("select " + column + " from " + db.getTableName() + " order by fid", null)) {
            for (double area : expected) {
                assertTrue(c.moveToNext());
                // The tolerance scales with each area, at one part per million.
                assertEquals(area, c.getDouble(0), area * 1e-6);
            }
            // Exactly three rows means the refused two-vertex sketch left nothing behind.
            assertFalse(c.moveToNext());
        }
    }

    /** J30 GPS point and stream: the single-fix button adds the current fix, zooms to level 18 (scale unlocked) and saves it; a stream line of moving fixes saves distinct vertices. */
    @Test
    public void gpsPointAddsTheFixAndZooms() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Location access and both providers are set up before the work screen opens, and the fix
        // is simulated only after it.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        WorkActivity a = TestHost.openWorkScreen(TestHost.copyDemoProject());
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLongitude(104.0612);
        fix.setLatitude(30.6601);
        shadowOf(lm).simulateLocation(fix);
        // Idling delivers the simulated fix.
        shadowOf(Looper.getMainLooper()).idle();

        a.onEditButtonClick();
        shadowOf(Looper.getMainLooper()).idle();
        a.findViewById(R.id.lin_btn_5).performClick();
        // SCALES is indexed from level 0, so index 17 is zoom level 18.
        assertEquals(OnlineMap.SCALES[17], MapControl.getInstance().getMapView().getMapScale(), 1e-6);
        a.findViewById(R.id.complete_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        mil.nga.wkb.geom.Point saved = TestHost.storedPoint(1, 4);
        // The stored point is the fix itself to 1e-9 degrees, with no pixel round trip as with
        // taps.
        assertEquals(104.0612, saved.getX(), 1e-9);
        assertEquals(30.6601, saved.getY(), 1e-9);

        ProjectManager.getCurrentProject().getConfigDatabase().deleteFeatureLayer(1);
        // The point layer is dropped and a line layer is added for the stream part; db now refers
        // to that new layer.
        ST1Database db = ProjectManager.getCurrentProject().getST1DBManager().getDatabase(TestHost.addLayer("线路", 2, "名称", 0));
        a.onEditButtonClick();
        shadowOf(Looper.getMainLooper()).idle();
        a.findViewById(R.id.lin_btn_6).performClick();
        for (int i = 1; i <= 4; i++) {
            // The looper clock moves 10 seconds before each fix, so successive fixes arrive at
            // later times.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(10));
            fix.setLongitude(104.0612 + i * 0.001);
            // The timestamp is set to the advanced clock and a copy is sent, so each update is a
            // new, current location rather than the same object again.
            fix.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
            shadowOf(lm).simulateLocation(new Location(fix));
            shadowOf(Looper.getMainLooper()).idle();
        }
        a.findViewById(R.id.complete_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        try (Cursor c = db.getSQLiteDatabase().rawQuery("select geom from " + db.getTableName(), null)) {
            assertTrue(c.moveToFirst());
            mil.nga.wkb.geom.LineString line = (mil.nga.wkb.geom.LineString) new mil.nga.geopackage.geom.GeoPackageGeometryData(c.getBlob(0)).getGeometry();
            // Four distinct longitudes show one vertex per moving fix; the last is 104.0612 + 4 ×
            // 0.001 = 104.0652.
            assertEquals("the stream follows the moving fixes", 4, line.getPoints().stream().mapToDouble(p -> p.getX()).distinct().count());
            assertEquals(104.0652, line.getPoints().get(line.getPoints().size() - 1).getX(), 1e-9);
        }
    }
}

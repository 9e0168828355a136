/*
 * Checks the measure tool that sits in the work screen's bottom sheet: line length, polygon area,
 * point coordinates and unit switching. Expected values are computed with GeographicLib on the
 * WGS84 ellipsoid, using the points the taps actually resolve to. They are then formatted with the
 * app's StringTool or the same format patterns, so a mismatch points at the measured value. Each
 * test first calls MapControl.location with fixed values, so the tap positions are reproducible.
 */
package com.telbetro.UserInterface.dialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReferences;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.telbetro.Algorithm.StringTool;
import com.telbetro.Map.MapControl;
import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.TestHost;
import com.telbetro.UserInterface.activity.WorkActivity;

import net.sf.geographiclib.Geodesic;
import net.sf.geographiclib.PolygonArea;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ToolsMeasureDialogTest {

    /** The WGS84 point a tap on p lands on (the screen is in whole pixels). */
    private static Point tapped(Point p) {
        // Projects p to a screen pixel and back. Pixels are whole, so the result can differ
        // slightly from p, and that shifted point is what the tool measures.
        MapView mapView = MapControl.getInstance().getMapView();
        return (Point) GeometryEngine.project(mapView.screenToLocation(mapView.locationToScreen(p)), SpatialReferences.getWgs84());
    }

    /** J37: the measure tool shows the geodesic length of tapped points, then the area of a tapped triangle, then a tapped point's coordinates. */
    @Test
    public void j37_measureLengthAreaAndPoint() throws Exception {
        WorkActivity a = TestHost.openWorkScreen(TestHost.copyDemoProject());
        MapControl.getInstance().location(104.06, 30.66, 15);
        TestHost.openTool(a, "测量");
        // The tool is a view placed as the bottom sheet's first child rather than a dialog, so it
        // is fetched from that layout.
        ToolsMeasureDialog tool = (ToolsMeasureDialog) ((ViewGroup) a.findViewById(R.id.bottom_sheet_layout)).getChildAt(0);
        Point[] taps = {new Point(104.055, 30.655, SpatialReferences.getWgs84()), new Point(104.065, 30.657, SpatialReferences.getWgs84()),
                new Point(104.061, 30.664, SpatialReferences.getWgs84())};
        TestHost.tapMap(taps[0]);
        TestHost.tapMap(taps[1]);
        Point t0 = tapped(taps[0]), t1 = tapped(taps[1]), t2 = tapped(taps[2]);
        // Inverse takes latitude before longitude; s12 is the geodesic distance in metres between
        // the two tapped points.
        double length = Geodesic.WGS84.Inverse(t0.getY(), t0.getX(), t1.getY(), t1.getX()).s12;
        // After two taps the length text shows the single segment from t0 to t1.
        assertEquals(StringTool.getDistanceString(length), tool.lengthText.getText().toString());

        // Switches to area mode and idles before tapping, so the three taps below are taken in the
        // new mode.
        a.findViewById(R.id.area_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        for (Point p : taps) TestHost.tapMap(p);
        // PolygonArea with polyline set to false treats the points as a closed ring, adding the
        // edge from t2 back to t0.
        PolygonArea polygon = new PolygonArea(Geodesic.WGS84, false);
        for (Point p : new Point[]{t0, t1, t2}) polygon.AddPoint(p.getY(), p.getX());
        // Compute returns an area whose sign follows the vertex order, so its absolute value is
        // compared.
        assertEquals(StringTool.getAreaString(Math.abs(polygon.Compute().area)), tool.areaText.getText().toString());

        // In point mode a single tap shows longitude and latitude with six decimals each.
        a.findViewById(R.id.cordinate_btn).performClick();
        TestHost.tapMap(taps[2]);
        assertEquals("经度：" + String.format("%.6f", t2.getX()), ((TextView) a.findViewById(R.id.longitude_text)).getText().toString());
        assertEquals("纬度：" + String.format("%.6f", t2.getY()), ((TextView) a.findViewById(R.id.latitude_text)).getText().toString());
    }

    /** J37 units: the switch button cycles the length through m, km (four decimals) and 里, and the area on to km². */
    @Test
    public void switchCyclesUnits() throws Exception {
        WorkActivity a = TestHost.openWorkScreen(TestHost.copyDemoProject());
        MapControl.getInstance().location(104.06, 30.66, 15);
        TestHost.openTool(a, "测量");
        ToolsMeasureDialog tool = (ToolsMeasureDialog) ((ViewGroup) a.findViewById(R.id.bottom_sheet_layout)).getChildAt(0);
        Point p0 = new Point(104.055, 30.655, SpatialReferences.getWgs84()), p1 = new Point(104.065, 30.657, SpatialReferences.getWgs84());
        TestHost.tapMap(p0);
        TestHost.tapMap(p1);
        Point t0 = tapped(p0), t1 = tapped(p1);
        double length = Geodesic.WGS84.Inverse(t0.getY(), t0.getX(), t1.getY(), t1.getX()).s12;
        // The expected strings follow click order starting from metres: km with four decimals,
        // then 里 as length/500 with two decimals, then metres again. For 1000 m the texts are
        // 1.0000km, 2.00里, 1000.00m.
        String[] expected = {String.format("%.4fkm", length / 1000), String.format("%.2f里", length / 500), String.format("%.2fm", length)};
        for (String text : expected) {
            a.findViewById(R.id.switch_btn).performClick();
            // Each click is idled before the text is read, so the relabelling has already run.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(text, tool.lengthText.getText().toString());
        }

        a.findViewById(R.id.area_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Point p2 = new Point(104.061, 30.664, SpatialReferences.getWgs84());
        for (Point p : new Point[]{p0, p1, p2}) TestHost.tapMap(p);
        PolygonArea polygon = new PolygonArea(Geodesic.WGS84, false);
        // t0 and t1 are reused because the same two positions are tapped again at the same view.
        for (Point p : new Point[]{t0, t1, tapped(p2)}) polygon.AddPoint(p.getY(), p.getX());
        // One switch takes the area from its starting unit to km², shown as area/1e6 with four
        // decimals.
        a.findViewById(R.id.switch_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(String.format("%.4fkm²", Math.abs(polygon.Compute().area) / 1e6), tool.areaText.getText().toString());
    }
}

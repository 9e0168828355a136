/*
 * Opens the coordinate-location dialog from the work screen through TestHost and checks two
 * behaviours. The first moves the map to a typed coordinate shifted by an azimuth and a distance.
 * The second checks input validation and the degrees-minutes-seconds conversion. Expected centres
 * come from GeographicLib's WGS84 geodesic, and the map's current viewpoint is projected back to
 * WGS84, so both sides are compared in geographic degrees. The coordinate-query part taps the map
 * and compares against the point that the tap resolves to through the screen.
 */
package com.telbetro.UserInterface.dialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReferences;
import com.esri.arcgisruntime.mapping.Viewpoint;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.telbetro.Map.MapControl;
import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.TestHost;
import com.telbetro.UserInterface.activity.WorkActivity;
import com.telbetro.UserInterface.view.GISEditView;

import net.sf.geographiclib.Geodesic;
import net.sf.geographiclib.GeodesicData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ToolsCoordinateLocationDialogTest {

    /** J38: going to a typed coordinate offset by azimuth and distance centres the map there; a tap in the coordinate query shows its coordinates. */
    @Test
    public void j38_goToAndQueryCoordinates() throws Exception {
        WorkActivity a = TestHost.openWorkScreen(TestHost.copyDemoProject());
        TestHost.openTool(a, "坐标定位");
        // The dialog is taken as the latest shown dialog, so openTool must already have shown it
        // for this cast to succeed.
        ToolsCoordinateLocationDialog dialog = (ToolsCoordinateLocationDialog) ShadowDialog.getLatestDialog();
        ((GISEditView) dialog.findViewById(R.id.gis_et_xpos)).setEtText("104.06");
        ((GISEditView) dialog.findViewById(R.id.gis_et_ypos)).setEtText("30.66");
        ((GISEditView) dialog.findViewById(R.id.gis_et_azimuth)).setEtText("45");
        ((GISEditView) dialog.findViewById(R.id.gis_et_distance)).setEtText("1000");
        // OK commits the four fields. Idling the main looper lets posted map updates run before
        // the viewpoint is read.
        dialog.findViewById(R.id.img_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Direct solves the forward geodesic problem, with latitude given before longitude. It
        // starts at 30.66 N, 104.06 E, heads 45° clockwise from north and travels 1000 m; lat2 and
        // lon2 are where the map centre must land.
        GeodesicData moved = Geodesic.WGS84.Direct(30.66, 104.06, 45, 1000);
        MapView mapView = MapControl.getInstance().getMapView();
        // The viewpoint target is in the map's spatial reference, so it is projected to WGS84
        // before the degree comparison. A tolerance of 1e-7° is about a centimetre of latitude.
        Point center = (Point) GeometryEngine.project(mapView.getCurrentViewpoint(Viewpoint.Type.CENTER_AND_SCALE).getTargetGeometry(),
                SpatialReferences.getWgs84());
        assertEquals(moved.lon2, center.getX(), 1e-7);
        assertEquals(moved.lat2, center.getY(), 1e-7);

        // Row 7 of the work screen's list opens the coordinate query, so reordering that list
        // breaks this index.
        TestHost.clickRow(a.findViewById(R.id.list_view), 7);
        Point p = new Point(104.0612, 30.6655, SpatialReferences.getWgs84());
        TestHost.tapMap(p);
        // The point is round-tripped through screen pixels because a tap lands on a whole pixel.
        // The shown coordinates belong to that pixel's location, not to p itself.
        Point tapped = (Point) GeometryEngine.project(mapView.screenToLocation(mapView.locationToScreen(p)), SpatialReferences.getWgs84());
        // Longitude is expected with six decimals and X with two, and both are built from the
        // tapped point's X.
        assertEquals("经度：" + String.format("%.6f", tapped.getX()), ((TextView) a.findViewById(R.id.latitude_text)).getText().toString());
        assertEquals("X坐标：" + String.format("%.2f", tapped.getX()), ((TextView) a.findViewById(R.id.x_text)).getText().toString());
    }

    /** J38 rules: empty or unreadable input keeps the dialog open with a hint; degrees, minutes and seconds give decimal degrees. */
    @Test
    public void entryChecksInputAndReadsDegreesMinutesSeconds() throws Exception {
        WorkActivity a = TestHost.openWorkScreen(TestHost.copyDemoProject());
        TestHost.openTool(a, "坐标定位");
        ToolsCoordinateLocationDialog dialog = (ToolsCoordinateLocationDialog) ShadowDialog.getLatestDialog();
        // With every field empty, OK stops at the first required field, X, and shows its hint.
        dialog.findViewById(R.id.img_ok).performClick();
        assertEquals("请输入X坐标", ShadowToast.getTextOfLatestToast());
        ((GISEditView) dialog.findViewById(R.id.gis_et_xpos)).setEtText("1o4");
        ((GISEditView) dialog.findViewById(R.id.gis_et_ypos)).setEtText("30");
        // "1o4" has a letter in it and cannot be read as a number, so the dialog reports bad
        // parameters and stays open.
        dialog.findViewById(R.id.img_ok).performClick();
        assertEquals("参数不正确", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        // Switches the coordinate type through the popup list. Row 2 is the entry whose degree,
        // minute and second fields are filled below.
        dialog.findViewById(R.id.rel_coordinate_type).performClick();
        TestHost.clickRow(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.list_view), 2);
        int[] fields = {R.id.gis_et_degrees1, R.id.gis_et_minutes1, R.id.gis_et_seconds1, R.id.gis_et_degrees2, R.id.gis_et_minutes2, R.id.gis_et_seconds2};
        // 104°3′36″ = 104 + 3/60 + 36/3600 = 104 + 0.05 + 0.01 = 104.06, and 30°39′36″ = 30 + 0.65
        // + 0.01 = 30.66.
        String[] dms = {"104", "3", "36", "30", "39", "36"};
        for (int i = 0; i < fields.length; i++) {
            ((GISEditView) dialog.findViewById(fields[i])).setEtText(dms[i]);
        }
        dialog.findViewById(R.id.img_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A valid entry closes the dialog, unlike the two refused attempts above.
        assertFalse(dialog.isShowing());
        Point center = (Point) GeometryEngine.project(MapControl.getInstance().getMapView()
                .getCurrentViewpoint(Viewpoint.Type.CENTER_AND_SCALE).getTargetGeometry(), SpatialReferences.getWgs84());
        // Azimuth and distance were left empty, so the centre must be the converted point itself
        // to within 1e-9°.
        assertEquals(104.06, center.getX(), 1e-9);
        assertEquals(30.66, center.getY(), 1e-9);
    }
}

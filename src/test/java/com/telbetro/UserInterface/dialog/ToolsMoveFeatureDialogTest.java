/*
 * Checks the move tool, which is shown directly in the bottom sheet. Two features are picked by
 * tapping and finish ends the picking; a screen drag sets the shift and a second finish stores it.
 * The expected positions add the drag's map-unit offset to each original point in Web Mercator.
 * They are then compared with the points stored for layer 1, and an unpicked feature must keep its
 * place.
 */
package com.telbetro.UserInterface.dialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReferences;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.telbetro.Map.MapControl;
import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.TestHost;
import com.telbetro.UserInterface.activity.WorkActivity;
import com.telbetro.UserInterface.view.myBottomSheet.MyBottomSheetLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ToolsMoveFeatureDialogTest {

    /** J36: the move tool drags the picked features together and writes them back; others stay. */
    @Test
    public void j36_moveFeatures() throws Exception {
        WorkActivity a = TestHost.openWorkScreen(TestHost.copyDemoProject());
        a.onShowAllButtonClick();
        ((MyBottomSheetLayout) a.findViewById(R.id.bottom_sheet_layout)).show(new ToolsMoveFeatureDialog(a, a, () -> { }));
        Point p1 = new Point(104.0657, 30.6595, SpatialReferences.getWgs84());
        Point p2 = new Point(104.0721, 30.6632, SpatialReferences.getWgs84());
        TestHost.tapMap(p1);
        TestHost.tapMap(p2);
        // The first finish ends picking; the second, after the drag, writes the moved features
        // back.
        a.findViewById(R.id.tv_finish).performClick();
        MapView mapView = MapControl.getInstance().getMapView();
        android.graphics.Point s = mapView.locationToScreen(p2);
        // The drag starts on p2's pixel and moves by −50 px in x and +20 px in y.
        TestHost.dragMap(s, -50, 20);
        a.findViewById(R.id.tv_finish).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // from and to are the map locations of the drag's start and end pixels; their difference
        // is the offset expected on every picked feature.
        Point from = mapView.screenToLocation(s), to = mapView.screenToLocation(new android.graphics.Point(s.x - 50, s.y + 20));
        for (long fid = 1; fid <= 2; fid++) {
            // Fids 1 and 2 are expected to start at P1 and P2. Each is shifted in Web Mercator and
            // projected back to WGS84 for a 1e-7° comparison.
            Point m = (Point) GeometryEngine.project(fid == 1 ? p1 : p2, SpatialReferences.getWebMercator());
            Point expected = (Point) GeometryEngine.project(new Point(m.getX() + to.getX() - from.getX(),
                    m.getY() + to.getY() - from.getY(), SpatialReferences.getWebMercator()), SpatialReferences.getWgs84());
            assertEquals(expected.getX(), TestHost.storedPoint(1, fid).getX(), 1e-7);
            assertEquals(expected.getY(), TestHost.storedPoint(1, fid).getY(), 1e-7);
        }
        // Feature 3 was not picked and must keep its longitude 104.0589.
        assertEquals(104.0589, TestHost.storedPoint(1, 3).getX(), 1e-9);
    }
}

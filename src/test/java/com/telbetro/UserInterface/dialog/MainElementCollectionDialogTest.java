package com.telbetro.UserInterface.dialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainElementCollectionDialogTest {

    /** J30: collect a point by a tap on the map and save it into the demo layer's .st1 file. */
    @Test
    public void j30_collectPointByTapAndSave() throws Exception {
        WorkActivity a = TestHost.openWorkScreen(TestHost.copyDemoProject());
        a.onShowAllButtonClick();
        a.onEditButtonClick();
        shadowOf(Looper.getMainLooper()).idle();

        Point tapped = new Point(104.065, 30.66, SpatialReferences.getWgs84());
        MapView mapView = MapControl.getInstance().getMapView();
        Point expected = (Point) GeometryEngine.project(mapView.screenToLocation(mapView.locationToScreen(tapped)), SpatialReferences.getWgs84());
        TestHost.tapMap(tapped);
        a.findViewById(R.id.complete_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        ST1Database db = ProjectManager.getCurrentProject().getST1DBManager().getDatabase(1);
        assertEquals(4, db.getFeatureCount());
        mil.nga.wkb.geom.Point saved = TestHost.storedPoint(1, 4);
        assertEquals(expected.getX(), saved.getX(), 1e-7);
        assertEquals(expected.getY(), saved.getY(), 1e-7);
    }
}

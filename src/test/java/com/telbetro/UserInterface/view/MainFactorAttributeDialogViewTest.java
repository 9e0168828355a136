package com.telbetro.UserInterface.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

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
        TestHost.tapMap(p1);
        MainFactorAttributeDialogView panel = (MainFactorAttributeDialogView) ((ViewGroup) a.findViewById(R.id.bottom_sheet_layout)).getChildAt(0);

        panel.findViewById(R.id.lin_btn_7).performClick();
        MapView mapView = MapControl.getInstance().getMapView();
        android.graphics.Point s = mapView.locationToScreen(p1);
        TestHost.dragMap(s, 40, 30);
        panel.findViewById(R.id.complete_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Point from = mapView.screenToLocation(s), to = mapView.screenToLocation(new android.graphics.Point(s.x + 40, s.y + 30));
        Point m1 = (Point) GeometryEngine.project(p1, SpatialReferences.getWebMercator());
        Point expected = (Point) GeometryEngine.project(new Point(m1.getX() + to.getX() - from.getX(),
                m1.getY() + to.getY() - from.getY(), SpatialReferences.getWebMercator()), SpatialReferences.getWgs84());
        ST1Database db = ProjectManager.getCurrentProject().getST1DBManager().getDatabase(1);
        mil.nga.wkb.geom.Point saved = TestHost.storedPoint(1, 1);
        assertEquals(expected.getX(), saved.getX(), 1e-7);
        assertEquals(expected.getY(), saved.getY(), 1e-7);

        panel.findViewById(R.id.lin_del).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.sure_text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, db.getFeatureCount());
        assertNull(TestHost.storedPoint(1, 1));
    }
}

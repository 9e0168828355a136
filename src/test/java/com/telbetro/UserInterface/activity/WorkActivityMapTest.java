/*
 * Robolectric tests for the main map screen, each opened on a copy of the demo project. They cover
 * the header, layer, scale readout and bookmarks; GPS fixes fed through the shadow location
 * manager; the locate button with and without a fix; and the compass dialog driven by shadow
 * sensors. Each test sets up its permissions, providers or sensors before opening the screen, so
 * they are in place when it starts. Results are read from the screen's views and from the
 * MapControl singleton's map view.
 */
package com.telbetro.UserInterface.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.TextView;
import android.view.View;

import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReferences;
import com.esri.arcgisruntime.layers.FeatureLayer;
import com.esri.arcgisruntime.mapping.Viewpoint;
import com.telbetro.DataEngine.ProjectManager;
import com.telbetro.Map.MapControl;
import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.TestHost;
import com.telbetro.UserInterface.dialog.ShowCompassDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WorkActivityMapTest {

    /** J28: the map screen shows the project's layer, title, scale, user header (name, role, remaining time) and a bookmark that returns to its view. */
    @Test
    public void j28_mapScreen() throws Exception {
        String title = TestHost.copyDemoProject();
        TestHost.login();
        // The 59 seconds beyond three days are less than a minute, so the header shows 3 days, 0
        // hours and 0 minutes: seconds are dropped, not rounded up.
        com.telbetro.UserInterface.utils.AuthUtil.updateTime("13800000000", "259259000", null, null);   // 3 days and 59 s
        WorkActivity a = TestHost.openWorkScreen(title);
        assertEquals(title, a.tvTitle.getText().toString());
        assertEquals("测试用户", a.nameText.getText().toString());
        assertEquals("会员", a.roleTypeText.getText().toString());
        assertEquals("剩余使用时间：3天0时0分", a.remainText.getText().toString());
        // The project's feature layer must be visible and hold the demo's 3 features.
        FeatureLayer layer = MapControl.getInstance().getLayerControl().getFeatureLayer(1);
        assertTrue(layer.isVisible());
        assertEquals(3, layer.getFeatureTable().getTotalFeatureCount());
        // The readout is "1:" followed by the map scale rounded to a whole number; a scale of
        // 5000.4, for example, reads 1:5000.
        assertEquals("1:" + Math.round(MapControl.getInstance().getMapView().getMapScale()), a.tvScaleValue.getText().toString());

        // The bookmark bar starts hidden; tool item 10 stores the current view as a bookmark and
        // shows its button.
        assertEquals(View.GONE, a.linBookMark.getVisibility());
        a.onChooseToolsItemClick(10);
        assertEquals(View.VISIBLE, a.btnBookMark1.getVisibility());
        Viewpoint marked = MapControl.getInstance().getMapView().getCurrentViewpoint(Viewpoint.Type.CENTER_AND_SCALE);
        // The map is moved to 0,0 first, so the X check below passes only if the bookmark click
        // really brings the view back, within 0.001 map units.
        MapControl.getInstance().location(0d, 0d, 0d);
        a.btnBookMark1.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Point center = (Point) MapControl.getInstance().getMapView().getCurrentViewpoint(Viewpoint.Type.CENTER_AND_SCALE).getTargetGeometry();
        assertEquals(((Point) marked.getTargetGeometry()).getX(), center.getX(), 1e-3);
    }

    /** J29: a GPS fix shows in the title readout and the satellite panel; the locate button centres the map on it; a later fix updates the readout. */
    @Test
    public void j29_locate() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The permission and an enabled GPS provider are set before the screen opens, so location
        // updates can be registered when it starts.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        WorkActivity a = TestHost.openWorkScreen(TestHost.copyDemoProject());
        a.onShowAllButtonLongClick();

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLongitude(104.06);
        fix.setLatitude(30.66);
        fix.setAltitude(500);
        shadowOf(lm).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
        // Coordinates are shown in degrees with six decimals, so 104.06 reads 104.060000.
        assertEquals("104.060000", a.tvValue2.getText().toString());
        assertEquals("30.660000", a.tvValue3.getText().toString());
        assertEquals("104.060000", ((TextView) a.findViewById(R.id.text_long)).getText().toString());

        a.onLocateButtonClick();
        // The viewpoint centre is in the map's spatial reference; projecting it to WGS84 lets it
        // be compared in degrees, within 1e-6.
        Point center = (Point) GeometryEngine.project(MapControl.getInstance().getMapView()
                .getCurrentViewpoint(Viewpoint.Type.CENTER_AND_SCALE).getTargetGeometry(), SpatialReferences.getWgs84());
        assertEquals(104.06, center.getX(), 1e-6);
        assertEquals(30.66, center.getY(), 1e-6);

        // Ten seconds of looper time pass before the second fix. A new Location is sent, so the
        // delivered object differs from the first.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(10));
        fix.setLongitude(104.07);
        shadowOf(lm).simulateLocation(new Location(fix));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("a fix 10 s later updates the readout", "104.070000", a.tvValue2.getText().toString());
    }

    /** J29 before any new fix: the locate button centres the map on the GPS provider's kept fix as it is (WGS-84, no offset). */
    @Test
    public void locateOnKeptGpsFix() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location kept = new Location(LocationManager.GPS_PROVIDER);
        kept.setLongitude(104.06);
        kept.setLatitude(30.66);
        // Only a kept last-known fix is set and no update is simulated, so the locate button has
        // only that fix to use. An exact WGS84 match shows that no offset is added.
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, kept);
        WorkActivity a = TestHost.openWorkScreen(TestHost.copyDemoProject());
        a.onLocateButtonClick();
        Point center = (Point) GeometryEngine.project(MapControl.getInstance().getMapView()
                .getCurrentViewpoint(Viewpoint.Type.CENTER_AND_SCALE).getTargetGeometry(), SpatialReferences.getWgs84());
        assertEquals(104.06, center.getX(), 1e-6);
        assertEquals(30.66, center.getY(), 1e-6);
    }

    /** J28 bookmarks: a long press asks first, then deletes the bookmark and hides the bar. */
    @Test
    public void bookmarkLongPressDeletesAfterConfirm() throws Exception {
        WorkActivity a = TestHost.openWorkScreen(TestHost.copyDemoProject());
        a.onChooseToolsItemClick(10);
        assertEquals(View.VISIBLE, a.linBookMark.getVisibility());
        a.btnBookMark1.performLongClick();
        // The long press only opens a confirmation dialog. The bookmark is deleted and the bar
        // hidden after its confirm button, after which the config database counts no display
        // bookmarks.
        ShadowDialog.getLatestDialog().findViewById(R.id.sure_text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, a.linBookMark.getVisibility());
        assertEquals(0, ProjectManager.getCurrentProject().getConfigDatabase().getDisplayBookmarkCount());
    }

    /** J29 without a fix: the locate button asks to wait and leaves the map where it is. */
    @Test
    public void locateWithoutFixAsksToWait() throws Exception {
        // Only the permission is granted; no fix is simulated or kept.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        WorkActivity a = TestHost.openWorkScreen(TestHost.copyDemoProject());
        Viewpoint before = MapControl.getInstance().getMapView().getCurrentViewpoint(Viewpoint.Type.CENTER_AND_SCALE);
        a.onLocateButtonClick();
        assertEquals("正在定位，请稍候", ShadowToast.getTextOfLatestToast());
        // The viewpoints are compared as JSON, so any change of centre or scale fails the test.
        assertEquals(before.toJson(), MapControl.getInstance().getMapView().getCurrentViewpoint(Viewpoint.Type.CENTER_AND_SCALE).toJson());
    }

    /** J29 compass: a long press on the compass opens the compass dialog, whose needle turns against the sensors' heading. */
    @Test
    public void compassDialogFollowsHeading() throws Exception {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // Both sensors are added to the shadow sensor manager before the screen opens.
        Sensor magnetic = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD), gravity = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(magnetic);
        shadowOf(sensors).addSensor(gravity);
        WorkActivity a = TestHost.openWorkScreen(TestHost.copyDemoProject());
        a.compassBtn.performLongClick();
        Dialog compass = ShadowDialog.getLatestDialog();
        assertTrue(compass instanceof ShowCompassDialog && compass.isShowing());

        // lying flat with its top towards east: north, where the field points, is on the phone's left
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(gravity, new float[]{0f, 0f, 9.81f}).build());
        // Gravity along +z alone means the phone lies face up, and the field's horizontal part
        // lies only along -x. North is therefore to the left, so the phone's top points at a
        // heading of 90 degrees.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(magnetic, new float[]{-20f, 0f, -40f}).build());
        // The needle is turned by minus the heading, so a heading of 90 gives -90 degrees and the
        // needle points back at north.
        assertEquals(-90f, compass.findViewById(R.id.img_compass).getRotation(), 0.01f);
    }
}

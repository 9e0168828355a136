/*
 * Records GPS tracks through the map screen's recorder: start, simulated fixes, pause, finish,
 * then save. The recorder dialog is opened by calling the activity's private startTrackRecord by
 * reflection, and fixes are fed through Robolectric's LocationManager shadow. The saved track is
 * read back from the project's track database. The class also gives other tests openMap, which
 * resets the TrackGPS singleton before opening an empty project, and shown, which finds a
 * displayed dialog by its class.
 */
package com.telbetro.UserInterface.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.esri.arcgisruntime.geometry.Polyline;
import com.telbetro.DataEngine.ProjectManager;
import com.telbetro.Platform.TrackGPS;
import com.telbetro.Struct.TrackInfo;
import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.activity.WorkActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainNewTrajectoryDialogViewTest {

    static WorkActivity openMap() throws Exception {
        // Fine location is granted before the screen opens, because the recorder's fixes come from
        // the GPS provider.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // one process holds one TrackGPS; each test has a new application and location service
        ReflectionHelpers.setStaticField(TrackGPS.class, "trackGPS", null);
        return MainLayerManagerDialogViewTest.openMap();
    }

    private static void fix(double lon, double lat) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLongitude(lon);
        location.setLatitude(lat);
        location.setTime(System.currentTimeMillis());
        // Each fix gets an elapsed time derived from its latitude. The fixes at 30.0 and 30.01
        // therefore differ by 0.01 × 3.6e15 = 3.6e13 ns, which is 36,000 s; two fixes with equal
        // latitude would share a time.
        location.setElapsedRealtimeNanos((long) (lat * 3.6e15));
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).simulateLocation(location);
        // Idles so the location delivered to the main looper is handled before the next fix.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the last shown dialog of the type, or null when there is none; later matches
     * overwrite earlier ones, so the newest wins.
     */
    public static Dialog shown(Class<? extends Dialog> type) {
        Dialog found = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(dialog)) found = dialog;
        }
        return found;
    }

    /** J50: record a GPS track (start, fixes, pause, finish) and save it under a name. */
    @Test
    public void j50RecordAndSaveTrack() throws Exception {
        WorkActivity activity = openMap();
        ReflectionHelpers.callInstanceMethod(activity, "startTrackRecord");
        Dialog recorder = ShadowDialog.getLatestDialog();
        recorder.findViewById(R.id.btn_start).performClick();
        assertEquals("开始轨迹记录", ShadowToast.getTextOfLatestToast());
        // Two fixes 0.01 degrees apart in latitude make up the track, and the saved polyline must
        // have exactly these two points.
        fix(104.0, 30.0);
        fix(104.0, 30.01);
        // Calling startTrackRecord again brings the recorder back, and its start button now pauses
        // the recording before finish is pressed.
        ReflectionHelpers.callInstanceMethod(activity, "startTrackRecord");
        shadowOf(Looper.getMainLooper()).idle();
        recorder.findViewById(R.id.btn_start).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        recorder.findViewById(R.id.tv_finish).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Finishing opens the save dialog, and the name is set through GISEditView's own setter.
        Dialog save = shown(MainSaveNewTrajectoryDialogView.class);
        ((GISEditView) save.findViewById(R.id.et_name)).setEtText("巡护");
        save.findViewById(R.id.save_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());

        List<TrackInfo> tracks = ProjectManager.getCurrentProject().getTrackDatabase().queryAllTrack();
        assertEquals(1, tracks.size());
        assertEquals("巡护", tracks.get(0).name);
        assertEquals(2, ((Polyline) tracks.get(0).geometry).getParts().get(0).getPointCount());
    }

    /** Finishing with no fix saves nothing and says so. */
    @Test
    public void finishWithoutFixSavesNothing() throws Exception {
        WorkActivity activity = openMap();
        ReflectionHelpers.callInstanceMethod(activity, "startTrackRecord");
        Dialog recorder = ShadowDialog.getLatestDialog();
        recorder.findViewById(R.id.btn_start).performClick();
        ReflectionHelpers.callInstanceMethod(activity, "startTrackRecord");
        recorder.findViewById(R.id.btn_start).performClick();
        // With start and pause but no fix in between, finish must report that no GPS points were
        // recorded.
        recorder.findViewById(R.id.tv_finish).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("未记录任何GPS点", ShadowToast.getTextOfLatestToast());
        // No track row may have been written.
        assertEquals(0, ProjectManager.getCurrentProject().getTrackDatabase().queryAllTrack().size());
    }
}

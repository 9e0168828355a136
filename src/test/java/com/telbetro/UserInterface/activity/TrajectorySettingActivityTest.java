/*
 * Checks that the track and continuous-point setting screens save the value behind a picked label
 * rather than its position. Popup entry 2 stores a distance of 4, entry 5 stores 6 seconds, and
 * the width seek bar stores its progress. A fresh screen then shows the saved label again.
 */
package com.telbetro.UserInterface.activity;

import static org.junit.Assert.assertEquals;

import com.telbetro.DataEngine.SystemManager;
import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.TestHost;
import com.telbetro.UserInterface.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TrajectorySettingActivityTest {

    /** Track and continuous-point intervals are stored as the values behind the chosen labels, and shown again. */
    @Test
    public void intervalsStoredAsValues() throws Exception {
        TestHost.freshState();
        TestServer.start();
        TestHost.login();
        TrajectorySettingActivity track = Robolectric.buildActivity(TrajectorySettingActivity.class).setup().get();
        track.findViewById(R.id.rel_distance_interval).performClick();
        SettingActivityTest.pickFromPopup(2);
        track.sbTrackWidth.setProgress(6);
        // Leaving by back is what saves the choices; the assertions read SystemManager after it.
        track.onBackPressed();
        assertEquals(4, SystemManager.getTrackRecordMinDistance());
        assertEquals(6, SystemManager.getTrackRecordLineWidth());

        ContinuityPointSettingActivity step = Robolectric.buildActivity(ContinuityPointSettingActivity.class).setup().get();
        step.findViewById(R.id.rel_time_interval).performClick();
        SettingActivityTest.pickFromPopup(5);
        step.onBackPressed();
        assertEquals(6, SystemManager.getStepRecordMinTime());
        // A new instance reads the stored 6 back and labels it 6秒.
        ContinuityPointSettingActivity again = Robolectric.buildActivity(ContinuityPointSettingActivity.class).setup().get();
        assertEquals("6秒", again.tvTimeInterval.getText().toString());
    }
}

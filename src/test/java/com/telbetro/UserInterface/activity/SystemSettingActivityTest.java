/*
 * Drives the system settings screen in Robolectric: after a project and work screen are set up,
 * the test flips the 3D, compass and media-icon switches, confirms the restore-defaults dialog,
 * then checks both the switch state and the values SystemManager reports.
 */
package com.telbetro.UserInterface.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.telbetro.DataEngine.SystemManager;
import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SystemSettingActivityTest {

    /** Restoring defaults unchecks the 3D switch and stores the default compass and media-icon flags. */
    @Test
    public void restoreDefaults() throws Exception {
        TestHost.freshState();
        TestHost.openNewProject("恢复默认");
        TestHost.openWorkScreen("恢复默认");
        SystemSettingActivity system = Robolectric.buildActivity(SystemSettingActivity.class).setup().get();
        system.threeDimensionSwitch.setChecked(true);
        system.compassSwitch.setChecked(false);
        system.multiMediaSwitch.setChecked(true);
        // Toggling the switch writes through to SystemManager at once, so the later false reading
        // shows the restore changed the stored flag.
        assertTrue(SystemManager.getShowThreeDimension());

        system.findViewById(R.id.recover_default_text).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.sure_text).performClick();
        // Idling the main looper runs whatever the confirm click posted before the assertions read
        // the state.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(system.threeDimensionSwitch.isChecked());
        assertFalse(SystemManager.getShowThreeDimension());
        assertTrue(SystemManager.getShowCompass());
        assertFalse(SystemManager.getShowMultiIcon());
    }
}

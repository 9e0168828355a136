package com.telbetro.UserInterface.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.TestHost;
import com.telbetro.UserInterface.dialog.DJISettingDIalog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class WorkHorizontalActivityTest {

    /** J78: the fly button opens the drone screen; with no aircraft it shows the disconnected state, and its settings dialog opens. */
    @Test
    public void J78_flyButtonOpensDisconnectedDroneScreen() throws Exception {
        TestHost.freshState();
        TestHost.openNewProject("无人机");
        WorkActivity work = TestHost.openWorkScreen("无人机");
        work.findViewById(R.id.btn_fly).performClick();
        Intent next = shadowOf(work).getNextStartedActivity();
        assertEquals(WorkHorizontalActivity.class.getName(), next.getComponent().getClassName());

        WorkHorizontalActivity fly = Robolectric.buildActivity(WorkHorizontalActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("未连接", fly.statusTv.getText().toString());
        assertEquals("请连接无人机遥控器", fly.statusTv3.getText().toString());
        assertTrue(!fly.mCaptureBtn.isEnabled() && !fly.mRecordBtn.isEnabled());

        fly.findViewById(R.id.btn_set).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof DJISettingDIalog && d.isShowing()));
    }
}

/*
 * Walks the coordinate plotting dialog through its two refusals. OK is pressed first on an empty
 * list, and again after the only row has been added and then unticked.
 */
package com.telbetro.UserInterface.dialog;

import static com.telbetro.UserInterface.activity.WorkActivityToolsTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import android.view.View;

import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.activity.WorkActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.app.Dialog;

@RunWith(RobolectricTestRunner.class)
public class CoordinatePlottingPointDialogTest {

    /** ButterKnife lets a click through only after the looper ran; the next test starts with clicks enabled. */
    @After
    public void settleClicks() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** OK needs a row, and at least one ticked row; the header ticks and unticks them all. */
    @Test
    public void okNeedsATickedRow() throws Exception {
        WorkActivity activity = openDemo();
        // Drawer entry 6 opens the plotting dialog, which is then the latest dialog shown.
        drawer(activity, 6);
        Dialog plotting = latestDialog();
        plotting.findViewById(R.id.img_ok).performClick();
        assertEquals("没有坐标节点，请添加", ShadowToast.getTextOfLatestToast());
        plotting.findViewById(R.id.rel_input_coordinate).performClick();
        Dialog enter = latestDialog();
        View form = enter.getWindow().getDecorView();
        // One coordinate with zero azimuth and zero distance adds exactly one row to the plotting
        // list.
        type(form, R.id.gis_et_xpos, "104.06");
        type(form, R.id.gis_et_ypos, "30.67");
        type(form, R.id.gis_et_azimuth, "0");
        type(form, R.id.gis_et_distance, "0");
        enter.findViewById(R.id.img_ok).performClick();
        // Idling lets the list refresh with the new row and re-enables clicks for the header.
        idle();
        View all = headerChild(plotting.findViewById(R.id.list_view), R.id.lin_all_choose);
        // Two header clicks tick every row and then untick them all, which leaves a row present
        // but none chosen: the second refusal case.
        all.performClick();
        all.performClick();
        plotting.findViewById(R.id.img_ok).performClick();
        assertEquals("没有选择任何节点", ShadowToast.getTextOfLatestToast());
        // The refusal keeps the plotting dialog open.
        assertTrue(plotting.isShowing());
    }
}

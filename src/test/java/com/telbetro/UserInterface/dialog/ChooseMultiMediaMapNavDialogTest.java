/*
 * Checks that the map navigation panel refuses to navigate before a destination exists. On the
 * demo map it opens the panel and presses navigate with no point chosen, then expects a prompting
 * toast while the navigation window stays hidden.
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

@RunWith(RobolectricTestRunner.class)
public class ChooseMultiMediaMapNavDialogTest {

    /** ButterKnife lets a click through only after the looper ran; the next test starts with clicks enabled. */
    @After
    public void settleClicks() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Navigation needs a destination tapped (or searched) first. */
    @Test
    public void naviNeedsDestination() throws Exception {
        WorkActivity activity = openDemo();
        activity.findViewById(R.id.btn_nav).performClick();
        // Idling lets the panel settle and re-enables clicks before navigate is pressed.
        idle();
        activity.findViewById(R.id.navi_layout).performClick();
        assertEquals(" 请选择导航点", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.window_layout).getVisibility());
    }
}

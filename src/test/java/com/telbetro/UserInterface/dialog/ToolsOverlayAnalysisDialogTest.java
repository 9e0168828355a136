/*
 * Checks that the overlay analysis tool refuses to finish without a picked feature. It also checks
 * that the tool reports when the picked feature overlaps no other layer. One polygon is imported
 * well away from the demo area and picked, so no result is opened.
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
public class ToolsOverlayAnalysisDialogTest {

    /** ButterKnife lets a click through only after the looper ran; the next test starts with clicks enabled. */
    @After
    public void settleClicks() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Finish needs a picked feature, and a feature that overlaps no other visible layer opens no result. */
    @Test
    public void analysisNeedsPickAndOverlap() throws Exception {
        WorkActivity activity = openDemo();
        // The box from (104.20, 30.80) to (104.21, 30.81) is expected to overlap no other visible
        // layer.
        importPolygons("远处", box(104.20, 30.80, 104.21, 30.81));
        zoomTo(104.205, 30.805);
        tool(activity, 1);
        idle();
        // Finishing before any tap must ask for a feature to analyse.
        activity.findViewById(R.id.tv_finish).performClick();
        assertEquals("请选择分析要素", ShadowToast.getTextOfLatestToast());
        // Tapping the box's centre picks the imported polygon.
        tap(104.205, 30.805);
        activity.findViewById(R.id.tv_finish).performClick();
        assertEquals("没有找到叠加图层", ShadowToast.getTextOfLatestToast());
    }
}

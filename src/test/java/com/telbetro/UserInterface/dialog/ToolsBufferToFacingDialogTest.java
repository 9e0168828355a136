/*
 * Drives the buffer tool on the demo project through the shared WorkActivityToolsTest helpers,
 * then checks both its toasts and the buffer geometry it draws. The @After hook drains the main
 * looper so that every test leaves clicks enabled. The single test taps one point and presses
 * finish twice. It then picks the both-sides option and measures the buffer that appears.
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

import com.esri.arcgisruntime.geometry.GeodeticCurveType;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.telbetro.Map.MapControl;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ToolsBufferToFacingDialogTest {

    /** ButterKnife lets a click through only after the looper ran; the next test starts with clicks enabled. */
    @After
    public void settleClicks() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A point is buffered on both sides only, as a geodesic circle of the typed radius (20 m). */
    @Test
    public void pointBufferedOnBothSidesOnly() throws Exception {
        WorkActivity activity = openDemo();
        zoomTo(104.0657, 30.6595);
        tool(activity, 4);
        idle();
        tap(104.0657, 30.6595);
        // With only a tapped point, the first finish must yield the unsupported-type toast and
        // build no buffer.
        activity.findViewById(R.id.tv_finish).performClick();
        idle();
        assertEquals("不支持缓冲的类型", ShadowToast.getTextOfLatestToast());
        // A second finish still has no buffer, so it must report that none has been generated yet.
        activity.findViewById(R.id.tv_finish).performClick();
        assertEquals("还未生成缓冲区", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.rb_left_right_buffer).performClick();
        // The buffer is read from the first graphic of the last graphics overlay, so this relies
        // on the both-sides click having added its overlay last.
        List<GraphicsOverlay> overlays = MapControl.getInstance().getMapView().getGraphicsOverlays();
        Geometry circle = overlays.get(overlays.size() - 1).getGraphics().get(0).getGeometry();
        // The expected area is π·r² with r = 20 m, that is π·400 ≈ 1256.6 m². It is measured
        // geodesically and may be off by 15 m², about 1.2 %.
        assertEquals(Math.PI * 400, GeometryEngine.areaGeodetic(circle, null, GeodeticCurveType.GEODESIC), 15);
    }
}

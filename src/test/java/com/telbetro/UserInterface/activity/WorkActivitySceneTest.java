/*
 * Checks switching the work screen between 2D and 3D. The SystemManager 3D flag decides whether
 * the switch button shows and whether the scene gets the project's layers, both when the screen
 * opens and when the settings screen returns. The button then toggles MapControl's dimension and
 * which view is visible.
 */
package com.telbetro.UserInterface.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.esri.arcgisruntime.mapping.view.SceneView;
import com.telbetro.DataEngine.SystemManager;
import com.telbetro.Map.MapControl;
import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WorkActivitySceneTest {

    /** J45: 3D turned on in the settings shows the scene with the project's layers; the button goes back to 2D. */
    @Test
    public void j45SceneFromSettings() throws Exception {
        // The flag is set before the screen opens, so the button starts hidden.
        SystemManager.setShowThreeDimension(false);
        WorkActivity a = TestHost.openWorkScreen(TestHost.copyDemoProject());
        assertEquals(View.GONE, a.switch3DImg.getVisibility());

        a.onDrawerItemClick(0);                     // settings, where 3D is turned on
        Intent settings = shadowOf(a).getNextStartedActivity();
        // The flag is changed here in place of the settings screen, then that screen's result is
        // delivered so the work screen reads the flag again.
        SystemManager.setShowThreeDimension(true);
        shadowOf(a).receiveResult(settings, android.app.Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, a.switch3DImg.getVisibility());
        SceneView scene = a.findViewById(R.id.scene_view);
        assertTrue(scene.getScene().getOperationalLayers().size() > 0);

        a.switch3DImg.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // MapControl reports the dimension as 3, and the 2D map view is hidden while the scene
        // shows.
        assertEquals(3, MapControl.getInstance().getDimension());
        assertEquals(View.GONE, MapControl.getInstance().getMapView().getVisibility());
        assertEquals(View.VISIBLE, scene.getVisibility());

        a.switch3DImg.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, MapControl.getInstance().getDimension());
        assertEquals(View.VISIBLE, MapControl.getInstance().getMapView().getVisibility());
        // The flag is kept by SystemManager beyond this test, so each test turns it off again at
        // the end.
        SystemManager.setShowThreeDimension(false);
    }

    /** With 3D on, the map screen opens with the project's layers in the scene too. */
    @Test
    public void opensWithSceneWhen3DIsOn() throws Exception {
        SystemManager.setShowThreeDimension(true);
        WorkActivity a = TestHost.openWorkScreen(TestHost.copyDemoProject());
        SceneView scene = a.findViewById(R.id.scene_view);
        assertEquals(View.VISIBLE, a.switch3DImg.getVisibility());
        assertTrue(scene.getScene().getOperationalLayers().size() > 0);
        SystemManager.setShowThreeDimension(false);
    }
}

package com.telbetro.UserInterface.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.esri.arcgisruntime.data.GeoPackage;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReferences;
import com.telbetro.DataEngine.ProjectManager;
import com.telbetro.Map.MapControl;
import com.telbetro.Struct.BasemapInfo;
import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.activity.WorkActivity;
import com.telbetro.UserInterface.dialog.ShowDownMapDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainDownMapDialogViewTest {

    /** J62: download the screen's tiles at one level into a GeoPackage that becomes a basemap. */
    @Test
    public void j62DownloadScreenTiles() throws Exception {
        WorkActivity activity = MainLayerManagerDialogViewTest.openMap();
        MapControl.getInstance().getMapView().setViewpointCenterAsync(new Point(104.06, 30.66, SpatialReferences.getWgs84()), 2000);
        ReflectionHelpers.callInstanceMethod(activity, "showDownMap", ReflectionHelpers.ClassParameter.from(int.class, 0));
        shadowOf(Looper.getMainLooper()).idle();
        MainDownMapDialogView panel = ReflectionHelpers.getField(activity, "mainDownMapDialogView");
        panel.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment screen = ReflectionHelpers.getField(panel, "downMapType3Fragment");
        RecyclerView levels = screen.getView().findViewById(R.id.list_view);
        MainLayerManagerDialogViewTest.row(levels, 0).findViewById(R.id.tv_title).performClick();
        MainLayerManagerDialogViewTest.row(levels, 0);
        screen.getView().findViewById(R.id.tv_down).performClick();
        assertEquals("数量：约1张", ((TextView) screen.getView().findViewById(R.id.tv_total)).getText().toString());
        Dialog download = MainNewTrajectoryDialogViewTest.shown(ShowDownMapDialog.class);
        MainLayerManagerDialogViewTest.waitFor(download);
        assertEquals("导入成功", ShadowToast.getTextOfLatestToast());

        List<BasemapInfo> maps = ProjectManager.getCurrentProject().getConfigDatabase().getBasemapList();
        assertEquals(1, maps.size());
        assertEquals("gpkg", maps.get(0).type);
        GeoPackage gpkg = new GeoPackage(maps.get(0).path);
        gpkg.loadAsync();
        assertEquals(1, gpkg.getGeoPackageRasters().size());
        assertTrue(gpkg.getGeoPackageRasters().get(0).getExtent().getWidth() > 0);
        gpkg.close();
    }
}

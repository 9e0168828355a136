/*
 * Drives the map screen from an online map row in the layer manager into the tile download panel,
 * then downloads one level from the region page and one from the screen page and checks that both
 * results became basemaps. Opening the project, laying out rows and waiting for dialogs all use
 * helpers from the layer manager test. The panel's private fragments and fields are read by
 * reflection, so the names given here must match the production class. Each download adds one
 * GeoPackage basemap, and its tiles table is then counted directly with SQLite.
 */
package com.telbetro.UserInterface.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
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
import com.telbetro.UserInterface.TestHost;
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

    /** J62: from an online map row of the layer manager, download a region's and the screen's tiles at one level into GeoPackages that become basemaps. */
    @Test
    public void j62DownloadRegionAndScreenTiles() throws Exception {
        WorkActivity activity = MainLayerManagerDialogViewTest.openMap();
        // Fixes the centre and scale before the panel opens, so the screen page's tile count
        // asserted below does not depend on the default view.
        MapControl.getInstance().getMapView().setViewpointCenterAsync(new Point(104.06, 30.66, SpatialReferences.getWgs84()), 2000);
        // The layer manager must be shown first, because the online tab fragment read on the next
        // line exists only after this call.
        MainLayerManagerDialogViewTest.vectorLayers(activity);
        Fragment online = ReflectionHelpers.getField(ReflectionHelpers.getField(activity, "mainLayerManagerDialogView"), "layerManagerType3Fragment");
        // Logs in after the layer manager opens but before the download click, so the button acts
        // under this account.
        TestHost.login("AMLWDOWNLOAD");
        MainLayerManagerDialogViewTest.row(online.getView().findViewById(R.id.list_view), 0).findViewById(R.id.rel_download).performClick();
        // Runs queued main-thread work so the panel and its two page fragments are attached before
        // they are read and checked with isAdded.
        shadowOf(Looper.getMainLooper()).idle();
        MainDownMapDialogView panel = ReflectionHelpers.getField(activity, "mainDownMapDialogView");
        Fragment region = ReflectionHelpers.getField(panel, "downMapType2Fragment");
        Fragment screen = ReflectionHelpers.getField(panel, "downMapType3Fragment");
        assertTrue(region.isAdded() && screen.isAdded());
        TextView address = ReflectionHelpers.getField(panel, "tvChooseAddress");
        // The address label is filled asynchronously, so the test polls until it holds the
        // expected place before any download starts.
        assertTrue(TestHost.waitFor(() -> "北京市北京市东城区".contentEquals(address.getText())));
        // Region runs before screen, and this order sets the basemap list order the loop below
        // relies on: the region file with 2 tiles at index 0, the screen file with 1 tile at index
        // 1.
        assertEquals("数量：约2张", download(region));
        assertEquals("数量：约1张", download(screen));

        List<BasemapInfo> maps = ProjectManager.getCurrentProject().getConfigDatabase().getBasemapList();
        assertEquals(2, maps.size());
        // For i = 0 the tiles table must hold 2 - 0 = 2 rows, matching the region estimate; for i
        // = 1 it must hold 1 row, matching the screen estimate.
        for (int i = 0; i < 2; i++) {
            assertEquals("gpkg", maps.get(i).type);
            GeoPackage gpkg = new GeoPackage(maps.get(i).path);
            gpkg.loadAsync();
            assertEquals(1, gpkg.getGeoPackageRasters().size());
            // The GeoPackage is closed before SQLite opens the same file read-only to count its
            // rows.
            gpkg.close();
            SQLiteDatabase db = SQLiteDatabase.openDatabase(maps.get(i).path, null, SQLiteDatabase.OPEN_READONLY);
            assertEquals(2 - i, DatabaseUtils.queryNumEntries(db, "tiles"));
            db.close();
        }
    }

    /** Picks the page's first level and downloads it; returns the tile count it showed. */
    private static String download(Fragment page) throws InterruptedException {
        RecyclerView levels = page.getView().findViewById(R.id.list_view);
        // Clicking a level's title selects that level for download.
        MainLayerManagerDialogViewTest.row(levels, 0).findViewById(R.id.tv_title).performClick();
        // Called only for its side effect, which idles the looper and lays the list out again so
        // the selection click has been processed before download is pressed.
        MainLayerManagerDialogViewTest.row(levels, 0);
        page.getView().findViewById(R.id.tv_down).performClick();
        // Blocks until the download progress dialog has closed, so the toast and the total read
        // afterwards are final.
        MainLayerManagerDialogViewTest.waitFor(MainNewTrajectoryDialogViewTest.shown(ShowDownMapDialog.class));
        assertEquals("导入成功", ShadowToast.getTextOfLatestToast());
        // Returns the count label's text, which the caller compares against the expected estimate.
        return ((TextView) page.getView().findViewById(R.id.tv_total)).getText().toString();
    }
}

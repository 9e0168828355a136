/*
 * Adds a photo record for feature 1 of layer 1 to the demo project's media database, then opens
 * the work screen and taps the map at that feature's stored coordinates. The bottom sheet must
 * then hold a PhotoGalleryDialogView.
 */
package com.telbetro.UserInterface.activity;

import static org.junit.Assert.assertTrue;

import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReferences;
import com.telbetro.DataEngine.ProjectManager;
import com.telbetro.Struct.FeaturePhotoInfo;
import com.telbetro.UserInterface.TestHost;
import com.telbetro.UserInterface.view.PhotoGalleryDialogView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WorkActivityMediaMarkerTest {

    /** J67: a feature with a photo carries a media marker on the map; tapping it opens the feature photo gallery. */
    @Test
    public void tappedMediaMarkerOpensPhotoGallery() throws Exception {
        String title = TestHost.copyDemoProject();
        TestHost.freshState();
        // The current project is closed and reopened by title so the photo is inserted into the
        // copied project's media database.
        ProjectManager.getCurrentProject().close();
        ProjectManager.open(title);
        FeaturePhotoInfo photo = new FeaturePhotoInfo();
        photo.layerId = 1;
        photo.featureId = 1;
        photo.file_name = "p1.jpg";
        ProjectManager.getCurrentProject().getMediaDatabase().insertFeaturePhoto(photo);

        WorkActivity a = TestHost.openWorkScreen(title);
        mil.nga.wkb.geom.Point stored = TestHost.storedPoint(1, 1);
        // The stored x and y are taken as WGS84 longitude and latitude for the tap.
        TestHost.tapMap(new Point(stored.getX(), stored.getY(), SpatialReferences.getWgs84()));
        assertTrue(a.bottomSheetLayout.getChildAt(0) instanceof PhotoGalleryDialogView);
    }
}

/*
 * Robolectric tests for the map album screen. The first test writes two small JPEGs, of which only
 * one is given an EXIF location. It imports both, opens the preview of the one accepted photo and
 * feeds back a location result that should centre the map on it. The second test inserts two album
 * photos directly into the project's media database and selects one with a long press. It exports
 * that photo and reads the Excel file back with jxl, checking each value under its header. Both
 * tests reset state and open a project through `TestHost`.
 */
package com.telbetro.UserInterface.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import androidx.exifinterface.media.ExifInterface;

import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReferences;
import com.esri.arcgisruntime.mapping.Viewpoint;
import com.telbetro.DataEngine.ProjectManager;
import com.telbetro.Map.MapControl;
import com.telbetro.Struct.ProjectPhotoInfo;
import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.TestHost;
import com.telbetro.UserInterface.application.MyApplication;
import com.telbetro.UserInterface.view.bigImage.ImagePreviewActivity;

import java.io.File;
import java.io.FileOutputStream;

import jxl.Sheet;
import jxl.Workbook;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MapAlbumActivityTest {

    /**
     * Draws a blank 16×16 ARGB bitmap, compresses it to JPEG at quality 80 into the app's external
     * files directory, and returns that file. A second call with the same name replaces the file,
     * because `FileOutputStream` truncates it.
     */
    private static File jpeg(String name) throws Exception {
        File file = new File(MyApplication.getInstance().getExternalFilesDir(null), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        return file;
    }

    /** J71: 地图相册 imports only geotagged photos, previews one, and locating it centres the map on it. */
    @Test
    public void J71_importGeotaggedPreviewLocate() throws Exception {
        TestHost.freshState();
        // The permission is granted on the shadow application before any screen is opened.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ExifInterface exif = new ExifInterface(jpeg("带位置.jpg").getPath());
        // `setLatLong` only stages the GPS tags; `saveAttributes` writes them into the file. The
        // second JPEG gets none, so exactly one of the two picked files carries a location.
        exif.setLatLong(30.25, 120.15);
        exif.saveAttributes();
        jpeg("无位置.jpg");
        TestHost.openNewProject("相册");
        WorkActivity work = TestHost.openWorkScreen("相册");
        // Row 2 of the work screen's menu opens the album, and `next` checks the started intent
        // before building the screen from it.
        TestHost.clickRow(work.menuListView, 2);
        MapAlbumActivity album = SettingActivityTest.next(work, MapAlbumActivity.class);

        DictionaryDetailsActivityTest.pick(album.findViewById(R.id.lin_import), "带位置.jpg", "无位置.jpg");
        // The import finishes asynchronously, so the test waits for the list to hold the one
        // accepted photo before it reads the toast and the database.
        TestHost.waitFor(() -> album.contentListGen.size() == 1);
        assertEquals("导入成功1张,失败1张(图片无位置信息)", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ProjectManager.getCurrentProject().getMediaDatabase().getProjectPhotoList().size());

        TestHost.clickRow(album.recyclerView, 0).findViewById(R.id.img_icon).performClick();
        Intent preview = shadowOf(album).getNextStartedActivity();
        assertEquals(ImagePreviewActivity.class.getName(), preview.getComponent().getClassName());
        // Returning `RESULT_LOCATION` with position 0, as the preview would, must finish the album
        // and move the map to that photo at a scale of 1700.
        shadowOf(album).receiveResult(preview, MapAlbumActivity.RESULT_LOCATION, new Intent().putExtra("position", 0));

        assertTrue(album.isFinishing());
        Viewpoint view = MapControl.getInstance().getMapView().getCurrentViewpoint(Viewpoint.Type.CENTER_AND_SCALE);
        // The viewpoint's geometry is in the map's own spatial reference, so it is projected to
        // WGS84 before it is compared with the degrees written to the EXIF. The 1e-4 tolerance
        // absorbs round-trip rounding.
        Point center = (Point) GeometryEngine.project(view.getTargetGeometry(), SpatialReferences.getWgs84());
        assertEquals(1700, view.getTargetScale(), 1e-6);
        assertEquals(120.15, center.getX(), 1e-4);
        assertEquals(30.25, center.getY(), 1e-4);
    }

    /** J71: only the chosen album photo is exported, read from the project photo table, each value under its header. */
    @Test
    public void chosenPhotoExported() throws Exception {
        TestHost.freshState();
        TestHost.openNewProject("相册导出");
        TestHost.openWorkScreen("相册导出");
        for (String name : new String[]{"东坡", "西坡"}) {
            ProjectPhotoInfo info = new ProjectPhotoInfo();
            info.file_name = name + ".jpg";
            info.file_path = jpeg(name + ".jpg").getPath();
            // The two rows get different create times, which fixes their order in the list: row 1,
            // the one long-pressed below, is expected to be 东坡, the earlier one.
            info.create_time = name.equals("东坡") ? "2024-05-06 09:00:00" : "2024-05-07 09:00:00";
            info.latitude = "30.25";
            info.longitude = "120.15";
            info.elevation = "12.50";
            info.azimuth = "45.00";
            info.description = "坡顶";
            // A flag of 1 puts the row in the album list. The activity is then built directly
            // rather than through the work screen's menu.
            info.file_map_album_flag = 1;
            ProjectManager.getCurrentProject().getMediaDatabase().insertProjectPhoto(info);
        }
        MapAlbumActivity album = Robolectric.buildActivity(MapAlbumActivity.class).setup().get();
        // A long press on the icon selects that photo. Idling runs the queued work before export
        // is tapped, so the export sees the selection.
        TestHost.clickRow(album.recyclerView, 1).findViewById(R.id.img_icon).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        album.findViewById(R.id.lin_export).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.img_ok).performClick();

        assertEquals("导出成功", ShadowToast.getTextOfLatestToast());
        // The export is found by its file name prefix and the first match is read, so this relies
        // on the fresh state holding no earlier export.
        File[] exports = new File(ProjectManager.getCurrentProject().getStatisticsFilesPath()).listFiles((d, n) -> n.startsWith("多媒体照片_"));
        Sheet sheet = Workbook.getWorkbook(exports[0]).getSheet(0);
        // Two rows are expected: the header row plus the one selected photo.
        assertEquals(2, sheet.getRows());
        assertEquals("东坡.jpg", sheet.getCell(0, 1).getContents());
        for (String[] cell : new String[][]{{"经纬度", "120.15,30.25"}, {"高程", "12.50"}, {"方位角", "45.00"}, {"描述", "坡顶"}}) {
            // Each value is found by locating its header cell and reading row 1 in that column, so
            // column order is not assumed; the coordinate cell holds longitude first, then
            // latitude.
            assertEquals(cell[1], sheet.getCell(sheet.findCell(cell[0]).getColumn(), 1).getContents());
        }
    }
}

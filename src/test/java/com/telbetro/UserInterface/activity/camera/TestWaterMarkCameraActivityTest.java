/*
 * Robolectric tests for the two watermark camera screens. A custom Camera shadow makes the shutter
 * return a small real JPEG at once and records the last camera opened, which a switching test
 * reads. Before each test, state is reset, a back camera with id 0 and the camera permission are
 * registered, and a new project is opened. The watermark camera is then reached from the work
 * screen through the multimedia screen, and its preview surface is reported as available by hand.
 * Later tests also build WaterMarkCameraActivity directly, with or without layer and feature
 * extras.
 */
package com.telbetro.UserInterface.activity.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.RadioButton;

import com.telbetro.DataEngine.ProjectManager;
import com.telbetro.DataEngine.ST1Database;
import com.telbetro.DataFactory.FileFormatsTest;
import com.telbetro.Struct.ProjectPhotoInfo;
import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.TestHost;
import com.telbetro.UserInterface.activity.MultiMediaActivity;
import com.telbetro.UserInterface.activity.WorkActivity;
import com.telbetro.UserInterface.dialog.SaveNewPhotoDialog;
import com.telbetro.UserInterface.view.GISEditView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestWaterMarkCameraActivityTest.JpegCamera.class)
public class TestWaterMarkCameraActivityTest {

    /** The device camera: its shutter delivers a small JPEG (Robolectric's delivers no bytes). */
    @Implements(Camera.class)
    public static class JpegCamera extends ShadowCamera {
        /**
         * The Camera this shadow belongs to, passed to the JPEG callback as the camera that took
         * the picture.
         */
        @RealObject
        private Camera real;
        /** The camera opened last. */
        static Camera opened;

        @Implementation
        protected static Camera open(int cameraId) {
            opened = ShadowCamera.open(cameraId);
            return opened;
        }

        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            jpeg.onPictureTaken(out.toByteArray(), real);
        }
    }

    private TestWaterMarkCameraActivity camera;

    @Before
    public void openCamera() throws Exception {
        TestHost.freshState();
        // Registers one back-facing camera at id 0. No other camera exists unless a test adds one,
        // so a switch to a front camera has nothing to open.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        TestHost.openNewProject("水印相机");
        WorkActivity work = TestHost.openWorkScreen("水印相机");
        // Row 4 of the work screen's list opens the multimedia screen, which next() checks.
        TestHost.clickRow(work.findViewById(R.id.list_view), 4);
        MultiMediaActivity media = next(work, MultiMediaActivity.class);
        media.findViewById(R.id.lin_photo).performClick();
        camera = next(media, TestWaterMarkCameraActivity.class);
        // Robolectric never makes the preview surface available, so the listener is called by hand
        // with a 480 by 640 texture.
        camera.previewView.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 480, 640);
    }

    /**
     * Takes the next activity the given one started, checks its class, builds it through the full
     * lifecycle with the same intent and runs pending main-looper work. The test fails if the
     * class differs or if nothing was started, because the intent is then null.
     */
    private static <T extends Activity> T next(Activity from, Class<T> cls) {
        android.content.Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        T a = Robolectric.buildActivity(cls, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    /** J68: 多媒体 → 拍照 opens the watermark camera; a shot is saved as a project photo and the camera answers OK. */
    @Test
    public void J68_watermarkedPhotoSaved() throws Exception {
        // The shutter goes through JpegCamera, so the save dialog is already shown and is the
        // latest dialog.
        camera.findViewById(R.id.cameraBtn).performClick();
        SaveNewPhotoDialog dialog = (SaveNewPhotoDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.img_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(dialog.isShowing());
        List<ProjectPhotoInfo> photos = ProjectManager.getCurrentProject().getMediaDatabase().getProjectPhotoList();
        // The newest photo is the last entry in the project's photo list. Its file is named after
        // the dialog's photo name plus .jpg and holds the JPEG bytes.
        File saved = new File(photos.get(photos.size() - 1).file_path);
        assertEquals(dialog.getPhotoName() + ".jpg", saved.getName());
        assertTrue(saved.length() > 0);
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
    }

    /** A watermark line switched off leaves the preview lines and is stored for the project; a taken name is refused. */
    @Test
    public void watermarkSwitchStoredAndNameMustBeNew() throws Exception {
        int before = camera.recyclerView.getAdapter().getItemCount();
        int photos = ProjectManager.getCurrentProject().getMediaDatabase().getProjectPhotoList().size();
        camera.findViewById(R.id.setting_icon).performClick();
        // Row 0 of the settings list holds the watermark line stored as index 0. Switching it off
        // removes one line from the preview list and removes 0 from the project's stored config.
        RadioButton nameSwitch = TestHost.clickRow(camera.setRecyclerView, 0).findViewById(R.id.watermark_switch);
        nameSwitch.performClick();
        assertEquals(before - 1, camera.recyclerView.getAdapter().getItemCount());
        assertFalse(ProjectManager.getCurrentProject().getPhotoWatermarkConfig().contains(0));

        camera.findViewById(R.id.cameraBtn).performClick();
        SaveNewPhotoDialog dialog = (SaveNewPhotoDialog) ShadowDialog.getLatestDialog();
        GISEditView name = dialog.findViewById(R.id.gis_et_name);
        // A name made unique with nanoTime cannot clash with an existing photo, so the first save
        // succeeds.
        name.setEtText("样地" + System.nanoTime());
        dialog.findViewById(R.id.img_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        camera.findViewById(R.id.cameraBtn).performClick();
        // The second shot reuses the name just saved, read back from the same dialog. The save
        // must be refused with the duplicate-name toast, the dialog must stay open, and only one
        // new photo may appear in the list.
        name.setEtText(dialog.getPhotoName());
        dialog.findViewById(R.id.img_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("文件名重复，请重命名", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertEquals(photos + 1, ProjectManager.getCurrentProject().getMediaDatabase().getProjectPhotoList().size());
    }

    /** WaterMarkCameraActivity for a feature whose photo name cannot be made (media foldered by a field it leaves empty): the reason shows and the page asks to close instead of crashing. */
    @Test
    public void photoNameNotMadeAsksToClose() throws Exception {
        // The layer's media are grouped into folders by its name field, given as a one-element id
        // list. A feature is then inserted with feature 1's geometry and no attribute values, so
        // its name field is empty and no photo name can be made.
        long layerId = FileFormatsTest.makeLayer("样地");
        ST1Database db = ProjectManager.getCurrentProject().getST1DBManager().getDatabase(layerId);
        ContentValues grouping = new ContentValues();
        grouping.put("is_multimedia_folder_divide", 1);
        grouping.put("multimedia_group", "[" + db.getMainFieldInfoByName("名称").id + "]");
        db.updateFeatureLayerConfig(grouping);
        long unnamed = db.insertFeature(db.getFeatureData(1).geom, new ContentValues());
        WaterMarkCameraActivity page = Robolectric.buildActivity(WaterMarkCameraActivity.class,
                new Intent().putExtra("LayerId", layerId).putExtra("FeatureId", unnamed)).setup().get();
        // The page reports the problem in a dialog; confirming it closes the page, and the toast
        // names the empty field.
        ShadowDialog.getLatestDialog().findViewById(R.id.sure_text).performClick();
        assertTrue(page.isFinishing());
        assertTrue(ShadowToast.showedToast("名称字段为空"));
    }

    /** WaterMarkCameraActivity's preview starts on a camera with auto focus only and no colour effects, asking for no focus mode the camera lacks. */
    @Test
    public void previewStartsOnAutoFocusOnlyCamera() {
        // Built without extras. surfaceCreated is called by hand because Robolectric never creates
        // the surface, and the focus mode chosen must be one the camera lists.
        WaterMarkCameraActivity page = Robolectric.buildActivity(WaterMarkCameraActivity.class).setup().get();
        page.surfaceCreated(page.mSv.getHolder());
        Camera device = ReflectionHelpers.getField(page, "mCamera");
        assertTrue(shadowOf(device).isPreviewing());
        assertTrue(device.getParameters().getSupportedFocusModes().contains(device.getParameters().getFocusMode()));
    }

    /** WaterMarkCameraActivity's preview on a back camera listing solarize but not aqua starts without asking for aqua. */
    @Test
    public void previewOnSolarizeOnlyCameraAsksNoAqua() {
        // Camera.open goes through JpegCamera here and sets camera 0's effect list to none and
        // solarize before the page opens that camera.
        Camera.open(0).getParameters().set("effect-values", "none,solarize");
        WaterMarkCameraActivity page = Robolectric.buildActivity(WaterMarkCameraActivity.class).setup().get();
        page.surfaceCreated(page.mSv.getHolder());
        Camera device = ReflectionHelpers.getField(page, "mCamera");
        assertTrue(shadowOf(device).isPreviewing());
        assertFalse(Camera.Parameters.EFFECT_AQUA.equals(device.getParameters().getColorEffect()));
    }

    /** WaterMarkCameraActivity on a device with only a back camera: switching says the camera failed to open and a shutter tap after it does not crash. */
    @Test
    public void switchWithoutFrontCameraThenShutter() {
        WaterMarkCameraActivity page = Robolectric.buildActivity(WaterMarkCameraActivity.class).setup().get();
        page.surfaceCreated(page.mSv.getHolder());
        // Only camera 0 exists, so the switch cannot open a front camera. The shutter tap that
        // follows must still leave the failure toast as the latest one.
        page.switchCamera();
        page.gotoCameraBtnClick();
        assertEquals("相机打开失败", ShadowToast.getTextOfLatestToast());
    }

    /** WaterMarkCameraActivity: a front camera that cannot be set up (it lists no picture sizes) is released before switching back. */
    @Test
    public void failedSwitchReleasesCamera() {
        // Adds a front camera at id 1 whose parameters list no picture sizes, so setting it up
        // fails on the first switch.
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(1, front);
        Camera.open(1).getParameters().remove("picture-size-values");
        WaterMarkCameraActivity page = Robolectric.buildActivity(WaterMarkCameraActivity.class).setup().get();
        page.surfaceCreated(page.mSv.getHolder());
        page.switchCamera();
        // JpegCamera.opened now holds the front camera that the first switch opened. The second
        // switch goes back, and by then that camera must be released.
        Camera failed = JpegCamera.opened;
        page.switchCamera();
        assertTrue(shadowOf(failed).isReleased());
    }

    /** Leaving WaterMarkCameraActivity before a location fix arrives stops its location updates. */
    @Test
    public void leavingStopsLocationUpdates() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The count is taken first because the screens opened in openCamera may already hold GPS
        // listeners. The page must add exactly one, and destroying it straight after setup, before
        // any fix arrives, must remove that one.
        int before = shadowOf(lm).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).size();
        ActivityController<WaterMarkCameraActivity> page = Robolectric.buildActivity(WaterMarkCameraActivity.class).setup();
        assertEquals(before + 1, shadowOf(lm).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).size());
        page.destroy();
        assertEquals(before, shadowOf(lm).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).size());
    }
}

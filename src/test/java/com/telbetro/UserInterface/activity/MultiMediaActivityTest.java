/*
 * Robolectric tests of the multimedia screen and its dialogs. The project photo list is grouped by
 * day and supports preview, Excel export and delete; recorded audio is saved under a typed name.
 * The grouping setup must be done before a feature's camera opens, an older photo table layout
 * must keep its rows, and a GalleryDialog that is reused or closed must behave correctly. The
 * project tests reset state with TestHost.freshState and open their own project. addPhoto supplies
 * both the image file and its database row, so the list and the export see the same photos.
 */
package com.telbetro.UserInterface.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.telbetro.DataEngine.MediaDatabase;
import com.telbetro.DataEngine.ProjectManager;
import com.telbetro.Struct.ProjectAudioInfo;
import com.telbetro.Struct.ProjectPhotoInfo;
import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.TestHost;
import com.telbetro.UserInterface.activity.camera.TestWaterMarkCameraActivity;
import com.telbetro.UserInterface.dialog.GalleryDialog;
import com.telbetro.UserInterface.dialog.ShowRecordingAudioDialog;
import com.telbetro.UserInterface.view.GISEditView;
import com.telbetro.UserInterface.view.bigImage.ImagePreviewActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.List;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;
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
public class MultiMediaActivityTest {

    /**
     * Writes a real 8x8 JPEG into the project's photo folder and inserts a matching row with the
     * given creation time, which the list uses to group photos by day.
     */
    private static void addPhoto(String name, String time) throws Exception {
        String path = ProjectManager.getCurrentProject().getProjectPhotoPath() + "/" + name + ".jpg";
        // The photo folder is created first, so the output stream can be opened in a new project.
        new File(path).getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(path)) {
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.JPEG, 80, out);
        }
        ProjectPhotoInfo info = new ProjectPhotoInfo();
        info.file_name = name + ".jpg";
        info.file_path = path;
        info.create_time = time;
        info.update_time = time;
        info.longitude = "116.400000";
        info.latitude = "39.900000";
        ProjectManager.getCurrentProject().getMediaDatabase().insertProjectPhoto(info);
    }

    /** J67: 多媒体 lists the project's photos by day, previews one, exports the chosen one to Excel and deletes it. */
    @Test
    public void J67_projectPhotosPreviewExportDelete() throws Exception {
        TestHost.freshState();
        TestHost.openNewProject("多媒体");
        WorkActivity work = TestHost.openWorkScreen("多媒体");
        addPhoto("早", "2024-05-06 08:00:00");
        addPhoto("晚", "2024-05-07 18:00:00");
        TestHost.clickRow(work.menuListView, 4);
        MultiMediaActivity media = SettingActivityTest.next(work, MultiMediaActivity.class);
        View page = media.multiMediaForPhotoFragment.getView();
        RecyclerView list = page.findViewById(R.id.list_view);
        // Two photos on different days give 4 rows: a date header and one photo for each day.
        assertEquals(4, list.getAdapter().getItemCount());
        View header = TestHost.clickRow(list, 0);
        // Row 0 is the header for 2024-05-07, so days are listed newest first. Row 1 is 晚 and row
        // 3 is 早.
        assertEquals("2024年05月07日", ((android.widget.TextView) header.findViewById(R.id.date_text)).getText().toString());

        TestHost.clickRow(list, 1).findViewById(R.id.img_icon).performClick();
        assertEquals(ImagePreviewActivity.class.getName(), shadowOf(media).getNextStartedActivity().getComponent().getClassName());

        // The long click on row 3 selects 早, and the export and delete that follow act on that
        // selection.
        TestHost.clickRow(list, 3).findViewById(R.id.img_icon).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        page.findViewById(R.id.lin_export).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.img_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("导出成功", ShadowToast.getTextOfLatestToast());
        // The export is found by its 多媒体照片_ prefix in the statistics folder, and this new project
        // holds only that one file.
        File[] exports = new File(ProjectManager.getCurrentProject().getStatisticsFilesPath()).listFiles((d, n) -> n.startsWith("多媒体照片_"));
        Sheet sheet = Workbook.getWorkbook(exports[0]).getSheet(0);
        // Two rows mean a header row plus the one chosen photo, 早.jpg.
        assertEquals(2, sheet.getRows());
        assertEquals("早.jpg", sheet.getCell(0, 1).getContents());

        page.findViewById(R.id.lin_del).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.sure_text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        MediaDatabase db = ProjectManager.getCurrentProject().getMediaDatabase();
        // Only the selected 早 is deleted, and the list shrinks to one header and one photo.
        assertEquals(1, db.getProjectPhotoList().size());
        assertEquals("晚.jpg", db.getProjectPhotoList().get(0).file_name);
        assertTrue(list.getAdapter().getItemCount() == 2);
    }

    /** J69: 录音 records into the project's audio name, saves it under the typed name, and the audio tab lists it. */
    @Test
    public void J69_recordSaveAndPlayAudio() throws Exception {
        TestHost.freshState();
        // The microphone permission is granted up front, so the recording dialog opens without
        // asking for it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        TestHost.openNewProject("录音");
        WorkActivity work = TestHost.openWorkScreen("录音");
        TestHost.clickRow(work.menuListView, 4);
        MultiMediaActivity media = SettingActivityTest.next(work, MultiMediaActivity.class);
        media.findViewById(R.id.lin_audio).performClick();
        ShowRecordingAudioDialog recording = (ShowRecordingAudioDialog) ShadowDialog.getLatestDialog();
        // Finishing the recording opens the save dialog, where the typed name becomes the file
        // name 溪边.amr.
        recording.findViewById(R.id.finish_text).performClick();
        Dialog save = ShadowDialog.getLatestDialog();
        ((GISEditView) save.findViewById(R.id.gis_et_name)).setEtText("溪边");
        save.findViewById(R.id.img_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        List<ProjectAudioInfo> audios = ProjectManager.getCurrentProject().getMediaDatabase().getProjectAudioList();
        assertEquals(1, audios.size());
        assertTrue(audios.get(0).file_path.endsWith("溪边.amr"));
        RecyclerView list = media.multiMediaForAudioFragment.getView().findViewById(R.id.list_view);
        // The audio tab shows two rows for the one saved recording.
        assertEquals(2, list.getAdapter().getItemCount());
    }

    /** A feature's media first asks for grouping: "不设置" stores no folder division, then a group field must be chosen before the camera opens. */
    @Test
    public void featureMediaGroupingGates() throws Exception {
        TestHost.freshState();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        String title = TestHost.copyDemoProject();
        TestHost.openWorkScreen(title);
        long layerId = ProjectManager.getCurrentProject().getConfigDatabase().getFeatureLayerList().get(0).id;
        // A folder-divide value of -1 with an empty group list marks a layer whose grouping was
        // never set. This is the state in which the screen asks the user to choose.
        ContentValues never = new ContentValues();   // a layer whose media grouping was never set
        never.put("is_multimedia_folder_divide", -1);
        never.put("multimedia_group", "[]");
        ProjectManager.getCurrentProject().getST1DBManager().getDatabase(layerId).updateFeatureLayerConfig(never);
        // The dialog that is latest before the screen opens is recorded, so that waitFor can tell
        // when the screen has shown a new one.
        Dialog refused = ShadowDialog.getLatestDialog();
        MultiMediaActivity media = Robolectric.buildActivity(MultiMediaActivity.class,
                new Intent().putExtra("LayerId", layerId).putExtra("FeatureId", 1L)).setup().get();
        TestHost.waitFor(() -> ShadowDialog.getLatestDialog() != refused);

        media.findViewById(R.id.lin_photo).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // cancel_text is the 不设置 choice. It stores 0, meaning no folder division.
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel_text).performClick();
        assertEquals(0, ProjectManager.getCurrentProject().getST1DBManager().getDatabase(layerId).getFeatureLayerConfig().is_multimedia_folder_divide);

        media.findViewById(R.id.lin_photo).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog groups = (AlertDialog) ShadowDialog.getLatestDialog();
        // Confirming with no field ticked only shows a toast. The first field is then ticked and
        // confirmed.
        groups.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("请至少选择一个分组字段", ShadowToast.getTextOfLatestToast());
        shadowOf(groups.getListView()).performItemClick(0);
        groups.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // A stored length above 2 means the JSON list is no longer the empty "[]".
        assertTrue(ProjectManager.getCurrentProject().getST1DBManager().getDatabase(layerId).getFeatureLayerConfig().multimedia_group.length() > 2);

        media.findViewById(R.id.lin_photo).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Only once grouping is set does a third click start the camera, and the camera receives
        // the layer id.
        Intent camera = shadowOf(media).getNextStartedActivity();
        assertEquals(TestWaterMarkCameraActivity.class.getName(), camera.getComponent().getClassName());
        assertEquals(layerId, camera.getLongExtra("LayerId", -1));
    }

    /** J67: photos added to a project whose photo table predates mapalbumflag are all kept and listed. */
    @Test
    public void J67_photosKeptInOldPhotoTable() throws Exception {
        TestHost.freshState();
        TestHost.openNewProject("旧相册");
        android.database.sqlite.SQLiteDatabase db = ProjectManager.getCurrentProject().getMediaDatabase().getSQLiteDatabase();
        // The photo table is recreated without the mapalbumflag column, so inserts must work on
        // the older layout. Both photos must be kept.
        db.execSQL("drop table project_photos");
        db.execSQL("create table project_photos (id integer primary key autoincrement,create_time text,update_time text,"
                + "file_name text,file_alias text,file_path text,file_description text,longitude text,latitude text,"
                + "elevation text,azimuth text,accuracy text,xpostion text,ypostion text,description text)");
        addPhoto("早", "2024-05-06 08:00:00");
        addPhoto("晚", "2024-05-07 18:00:00");
        assertEquals(2, ProjectManager.getCurrentProject().getMediaDatabase().getProjectPhotoList().size());
    }

    /**
     * Shows the dialog with a single audio item, then idles the looper so its page is built before
     * the caller looks at it.
     */
    private static GalleryDialog showGallery(GalleryDialog gallery, String audioPath) {
        gallery.show(Collections.singletonList(gallery.new MultimediaItem(GalleryDialog.TYPE_AUDIO, audioPath, "", null)));
        shadowOf(Looper.getMainLooper()).idle();
        return gallery;
    }

    /** J67 gallery: shown again with other items, the page plays the new item, not the last showing's. */
    @Test
    public void galleryShownAgainShowsNewItems() {
        GalleryDialog gallery = showGallery(new GalleryDialog(Robolectric.buildActivity(Activity.class).setup().get()), "/a.amr");
        // The same dialog instance is dismissed and shown again. Its page must pick up /b.amr
        // rather than keep the data of the first showing.
        gallery.dismiss();
        showGallery(gallery, "/b.amr");
        assertEquals("/b.amr", ((JzvdStd) gallery.findViewById(R.id.video)).jzDataSource.getCurrentUrl());
    }

    /** J67 gallery: closing the dialog stops the player a page started. */
    @Test
    public void galleryCloseStopsPlayer() {
        GalleryDialog gallery = showGallery(new GalleryDialog(Robolectric.buildActivity(Activity.class).setup().get()), "/a.amr");
        JzvdStd page = gallery.findViewById(R.id.video);
        // Clicking start moves the player to preparing. Closing the dialog must return it to
        // normal.
        page.startButton.performClick();
        assertEquals(Jzvd.STATE_PREPARING, page.state);
        gallery.findViewById(R.id.img_close).performClick();
        assertEquals(Jzvd.STATE_NORMAL, page.state);
    }
}

/*
 * Opens a layer's properties from the vector-layer list, links an album photo to the layer, sets
 * opacity and a lock password, and then unlocks the layer from the manager. The password helper
 * fills in whichever password dialog is showing. The stored opacity, lock flag and MD5 of the
 * password are checked in the layer's ST1 database. A wrong password leaves the lock in place; the
 * right one clears it.
 */
package com.telbetro.UserInterface.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.telbetro.DataEngine.ProjectManager;
import com.telbetro.DataEngine.ST1Database;
import com.telbetro.Struct.FeatureLayerConfig;
import com.telbetro.Struct.ProjectPhotoInfo;
import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.view.MainLayerManagerDialogViewTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cc.shinichi.library.tool.text.MD5Util;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class LayerSettingActivityTest {

    /**
     * Idling first lets a dialog posted by the previous click appear; idling after lets its check
     * run and post a toast.
     */
    private static void password(String text) {
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.password_edit)).setText(text);
        dialog.findViewById(R.id.img_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** J56: an album photo in the stand is related to it; opacity and a lock password set in the layer's properties; the manager unlocks it with that password only. */
    @Test
    public void j56OpacityAndLock() throws Exception {
        WorkActivity work = MainLayerManagerDialogViewTest.openMap("地块");
        Fragment fragment = MainLayerManagerDialogViewTest.vectorLayers(work);
        RecyclerView list = fragment.getView().findViewById(R.id.list_view);
        MainLayerManagerDialogViewTest.row(list, 0).findViewById(R.id.rel_setting).performClick();
        Intent intent = shadowOf(work).getNextStartedActivity();
        LayerSettingActivity settings = MainLayerManagerDialogViewTest.gated(LayerSettingActivity.class, intent);
        ProjectPhotoInfo photo = new ProjectPhotoInfo();
        // A temporary file stands in for the photo, so the path exists on disk.
        photo.file_path = File.createTempFile("相册照片", ".jpg").getPath();
        photo.longitude = "104.005";
        photo.latitude = "30.005";
        // The album flag is set so that relating the album picks this photo up; exactly one
        // feature photo afterwards shows it was linked.
        photo.file_map_album_flag = 1;
        ProjectManager.getCurrentProject().getMediaDatabase().insertProjectPhoto(photo);
        settings.findViewById(R.id.relation_album_layout).performClick();
        assertEquals(1, ProjectManager.getCurrentProject().getMediaDatabase().getAllFeaturePhotoList().size());

        ((SeekBar) settings.findViewById(R.id.seekbar_nomal)).setProgress(40);
        // Turning the lock on opens the password dialog, filled in on the next line.
        settings.findViewById(R.id.lock_switch).performClick();
        password("1234");
        settings.findViewById(R.id.tv_finish).performClick();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertTrue(settings.isFinishing());

        long id = intent.getLongExtra("LayerId", -1);
        ST1Database db = ProjectManager.getCurrentProject().getST1DBManager().getDatabase(id);
        FeatureLayerConfig config = db.getFeatureLayerConfig();
        assertEquals(40, config.opacity);
        assertTrue(db.isLock());
        // The password is stored as its MD5 hash, not as plain text.
        assertEquals(MD5Util.md5Encode("1234"), db.getLockPassword());

        // -1 equals Activity.RESULT_OK; delivering this result by hand makes the fragment refresh
        // its rows so the lock control reflects the saved lock.
        fragment.onActivityResult(2003, -1, null);
        MainLayerManagerDialogViewTest.row(list, 0).findViewById(R.id.lock).performClick();
        // A wrong password shows 密码错误 and leaves the layer locked, so the lock can be clicked
        // again.
        password("9999");
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        MainLayerManagerDialogViewTest.row(list, 0).findViewById(R.id.lock).performClick();
        password("1234");
        assertFalse(db.isLock());
    }
}

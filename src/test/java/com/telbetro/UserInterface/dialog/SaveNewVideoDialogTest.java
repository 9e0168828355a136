/*
 * Renames a freshly recorded video through the save dialog. It checks that the file, its thumbnail
 * and the media record all follow the new name. The video and its thumbnail are written as a few
 * bytes at the project's next video path, and a plain activity hosts the dialog.
 */
package com.telbetro.UserInterface.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.telbetro.DataEngine.ProjectManager;
import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.TestHost;
import com.telbetro.UserInterface.view.GISEditView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SaveNewVideoDialogTest {

    /** A recorded video saved under a new name keeps its thumbnail beside it; the new name is recorded. */
    @Test
    public void renamedVideoKeepsThumbnail() throws Exception {
        TestHost.freshState();
        TestHost.openNewProject("视频改名");
        File recorded = new File(ProjectManager.getCurrentProject().createProjectVideoName());
        // A new project may not have its video folder yet, so it is created first.
        recorded.getParentFile().mkdirs();
        Files.write(recorded.toPath(), new byte[]{0, 0, 0, 24});
        // The thumbnail sits beside the video, named by adding _thumb.jpg to its path.
        Files.write(new File(recorded.getPath() + "_thumb.jpg").toPath(), new byte[]{1});
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        SaveNewVideoDialog dialog = new SaveNewVideoDialog(activity);
        dialog.show(-1, -1, recorded.getPath());
        ((GISEditView) dialog.findViewById(R.id.gis_et_name)).setEtText("河边");
        dialog.findViewById(R.id.img_ok).performClick();

        // The new file takes the typed name with .mp4 in the same folder, and the old path no
        // longer exists.
        File renamed = new File(recorded.getParent(), "河边.mp4");
        assertTrue(renamed.exists() && !recorded.exists());
        assertTrue(new File(renamed.getPath() + "_thumb.jpg").exists());
        // The media database's first video record holds the renamed path.
        assertEquals(renamed.getPath(), ProjectManager.getCurrentProject().getMediaDatabase().getProjectVideoList().get(0).file_path);
        assertFalse(dialog.isShowing());
    }
}

/*
 * Checks that the screenshot save dialog, opened as tool entry 9, refuses a name made only of
 * spaces. It counts the project's photos before and after, so the refusal must also leave the
 * media database unchanged.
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

import android.app.Dialog;

import com.telbetro.DataEngine.ProjectManager;

@RunWith(RobolectricTestRunner.class)
public class ToolsSaveNewScreenshotsDialogTest {

    /** ButterKnife lets a click through only after the looper ran; the next test starts with clicks enabled. */
    @After
    public void settleClicks() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A screenshot without a name (blanks only) is refused and nothing is recorded. */
    @Test
    public void blankNameRefused() throws Exception {
        WorkActivity activity = openDemo();
        // The count is taken before the dialog opens, so any record written by the refused save
        // would show as a difference.
        int photos = ProjectManager.getCurrentProject().getMediaDatabase().getProjectPhotoList().size();
        tool(activity, 9);
        Dialog save = latestDialog();
        // Three spaces must count as no name at all.
        type(save.getWindow().getDecorView(), R.id.gis_et_name, "   ");
        save.findViewById(R.id.img_ok).performClick();
        assertEquals("请输入截图名称", ShadowToast.getTextOfLatestToast());
        // The dialog stays open so that the name can be corrected.
        assertTrue(save.isShowing());
        assertEquals(photos, ProjectManager.getCurrentProject().getMediaDatabase().getProjectPhotoList().size());
    }
}

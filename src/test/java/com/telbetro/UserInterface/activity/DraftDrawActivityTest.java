package com.telbetro.UserInterface.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.telbetro.DataEngine.ProjectManager;
import com.telbetro.Struct.ProjectSketchInfo;
import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.TestHost;
import com.telbetro.UserInterface.dialog.PaintSettingDialog;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DraftDrawActivityTest {

    /** J70: 绘图 opens the sketch pad; the pen width is set, the sketch is saved and listed as a project sketch. */
    @Test
    public void J70_drawAndSaveSketch() throws Exception {
        TestHost.freshState();
        TestHost.openNewProject("绘图");
        WorkActivity work = TestHost.openWorkScreen("绘图");
        TestHost.clickRow(work.menuListView, 4);
        MultiMediaActivity media = SettingActivityTest.next(work, MultiMediaActivity.class);
        media.findViewById(R.id.lin_draft).performClick();
        Intent start = shadowOf(media).peekNextStartedActivityForResult().intent;
        DraftDrawActivity draw = SettingActivityTest.next(media, DraftDrawActivity.class);

        draw.findViewById(R.id.pen_img).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        android.app.Dialog pen = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof PaintSettingDialog).findFirst().get();
        pen.findViewById(R.id.rel_border_width).performClick();
        SettingActivityTest.pickFromPopup(3);
        pen.findViewById(R.id.img_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(40f, draw.photoEditor.getBrushSize(), 0.01);

        draw.findViewById(R.id.img_ok).performClick();
        String path = start.getStringExtra("filePath");
        for (int i = 0; i < 100 && !draw.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(new File(path).length() > 0);
        assertEquals(Activity.RESULT_OK, shadowOf(draw).getResultCode());
        shadowOf(media).receiveResult(start, Activity.RESULT_OK, shadowOf(draw).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();

        List<ProjectSketchInfo> sketches = ProjectManager.getCurrentProject().getMediaDatabase().getProjectSketchList();
        assertEquals(1, sketches.size());
        assertEquals(path, sketches.get(0).file_path);
    }
}

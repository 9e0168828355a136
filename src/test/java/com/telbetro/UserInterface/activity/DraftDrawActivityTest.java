/*
 * Covers the sketch pad and the sketch list under the multimedia screen. The first test draws
 * nothing, changes the pen width through PaintSettingDialog, saves, and then hands the drawing
 * activity's result back to the multimedia screen by hand so that the sketch gets recorded. The
 * second test inserts two sketch records straight into the media database, checks how the list
 * groups them by date, selects one with a long press and exports it to an Excel sheet that is read
 * back with jxl.
 */
package com.telbetro.UserInterface.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telbetro.DataEngine.ProjectManager;
import com.telbetro.Struct.ProjectSketchInfo;
import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.TestHost;
import com.telbetro.UserInterface.dialog.PaintSettingDialog;

import java.io.File;
import java.util.List;

import jxl.Sheet;
import jxl.Workbook;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DraftDrawActivityTest {

    /** J70: 绘图 opens the sketch pad; the pen width is set, the sketch is saved and listed as a project sketch. */
    @Test
    public void J70_drawAndSaveSketch() throws Exception {
        TestHost.freshState();
        TestHost.openNewProject("绘图");
        WorkActivity work = TestHost.openWorkScreen("绘图");
        // Menu row 4 opens MultiMediaActivity.
        TestHost.clickRow(work.menuListView, 4);
        MultiMediaActivity media = SettingActivityTest.next(work, MultiMediaActivity.class);
        media.findViewById(R.id.lin_draft).performClick();
        // The start intent is peeked, not consumed. It is kept to read the target filePath and to
        // return the result to the multimedia screen later.
        Intent start = shadowOf(media).peekNextStartedActivityForResult().intent;
        DraftDrawActivity draw = SettingActivityTest.next(media, DraftDrawActivity.class);

        draw.findViewById(R.id.pen_img).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        android.app.Dialog pen = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof PaintSettingDialog).findFirst().get();
        pen.findViewById(R.id.rel_border_width).performClick();
        // The fourth popup entry is picked; the assertion below shows it gives a brush size of 40.
        SettingActivityTest.pickFromPopup(3);
        pen.findViewById(R.id.img_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(40f, draw.photoEditor.getBrushSize(), 0.01);

        draw.findViewById(R.id.img_ok).performClick();
        String path = start.getStringExtra("filePath");
        // Saving finishes asynchronously, so the test polls for up to 100 × 20 ms = 2 s until the
        // activity is finishing, idling the looper each round.
        for (int i = 0; i < 100 && !draw.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(new File(path).length() > 0);
        assertEquals(Activity.RESULT_OK, shadowOf(draw).getResultCode());
        // Robolectric does not route the result back by itself, so it is delivered by hand with
        // the original intent; the multimedia screen records the sketch only in this callback.
        shadowOf(media).receiveResult(start, Activity.RESULT_OK, shadowOf(draw).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();

        // One record whose path equals the filePath from the start intent shows the saved file and
        // the stored record refer to the same sketch.
        List<ProjectSketchInfo> sketches = ProjectManager.getCurrentProject().getMediaDatabase().getProjectSketchList();
        assertEquals(1, sketches.size());
        assertEquals(path, sketches.get(0).file_path);
    }

    /** Sketches are listed under their day; only the chosen one is exported to Excel. */
    @Test
    public void sketchesByDayChosenExported() throws Exception {
        TestHost.freshState();
        TestHost.openNewProject("草图导出");
        WorkActivity work = TestHost.openWorkScreen("草图导出");
        for (String name : new String[]{"甲", "乙"}) {
            ProjectSketchInfo info = new ProjectSketchInfo();
            info.file_name = name + ".png";
            info.file_path = ProjectManager.getCurrentProject().getProjectSketchPath() + "/" + name + ".png";
            // The times differ only in their last digit (10:00:01 for 甲, 10:00:02 for 乙), so both
            // fall on one day and share one date header.
            info.create_time = "2024-05-06 10:00:0" + (name.equals("甲") ? 1 : 2);
            info.update_time = info.create_time;
            ProjectManager.getCurrentProject().getMediaDatabase().insertProjectSketch(info);
        }
        TestHost.clickRow(work.menuListView, 4);
        MultiMediaActivity media = SettingActivityTest.next(work, MultiMediaActivity.class);
        View page = media.multiMediaForDraftFragment.getView();
        RecyclerView list = page.findViewById(R.id.list_view);
        // Row 0 is the day header, formatted as 年/月/日 with zero-padded month and day.
        assertEquals("2024年05月06日", ((TextView) TestHost.clickRow(list, 0).findViewById(R.id.date_text)).getText().toString());

        // Rows 1 and 2 are the two sketches; the exported name checked at the end shows that row 2
        // holds 甲. The long press selects it for export.
        TestHost.clickRow(list, 2).findViewById(R.id.img_icon).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        page.findViewById(R.id.lin_export).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.img_ok).performClick();
        assertEquals("导出成功", ShadowToast.getTextOfLatestToast());
        // Only files with the 多媒体草图_ prefix count, and the first one is read, so the test expects
        // a single export in the statistics folder.
        File[] exports = new File(ProjectManager.getCurrentProject().getStatisticsFilesPath()).listFiles((d, n) -> n.startsWith("多媒体草图_"));
        Sheet sheet = Workbook.getWorkbook(exports[0]).getSheet(0);
        // Two rows are the header plus the one selected sketch, so the unselected sketch was not
        // exported.
        assertEquals(2, sheet.getRows());
        assertEquals("甲.png", sheet.getCell(0, 1).getContents());
    }
}

/*
 * Tests the project sheet opened from the work screen's title. setUp creates 样地二 and then 样地一,
 * starts WorkActivity and clicks tv_title to show MainChooseProjectDialogView. find walks the
 * window's views depth first to reach that sheet, and row looks up a project's row by its shown
 * name in the sheet's RecyclerView. The tests switch, delete and upload through the rows and
 * confirm dialogs with confirm.
 */
package com.telbetro.UserInterface.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telbetro.DataEngine.ProjectManager;
import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.TestHost;
import com.telbetro.UserInterface.activity.UploadProjectActivity;
import com.telbetro.UserInterface.activity.WorkActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainChooseProjectDialogViewTest {
    private WorkActivity work;
    private RecyclerView list;

    @Before
    public void openSheet() throws Exception {
        TestHost.freshState();
        TestHost.login();
        ProjectManager.init();
        assertTrue(TestHost.openNewProject("样地二"));
        // Opened last, 样地一 is the current project when the work screen starts.
        assertTrue(TestHost.openNewProject("样地一"));
        work = Robolectric.buildActivity(WorkActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        work.findViewById(R.id.tv_title).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        list = find(work.getWindow().getDecorView()).findViewById(R.id.list_view);
        // A RecyclerView creates child views only for rows that fit, so it is measured and laid
        // out 100000 px tall to give every project a child that row can find.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 100000);
    }

    /**
     * Returns the first MainChooseProjectDialogView in depth-first order, or null when the tree
     * holds none.
     */
    private static MainChooseProjectDialogView find(View v) {
        if (v instanceof MainChooseProjectDialogView) {
            return (MainChooseProjectDialogView) v;
        }
        // The instanceof check in the loop condition ends the loop at once for a plain View, which
        // has no children.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            MainChooseProjectDialogView found = find(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Matches on tv_project_name text; null means no laid-out row shows that name.
     */
    private View row(String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (title.equals(((TextView) list.getChildAt(i).findViewById(R.id.tv_project_name)).getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Idles so the confirm dialog exists, clicks its sure_text, then idles again so the confirmed
     * action runs.
     */
    private void confirm() {
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.sure_text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** J23: the open project heads the sheet; picking another and confirming reopens the map on it. */
    @Test
    public void j23_switchProject() {
        // Child 0 is the top row, which must be the open project.
        assertEquals("样地一", ((TextView) list.getChildAt(0).findViewById(R.id.tv_project_name)).getText().toString());
        row("样地二").findViewById(R.id.lin_item).performClick();
        confirm();
        assertEquals("样地二", ProjectManager.getCurrentProject().getProjectName());
        // The title follows the switch as well as ProjectManager does.
        assertEquals("样地二", ((TextView) work.findViewById(R.id.tv_title)).getText().toString());
    }

    /** J22 from the map screen: the open project can be neither switched to nor deleted; another one is deleted. */
    @Test
    public void deleteFromSheetSparesOpenProject() {
        row("样地一").findViewById(R.id.lin_item).performClick();
        assertEquals("工程已经打开", ShadowToast.getTextOfLatestToast());
        // Deleting the open project is refused with a toast, so no confirm is needed.
        row("样地一").findViewById(R.id.img_del).performClick();
        assertEquals("工程正在使用无法删除", ShadowToast.getTextOfLatestToast());
        row("样地二").findViewById(R.id.img_del).performClick();
        confirm();
        assertFalse(ProjectManager.contains("样地二"));
        // Lays the list out again so the removed project's row is gone before it is searched.
        list.layout(0, 0, 1080, 100000);
        assertNull(row("样地二"));
    }

    /** J24 entry: upload opens the upload screen for the open project only. */
    @Test
    public void uploadOnlyFromOpenProject() {
        // Upload from a project that is not open only shows a toast; from the open one it starts
        // UploadProjectActivity.
        row("样地二").findViewById(R.id.upload_layout).performClick();
        assertEquals("请先切换至该工程，再进行上传操作", ShadowToast.getTextOfLatestToast());
        row("样地一").findViewById(R.id.upload_layout).performClick();
        assertEquals(UploadProjectActivity.class.getName(), shadowOf(work).getNextStartedActivity().getComponent().getClassName());
    }
}

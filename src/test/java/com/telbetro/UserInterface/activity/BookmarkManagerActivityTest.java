/*
 * One Robolectric test: two bookmarks are made from the map screen's tools, then found and one
 * deleted in the bookmark manager reached through settings.
 */
package com.telbetro.UserInterface.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.telbetro.DataEngine.ProjectManager;
import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BookmarkManagerActivityTest {

    /** J75: bookmarks added from the map's tools are listed in 书签管理 and one is deleted there. */
    @Test
    public void J75_bookmarksListedAndDeleted() throws Exception {
        TestHost.freshState();
        TestHost.openNewProject("书签");
        WorkActivity work = TestHost.openWorkScreen("书签");
        // Tool item 10 adds a bookmark; two calls make 书签1 and 书签2, as the assertions below
        // expect.
        work.onChooseToolsItemClick(10);
        work.onChooseToolsItemClick(10);
        assertEquals(View.VISIBLE, work.btnBookMark2.getVisibility());

        // Row 0 of the menu list opens the settings screen.
        TestHost.clickRow(work.menuListView, 0);
        SettingActivity setting = SettingActivityTest.next(work, SettingActivity.class);
        setting.findViewById(R.id.rel_btn_5).performClick();
        BookmarkManagerActivity manager = SettingActivityTest.next(setting, BookmarkManagerActivity.class);
        // clickRow also lays out the manager's list, so its rows exist to be read.
        View row = TestHost.clickRow(manager.listView, 0);
        assertEquals("书签1", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(2, manager.myAdapter.getItemCount());

        row.findViewById(R.id.img_del).performClick();
        // The delete asks for confirmation; the dialog's sure button carries it out.
        ShadowDialog.getLatestDialog().findViewById(R.id.sure_text).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("书签删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, manager.myAdapter.getItemCount());
        // The project's database agrees: 书签2 is the one left.
        assertEquals("书签2", ProjectManager.getCurrentProject().getConfigDatabase().getBookmarkInfoList().get(0).name);
    }
}

/*
 * Exercises the two-step feature copy. Features are picked on the map with the copy tool;
 * ToolsGraphCopyStep2Dialog then ticks the target layers and the copy is confirmed. The copied
 * rows are read straight from the target layer's SQLite table. A second test opens the same step-2
 * dialog from the feature panel and shows that it appears only after a login with the
 * AMTDUPLICATEPOLYGON authority. Both tests start from a fresh copy of the demo project and add
 * the target layer through TestHost.
 */
package com.telbetro.UserInterface.dialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Looper;

import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReferences;
import com.telbetro.DataEngine.ProjectManager;
import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.TestHost;
import com.telbetro.UserInterface.activity.WorkActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ToolsGraphCopyStep2DialogTest {
    /**
     * P1 and P2 are WGS84 positions that are tapped to pick demo features; the second test uses
     * only P1.
     */
    static final Point P1 = new Point(104.0657, 30.6595, SpatialReferences.getWgs84());
    static final Point P2 = new Point(104.0721, 30.6632, SpatialReferences.getWgs84());

    /**
     * Returns column b of every row in the layer's table, ordered by fid, keeping null for empty
     * values. The cursor is closed by try-with-resources.
     */
    private static List<String> names(long layerId) {
        List<String> names = new ArrayList<>();
        try (Cursor c = ProjectManager.getCurrentProject().getST1DBManager().getDatabase(layerId).getSQLiteDatabase()
                .rawQuery("select b from " + ProjectManager.getCurrentProject().getST1DBManager().getDatabase(layerId).getTableName() + " order by fid", null)) {
            while (c.moveToNext()) names.add(c.getString(0));
        }
        return names;
    }

    /** J35: the copy tool copies the picked features, attributes by field name, into the ticked layer; an empty attribute stays empty. */
    @Test
    public void j35_copyFeaturesIntoAnotherLayer() throws Exception {
        WorkActivity a = TestHost.openWorkScreen(TestHost.copyDemoProject());
        // Clears column b of feature 2 in layer 1 first, so the copy must carry an empty attribute
        // across.
        ContentValues empty = new ContentValues();
        empty.putNull("b");
        ProjectManager.getCurrentProject().getST1DBManager().getDatabase(1).updateFeature(2, empty);
        // The returned id locates the new layer's table, which names() reads afterwards.
        long target = TestHost.addLayer("目标点", 1, "名称", 0);
        a.onShowAllButtonClick();

        TestHost.openTool(a, "图形复制");
        TestHost.tapMap(P1);
        TestHost.tapMap(P2);
        a.findViewById(R.id.tv_finish).performClick();
        ToolsGraphCopyStep2Dialog step2 = (ToolsGraphCopyStep2Dialog) ShadowDialog.getLatestDialog();
        // Ticks every offered target before OK. A confirmation dialog then needs its sure_text
        // pressed.
        step2.findViewById(R.id.rel_all_choose).performClick();
        step2.findViewById(R.id.img_ok).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.sure_text).performClick();
        // Idling lets the copy finish on the main looper before the toast and the table are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("复制完成", ShadowToast.getTextOfLatestToast());
        List<String> copied = names(target);
        // Exactly two rows, one for each tapped feature, so the freshly added layer holds only the
        // copies.
        assertEquals(2, copied.size());
        assertTrue(copied.contains("调查点1"));
        // The feature whose b was cleared arrives with null rather than an empty string.
        assertTrue(copied.contains(null));
    }

    /** J35 gate: copying from the feature panel needs the AMTDUPLICATEPOLYGON authority. */
    @Test
    public void copyFromFeaturePanelNeedsAuthority() throws Exception {
        WorkActivity a = TestHost.openWorkScreen(TestHost.copyDemoProject());
        TestHost.addLayer("目标点", 1, "名称", 0);
        a.onShowAllButtonClick();
        // Enters choose mode so that the tap selects a feature for the panel.
        a.onChooseButtonClick();
        TestHost.tapMap(P1);
        a.findViewById(R.id.lin_copy).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Without the authority the copy button opens no step-2 dialog, so the latest dialog, if
        // any, is of another type.
        assertFalse(ShadowDialog.getLatestDialog() instanceof ToolsGraphCopyStep2Dialog);

        TestHost.login("AMTDUPLICATEPOLYGON");
        a.findViewById(R.id.lin_copy).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ToolsGraphCopyStep2Dialog step2 = (ToolsGraphCopyStep2Dialog) ShadowDialog.getLatestDialog();
        // One tapped feature gives exactly one entry in the dialog's data list.
        assertEquals(1, step2.dataList.size());
    }
}

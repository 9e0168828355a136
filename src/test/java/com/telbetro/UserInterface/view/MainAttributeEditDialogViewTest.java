/*
 * Drives the attribute editor on a copied demo project. A feature is selected by tapping its WGS84
 * point, the panel's attribute button opens MainAttributeEditDialogView in the bottom sheet, and
 * the tests then type, copy, paste or add child rows. Results are checked in layer1's SQLite
 * table, and the first test also checks the map's feature table, so a save must reach both. The
 * child-row tests need the AMLCHILDTABLE authority and add a child table whose field links to the
 * main field named 名称.
 */
package com.telbetro.UserInterface.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.database.Cursor;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;

import com.esri.arcgisruntime.data.Feature;
import com.esri.arcgisruntime.data.QueryParameters;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReferences;
import com.telbetro.DataEngine.ProjectManager;
import com.telbetro.DataEngine.ST1Database;
import com.telbetro.Map.MapControl;
import com.telbetro.Struct.childField.ChildFieldInfo;
import com.telbetro.Struct.childField.ChildFieldTable;
import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.TestHost;
import com.telbetro.UserInterface.activity.WorkActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainAttributeEditDialogViewTest {

    /** J33: the attribute editor, opened from the feature panel, saves a typed value into the layer. */
    @Test
    public void j33_editAttributeAndReadBack() throws Exception {
        WorkActivity a = TestHost.openWorkScreen(TestHost.copyDemoProject());
        // This point picks the feature with fid 2, whose column b is read back below.
        openAttributeEditor(a, 104.0721, 30.6632);
        // The editor is the first child of the bottom sheet, and findViewById returns the first
        // attr_edit inside it.
        MainAttributeEditDialogView editor = (MainAttributeEditDialogView) ((ViewGroup) a.findViewById(R.id.bottom_sheet_layout)).getChildAt(0);
        EditText name = editor.findViewById(R.id.attr_edit);
        assertEquals("调查点2", name.getText().toString());
        name.setText("井口2");
        editor.findViewById(R.id.save_text).performClick();
        // Idling lets work posted by the save click run before the toast and the row are read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("属性保存成功", ShadowToast.getTextOfLatestToast());
        // Try-with-resources closes the cursor even when an assertion inside fails.
        try (Cursor c = ProjectManager.getCurrentProject().getST1DBManager().getDatabase(1).getSQLiteDatabase()
                .rawQuery("select b from layer1 where fid = 2", null)) {
            assertTrue(c.moveToFirst());
            assertEquals("井口2", c.getString(0));
        }
        QueryParameters query = new QueryParameters();
        query.setWhereClause("fid = 2");
        // Querying the layer's feature table shows that the map's copy of fid 2 changed too, not
        // just the database row.
        Feature feature = MapControl.getInstance().getLayerControl().getFeatureTable(1).queryFeaturesAsync(query).get().iterator().next();
        assertEquals("井口2", feature.getAttributes().get("b"));
    }

    /** J33 copy and paste: the editor copies the ticked attributes of one feature and pastes them into another's, which saves them. */
    @Test
    public void copyAttributesAndPasteIntoAnotherFeature() throws Exception {
        WorkActivity a = TestHost.openWorkScreen(TestHost.copyDemoProject());
        // This point is fid 1, the feature whose attributes are copied.
        openAttributeEditor(a, 104.0657, 30.6595);
        a.findViewById(R.id.copy_text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog choose = ShadowDialog.getLatestDialog();
        // Ticking all and then confirming copies every attribute at once.
        choose.findViewById(R.id.rel_all_choose).performClick();
        choose.findViewById(R.id.img_ok).performClick();
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());

        // Choose mode is still on, so a plain tap moves the selection to fid 3 without calling
        // openAttributeEditor again.
        TestHost.tapMap(new Point(104.0589, 30.6541, SpatialReferences.getWgs84()));
        a.findViewById(R.id.lin_attr).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        a.findViewById(R.id.paste_text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("粘贴完成", ShadowToast.getTextOfLatestToast());
        // Paste is followed by a save, and only after this click is the row read back.
        a.findViewById(R.id.save_text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        try (Cursor c = ProjectManager.getCurrentProject().getST1DBManager().getDatabase(1).getSQLiteDatabase()
                .rawQuery("select b from layer1 where fid = 3", null)) {
            assertTrue(c.moveToFirst());
            // fid 3's column b now holds fid 1's value.
            assertEquals("调查点1", c.getString(0));
        }
    }

    /** J33 child rows (authority AMLCHILDTABLE): a new child row of a chosen child table carries the feature's linked field value. */
    @Test
    public void newChildRowCarriesLinkedValue() throws Exception {
        WorkActivity a = TestHost.openWorkScreen(TestHost.copyDemoProject(), "AMLCHILDTABLE");
        ST1Database db = ProjectManager.getCurrentProject().getST1DBManager().getDatabase(1);
        ChildFieldTable table = db.addChildFieldTable("调查记录");
        ChildFieldInfo linked = new ChildFieldInfo();
        linked.field_name = "点名";
        linked.field_alias = "点名";
        // relative_field_id ties this child field to the main field 名称, so a new child row takes
        // that field's value from its feature.
        linked.relative_field_id = db.getMainFieldInfoByName("名称").id;
        long childField = db.addChildField(table.getId(), linked);
        openAttributeEditor(a, 104.0721, 30.6632);

        a.findViewById(R.id.add_new_child_text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Row 0 of the popup list is taken as the child table just added.
        TestHost.clickRow(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.list_view), 0);
        // The count is polled because the new child row may not be written by the time the click
        // returns.
        assertTrue(TestHost.waitFor(() -> db.getChildFieldDataNum(table.getId()) == 1));
        // Child values live in a table named child_field_value plus the table id, with one column
        // per child field named by makeFieldName.
        try (Cursor c = db.getSQLiteDatabase().rawQuery("select " + ST1Database.makeFieldName(childField) + " from child_field_value" + table.getId(), null)) {
            assertTrue(c.moveToFirst());
            assertEquals("调查点2", c.getString(0));
        }
    }

    /** J33 child rows: filling a linked main field that was empty, with "modify", leaves other features' child rows alone. */
    @Test
    public void fillingEmptyLinkedFieldKeepsOtherChildRows() throws Exception {
        WorkActivity a = TestHost.openWorkScreen(TestHost.copyDemoProject(), "AMLCHILDTABLE");
        ST1Database db = ProjectManager.getCurrentProject().getST1DBManager().getDatabase(1);
        ChildFieldTable table = db.addChildFieldTable("调查记录");
        ChildFieldInfo linked = new ChildFieldInfo();
        linked.field_name = "点名";
        linked.field_alias = "点名";
        linked.relative_field_id = db.getMainFieldInfoByName("名称").id;
        String column = ST1Database.makeFieldName(db.addChildField(table.getId(), linked));
        // A child row carrying fid 1's name stands for another feature's child data, which this
        // save must leave alone.
        db.getSQLiteDatabase().execSQL("insert into child_field_value" + table.getId() + " (" + column + ") values ('调查点1')");
        // Clearing fid 2's b leaves its linked field empty, which is the case under test.
        db.getSQLiteDatabase().execSQL("update layer1 set b = null where fid = 2");
        openAttributeEditor(a, 104.0721, 30.6632);
        MainAttributeEditDialogView editor = (MainAttributeEditDialogView) ((ViewGroup) a.findViewById(R.id.bottom_sheet_layout)).getChildAt(0);
        EditText name = editor.findViewById(R.id.attr_edit);
        assertEquals("", name.getText().toString());
        name.setText("井口2");
        editor.findViewById(R.id.save_text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The save raises a dialog, and sure_text picks the modify choice.
        ShadowDialog.getLatestDialog().findViewById(R.id.sure_text).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("属性保存成功", ShadowToast.getTextOfLatestToast());
        try (Cursor c = db.getSQLiteDatabase().rawQuery("select " + column + " from child_field_value" + table.getId(), null)) {
            assertTrue(c.moveToFirst());
            // The child row keeps its value, so filling the empty field did not rewrite it.
            assertEquals("调查点1", c.getString(0));
        }
    }

    /** Opens the attribute editor on the feature at the given WGS84 point, as a user does through 选择 and 属性. */
    private static void openAttributeEditor(WorkActivity a, double longitude, double latitude) {
        a.onShowAllButtonClick();
        a.onChooseButtonClick();
        TestHost.tapMap(new Point(longitude, latitude, SpatialReferences.getWgs84()));
        a.findViewById(R.id.lin_attr).performClick();
        // 500 ms of looper time lets delayed work from the attribute click run before callers read
        // the bottom sheet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }
}

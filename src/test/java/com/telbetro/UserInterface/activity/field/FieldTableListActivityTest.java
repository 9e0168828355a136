/*
 * Drives two child-table flows of a layer's field screens under Robolectric: importing a child
 * table from a spreadsheet, and filling a new child table from a template. Each test opens the map
 * on a layer, builds the field activity with MainLayerManagerDialogViewTest.gated and then clicks
 * the real views. The import test waits for the file picker and its confirmation dialog, which
 * appear asynchronously, and then reads the result from the layer's ST1Database. The map and
 * current project must be open before any field activity is built, since the layer id comes from
 * that project.
 */
package com.telbetro.UserInterface.activity.field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.github.angads25.filepicker.controller.DialogSelectionListener;
import com.github.angads25.filepicker.view.FilePickerDialog;
import com.telbetro.DataEngine.ProjectManager;
import com.telbetro.DataEngine.ST1Database;
import com.telbetro.DataFactory.ExcelFile;
import com.telbetro.Struct.childField.ChildFieldInfo;
import com.telbetro.Struct.childField.ChildFieldTable;
import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.TestHost;
import com.telbetro.UserInterface.activity.WorkActivity;
import com.telbetro.UserInterface.dialog.fieldEdit.ImportChildFieldTableDialog;
import com.telbetro.UserInterface.view.MainLayerManagerDialogViewTest;
import com.telbetro.UserInterface.view.MainNewTrajectoryDialogViewTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FieldTableListActivityTest {

    /** J55: a member opens the layer's child tables from its fields and imports one from an .xls (names, types, rows). */
    @Test
    public void j55ImportChildTableFromXls() throws Exception {
        WorkActivity work = MainLayerManagerDialogViewTest.openMap("地块");
        // The first feature layer of the config database supplies the id used for the intents and,
        // later, to look up the layer's ST1Database.
        long layerId = ProjectManager.getCurrentProject().getConfigDatabase().getFeatureLayerList().get(0).id;
        Intent edit = new Intent(work, EditKeyActivity.class).putExtra("LayerId", layerId);
        EditKeyActivity fields = MainLayerManagerDialogViewTest.gated(EditKeyActivity.class, edit);
        // The login falls between building the fields screen and the click on erdiao_layout, so it
        // is in force when that click is handled.
        TestHost.login("AMLCHILDTABLE");
        fields.findViewById(R.id.erdiao_layout).performClick();
        // Under Robolectric the click only records the started intent, so the next line builds the
        // child table list activity from it.
        Intent intent = shadowOf(fields).getNextStartedActivity();
        FieldTableListActivity tables = MainLayerManagerDialogViewTest.gated(FieldTableListActivity.class, intent);

        // The workbook is written into the project's statistics folder. writeExcel takes a path, a
        // sheet name, a header row and three rows; the final assertions expect two stored data
        // rows and type 2 for the second column, matching the first row's values 0 and 2.
        String xls = new File(ProjectManager.getCurrentProject().getStatisticsFilesPath(), "样木.xls").getPath();
        assertTrue(ExcelFile.writeExcel(xls, "样木", Arrays.asList("树种", "胸径"),
                Arrays.asList(Arrays.asList("0", "2"), Arrays.asList("杉木", "12.5"), Arrays.asList("马尾松", "20.1"))));
        tables.findViewById(R.id.import_layout).performClick();
        // Idling the main looper lets the picker dialog, posted by the click, show before it is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // The picker's callbacks field is read by reflection and called with the workbook path, so
        // the selection runs without the picker's own file list.
        DialogSelectionListener picked = ReflectionHelpers.getField(
                MainNewTrajectoryDialogViewTest.shown(FilePickerDialog.class), "callbacks");
        picked.onSelectedFilePaths(new String[]{xls});
        Dialog confirm = null;
        // The confirmation dialog shows only after background work, so this polls up to 100 times
        // at 20 ms, about 2 s, idling the looper each pass; if it never shows, confirm stays null
        // and the next click throws.
        for (int i = 0; i < 100 && confirm == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            confirm = MainNewTrajectoryDialogViewTest.shown(ImportChildFieldTableDialog.class);
        }
        confirm.findViewById(R.id.sure_text).performClick();
        // After confirming, 50 passes of 20 ms, about 1 s, give the import time to finish before
        // the database is read; nothing checks that it has completed.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        ST1Database db = ProjectManager.getCurrentProject().getST1DBManager().getDatabase(layerId);

        // The imported table is expected to be the layer's first child table.
        ChildFieldTable table = db.getChildFieldTables().get(0);
        assertEquals("样木", table.getName());
        List<ChildFieldInfo> columns = db.getChildFieldInfo(table.getId());
        // Index 1 is the second header given to writeExcel, so column order follows the header
        // order.
        assertEquals("胸径", columns.get(1).field_name);
        assertEquals(2, columns.get(1).field_type);
        assertEquals(2, db.getChildFieldDataNum(table.getId()));
    }

    /** A template field with a dictionary shows the dictionary's name in the new child table's row. */
    @Test
    public void templateDictionaryFieldShowsItsName() throws Exception {
        WorkActivity work = MainLayerManagerDialogViewTest.openMap("地块");
        long layerId = ProjectManager.getCurrentProject().getConfigDatabase().getFeatureLayerList().get(0).id;
        Intent intent = new Intent(work, AddNewChildFieldActivity.class).putExtra("LayerId", layerId);
        AddNewChildFieldActivity add = MainLayerManagerDialogViewTest.gated(AddNewChildFieldActivity.class, intent);
        // The template dialog opens on this click; clicking its row 0 applies that template to the
        // new child table.
        add.findViewById(R.id.use_template_layout).performClick();
        TestHost.clickRow(ShadowDialog.getLatestDialog().findViewById(R.id.list_view), 0);
        // Row 1 of the activity's list is the dictionary-backed field; its tv_des view holds the
        // text checked below.
        View row = MainLayerManagerDialogViewTest.row(add.findViewById(R.id.list_view), 1);
        assertEquals("乔木林地", ((TextView) row.findViewById(R.id.tv_des)).getText().toString());
    }
}

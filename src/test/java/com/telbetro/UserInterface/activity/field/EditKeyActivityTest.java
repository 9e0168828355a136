/*
 * A Robolectric test of the layer field editor, reached through the helpers in
 * MainLayerManagerDialogViewTest. It edits the fields of a "地块" layer, checks the stored field
 * list, saves that field set as a template, and chooses which fields to inherit. It then draws a
 * polygon on the map to show which values the new feature takes from the previous one. Each step
 * builds on the state left by the step before, so the order of steps matters.
 */
package com.telbetro.UserInterface.activity.field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReferences;
import com.telbetro.DataEngine.ProjectManager;
import com.telbetro.DataEngine.ST1Database;
import com.telbetro.DataEngine.TemplateManager;
import com.telbetro.Struct.TemplateInfo;
import com.telbetro.Struct.childField.MainFieldInfo;
import com.telbetro.Map.MapControl;
import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.TestHost;
import com.telbetro.UserInterface.activity.WorkActivity;
import com.telbetro.UserInterface.view.MainLayerManagerDialogViewTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EditKeyActivityTest {

    /**
     * The main looper is idled after the click so that posted handlers finish before the next
     * step.
     */
    private static void click(EditKeyActivity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** J54: add fields, drop one new and one stored field, save; keep the field set as a template; inherit fields. */
    @Test
    public void j54EditFieldsAndSaveTemplate() throws Exception {
        WorkActivity work = MainLayerManagerDialogViewTest.openMap("地块");
        RecyclerView layers = MainLayerManagerDialogViewTest.vectorLayers(work).getView().findViewById(R.id.list_view);
        // Tapping rel_key in the first vector-layer row starts EditKeyActivity for that layer.
        MainLayerManagerDialogViewTest.row(layers, 0).findViewById(R.id.rel_key).performClick();
        Intent intent = shadowOf(work).getNextStartedActivity();
        EditKeyActivity activity = MainLayerManagerDialogViewTest.gated(EditKeyActivity.class, intent);
        // The database is found through the intent's LayerId extra, which falls back to -1 if the
        // extra is missing.
        ST1Database db = ProjectManager.getCurrentProject().getST1DBManager().getDatabase(intent.getLongExtra("LayerId", -1));

        click(activity, R.id.lin_add_layer_key);
        click(activity, R.id.lin_add_layer_key);
        RecyclerView fields = activity.findViewById(R.id.list_view);
        // Row 5, one of the new fields, is deleted before row 1, a stored field, so the first
        // deletion does not shift the index of the second.
        MainLayerManagerDialogViewTest.row(fields, 5).findViewById(R.id.delete_layout).performClick();
        MainLayerManagerDialogViewTest.row(fields, 1).findViewById(R.id.delete_layout).performClick();
        click(activity, R.id.tv_finish);
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());

        List<String> names = new ArrayList<>();
        for (MainFieldInfo field : db.getMainFieldInfoList()) names.add(field.field_name);
        // After the two additions and the two deletions, 数量 is gone and one 新字段 remains at the
        // end.
        assertEquals("[名称, 面积, 日期, 新字段]", names.toString());
        assertNull(db.getMainFieldInfoByName("数量"));

        // A second editor built from the same intent reads the saved fields, so the template holds
        // the edited set.
        EditKeyActivity again = Robolectric.buildActivity(EditKeyActivity.class, intent).setup().get();
        click(again, R.id.lin_add_layer_save);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        TemplateInfo saved = null;
        for (TemplateInfo info : TemplateManager.getInstance().getTemplateList()) {
            if (info.name.equals("地块")) saved = info;
        }
        // Either JSON spacing is accepted; if no template is named "地块", saved stays null and this
        // line throws.
        assertTrue(saved.fieldInfo.contains("\"FieldName\": \"新字段\"") || saved.fieldInfo.contains("\"FieldName\":\"新字段\""));

        // 日期 not inherited: a polygon drawn on the map takes the previous feature's 名称 only
        click(again, R.id.lin_add_layer_inherit);
        Dialog inherit = ShadowDialog.getLatestDialog();
        // Row 2 is 日期 in the saved field order.
        MainLayerManagerDialogViewTest.row(inherit.findViewById(R.id.list_view), 2).findViewById(R.id.rel_choose).performClick();
        inherit.findViewById(R.id.img_ok).performClick();
        // The map is centred on the first vertex at level 17, so all three taps land on screen.
        MapControl.getInstance().location(104.02, 30.02, 17);
        work.onEditButtonClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Three WGS84 points 0.001° apart form a triangle, and complete_layout then finishes the
        // polygon.
        for (double[] c : new double[][]{{104.02, 30.02}, {104.021, 30.02}, {104.021, 30.021}}) {
            TestHost.tapMap(new Point(c[0], c[1], SpatialReferences.getWgs84()));
        }
        work.findViewById(R.id.complete_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Feature 2 is read as the newly drawn one: it must carry 林地 for 名称 and no value for 日期.
        ContentValues added = db.getFeatureData(2).values;
        assertEquals("林地", added.get(ST1Database.makeFieldName(db.getMainFieldInfoByName("名称").id)));
        assertNull(added.get(ST1Database.makeFieldName(db.getMainFieldInfoByName("日期").id)));
    }
}

/*
 * Opens the label settings from a long press on a layer's label switch in the vector-layer list
 * and saves one field as the label. Finishing without a field is refused first. The chosen field
 * id is then read back from the layer's ST1 database as LabelField JSON, and a plain click on the
 * same switch is checked to turn labels on.
 */
package com.telbetro.UserInterface.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.telbetro.DataEngine.ProjectManager;
import com.telbetro.DataEngine.ST1Database;
import com.telbetro.Struct.FeatureLayerConfig;
import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.TestHost;
import com.telbetro.UserInterface.view.MainLayerManagerDialogViewTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class FieldSettingActivityTest {

    /** J57: a long press on the label switch opens the label settings; the chosen field labels the layer. */
    @Test
    public void j57LabelByField() throws Exception {
        WorkActivity work = MainLayerManagerDialogViewTest.openMap("地块");
        Fragment fragment = MainLayerManagerDialogViewTest.vectorLayers(work);
        RecyclerView layers = fragment.getView().findViewById(R.id.list_view);
        MainLayerManagerDialogViewTest.row(layers, 0).findViewById(R.id.rel_tag).performLongClick();
        Intent intent = shadowOf(work).getNextStartedActivity();
        // The started intent carries the layer id as LayerId, which is used later to open the same
        // layer's database.
        FieldSettingActivity activity = MainLayerManagerDialogViewTest.gated(FieldSettingActivity.class, intent);

        // With no field set yet, finishing shows a refusal toast and the screen stays open.
        activity.findViewById(R.id.tv_finish).performClick();
        assertEquals("请设置字段1标注", ShadowToast.getTextOfLatestToast());

        TestHost.clickRow(activity.findViewById(R.id.list), 0);
        // The field popup is read from a private field by name through reflection, so renaming
        // that field breaks this test.
        PopupWindow fields = ReflectionHelpers.getField(activity, "fieldItemListPopupWindow");
        // Popup row 2 is chosen; the check below shows it is the 面积 field.
        TestHost.clickRow(fields.getContentView().findViewById(R.id.list_view), 2);
        activity.findViewById(R.id.tv_finish).performClick();
        assertTrue(activity.isFinishing());

        // -1 is only the fallback if the LayerId extra is missing.
        ST1Database db = ProjectManager.getCurrentProject().getST1DBManager().getDatabase(intent.getLongExtra("LayerId", -1));
        FeatureLayerConfig.LabelField label = new FeatureLayerConfig.LabelField();
        // The stored label JSON is parsed into LabelField, and labelField[0] holds the first
        // label's field id.
        label.fromJson(db.getLabelJson());
        assertEquals(db.getMainFieldInfoByName("面积").id, label.labelField[0]);

        // A plain click, not a long press, on the same switch toggles label visibility, which is
        // then read from the database.
        MainLayerManagerDialogViewTest.row(layers, 0).findViewById(R.id.rel_tag).performClick();
        assertTrue(db.isLabelVisible());
    }
}

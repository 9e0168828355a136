/*
 * Tests splitting a layer by a field's values into new project layers. The test opens a map with
 * the 地块 layer and adds two features with 名称 values. It then drives LayerSplitActivity through its
 * layer and field popups, the query, and the split with its progress dialog. Finally it counts
 * features in each new layer and reopens the screen to see the saved row states. click and choose
 * wrap view clicks and popup picks, idling the main looper after each.
 */
package com.telbetro.UserInterface.activity.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentValues;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telbetro.DataEngine.ProjectManager;
import com.telbetro.DataEngine.ST1Database;
import com.telbetro.Struct.FeatureLayerInfo;
import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.TestHost;
import com.telbetro.UserInterface.dialog.LayerSplitProgressDialog;
import com.telbetro.UserInterface.view.MainLayerManagerDialogViewTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class LayerSplitActivityTest {

    /**
     * Idling after each click lets posted UI work, such as a popup appearing, finish before the
     * next step.
     */
    private static void click(LayerSplitActivity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Opens the popup behind a layout and picks a row; the popup is the activity's private
     * itemListPopupWindow, read by reflection, and the same field serves both the layer and the
     * field choice.
     */
    private static void choose(LayerSplitActivity activity, int id, int position) {
        click(activity, id);
        PopupWindow popup = ReflectionHelpers.getField(activity, "itemListPopupWindow");
        TestHost.clickRow(popup.getContentView().findViewById(R.id.list_view), position);
    }

    /** J66: split a layer by 名称 into project layers, one per value; the list keeps its states on reopening. */
    @Test
    public void j66SplitByFieldValue() throws Exception {
        MainLayerManagerDialogViewTest.openMap("地块");
        ST1Database db = ProjectManager.getCurrentProject().getST1DBManager().getDatabase(
                ProjectManager.getCurrentProject().getConfigDatabase().getFeatureLayerList().get(0).id);
        for (String name : new String[]{"草地", "林地"}) {
            ContentValues values = new ContentValues();
            // Field columns are named from field ids by makeFieldName, so the 名称 field's id is
            // looked up first.
            values.put(ST1Database.makeFieldName(db.getMainFieldInfoByName("名称").id), name);
            // Each new feature reuses feature 1's geometry; only its 名称 value differs.
            db.insertFeature(db.getFeatureData(1).geom, values);
        }
        LayerSplitActivity activity = Robolectric.buildActivity(LayerSplitActivity.class).setup().get();
        // Querying before a layer is chosen must only show a prompt.
        click(activity, R.id.btn_query);
        assertEquals("请先选择要拆分的图层", ShadowToast.getTextOfLatestToast());
        choose(activity, R.id.choose_layer_layout, 0);
        choose(activity, R.id.choose_field_layout, 0);
        click(activity, R.id.btn_query);
        RecyclerView rows = activity.findViewById(R.id.layer_list);
        // Before any split, the first row is in the not-generated state.
        assertEquals("未生成", ((TextView) MainLayerManagerDialogViewTest.row(rows, 0).findViewById(R.id.state_text)).getText().toString());

        click(activity, R.id.split_layout2);
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof LayerSplitProgressDialog);
        View complete = progress.findViewById(R.id.complete_button);
        // Polls up to 200 times, 20 ms apart (about 4 s in all), idling each time, until the
        // complete button shows, because the split progresses off the test's thread.
        for (int i = 0; i < 200 && !complete.isShown(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        complete.performClick();

        Map<String, Long> counts = new HashMap<>();
        for (FeatureLayerInfo info : ProjectManager.getCurrentProject().getConfigDatabase().getFeatureLayerList()) {
            if (info.name.startsWith("地块_")) {
                // New layers are named after the source layer, then an underscore, then the value,
                // so the part after the underscore keys the count.
                counts.put(info.name.split("_")[1], ProjectManager.getCurrentProject().getST1DBManager().getDatabase(info.id).getFeatureCount());
            }
        }
        // 林地 has 2 and 草地 has 1 although the test added one of each, so the map already held one
        // feature with 林地 before the test began.
        assertEquals(2L, (long) counts.get("林地"));
        assertEquals(1L, (long) counts.get("草地"));

        LayerSplitActivity again = Robolectric.buildActivity(LayerSplitActivity.class).setup().get();
        RecyclerView restored = again.findViewById(R.id.layer_list);
        // Checked on a fresh activity to show the row states were stored, not just held by the
        // first screen.
        assertEquals("已生成", ((TextView) MainLayerManagerDialogViewTest.row(restored, 1).findViewById(R.id.state_text)).getText().toString());
    }
}

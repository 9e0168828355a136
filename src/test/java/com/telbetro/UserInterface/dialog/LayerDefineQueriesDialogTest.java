/*
 * Applies a layer definition query through the layer settings screen. It checks that the map layer
 * hides the features the query excludes while the stored data stays whole. The test first adds a
 * second feature named 草地 to the layer, then picks that value in the query dialog, adds the
 * condition and confirms. Finally it reads the layer's expression and its visible feature count.
 */
package com.telbetro.UserInterface.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.esri.arcgisruntime.data.QueryParameters;
import com.telbetro.DataEngine.ProjectManager;
import com.telbetro.DataEngine.ST1Database;
import com.telbetro.Map.MapControl;
import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.TestHost;
import com.telbetro.UserInterface.activity.LayerSettingActivity;
import com.telbetro.UserInterface.activity.WorkActivity;
import com.telbetro.UserInterface.view.MainLayerManagerDialogViewTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LayerDefineQueriesDialogTest {

    /** J59: a definition query from the layer's properties keeps only the features it matches. */
    @Test
    public void j59FilterLayer() throws Exception {
        WorkActivity work = MainLayerManagerDialogViewTest.openMap("地块");
        long id = ProjectManager.getCurrentProject().getConfigDatabase().getFeatureLayerList().get(0).id;
        ST1Database db = ProjectManager.getCurrentProject().getST1DBManager().getDatabase(id);
        ContentValues values = new ContentValues();
        values.put(ST1Database.makeFieldName(db.getMainFieldInfoByName("名称").id), "草地");
        // The new feature reuses feature 1's geometry and sets only the name field, so the layer
        // then holds two features of which just this one matches.
        db.insertFeature(db.getFeatureData(1).geom, values);

        RecyclerView layers = MainLayerManagerDialogViewTest.vectorLayers(work).getView().findViewById(R.id.list_view);
        MainLayerManagerDialogViewTest.row(layers, 0).findViewById(R.id.rel_setting).performClick();
        Intent intent = shadowOf(work).getNextStartedActivity();
        LayerSettingActivity settings = MainLayerManagerDialogViewTest.gated(LayerSettingActivity.class, intent);
        settings.findViewById(R.id.rel_layer_query).performClick();
        // Idling lets the settings screen show the query dialog, which is then the latest dialog.
        shadowOf(Looper.getMainLooper()).idle();
        LayerDefineQueriesDialog dialog = (LayerDefineQueriesDialog) ShadowDialog.getLatestDialog();

        dialog.findViewById(R.id.value_choose).performClick();
        // The dialog's value list is read so the row index of 草地 is found whatever order the
        // values come in.
        List<String> choices = ReflectionHelpers.getField(dialog, "valueList");
        PopupWindow popup = ReflectionHelpers.getField(dialog, "itemListPopupWindow");
        TestHost.clickRow(popup.getContentView().findViewById(R.id.list_view), choices.indexOf("草地"));
        // tv_add turns the chosen field and value into a condition before OK applies it.
        dialog.findViewById(R.id.tv_add).performClick();
        dialog.findViewById(R.id.img_ok).performClick();
        assertFalse(dialog.isShowing());

        // The expression names the stored column made from the field id, not the display name.
        assertEquals(ST1Database.makeFieldName(db.getMainFieldInfoByName("名称").id) + " = '草地'",
                MapControl.getInstance().getLayerControl().getFeatureLayer(id).getDefinitionExpression());
        // A count of 1 through the layer's feature table, against 2 rows in the database, shows
        // the query hides features without deleting any.
        long shown = MapControl.getInstance().getLayerControl().getFeatureLayer(id).getFeatureTable()
                .queryFeatureCountAsync(new QueryParameters()).get();
        assertEquals(1, shown);
        assertEquals(2, db.getFeatureCount());
    }
}

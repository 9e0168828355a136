/*
 * Checks the attribute-popup title builder that a long press on the edit button opens when a
 * feature is in focus. The test takes the first feature of the first layer in an opened map,
 * focuses it, and opens the builder through the helper's gated start. Clicking a field's
 * name-and-value control writes a placeholder template; saving stores it in that layer's ST1
 * database, where it reads back with the feature's real value filled in.
 */
package com.telbetro.UserInterface.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.esri.arcgisruntime.data.Feature;
import com.esri.arcgisruntime.data.QueryParameters;
import com.telbetro.DataEngine.ProjectManager;
import com.telbetro.DataEngine.ST1Database;
import com.telbetro.Map.MapControl;
import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.view.MainLayerManagerDialogViewTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FactorAttributeDiyValueActivityTest {

    /** J57: a long press on edit, with a feature in focus, composes the attribute popup's title from a field's name and value. */
    @Test
    public void j57PopupTitleFromField() throws Exception {
        WorkActivity work = MainLayerManagerDialogViewTest.openMap("地块");
        long layerId = ProjectManager.getCurrentProject().getConfigDatabase().getFeatureLayerList().get(0).id;
        // An empty QueryParameters applies no filter, so this takes the first feature returned;
        // get() blocks until the query completes.
        Feature feature = MapControl.getInstance().getLayerControl().getFeatureLayer(layerId).getFeatureTable()
                .queryFeaturesAsync(new QueryParameters()).get().iterator().next();
        // The feature must be in focus before the long press; otherwise there is nothing for the
        // builder to describe.
        work.foucsFeature(layerId, feature);
        work.onEditButtonLongClick();
        Intent intent = shadowOf(work).getNextStartedActivity();
        FactorAttributeDiyValueActivity activity = MainLayerManagerDialogViewTest.gated(FactorAttributeDiyValueActivity.class, intent);

        RecyclerView fields = activity.findViewById(R.id.list_view);
        // Row 0's name-and-value control inserts the placeholders for that field's name and value
        // into the content text.
        MainLayerManagerDialogViewTest.row(fields, 0).findViewById(R.id.tv_name_value).performClick();
        assertEquals("[名称]：[值]", ((TextView) activity.findViewById(R.id.tv_content)).getText().toString());
        // Idling after the click lets the save and its toast run before the toast text and
        // finishing state are checked.
        activity.findViewById(R.id.btn_finish).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());

        ST1Database db = ProjectManager.getCurrentProject().getST1DBManager().getDatabase(layerId);
        // The stored template reads back with the placeholders replaced by the field name and the
        // focused feature's value 林地.
        assertEquals("名称：林地", db.getDialogLabelString(1));
    }
}

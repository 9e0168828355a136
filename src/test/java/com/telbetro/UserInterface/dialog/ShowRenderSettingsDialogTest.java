/*
 * Sets a layer's render style from the layer manager through the render settings dialog and checks
 * what is saved in the layer's .st1 database. A simple renderer with border width 3 is saved
 * first. On reopening the dialog shows it as simple, and completion-state rendering is refused
 * until a member login. Once allowed, that rendering needs a field chosen before OK closes the
 * dialog.
 */
package com.telbetro.UserInterface.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.telbetro.DataEngine.ProjectManager;
import com.telbetro.DataEngine.ST1Database;
import com.telbetro.Struct.FeatureLayerConfig;
import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.TestHost;
import com.telbetro.UserInterface.activity.WorkActivity;
import com.telbetro.UserInterface.view.MainLayerManagerDialogViewTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ShowRenderSettingsDialogTest {

    /**
     * Opens nothing itself: it reads the dialog's private popup by field name and clicks the given
     * row of its list, so the matching selector must be tapped first.
     */
    private static void pick(ShowRenderSettingsDialog dialog, String popup, int position) {
        PopupWindow window = ReflectionHelpers.getField(dialog, popup);
        TestHost.clickRow(window.getContentView().findViewById(R.id.list_view), position);
    }

    /**
     * Parses the render JSON stored in the layer's database, so checks see what OK persisted
     * rather than the dialog's live state.
     */
    private static FeatureLayerConfig.Render saved(ST1Database db) {
        FeatureLayerConfig.Render render = new FeatureLayerConfig.Render();
        render.fromJson(db.getRenderJson());
        return render;
    }

    /** J58: a simple renderer, then (member) completion-state rendering by a field; a saved simple renderer reopens as simple. */
    @Test
    public void j58SimpleAndCompletionRendering() throws Exception {
        WorkActivity work = MainLayerManagerDialogViewTest.openMap("地块");
        Fragment fragment = MainLayerManagerDialogViewTest.vectorLayers(work);
        RecyclerView layers = fragment.getView().findViewById(R.id.list_view);
        ST1Database db = ProjectManager.getCurrentProject().getST1DBManager().getDatabase(
                ProjectManager.getCurrentProject().getConfigDatabase().getFeatureLayerList().get(0).id);

        MainLayerManagerDialogViewTest.row(layers, 0).findViewById(R.id.render_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShowRenderSettingsDialog dialog = (ShowRenderSettingsDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.rel_choose_type).performClick();
        // Row 1 of the type list is the simple renderer, as the saved type then shows.
        pick(dialog, "itemListPopupWindow", 1);
        dialog.findViewById(R.id.rel_border_width).performClick();
        // Row 3 of the width list gives a saved border width of 3.
        pick(dialog, "widthItemListPopupWindow", 3);
        dialog.findViewById(R.id.img_ok).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(FeatureLayerConfig.Render.RENDER_TYPE_SIMPLE, saved(db).renderType);
        assertEquals(3, saved(db).borderWidth);

        // multi-value and completion rendering are for members
        MainLayerManagerDialogViewTest.row(layers, 0).findViewById(R.id.render_layout).performClick();
        assertEquals("简单渲染", ((TextView) dialog.findViewById(R.id.tv_value)).getText().toString());
        dialog.findViewById(R.id.rel_choose_type).performClick();
        pick(dialog, "itemListPopupWindow", 3);
        // Without a member login, the choice of row 3 is refused and the type label stays simple.
        assertEquals("简单渲染", ((TextView) dialog.findViewById(R.id.tv_value)).getText().toString());

        // After logging in with this account, the same choice of row 3 is accepted.
        TestHost.login("AMLRMUTIPLE");
        dialog.findViewById(R.id.rel_choose_type).performClick();
        pick(dialog, "itemListPopupWindow", 3);
        dialog.findViewById(R.id.img_ok).performClick();
        // OK with completion rendering but no field chosen keeps the dialog open.
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.complete_state_layout).performClick();
        // Row 0 of the completion field list is the 名称 field, as the saved fieldCompose shows.
        pick(dialog, "completeItemListPopupWindow", 0);
        dialog.findViewById(R.id.img_ok).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(FeatureLayerConfig.Render.RENDER_TYPE_STATE, saved(db).renderType);
        assertEquals("名称", saved(db).fieldCompose);
    }
}

/*
 * Robolectric tests of the screen for creating a layer, reached from the map's layer manager, and
 * of the field editor AddNewKeyValueActivity. openFromLayerManager opens the map, clicks the
 * add-layer button in the vector-layer fragment, and turns the captured intent into the screen
 * itself. The click helper idles the main looper after each click, so that work the click posted
 * has run before anything is asserted. Results are checked in the project's config database and in
 * each layer's own database, not only on screen.
 */
package com.telbetro.UserInterface.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.telbetro.DataEngine.ProjectManager;
import com.telbetro.DataEngine.ST1Database;
import com.telbetro.Struct.FeatureLayerInfo;
import com.telbetro.Struct.childField.MainFieldInfo;
import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.TestHost;
import com.telbetro.UserInterface.view.MainLayerManagerDialogViewTest;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AddNewLayerActivityTest {

    /**
     * Kept from openFromLayerManager, so j53CreateLayerWithFieldAndTemplate can go back to the map
     * afterwards and use its drawer.
     */
    private WorkActivity work;

    private AddNewLayerActivity openFromLayerManager() throws Exception {
        work = MainLayerManagerDialogViewTest.openMap();
        Fragment fragment = MainLayerManagerDialogViewTest.vectorLayers(work);
        fragment.getView().findViewById(R.id.lin_add_layer).performClick();
        // Robolectric records the intent the click would start without starting it;
        // MainLayerManagerDialogViewTest.gated then turns the intent into the screen.
        Intent intent = shadowOf(work).getNextStartedActivity();
        AddNewLayerActivity activity = MainLayerManagerDialogViewTest.gated(AddNewLayerActivity.class, intent);
        return activity;
    }

    /**
     * Clicks the view with this id in the activity, then idles the main looper.
     */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** J53: a polygon layer with a new field and the fields of a template (one of them a dictionary); a field added from the map screen's drawer. */
    @Test
    public void j53CreateLayerWithFieldAndTemplate() throws Exception {
        AddNewLayerActivity activity = openFromLayerManager();
        ((EditText) activity.findViewById(R.id.et_text)).setText("样方");
        // The rectangle choice is what produces geo_type 3 further down. lin_add_layer_key adds
        // the 新字段 field before the template's fields.
        click(activity, R.id.btn_rectangle);
        click(activity, R.id.lin_add_layer_key);
        click(activity, R.id.lin_add_layer_template);
        RecyclerView templates = ShadowDialog.getLatestDialog().findViewById(R.id.list_view);
        // Picking template row 0 adds its four fields, 样地号, 地类, 面积 and 调查日期, after 新字段.
        TestHost.clickRow(templates, 0);
        click(activity, R.id.tv_finish);
        // the template's 地类 is a dictionary field with its dictionary: no question asked
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());

        // Scans all layers and keeps the id of the last one named 样方. The id stays -1 if none is
        // found.
        long id = -1;
        for (FeatureLayerInfo info : ProjectManager.getCurrentProject().getConfigDatabase().getFeatureLayerList()) {
            if (info.name.equals("样方")) id = info.id;
        }
        ST1Database db = ProjectManager.getCurrentProject().getST1DBManager().getDatabase(id);
        assertEquals(3, db.getFeatureLayerConfig().geo_type);
        List<String> names = new ArrayList<>();
        for (MainFieldInfo field : db.getMainFieldInfoList()) names.add(field.field_name);
        assertEquals("[新字段, 样地号, 地类, 面积, 调查日期]", names.toString());
        assertTrue(db.getMainFieldInfoByName("地类").dictionary.contains("乔木林地"));

        // the map screen's drawer row 新建字段 adds the typed field to the picked feature's layer
        long stand = WorkActivityToolsTest.importPolygons("小班", WorkActivityToolsTest.box(104.080, 30.670, 104.084, 30.674));
        WorkActivityToolsTest.zoomTo(104.082, 30.672);
        work.onChooseButtonClick();
        WorkActivityToolsTest.tap(104.082, 30.672);
        work.onDrawerItemClick(13);
        Intent intent = shadowOf(work).getNextStartedActivity();
        AddNewKeyValueActivity add = MainLayerManagerDialogViewTest.gated(AddNewKeyValueActivity.class, intent);
        ((EditText) add.findViewById(R.id.et_name).findViewById(R.id.et_content)).setText("树高");
        add.findViewById(R.id.rb_type_1).performClick();
        add.findViewById(R.id.tv_finish).performClick();
        // The field screen's result is handed back to the map by hand. It is this step that makes
        // the map add 树高 to the picked layer 小班.
        shadowOf(work).receiveResult(intent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        assertNotNull(ProjectManager.getCurrentProject().getST1DBManager().getDatabase(stand).getMainFieldInfoByName("树高"));
    }

    /** A template field with a dictionary shows the dictionary's name in its row. */
    @Test
    public void templateDictionaryFieldShowsItsName() throws Exception {
        AddNewLayerActivity activity = openFromLayerManager();
        click(activity, R.id.lin_add_layer_template);
        TestHost.clickRow(ShadowDialog.getLatestDialog().findViewById(R.id.list_view), 0);
        View row = MainLayerManagerDialogViewTest.row(activity.findViewById(R.id.list_view), 1);
        assertEquals("乔木林地", ((TextView) row.findViewById(R.id.tv_des)).getText().toString());
    }

    /** A dictionary entry that was expanded in the field screen is saved once, under its parent. */
    @Test
    public void expandedDictionaryEntryIsSavedOnce() throws Exception {
        MainLayerManagerDialogViewTest.openMap();
        // The dictionary has one parent, 01 林地, with one child, 0101 乔木林地.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddNewKeyValueActivity.class)
                .putExtra("Index", 0).putExtra("FieldName", "地类").putExtra("FieldLength", "50")
                .putExtra("FieldFloatLength", "0").putExtra("FieldType", 4)
                .putExtra("Dictionary", "{\"items\":[{\"code\":\"01\",\"name\":\"林地\",\"childs\":"
                        + "[{\"code\":\"0101\",\"name\":\"乔木林地\",\"childs\":[]}]}]}");
        AddNewKeyValueActivity add = MainLayerManagerDialogViewTest.gated(AddNewKeyValueActivity.class, intent);
        // Clicking row 0 expands the parent. The saved JSON must still hold one top-level item
        // with its single child, not the child saved a second time.
        TestHost.clickRow(add.findViewById(R.id.list_view), 0);
        click(add, R.id.tv_finish);
        JSONObject saved = new JSONObject(shadowOf(add).getResultIntent().getStringExtra("Dictionary"));
        assertEquals(1, saved.getJSONArray("items").length());
        assertEquals("乔木林地", saved.getJSONArray("items").getJSONObject(0).getJSONArray("childs").getJSONObject(0).getString("name"));
    }

    /** The name is checked before anything is written. */
    @Test
    public void missingOrBadNameIsRefused() throws Exception {
        AddNewLayerActivity activity = openFromLayerManager();
        // Finishing with an empty name is refused first. The name "a/b" is refused next because of
        // the slash. After both refusals the layer count is still 0.
        click(activity, R.id.tv_finish);
        assertEquals("请选输入图层名称", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.et_text)).setText("a/b");
        click(activity, R.id.tv_finish);
        assertEquals("图层名只能由中文、英文、数字、_、-、(、)组成", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ProjectManager.getCurrentProject().getConfigDatabase().getFeatureLayerListCount());
    }
}

/*
 * Saves a template with two fields straight through TemplateManager, then reaches the template
 * manager from the settings screen. The test finds the template in the list by id, opens its field
 * view, and deletes it from the list with a confirmation. The deletion is checked in both the
 * screen's list and the store.
 */
package com.telbetro.UserInterface.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.telbetro.DataEngine.TemplateManager;
import com.telbetro.Struct.TemplateInfo;
import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LayerTemplateManagerActivityTest {

    /** J77: a saved template is listed, opens with its fields, and is deleted. */
    @Test
    public void J77_templateListedViewedDeleted() throws Exception {
        TestHost.freshState();
        TemplateInfo info = new TemplateInfo();
        info.name = "样地模板";
        // FieldInfo is a JSON array of two field definitions, 树种 then 胸径, and the field view lists
        // them in that order.
        info.fieldInfo = "[{\"FieldName\":\"树种\",\"FieldLength\":20,\"FloatLength\":0,\"FieldType\":0,\"Dictionary\":\"\"},"
                + "{\"FieldName\":\"胸径\",\"FieldLength\":8,\"FloatLength\":2,\"FieldType\":2,\"Dictionary\":\"\"}]";
        // The template is added before any project is opened, so it does not depend on the
        // project.
        long id = TemplateManager.getInstance().addTemplate(info);
        TestHost.openNewProject("模板");
        WorkActivity work = TestHost.openWorkScreen("模板");
        TestHost.clickRow(work.menuListView, 0);
        SettingActivity setting = SettingActivityTest.next(work, SettingActivity.class);
        setting.findViewById(R.id.rel_btn_7).performClick();
        LayerTemplateManagerActivity manager = SettingActivityTest.next(setting, LayerTemplateManagerActivity.class);
        // The new template is expected last in the list, matched by the returned id.
        int position = manager.dataList.size() - 1;
        assertEquals(id, manager.dataList.get(position).id);

        // The row view is kept and used again after returning from the field view, to reach its
        // delete button.
        View row = TestHost.clickRow(manager.listView, position);
        row.findViewById(R.id.template_layout).performClick();
        LayerTemplateCheckActivity check = SettingActivityTest.next(manager, LayerTemplateCheckActivity.class);
        assertEquals("样地模板", check.tvTitle.getText().toString());
        // Row 1 is the second field, 胸径.
        View field = TestHost.clickRow(check.listView, 1);
        assertEquals("胸径", ((TextView) field.findViewById(R.id.tv_name)).getText().toString());

        row.findViewById(R.id.img_del).performClick();
        // Deletion waits for confirmation in a dialog; idling lets the list refresh.
        ShadowDialog.getLatestDialog().findViewById(R.id.sure_text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The list shrinks by one, so its new size equals the deleted row's old position.
        assertEquals(position, manager.dataList.size());
        assertTrue(TemplateManager.getInstance().getTemplateList().stream().noneMatch(t -> t.id == id));
    }
}

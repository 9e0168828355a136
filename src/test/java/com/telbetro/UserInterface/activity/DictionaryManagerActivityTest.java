/*
 * Walks from the work screen through the settings screen to the dictionary manager, creates a
 * dictionary, adds a group to it and then adds an entry to that group. The fill helper types into
 * the shared add dialog and confirms it. The test checks the result in the DictionaryManager store
 * through parent ids, not through the screen: dictionary → its first child group → that group's
 * entries.
 */
package com.telbetro.UserInterface.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.telbetro.DataEngine.DictionaryManager;
import com.telbetro.Struct.DictionaryInfo;
import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.TestHost;
import com.telbetro.UserInterface.view.GISEditView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DictionaryManagerActivityTest {

    /**
     * A null code leaves the code field untouched, which suits dialogs that are filled without a
     * code; an empty string is still typed in, so it can trigger the dialog's code validation.
     */
    static void fill(Dialog dialog, String code, String name) {
        if (code != null) {
            ((GISEditView) dialog.findViewById(R.id.gis_et_code)).setEtText(code);
        }
        ((GISEditView) dialog.findViewById(R.id.gis_et_name)).setEtText(name);
        // Confirming and then idling lets the dialog's save and any toast or list refresh run
        // before the caller checks them.
        dialog.findViewById(R.id.img_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** J76: create a dictionary, open it, and add an entry with its code. */
    @Test
    public void J76_createDictionaryAndAddEntry() throws Exception {
        TestHost.freshState();
        TestHost.openNewProject("字典");
        WorkActivity work = TestHost.openWorkScreen("字典");
        // Menu row 0 opens SettingActivity, and its rel_btn_6 leads to the dictionary manager.
        TestHost.clickRow(work.menuListView, 0);
        SettingActivity setting = SettingActivityTest.next(work, SettingActivity.class);
        setting.findViewById(R.id.rel_btn_6).performClick();
        DictionaryManagerActivity manager = SettingActivityTest.next(setting, DictionaryManagerActivity.class);

        manager.findViewById(R.id.add_dictionary_text).performClick();
        fill(ShadowDialog.getLatestDialog(), null, "树种");
        // The new dictionary is appended, so its position is the last index; that same position is
        // then clicked to open it.
        int position = manager.dataList.size() - 1;
        DictionaryInfo dictionary = manager.dataList.get(position);
        assertEquals("树种", dictionary.name);

        TestHost.clickRow(manager.listView, position).findViewById(R.id.rel_item).performClick();
        DictionaryDetailsActivity details = SettingActivityTest.next(manager, DictionaryDetailsActivity.class);
        details.findViewById(R.id.tv_add_parent).performClick();
        fill(ShadowDialog.getLatestDialog(), null, "针叶");
        // The group row is fetched again after the dialog closes, so it reflects the refreshed
        // list.
        View group = TestHost.clickRow(details.listView, 0);
        assertEquals("针叶", ((TextView) group.findViewById(R.id.title)).getText().toString());
        group.findViewById(R.id.add_layout).performClick();
        Dialog add = ShadowDialog.getLatestDialog();
        // An empty code is refused with a toast; the same dialog object is then filled again, so
        // the test relies on the refusal leaving it usable.
        fill(add, "", "马尾松");
        assertEquals("请输入字段代码", ShadowToast.getTextOfLatestToast());
        fill(add, "01", "马尾松");

        // The lookup goes through parent ids: the dictionary's first child is the group 针叶, and
        // that group's children are the entries. Exactly one entry shows that the refused attempt
        // stored nothing.
        DictionaryInfo top = DictionaryManager.getInstance().getDictionaryListByPid(dictionary.id).get(0);
        List<DictionaryInfo> entries = DictionaryManager.getInstance().getDictionaryListByPid(top.id);
        assertEquals(1, entries.size());
        assertEquals("01", entries.get(0).code);
        assertEquals("马尾松", entries.get(0).name);
    }
}

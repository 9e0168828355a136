/*
 * Checks that a dictionary imported from a JSON file becomes a tree that the details screen lists.
 * The helper pick drives the third-party file picker, and the test uses it twice on the manager
 * screen: once with a valid file and once with a truncated one. It then opens the imported
 * dictionary and reads the rows the details screen builds. Server, login and storage permission
 * must be in place before the manager activity is built, because the import reads from the app's
 * external files directory.
 */
package com.telbetro.UserInterface.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.github.angads25.filepicker.view.FilePickerDialog;
import com.telbetro.Struct.DictionaryInfo;
import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.TestHost;
import com.telbetro.UserInterface.TestServer;
import com.telbetro.UserInterface.application.MyApplication;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DictionaryDetailsActivityTest {

    /** Opens the file picker from the trigger, marks the files with the given names and confirms. */
    static void pick(View trigger, String... names) {
        // Clicking the trigger only posts the picker's creation; idling the main looper is what
        // actually shows it.
        trigger.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Earlier calls leave their pickers in the shown-dialog list, so the reduce keeps the most
        // recent FilePickerDialog; get() throws if no picker was shown at all.
        Dialog picker = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof FilePickerDialog)
                .reduce((first, last) -> last).get();
        ListView files = picker.findViewById(com.github.angads25.filepicker.R.id.fileList);
        java.util.List<String> wanted = java.util.Arrays.asList(names);
        // Each row is built fresh from the adapter and matched on its file-name text; names that
        // match no row are skipped without error, and a row is clicked once however often its name
        // is given.
        for (int i = 0; i < files.getAdapter().getCount(); i++) {
            View row = files.getAdapter().getView(i, null, files);
            if (wanted.contains(((TextView) row.findViewById(com.github.angads25.filepicker.R.id.fname)).getText().toString())) {
                files.performItemClick(row, i, i);
            }
        }
        // Confirming and then idling lets the import run and its toast post before the caller
        // asserts on it.
        picker.findViewById(com.github.angads25.filepicker.R.id.select).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A GBK JSON dictionary imports as a tree the details screen shows indented with codes; a broken file is refused. */
    @Test
    public void importedTreeShownByLevel() throws Exception {
        TestHost.freshState();
        TestServer.start();
        TestHost.login();
        // Granting READ_EXTERNAL_STORAGE before the manager screen is built means the picker can
        // list the directory without a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        File dir = MyApplication.getInstance().getExternalFilesDir(null);
        // The bytes are encoded as GBK, not UTF-8, so a pass shows the importer decodes that
        // charset; the tree is root 地类 (0) → 耕地 (01) → 水田 (0101).
        Files.write(new File(dir, "地类.json").toPath(), ("{\"name\":\"地类\",\"code\":\"0\",\"childs\":[{\"name\":\"耕地\",\"code\":\"01\","
                + "\"childs\":[{\"name\":\"水田\",\"code\":\"0101\"}]}]}").getBytes(Charset.forName("GBK")));
        // Truncated JSON that cannot parse; importing it must fail without adding a list entry.
        Files.write(new File(dir, "坏.json").toPath(), "{\"name\":".getBytes(Charset.forName("GBK")));
        DictionaryManagerActivity manager = Robolectric.buildActivity(DictionaryManagerActivity.class).setup().get();

        pick(manager.findViewById(R.id.import_dictionary_text), "地类.json");
        assertEquals("字典导入成功", ShadowToast.getTextOfLatestToast());
        // The count is taken after the good import, which appends the new dictionary as the last
        // element, so count - 1 is its position.
        int count = manager.dataList.size();
        DictionaryInfo dictionary = manager.dataList.get(count - 1);
        assertEquals("地类", dictionary.name);
        pick(manager.findViewById(R.id.import_dictionary_text), "坏.json");
        assertEquals("字典导入失败", ShadowToast.getTextOfLatestToast());
        assertEquals(count, manager.dataList.size());

        TestHost.clickRow(manager.listView, count - 1).findViewById(R.id.rel_item).performClick();
        DictionaryDetailsActivity details = SettingActivityTest.next(manager, DictionaryDetailsActivity.class);
        // The details list fills asynchronously, so the test polls for up to 50 × 20 ms = 1 s and
        // idles the looper each time so posted results are delivered; it stops as soon as the list
        // is non-empty.
        for (int i = 0; i < 50 && details.dataList.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Row 0 is the root's child 耕地 rather than the root itself, and row 1 is the grandchild
        // 水田.
        View group = TestHost.clickRow(details.listView, 0);
        assertEquals("耕地", ((TextView) group.findViewById(R.id.title)).getText().toString());
        View child = TestHost.clickRow(details.listView, 1);
        // Deeper rows carry an indent prefix before the name and the code after a run of spaces,
        // so this exact string pins both the indent and the spacing.
        assertEquals("　 水田    0101", ((TextView) child.findViewById(R.id.title)).getText().toString());
    }
}

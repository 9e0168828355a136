/*
 * Robolectric tests for the multimedia settings screen, which stores each layer's media grouping,
 * folder division and naming, as well as the project's photo watermark items. Each test opens the
 * screen with the `AMMCUSTOMNAME` authority and waits for the licence-refresh refusals that clear
 * it. It logs in again with that authority, taps the choices and saves, then reads the layer's
 * `FeatureLayerConfig` back from its database. The second test also shows that without the
 * authority the folder and naming taps leave both stored values at zero.
 */
package com.telbetro.UserInterface.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.telbetro.DataEngine.ProjectManager;
import com.telbetro.Struct.FeatureLayerConfig;
import com.telbetro.Struct.FeatureLayerInfo;
import com.telbetro.Struct.LocationRecordInfo;
import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MultimediaSettingActivityTest {

    /** A tap, then the looper runs (ButterKnife takes one click per looper turn). */
    private static void tap(MultimediaSettingActivity media, int id) {
        media.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until each screen's licence refresh has been refused (each refusal clears the authorities). */
    private static void waitRefusals(int screens) throws InterruptedException {
        // Every dialog shown so far is counted, so refusals from screens opened earlier in the
        // test still count toward `screens`.
        TestHost.waitFor(() -> ShadowDialog.getShownDialogs().stream().filter(d -> {
            android.widget.TextView title = d.findViewById(R.id.title_text);
            return title != null && "权限已过期".equals(title.getText().toString());
        }).count() >= screens);
    }

    private static FeatureLayerConfig config(long layerId) {
        // The config is read fresh from the layer's database on each call, so assertions see what
        // the save wrote.
        return ProjectManager.getCurrentProject().getST1DBManager().getDatabase(layerId).getFeatureLayerConfig();
    }

    /** J72: 多媒体设置 groups the point layer's media by a field, in folders, named by the field; watermark items saved. */
    @Test
    public void J72_groupingNamingWatermarkSaved() throws Exception {
        TestHost.freshState();
        String title = TestHost.copyDemoProject();
        WorkActivity work = TestHost.openWorkScreen(title, "AMMCUSTOMNAME");
        TestHost.clickRow(work.menuListView, 0);
        SettingActivity setting = SettingActivityTest.next(work, SettingActivity.class);
        setting.findViewById(R.id.rel_btn_12).performClick();
        MultimediaSettingActivity media = SettingActivityTest.next(setting, MultimediaSettingActivity.class);
        // Three screens are open (work, settings and multimedia settings), each refusing once.
        // Logging in again afterwards restores the authority those refusals cleared.
        waitRefusals(3);
        TestHost.login("AMMCUSTOMNAME");
        FeatureLayerInfo layer = ProjectManager.getCurrentProject().getConfigDatabase().getFeatureLayerList().get(0);

        tap(media, R.id.group_setting_layout);
        SettingActivityTest.pickFromPopup(0);
        // Row 0 of the group list picks the field. The folder and name checks then turn on
        // division and naming by that field.
        TestHost.clickRow(media.findViewById(R.id.group_list), 0);
        tap(media, R.id.folder_divide_check_layout);
        tap(media, R.id.group_name_check_layout);
        // Tapping watermark row 0 removes item 0, so the saved list holds every item but that one:
        // `nameList.length − 1` entries, without 0.
        TestHost.clickRow(media.findViewById(R.id.watermark_list), 0);
        tap(media, R.id.save_text);

        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        FeatureLayerConfig saved = config(layer.id);
        FeatureLayerConfig.MultimediaGroup group = new FeatureLayerConfig.MultimediaGroup();
        // `multimedia_group` is stored as JSON, and the one field chosen comes back as one field
        // id.
        group.fromJson(saved.multimedia_group);
        assertEquals(1, group.fieldIds.size());
        assertEquals(1, saved.is_multimedia_folder_divide);
        assertEquals(1, saved.multimedia_name_method);
        assertFalse(ProjectManager.getCurrentProject().getPhotoWatermarkConfig().contains(0));
        assertEquals(LocationRecordInfo.nameList.length - 1, ProjectManager.getCurrentProject().getPhotoWatermarkConfig().size());
    }

    /** Folder division without a group field is refused; without the member authority the folder and name choices stay off. */
    @Test
    public void groupingRules() throws Exception {
        TestHost.freshState();
        String title = TestHost.copyDemoProject();
        TestHost.openWorkScreen(title, "AMMCUSTOMNAME");
        MultimediaSettingActivity media = Robolectric.buildActivity(MultimediaSettingActivity.class).setup().get();
        // Only the work screen and this screen are open here, hence two refusals.
        waitRefusals(2);
        TestHost.login("AMMCUSTOMNAME");
        tap(media, R.id.group_setting_layout);
        SettingActivityTest.pickFromPopup(0);
        tap(media, R.id.folder_divide_check_layout);
        tap(media, R.id.save_text);
        // Folder division was turned on after the popup choice alone, with no group-field row
        // clicked. The save is refused and the screen stays open.
        assertEquals("请先至少设置一个分组字段，然后再开启文件夹分组", ShadowToast.getTextOfLatestToast());
        assertFalse(media.isFinishing());

        // `login()` without the authority drops `AMMCUSTOMNAME`. The folder and naming taps then
        // leave both values off, so the save stores 0 for each and the screen finishes.
        TestHost.login();
        tap(media, R.id.folder_no_divide_check_layout);
        tap(media, R.id.folder_divide_check_layout);
        tap(media, R.id.group_name_check_layout);
        tap(media, R.id.save_text);
        long layerId = ProjectManager.getCurrentProject().getConfigDatabase().getFeatureLayerList().get(0).id;
        assertEquals(0, config(layerId).is_multimedia_folder_divide);
        assertEquals(0, config(layerId).multimedia_name_method);
        assertTrue(media.isFinishing());
    }
}

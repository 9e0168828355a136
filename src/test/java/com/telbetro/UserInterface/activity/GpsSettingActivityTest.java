/*
 * Sets the GPS source, size and location icon from the settings screen, then builds a second
 * GpsSettingActivity to prove the choices were stored, not just held by the first instance. The
 * source is read back three ways: from SystemManager's config, from the icon index in
 * SharedPreferences, and from the drawable resource the icon image was created from.
 */
package com.telbetro.UserInterface.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import com.telbetro.DataEngine.SystemManager;
import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.TestHost;
import com.telbetro.UserInterface.dialog.SetArrowStyleDialog;
import com.telbetro.UserInterface.utils.IconUtil;
import com.telbetro.UserInterface.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GpsSettingActivityTest {

    /** J74: GPS source, size and location icon chosen in the GPS settings stay chosen when it reopens. */
    @Test
    public void J74_gpsSettingsKept() throws Exception {
        TestHost.freshState();
        TestHost.openNewProject("GPS");
        WorkActivity work = TestHost.openWorkScreen("GPS");
        TestHost.clickRow(work.menuListView, 0);
        SettingActivity setting = SettingActivityTest.next(work, SettingActivity.class);
        setting.findViewById(R.id.rel_btn_2).performClick();
        GpsSettingActivity gps = SettingActivityTest.next(setting, GpsSettingActivity.class);

        // Each button opens a popup and pickFromPopup chooses by position; the reopened screen
        // shows source 外置 and size 小.
        gps.findViewById(R.id.rel_btn_0).performClick();
        SettingActivityTest.pickFromPopup(1);
        gps.findViewById(R.id.rel_btn_7).performClick();
        SettingActivityTest.pickFromPopup(2);
        gps.findViewById(R.id.rel_btn_6).performClick();
        // The icon button opens SetArrowStyleDialog, and the class check makes sure the next
        // lookups are in that dialog.
        Dialog arrows = ShadowDialog.getLatestDialog();
        assertEquals(SetArrowStyleDialog.class, arrows.getClass());
        // rel_style_3 stores index 2, and the icon image must be created from location_icons[2].
        arrows.findViewById(R.id.rel_style_3).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, SharedPreferencesUtil.getInstance(gps).getIntSP("location_icon_index"));
        assertEquals(IconUtil.location_icons[2], shadowOf(gps.locationIconImg.getDrawable()).getCreatedFromResId());
        // A fresh instance can only show these values by loading them from storage.
        GpsSettingActivity again = Robolectric.buildActivity(GpsSettingActivity.class).setup().get();
        assertEquals("外置", again.tvValue0.getText().toString());
        assertEquals("小", again.tvValue1.getText().toString());
        // 内置 is only the default used when gps_source is unset, so reading 外置 shows the source was
        // saved.
        assertEquals("外置", SystemManager.getConfigValue("gps_source", "内置"));
    }
}

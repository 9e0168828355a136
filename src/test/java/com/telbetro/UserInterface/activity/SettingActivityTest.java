/*
 * Robolectric tests for the settings screens and the map's custom scale, each starting from a
 * fresh project's work screen opened in `setUp`. `next` and `pickFromPopup` are shared helpers
 * that other tests in this package call. `next` checks that an activity started the expected
 * screen and builds it from that intent. `pickFromPopup` taps a row in the list of the newest
 * popup.
 */
package com.telbetro.UserInterface.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.telbetro.Algorithm.StringTool;
import com.telbetro.DataEngine.SystemManager;
import com.telbetro.Map.MapControl;
import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.TestHost;
import com.telbetro.UserInterface.dialog.SetDiyScaleValueDialog;
import com.telbetro.UserInterface.view.GISEditView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    private WorkActivity work;

    @Before
    public void openMap() throws Exception {
        TestHost.freshState();
        TestHost.openNewProject("设置");
        work = TestHost.openWorkScreen("设置");
    }

    /**
     * Consumes the next started intent and fails if it names another class. The screen is built
     * from that same intent so its extras reach it, and the looper is idled so work queued during
     * setup runs before the caller looks.
     */
    static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        T a = Robolectric.buildActivity(cls, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    static void pickFromPopup(int position) {
        // Takes the latest popup the shadow application recorded, so call it right after the tap
        // that opens the popup.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        TestHost.clickRow((RecyclerView) popup.getContentView().findViewById(R.id.list_view), position);
    }

    /** J73: drawer 设置 → 系统设置; the compass switch and the area unit are saved on back. */
    @Test
    public void J73_systemSettingsSavedFromSettingsMenu() throws Exception {
        TestHost.clickRow(work.menuListView, 0);
        SettingActivity setting = next(work, SettingActivity.class);
        setting.findViewById(R.id.rel_btn_1).performClick();
        SystemSettingActivity system = next(setting, SystemSettingActivity.class);
        // The compass flag is read before the tap, so the test expects its inverse rather than a
        // fixed value.
        boolean compass = SystemManager.getShowCompass();

        system.findViewById(R.id.rel_btn_8).performClick();
        system.findViewById(R.id.rel_btn_6).performClick();
        pickFromPopup(2);
        // Both choices are saved on back, so the assertions come after this call.
        system.onBackPressed();

        assertEquals(!compass, SystemManager.getShowCompass());
        assertEquals(2, SystemManager.getAreaUnitIndex());
        assertEquals(StringTool.areaUnit[2], system.tvAreaUnit.getText().toString());
    }

    /** The scale popup's custom slot sets the typed scale; a non-number keeps the dialog open. */
    @Test
    public void customScaleSetsMapScale() throws Exception {
        work.findViewById(R.id.lin_scale).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.scale_layout5).performClick();
        SetDiyScaleValueDialog dialog = (SetDiyScaleValueDialog) ShadowDialog.getLatestDialog();
        GISEditView edit = dialog.findViewById(R.id.gis_et_content);

        dialog.findViewById(R.id.img_ok).performClick();
        assertEquals("请输入比例尺", ShadowToast.getTextOfLatestToast());
        // A value past the int range is refused with the format toast, the same as a non-number.
        edit.setEtText("3000000000");
        dialog.findViewById(R.id.img_ok).performClick();
        assertEquals("比例尺格式错误", ShadowToast.getTextOfLatestToast());
        edit.setEtText("2000");
        dialog.findViewById(R.id.img_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The typed scale is applied to the map view, compared within a tolerance of 1.
        assertEquals(2000, MapControl.getInstance().getMapView().getMapScale(), 1);
    }
}

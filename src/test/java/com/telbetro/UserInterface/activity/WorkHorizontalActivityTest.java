/*
 * Robolectric tests that open a new project's work screen and follow its fly button into the drone
 * screen. The first test checks that screen's state with no aircraft and that its settings and
 * camera dialogs open. The second test stores one custom map under the "maps" key before any
 * screen opens. It then reads the layer list held by the MapControlForH singleton and checks that
 * making its last entry visible writes the "tianditu_biaoqian" preference.
 */
package com.telbetro.UserInterface.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.telbetro.Map.MapControlForH;
import com.telbetro.Struct.NetworkMapInfo;
import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.TestHost;
import com.telbetro.UserInterface.bean.custommap.CustomMap;
import com.telbetro.UserInterface.dialog.DJICameraDIalog;
import com.telbetro.UserInterface.dialog.DJISettingDIalog;
import com.telbetro.UserInterface.utils.SharedPreferencesUtil;

import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class WorkHorizontalActivityTest {

    /** J78: the fly button opens the drone screen; with no aircraft it shows the disconnected state, and its settings and camera dialogs open. */
    @Test
    public void J78_flyButtonOpensDisconnectedDroneScreen() throws Exception {
        TestHost.freshState();
        TestHost.openNewProject("无人机");
        WorkActivity work = TestHost.openWorkScreen("无人机");
        work.findViewById(R.id.btn_fly).performClick();
        // getNextStartedActivity only returns the recorded intent, so buildActivity below must
        // create the drone screen from that intent for its extras to arrive.
        Intent next = shadowOf(work).getNextStartedActivity();
        assertEquals(WorkHorizontalActivity.class.getName(), next.getComponent().getClassName());

        WorkHorizontalActivity fly = Robolectric.buildActivity(WorkHorizontalActivity.class, next).setup().get();
        // The main looper is idled so that work the screen posts during setup runs before the
        // status texts are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("未连接", fly.statusTv.getText().toString());
        assertEquals("请连接无人机遥控器", fly.statusTv3.getText().toString());
        // A single assertTrue covers both buttons, so it fails if either the capture or the record
        // button is enabled.
        assertTrue(!fly.mCaptureBtn.isEnabled() && !fly.mRecordBtn.isEnabled());

        fly.findViewById(R.id.btn_set).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The match needs both the dialog type and isShowing, so a dismissed dialog of that type
        // would not pass.
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof DJISettingDIalog && d.isShowing()));
        // The camera dialog is opened through the screen's flySettingTv field rather than through
        // a view id.
        fly.flySettingTv.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof DJICameraDIalog && d.isShowing()));
    }

    /** The drone map's label layer comes after the custom maps, so showing it stores the label setting. */
    @Test
    public void labelLayerAfterCustomMaps() throws Exception {
        TestHost.freshState();
        // The list is written before the project and screens open, so building the drone map's
        // layers finds exactly one custom map in it.
        SPUtils.getInstance().put("maps", new Gson().toJson(Collections.singletonList(new CustomMap("m1", "自定义", "http://127.0.0.1/{level}/{col}/{row}"))));
        TestHost.openNewProject("无人机标注");
        TestHost.openWorkScreen("无人机标注");
        // Unlike the first test, this one builds the screen without an intent, because only its
        // setup matters and the layers are read back from the singleton.
        Robolectric.buildActivity(WorkHorizontalActivity.class).setup();
        List<NetworkMapInfo> maps = MapControlForH.getInstance().getLayerControl().getNetworkMapInfo();
        // The last entry is taken, so even with a custom map added the label layer must still come
        // after it; its type must equal 4.
        NetworkMapInfo label = maps.get(maps.size() - 1);
        assertEquals(4, label.type);

        label.setVisible(true);
        // Calling setVisible alone, with no click, must write the preference, and the false
        // default means a missing key fails the check.
        assertTrue(SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication()).getBooleanSP("tianditu_biaoqian", false));
        // The seeded maps key is removed so that later tests which pass through here do not see
        // it.
        SPUtils.getInstance().remove("maps");
    }
}

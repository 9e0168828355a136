/*
 * Drives the online-map tab of the layer manager. It toggles a built-in map's visibility, filters
 * the list by search text, and adds a custom tile source through CustomListActivity and
 * AddCustomMapActivity before toggling and downloading it. Visibility is checked in shared
 * preferences keyed per map, with the current value passed as the default, so an unwritten key
 * fails the check. The download step logs in with AMLWDOWNLOAD first and reads the download
 * panel's layer label through reflection.
 */
package com.telbetro.UserInterface.fragment.layerManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.telbetro.Map.MapControl;
import com.telbetro.Map.OnlineMap;
import com.telbetro.Struct.NetworkMapInfo;
import com.telbetro.UserInterface.R;
import com.telbetro.UserInterface.TestHost;
import com.telbetro.UserInterface.activity.WorkActivity;
import com.telbetro.UserInterface.bean.custommap.CustomMap;
import com.telbetro.UserInterface.activity.custommap.AddCustomMapActivity;
import com.telbetro.UserInterface.activity.custommap.CustomListActivity;
import com.telbetro.UserInterface.utils.SharedPreferencesUtil;
import com.telbetro.UserInterface.view.MainLayerManagerDialogViewTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LayerManagerType3FragmentTest {

    /**
     * Runs pending main-looper work so that a click's activity start has happened, then takes the
     * next started intent from the application.
     */
    private static Intent started() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** J61: hide an online map; add a custom map source, show it and open its download under its own name; search the list. */
    @Test
    public void j61OnlineAndCustomMaps() throws Exception {
        WorkActivity work = MainLayerManagerDialogViewTest.openMap();
        MainLayerManagerDialogViewTest.vectorLayers(work);
        Object panel = ReflectionHelpers.getField(work, "mainLayerManagerDialogView");
        LayerManagerType3Fragment online = ReflectionHelpers.getField(panel, "layerManagerType3Fragment");
        RecyclerView list = online.getView().findViewById(R.id.list_view);
        SharedPreferencesUtil prefs = SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication());
        // Reads the first network map's visibility before the tap; afterwards the preference must
        // hold its opposite.
        boolean shown = MapControl.getInstance().getLayerControl().getNetworkMapInfo().get(0).visible;
        MainLayerManagerDialogViewTest.row(list, 0).findViewById(R.id.rel_layer).performClick();
        // Passing shown as the default makes an unchanged or missing key fail the assertion.
        assertEquals(!shown, prefs.getBooleanSP("tianditu_yingxiang", shown));

        // a search cleared again shows the list that updateData refills
        EditText search = online.getView().findViewById(R.id.et_search_text);
        // A term that matches no map empties the adapter.
        search.setText("林场");
        assertEquals(0, list.getAdapter().getItemCount());
        // Clearing the search restores the full list before the custom map is added.
        search.setText("");
        online.getView().findViewById(R.id.lin_add_custom_map).performClick();
        Intent intent = started();
        assertEquals(CustomListActivity.class.getName(), intent.getComponent().getClassName());
        // Each activity is built from the intent the previous screen started, so it receives what
        // that screen sent.
        CustomListActivity customs = Robolectric.buildActivity(CustomListActivity.class, intent).setup().get();
        customs.findViewById(R.id.add_text).performClick();
        AddCustomMapActivity add = Robolectric.buildActivity(AddCustomMapActivity.class, started()).setup().get();
        ((EditText) add.findViewById(R.id.map_name)).setText("测试影像");
        ((EditText) add.findViewById(R.id.map_address)).setText(System.getProperty("telbetro.server") + "tile/{level}/{col}/{row}.png");
        add.findViewById(R.id.save_text).performClick();
        // Saving must write the custom maps under the "maps" key of SPUtils.
        assertNotNull(SPUtils.getInstance().getString("maps"));

        // updateData reloads the list from the layer control so that the new source appears.
        online.updateData();
        List<NetworkMapInfo> maps = MapControl.getInstance().getLayerControl().getNetworkMapInfo();
        // The new custom map is expected second to last, just before an entry whose name ends in
        // the two characters checked below.
        int position = maps.size() - 2;
        NetworkMapInfo custom = maps.get(position);
        assertEquals("测试影像", custom.mapName);
        assertEquals("标签", maps.get(maps.size() - 1).mapName.substring(maps.get(maps.size() - 1).mapName.length() - 2));
        // The custom map's visibility is recorded before the tap so that the stored value can be
        // checked as its opposite.
        boolean before = custom.visible;
        List<CustomMap> stored = OnlineMap.getCustomMaps();
        MainLayerManagerDialogViewTest.row(list, position).findViewById(R.id.rel_layer).performClick();
        // A custom map keeps its visibility under its own map id, taken here from the most
        // recently stored custom map.
        assertEquals(!before, prefs.getBooleanSP(stored.get(stored.size() - 1).getMapId(), before));

        // Downloading needs the AMLWDOWNLOAD authority, so the login comes before the click.
        TestHost.login("AMLWDOWNLOAD");
        MainLayerManagerDialogViewTest.row(list, position).findViewById(R.id.rel_download).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Object download = ReflectionHelpers.getField(work, "mainDownMapDialogView");
        // The download panel's template label must carry the custom map's name.
        assertEquals("测试影像", ((TextView) ReflectionHelpers.getField(download, "tvLayerTemplate")).getText().toString());

        // Searching for the first two characters of the name leaves only that map, now at row 0.
        search.setText("测试");
        assertEquals("测试影像", ((TextView) MainLayerManagerDialogViewTest.row(list, 0).findViewById(R.id.lin_layer_name)).getText().toString());
        assertEquals(1, list.getAdapter().getItemCount());
    }
}

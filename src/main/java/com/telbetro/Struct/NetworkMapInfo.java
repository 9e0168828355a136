/*
 * Describes one online basemap entry and keeps its visibility in step with both the map layer and
 * stored preferences. type selects the entry: 0, 1 and 2 are fixed built-in maps, and the values
 * from 3 up to 2 plus the custom map count are user custom maps. The value just after those is the
 * label layer. setVisible toggles the layer if present, writes the flag under the preference key
 * for that type, then updates the visible field.
 */
package com.telbetro.Struct;

import android.text.TextUtils;

import com.blankj.utilcode.util.SPUtils;
import com.esri.arcgisruntime.layers.Layer;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telbetro.Map.OnlineMap;
import com.telbetro.UserInterface.application.MyApplication;
import com.telbetro.UserInterface.bean.custommap.CustomMap;
import com.telbetro.UserInterface.utils.SharedPreferencesUtil;

import java.util.List;

public class NetworkMapInfo
{
    public String mapName;
    public boolean visible;
    public int thumbRes;
    public Layer layer;
    public int type;

    public NetworkMapInfo(String mapName, boolean visible, int thumbRes, Layer layer, int type)
    {
        this.mapName = mapName;
        this.visible = visible;
        this.thumbRes = thumbRes;
        this.layer = layer;
        this.type = type;
    }

    public void setVisible(boolean visible)
    {
        // A null layer is skipped, so the preference and the field still change for entries
        // without a loaded layer.
        if (layer != null) {
            layer.setVisible(visible);
        }

        // The count comes from OnlineMap while the custom map ids come from the stored maps JSON;
        // both must list the same maps in the same order or the index below picks the wrong map.
        // With two custom maps, types 3 and 4 are custom maps and 5 is the label layer.
        int customNum = OnlineMap.getCustomMaps().size();
        //the label layer comes after the three built-in maps and all custom maps
        if (type == (customNum + 3)) {
            SharedPreferencesUtil.getInstance(MyApplication.getInstance().getApplicationContext()).putBooleanSP(
                    "tianditu_biaoqian", visible);
        } else {
            switch (type) {
                case 0:
                    SharedPreferencesUtil.getInstance(MyApplication.getInstance().getApplicationContext()).putBooleanSP(
                            "tianditu_yingxiang", visible);
                    break;
                case 1:
                    SharedPreferencesUtil.getInstance(MyApplication.getInstance().getApplicationContext()).putBooleanSP(
                            "osmdixingtu_yingxiang", visible);
                    break;
                case 2:
                    SharedPreferencesUtil.getInstance(MyApplication.getInstance().getApplicationContext()).putBooleanSP(
                            "gaode_yingxiang", visible);
                    break;
                default:
                    //custom maps are stored as json and keyed by their map id
                    String customMapString = SPUtils.getInstance().getString("maps");
                    // When no custom map JSON is stored nothing is persisted for this type, though
                    // the field below is still set.
                    if (!TextUtils.isEmpty(customMapString)) {
                        Gson gson = new Gson();
                        List<CustomMap> customMaps = gson.fromJson(customMapString, new TypeToken<List<CustomMap>>(){}.getType());
                        // Subtracting 3 maps type 3 to the first stored custom map.
                        SharedPreferencesUtil.getInstance(MyApplication.getInstance().getApplicationContext()).putBooleanSP(
                                customMaps.get(type-3).getMapId(), visible);
                    }
                    break;
            }
        }
        this.visible = visible;
    }
}

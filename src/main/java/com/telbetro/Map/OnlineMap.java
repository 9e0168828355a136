/*
 * Maps a single map index to a tile address template and wraps it in an ArcGIS WebTiledLayer. The
 * custom maps are read again from SharedPreferences JSON on every call. A count taken with
 * getMapCount therefore matches later getMapAddress calls only while the stored list stays
 * unchanged. SCALES is filled once, when the class loads.
 */
package com.telbetro.Map;

import android.text.TextUtils;

import com.blankj.utilcode.util.SPUtils;
import com.esri.arcgisruntime.layers.Layer;
import com.esri.arcgisruntime.layers.WebTiledLayer;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telbetro.UserInterface.bean.custommap.CustomMap;

import java.util.ArrayList;
import java.util.List;

/**
 * The online maps, numbered the same way everywhere: 0 天地图影像地图, 1 OSM地形图, 2 高德影像地图,
 * 3 .. 3+n-1 the n custom maps stored as JSON under "maps", and 3+n 天地图影像地图标签 last.
 * Tile addresses are templates with {level}, {row} and {col} (Web Mercator XYZ, row from the top).
 */
public class OnlineMap {
    /**
     * Web Mercator scales at 96 dpi of the tile levels 1 to 19: SCALES[level - 1].
     */
    public static final double[] SCALES = new double[19];

    static {
        for (int level = 1; level <= SCALES.length; level++) {
            // Each level halves the scale. Level 1 gives 295828763.795…, and level 19 gives about
            // 1128.497. 1 << level stays within int because level is at most 19.
            SCALES[level - 1] = 591657527.591555 / (1 << level);
        }
    }

    private static final String[] BUILT_IN_ADDRESSES = {
            "http://t0.tianditu.gov.cn/DataServer?T=img_w&x={col}&y={row}&l={level}",
            "https://tile.opentopomap.org/{level}/{col}/{row}.png",
            "https://webst01.is.autonavi.com/appmaptile?style=6&x={col}&y={row}&z={level}"
    };
    private static final String LABEL_ADDRESS = "http://t0.tianditu.gov.cn/DataServer?T=cia_w&x={col}&y={row}&l={level}";

    public static List<CustomMap> getCustomMaps() {
        String maps = SPUtils.getInstance().getString("maps");
        // TextUtils.isEmpty covers both a missing key (null) and an empty string. In either case
        // the result is a new empty list, never null.
        if (TextUtils.isEmpty(maps)) {
            return new ArrayList<>();
        }
        // The TypeToken subclass carries the generic List<CustomMap> type to Gson, so elements
        // come back as CustomMap objects and not as maps.
        return new Gson().fromJson(maps, new TypeToken<List<CustomMap>>(){}.getType());
    }

    public static int getMapCount() {
        // The trailing +1 is the label layer. With 2 custom maps the count is 3 + 2 + 1 = 6, for
        // indexes 0 to 5, and 5 is the label layer.
        return BUILT_IN_ADDRESSES.length + getCustomMaps().size() + 1;
    }

    /**
     * An index past the custom maps gives the label layer.
     */
    public static String getMapAddress(int index) {
        if (index < BUILT_IN_ADDRESSES.length) {
            return BUILT_IN_ADDRESSES[index];
        }
        List<CustomMap> customMaps = getCustomMaps();
        // Custom maps start after the built-in ones. With 2 custom maps, index 3 gives custom 0,
        // index 4 gives custom 1, and index 5 or any higher index falls through to LABEL_ADDRESS.
        // A negative index fails on the array access.
        if (index - BUILT_IN_ADDRESSES.length < customMaps.size()) {
            return customMaps.get(index - BUILT_IN_ADDRESSES.length).getMapAddress();
        }
        return LABEL_ADDRESS;
    }

    public static Layer createMap(int index) {
        // Every call builds a new layer object, even for the same index.
        return new WebTiledLayer(getMapAddress(index));
    }
}

// Stand-in for ArcGIS Runtime 100.x (not served): the base layers of a map or scene.
package com.esri.arcgisruntime.mapping;

import com.esri.arcgisruntime.layers.Layer;
import com.esri.arcgisruntime.util.ListenableList;

public class Basemap {
    private final ListenableList<Layer> baseLayers = new ListenableList<>();

    public Basemap() {
    }

    public Basemap(Layer layer) {
        baseLayers.add(layer);
    }

    /** No online basemap is reached here: an empty basemap. */
    public static Basemap createTopographic() {
        return new Basemap();
    }

    public ListenableList<Layer> getBaseLayers() {
        return baseLayers;
    }
}

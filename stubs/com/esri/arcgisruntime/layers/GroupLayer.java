// Stand-in for ArcGIS Runtime 100.x (not served): a layer holding other layers.
package com.esri.arcgisruntime.layers;

import com.esri.arcgisruntime.util.ListenableList;

public class GroupLayer extends Layer {
    private final ListenableList<Layer> layers = new ListenableList<>();

    public ListenableList<Layer> getLayers() {
        return layers;
    }
}

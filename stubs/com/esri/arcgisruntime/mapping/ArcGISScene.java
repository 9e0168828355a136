// Stand-in for ArcGIS Runtime 100.x (not served): a 3D scene (only its operational layers are kept).
package com.esri.arcgisruntime.mapping;

import com.esri.arcgisruntime.layers.Layer;
import com.esri.arcgisruntime.util.ListenableList;

public class ArcGISScene {
    private final ListenableList<Layer> operationalLayers = new ListenableList<>();

    /**
     * The basemap is dropped here, unlike ArcGIS Runtime, which keeps and shows it.
     */
    public ArcGISScene(Basemap basemap) {
    }

    public ListenableList<Layer> getOperationalLayers() {
        return operationalLayers;
    }

    public void setBaseSurface(Surface baseSurface) {
    }
}

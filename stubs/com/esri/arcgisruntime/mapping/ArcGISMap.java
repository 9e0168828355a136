// Stand-in for ArcGIS Runtime 100.x (not served): a 2D map (basemap, operational layers,
// initial viewpoint); its spatial reference is Web Mercator.
package com.esri.arcgisruntime.mapping;

import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.geometry.SpatialReferences;
import com.esri.arcgisruntime.layers.Layer;
import com.esri.arcgisruntime.util.ListenableList;

public class ArcGISMap {
    private final Basemap basemap;
    private final ListenableList<Layer> operationalLayers = new ListenableList<>();
    private final LoadSettings loadSettings = new LoadSettings();
    private Viewpoint initialViewpoint;

    public ArcGISMap(Basemap basemap) {
        this.basemap = basemap;
    }

    public Basemap getBasemap() {
        return basemap;
    }

    public ListenableList<Layer> getOperationalLayers() {
        return operationalLayers;
    }

    public LoadSettings getLoadSettings() {
        return loadSettings;
    }

    public Viewpoint getInitialViewpoint() {
        return initialViewpoint;
    }

    public void setInitialViewpoint(Viewpoint initialViewpoint) {
        this.initialViewpoint = initialViewpoint;
    }

    public SpatialReference getSpatialReference() {
        // Always Web Mercator in this stub; ArcGIS Runtime takes the map's spatial reference from
        // its basemap or first layer once loaded.
        return SpatialReferences.getWebMercator();
    }
}

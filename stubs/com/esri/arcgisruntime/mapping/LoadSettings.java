// Stand-in for ArcGIS Runtime 100.x (not served): feature rendering preferences of a map (display only).
package com.esri.arcgisruntime.mapping;

import com.esri.arcgisruntime.layers.FeatureLayer;

public class LoadSettings {

    /**
     * None of the three modes is stored here, unlike ArcGIS Runtime, which keeps them for the
     * map's feature layers.
     */
    public void setPreferredPointFeatureRenderingMode(FeatureLayer.RenderingMode mode) {
    }

    public void setPreferredPolylineFeatureRenderingMode(FeatureLayer.RenderingMode mode) {
    }

    public void setPreferredPolygonFeatureRenderingMode(FeatureLayer.RenderingMode mode) {
    }
}

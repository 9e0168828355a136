// Stand-in for ArcGIS Runtime 100.x (not served): one row of a feature table; attributes are a
// live map (fid Long, dates Calendar, REAL Double, INTEGER Long, text String).
package com.esri.arcgisruntime.data;

import com.esri.arcgisruntime.geometry.Geometry;

import java.util.LinkedHashMap;
import java.util.Map;

public class Feature {
    private final FeatureTable featureTable;
    final Map<String, Object> attributes = new LinkedHashMap<>();
    Geometry geometry;

    Feature(FeatureTable featureTable) {
        this.featureTable = featureTable;
    }

    public Map<String, Object> getAttributes() {
        return attributes;
    }

    public Geometry getGeometry() {
        return geometry;
    }

    public void setGeometry(Geometry geometry) {
        this.geometry = geometry;
    }

    public FeatureTable getFeatureTable() {
        return featureTable;
    }

    /** Reads the row again from the table (by its fid). */
    public void refresh() {
        featureTable.reload(this);
    }
}

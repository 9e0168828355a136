// Stand-in for ArcGIS Runtime 100.x (not served): collects parts into a polyline.
package com.esri.arcgisruntime.geometry;

public class PolylineBuilder {
    private final PartCollection parts;

    public PolylineBuilder(SpatialReference spatialReference) {
        parts = new PartCollection(spatialReference);
    }

    public void addParts(PartCollection partCollection) {
        parts.addAll(partCollection);
    }

    public Polyline toGeometry() {
        return new Polyline(parts);
    }
}

// Stand-in for ArcGIS Runtime 100.x (not served): collects parts into a polygon.
package com.esri.arcgisruntime.geometry;

public class PolygonBuilder {
    private final PartCollection parts;

    public PolygonBuilder(SpatialReference spatialReference) {
        parts = new PartCollection(spatialReference);
    }

    public void addParts(PartCollection partCollection) {
        parts.addAll(partCollection);
    }

    public Polygon toGeometry() {
        return new Polygon(parts);
    }
}

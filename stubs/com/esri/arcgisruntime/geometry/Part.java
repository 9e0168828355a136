// Stand-in for ArcGIS Runtime 100.x (not served): one mutable part (path or ring) of points.
package com.esri.arcgisruntime.geometry;

/**
 * A part here is a list of points, while an ArcGIS Runtime Part is a list of segments.
 */
public class Part extends PointCollection {
    public Part(SpatialReference spatialReference) {
        super(spatialReference);
    }

    public void addPoint(Point point) {
        add(point);
    }
}

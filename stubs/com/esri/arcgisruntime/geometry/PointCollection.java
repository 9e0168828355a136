// Stand-in for ArcGIS Runtime 100.x (not served): a mutable list of points in one spatial reference.
package com.esri.arcgisruntime.geometry;

import java.util.ArrayList;

public class PointCollection extends ArrayList<Point> {
    private final SpatialReference spatialReference;

    public PointCollection(SpatialReference spatialReference) {
        this.spatialReference = spatialReference;
    }

    public boolean add(double x, double y) {
        return add(new Point(x, y, spatialReference));
    }

    public SpatialReference getSpatialReference() {
        return spatialReference;
    }

    static SpatialReference srOf(Iterable<Point> points) {
        if (points instanceof PointCollection) {
            return ((PointCollection) points).spatialReference;
        }
        for (Point p : points) {
            return p.getSpatialReference();
        }
        return null;
    }
}

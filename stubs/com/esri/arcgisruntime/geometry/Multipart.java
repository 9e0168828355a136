// Stand-in for ArcGIS Runtime 100.x (not served): base of polylines and polygons (parts of points).
package com.esri.arcgisruntime.geometry;

import java.util.ArrayList;
import java.util.List;

public abstract class Multipart extends Geometry {
    final List<List<Point>> parts;

    Multipart(List<List<Point>> parts, SpatialReference sr) {
        super(sr);
        this.parts = parts;
    }

    static List<List<Point>> single(PointCollection points) {
        List<List<Point>> parts = new ArrayList<>();
        parts.add(own(points, points.getSpatialReference()));
        return parts;
    }

    public ImmutablePartCollection getParts() {
        return new ImmutablePartCollection(parts, spatialReference);
    }

    @Override
    public Envelope getExtent() {
        return extentOf(parts, spatialReference);
    }

    @Override
    public boolean isEmpty() {
        for (List<Point> part : parts) {
            if (!part.isEmpty()) {
                return false;
            }
        }
        return true;
    }

    @Override
    List<List<Point>> vertices() {
        return parts;
    }
}

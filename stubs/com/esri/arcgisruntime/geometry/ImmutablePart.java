// Stand-in for ArcGIS Runtime 100.x (not served): one read-only part of a polyline or polygon.
package com.esri.arcgisruntime.geometry;

import java.util.List;

/**
 * This stub holds only a part's points, unlike the ArcGIS ImmutablePart, which is also a list of
 * segments.
 */
public class ImmutablePart {
    private final List<Point> points;
    private final SpatialReference spatialReference;

    ImmutablePart(List<Point> points, SpatialReference spatialReference) {
        this.points = points;
        this.spatialReference = spatialReference;
    }

    public PointCollection getPoints() {
        PointCollection copy = new PointCollection(spatialReference);
        copy.addAll(points);
        return copy;
    }

    public Point getPoint(int index) {
        return points.get(index);
    }

    public int getPointCount() {
        return points.size();
    }

    public Point getStartPoint() {
        return points.isEmpty() ? null : points.get(0);
    }

    public Point getEndPoint() {
        return points.isEmpty() ? null : points.get(points.size() - 1);
    }

    public SpatialReference getSpatialReference() {
        return spatialReference;
    }
}

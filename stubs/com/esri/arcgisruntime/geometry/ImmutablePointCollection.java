// Stand-in for ArcGIS Runtime 100.x (not served): the read-only points of a multipoint.
package com.esri.arcgisruntime.geometry;

import java.util.AbstractList;
import java.util.List;

public class ImmutablePointCollection extends AbstractList<Point> {
    private final List<Point> points;

    ImmutablePointCollection(List<Point> points) {
        this.points = points;
    }

    @Override
    public Point get(int index) {
        return points.get(index);
    }

    @Override
    public int size() {
        return points.size();
    }
}

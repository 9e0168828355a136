// Stand-in for ArcGIS Runtime 100.x (not served): the read-only parts of a polyline or polygon.
package com.esri.arcgisruntime.geometry;

import java.util.AbstractList;
import java.util.List;

public class ImmutablePartCollection extends AbstractList<ImmutablePart> {
    private final List<List<Point>> parts;
    private final SpatialReference spatialReference;

    ImmutablePartCollection(List<List<Point>> parts, SpatialReference spatialReference) {
        this.parts = parts;
        this.spatialReference = spatialReference;
    }

    @Override
    public ImmutablePart get(int index) {
        return new ImmutablePart(parts.get(index), spatialReference);
    }

    @Override
    public int size() {
        return parts.size();
    }

    public PointCollection getPartsAsPoints() {
        PointCollection all = new PointCollection(spatialReference);
        for (List<Point> part : parts) {
            all.addAll(part);
        }
        return all;
    }
}

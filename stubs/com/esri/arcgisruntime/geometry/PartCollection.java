// Stand-in for ArcGIS Runtime 100.x (not served): a mutable list of parts in one spatial reference.
package com.esri.arcgisruntime.geometry;

import java.util.ArrayList;
import java.util.List;

public class PartCollection extends ArrayList<PointCollection> {
    private final SpatialReference spatialReference;

    public PartCollection(SpatialReference spatialReference) {
        this.spatialReference = spatialReference;
    }

    public PartCollection(ImmutablePart part) {
        this(part.getSpatialReference());
        add(part.getPoints());
    }

    public SpatialReference getSpatialReference() {
        return spatialReference;
    }

    List<List<Point>> copyParts() {
        List<List<Point>> parts = new ArrayList<>();
        for (PointCollection part : this) {
            parts.add(Geometry.own(part, spatialReference));
        }
        return parts;
    }
}

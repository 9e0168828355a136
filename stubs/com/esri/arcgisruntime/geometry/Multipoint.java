// Stand-in for ArcGIS Runtime 100.x (not served): a set of points.
package com.esri.arcgisruntime.geometry;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Multipoint extends Geometry {
    private final List<Point> points;

    public Multipoint(Iterable<Point> points) {
        this(own(points, PointCollection.srOf(points)), PointCollection.srOf(points));
    }

    Multipoint(List<Point> points, SpatialReference sr) {
        super(sr);
        this.points = points;
    }

    public ImmutablePointCollection getPoints() {
        return new ImmutablePointCollection(points);
    }

    @Override
    public GeometryType getGeometryType() {
        return GeometryType.MULTIPOINT;
    }

    @Override
    public Envelope getExtent() {
        return extentOf(vertices(), spatialReference);
    }

    @Override
    public boolean isEmpty() {
        return points.isEmpty();
    }

    @Override
    List<List<Point>> vertices() {
        return Collections.singletonList(points);
    }

    @Override
    Geometry rebuild(List<List<Point>> parts, SpatialReference sr) {
        List<Point> all = new ArrayList<>();
        for (List<Point> part : parts) {
            all.addAll(part);
        }
        return new Multipoint(all, sr);
    }

    @Override
    void writeJson(JSONObject o) throws JSONException {
        o.put("points", writePoints(points, false));
    }
}

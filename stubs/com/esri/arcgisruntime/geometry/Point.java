// Stand-in for ArcGIS Runtime 100.x (not served): a point.
package com.esri.arcgisruntime.geometry;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.List;

public class Point extends Geometry {
    private final double x;
    private final double y;
    private final double z;

    public Point(double x, double y) {
        this(x, y, Double.NaN, null);
    }

    public Point(double x, double y, SpatialReference spatialReference) {
        this(x, y, Double.NaN, spatialReference);
    }

    public Point(double x, double y, double z, SpatialReference spatialReference) {
        super(spatialReference);
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    boolean sameXY(Point p) {
        return x == p.x && y == p.y;
    }

    @Override
    public GeometryType getGeometryType() {
        return GeometryType.POINT;
    }

    @Override
    public Envelope getExtent() {
        return new Envelope(x, y, x, y, spatialReference);
    }

    @Override
    public boolean isEmpty() {
        return Double.isNaN(x) || Double.isNaN(y);
    }

    @Override
    List<List<Point>> vertices() {
        return Collections.singletonList(Collections.singletonList(this));
    }

    @Override
    Geometry rebuild(List<List<Point>> parts, SpatialReference sr) {
        Point p = parts.get(0).get(0);
        return new Point(p.x, p.y, z, sr);
    }

    @Override
    void writeJson(JSONObject o) throws JSONException {
        o.put("x", isEmpty() ? JSONObject.NULL : x).put("y", isEmpty() ? JSONObject.NULL : y);
        if (!Double.isNaN(z)) {
            o.put("z", z);
        }
    }
}

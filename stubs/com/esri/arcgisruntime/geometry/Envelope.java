// Stand-in for ArcGIS Runtime 100.x (not served): an axis-aligned rectangle.
package com.esri.arcgisruntime.geometry;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Holds X and Y bounds only, without the Z and M ranges ArcGIS Runtime envelopes can carry.
 */
public class Envelope extends Geometry {
    private final double xmin;
    private final double ymin;
    private final double xmax;
    private final double ymax;

    public Envelope(double x1, double y1, double x2, double y2, SpatialReference spatialReference) {
        super(spatialReference);
        xmin = Math.min(x1, x2);
        ymin = Math.min(y1, y2);
        xmax = Math.max(x1, x2);
        ymax = Math.max(y1, y2);
    }

    public Envelope(Point min, Point max) {
        this(min.getX(), min.getY(), max.getX(), max.getY(), min.getSpatialReference());
    }

    public double getXMin() {
        return xmin;
    }

    public double getYMin() {
        return ymin;
    }

    public double getXMax() {
        return xmax;
    }

    public double getYMax() {
        return ymax;
    }

    public double getWidth() {
        return xmax - xmin;
    }

    public double getHeight() {
        return ymax - ymin;
    }

    public Point getCenter() {
        return new Point((xmin + xmax) / 2, (ymin + ymax) / 2, spatialReference);
    }

    @Override
    public GeometryType getGeometryType() {
        return GeometryType.ENVELOPE;
    }

    @Override
    public Envelope getExtent() {
        return this;
    }

    @Override
    public boolean isEmpty() {
        return Double.isNaN(xmin) || Double.isNaN(ymin) || Double.isNaN(xmax) || Double.isNaN(ymax);
    }

    /** The four corners, clockwise from the lower left. */
    @Override
    List<List<Point>> vertices() {
        return Collections.singletonList(Arrays.asList(new Point(xmin, ymin, spatialReference),
                new Point(xmin, ymax, spatialReference), new Point(xmax, ymax, spatialReference),
                new Point(xmax, ymin, spatialReference)));
    }

    @Override
    Geometry rebuild(List<List<Point>> parts, SpatialReference sr) {
        return extentOf(parts, sr);
    }

    @Override
    void writeJson(JSONObject o) throws JSONException {
        if (isEmpty()) {
            o.put("xmin", JSONObject.NULL);
        } else {
            o.put("xmin", xmin).put("ymin", ymin).put("xmax", xmax).put("ymax", ymax);
        }
    }
}

// Stand-in for ArcGIS Runtime 100.x (not served): base of the geometry values, with ArcGIS geometry JSON.
package com.esri.arcgisruntime.geometry;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public abstract class Geometry {
    final SpatialReference spatialReference;

    Geometry(SpatialReference spatialReference) {
        this.spatialReference = spatialReference;
    }

    public abstract GeometryType getGeometryType();

    public abstract Envelope getExtent();

    public abstract boolean isEmpty();

    public SpatialReference getSpatialReference() {
        return spatialReference;
    }

    /** The vertices as parts (a point or envelope gives one part). */
    abstract List<List<Point>> vertices();

    /** The same kind of geometry built from the given parts. */
    abstract Geometry rebuild(List<List<Point>> parts, SpatialReference sr);

    abstract void writeJson(JSONObject o) throws JSONException;

    public String toJson() {
        try {
            JSONObject o = new JSONObject();
            writeJson(o);
            if (spatialReference != null) {
                JSONObject s = new JSONObject();
                if (spatialReference.getWkid() != 0) {
                    s.put("wkid", spatialReference.getWkid());
                } else {
                    s.put("wkt", spatialReference.getWKText());
                }
                o.put("spatialReference", s);
            }
            return o.toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public static Geometry fromJson(String json) {
        try {
            JSONObject o = new JSONObject(json);
            SpatialReference sr = null;
            JSONObject s = o.optJSONObject("spatialReference");
            if (s != null) {
                int wkid = s.optInt("latestWkid", s.optInt("wkid", 0));
                sr = wkid != 0 ? SpatialReference.create(wkid) : SpatialReference.create(s.getString("wkt"));
            }
            if (o.has("x")) {
                return new Point(o.optDouble("x"), o.optDouble("y"), o.optDouble("z"), sr);
            }
            if (o.has("xmin")) {
                return new Envelope(o.optDouble("xmin"), o.optDouble("ymin"), o.optDouble("xmax"), o.optDouble("ymax"), sr);
            }
            if (o.has("points")) {
                return new Multipoint(readPoints(o.getJSONArray("points"), sr), sr);
            }
            if (o.has("paths")) {
                return new Polyline(readParts(o.getJSONArray("paths"), sr), sr);
            }
            if (o.has("rings")) {
                return new Polygon(readParts(o.getJSONArray("rings"), sr), sr);
            }
            throw new IllegalArgumentException("Not a geometry: " + json);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static List<List<Point>> readParts(JSONArray a, SpatialReference sr) throws JSONException {
        List<List<Point>> parts = new ArrayList<>();
        for (int i = 0; i < a.length(); i++) {
            parts.add(readPoints(a.getJSONArray(i), sr));
        }
        return parts;
    }

    private static List<Point> readPoints(JSONArray a, SpatialReference sr) throws JSONException {
        List<Point> points = new ArrayList<>();
        for (int i = 0; i < a.length(); i++) {
            JSONArray c = a.getJSONArray(i);
            // Only the first two numbers of each coordinate are read, so Z and M in multipoints,
            // paths and rings are lost; ArcGIS Runtime keeps them when the JSON sets hasZ or hasM.
            points.add(new Point(c.getDouble(0), c.getDouble(1), sr));
        }
        return points;
    }

    /** The points as a new list, each carrying the given spatial reference. */
    static List<Point> own(Iterable<Point> points, SpatialReference sr) {
        List<Point> list = new ArrayList<>();
        for (Point p : points) {
            list.add(p.getSpatialReference() == sr ? p : new Point(p.getX(), p.getY(), sr));
        }
        return list;
    }

    static JSONArray writePoints(List<Point> points, boolean close) throws JSONException {
        JSONArray a = new JSONArray();
        for (Point p : points) {
            // Only X and Y are written, so no Z or M values reach the JSON.
            a.put(new JSONArray().put(p.getX()).put(p.getY()));
        }
        if (close && !points.isEmpty() && !points.get(0).sameXY(points.get(points.size() - 1))) {
            a.put(a.get(0));
        }
        return a;
    }

    static Envelope extentOf(List<List<Point>> parts, SpatialReference sr) {
        double xmin = Double.NaN, ymin = Double.NaN, xmax = Double.NaN, ymax = Double.NaN;
        for (List<Point> part : parts) {
            for (Point p : part) {
                xmin = Double.isNaN(xmin) ? p.getX() : Math.min(xmin, p.getX());
                ymin = Double.isNaN(ymin) ? p.getY() : Math.min(ymin, p.getY());
                xmax = Double.isNaN(xmax) ? p.getX() : Math.max(xmax, p.getX());
                ymax = Double.isNaN(ymax) ? p.getY() : Math.max(ymax, p.getY());
            }
        }
        return new Envelope(xmin, ymin, xmax, ymax, sr);
    }
}

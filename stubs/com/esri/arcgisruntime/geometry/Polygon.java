// Stand-in for ArcGIS Runtime 100.x (not served): a polygon of one or more rings (kept unclosed; JSON rings are closed).
package com.esri.arcgisruntime.geometry;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class Polygon extends Multipart {
    public Polygon(PointCollection points) {
        this(single(points), points.getSpatialReference());
    }

    public Polygon(PartCollection parts) {
        this(parts.copyParts(), parts.getSpatialReference());
    }

    Polygon(List<List<Point>> parts, SpatialReference sr) {
        super(open(parts), sr);
    }

    private static List<List<Point>> open(List<List<Point>> parts) {
        for (List<Point> part : parts) {
            if (part.size() > 1 && part.get(0).sameXY(part.get(part.size() - 1))) {
                part.remove(part.size() - 1);
            }
        }
        return parts;
    }

    public Polyline toPolyline() {
        List<List<Point>> paths = new ArrayList<>();
        for (List<Point> part : parts) {
            List<Point> path = new ArrayList<>(part);
            if (!part.isEmpty()) {
                path.add(part.get(0));
            }
            paths.add(path);
        }
        return new Polyline(paths, spatialReference);
    }

    @Override
    public GeometryType getGeometryType() {
        return GeometryType.POLYGON;
    }

    @Override
    Geometry rebuild(List<List<Point>> parts, SpatialReference sr) {
        return new Polygon(parts, sr);
    }

    @Override
    void writeJson(JSONObject o) throws JSONException {
        JSONArray a = new JSONArray();
        for (List<Point> part : parts) {
            a.put(writePoints(part, true));
        }
        o.put("rings", a);
    }
}

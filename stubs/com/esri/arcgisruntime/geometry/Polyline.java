// Stand-in for ArcGIS Runtime 100.x (not served): a polyline of one or more paths.
package com.esri.arcgisruntime.geometry;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class Polyline extends Multipart {
    public Polyline(PointCollection points) {
        this(single(points), points.getSpatialReference());
    }

    public Polyline(PartCollection parts) {
        this(parts.copyParts(), parts.getSpatialReference());
    }

    Polyline(List<List<Point>> parts, SpatialReference sr) {
        super(parts, sr);
    }

    @Override
    public GeometryType getGeometryType() {
        return GeometryType.POLYLINE;
    }

    @Override
    Geometry rebuild(List<List<Point>> parts, SpatialReference sr) {
        return new Polyline(parts, sr);
    }

    @Override
    void writeJson(JSONObject o) throws JSONException {
        JSONArray a = new JSONArray();
        for (List<Point> part : parts) {
            a.put(writePoints(part, false));
        }
        o.put("paths", a);
    }
}

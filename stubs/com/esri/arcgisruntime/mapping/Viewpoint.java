// Stand-in for ArcGIS Runtime 100.x (not served): a target geometry with scale and rotation, and
// its JSON form {"targetGeometry":{...},"scale":s,"rotation":r}.
package com.esri.arcgisruntime.mapping;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.Point;

import org.json.JSONException;
import org.json.JSONObject;

public class Viewpoint {
    private final Geometry targetGeometry;
    private final double targetScale;
    private final double rotation;

    public enum Type {
        /**
         * Only one of ArcGIS Runtime's viewpoint types exists here; BOUNDING_GEOMETRY is not
         * defined.
         */
        CENTER_AND_SCALE
    }

    public Viewpoint(Point center, double scale) {
        this(center, scale, 0);
    }

    public Viewpoint(Point center, double scale, double rotation) {
        this.targetGeometry = center;
        this.targetScale = scale;
        this.rotation = rotation;
    }

    public Viewpoint(Geometry targetGeometry, double scale, double rotation) {
        this.targetGeometry = targetGeometry;
        this.targetScale = scale;
        this.rotation = rotation;
    }

    public Geometry getTargetGeometry() {
        return targetGeometry;
    }

    public double getTargetScale() {
        return targetScale;
    }

    public double getRotation() {
        return rotation;
    }

    public String toJson() {
        try {
            JSONObject o = new JSONObject();
            o.put("targetGeometry", new JSONObject(targetGeometry.toJson()));
            o.put("scale", targetScale);
            o.put("rotation", rotation);
            return o.toString();
        } catch (JSONException e) {
            throw new ArcGISRuntimeException("viewpoint JSON", e);
        }
    }

    public static Viewpoint fromJson(String json) {
        try {
            JSONObject o = new JSONObject(json);
            Geometry target = Geometry.fromJson(o.getJSONObject("targetGeometry").toString());
            return new Viewpoint(target, o.optDouble("scale", 0), o.optDouble("rotation", 0));
        } catch (JSONException e) {
            throw new ArcGISRuntimeException("invalid viewpoint JSON", e);
        }
    }
}

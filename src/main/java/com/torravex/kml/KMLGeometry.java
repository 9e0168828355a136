/*
 * Holds a fixed geometry type tag, set once by the constructor, and a public name; subclasses pass
 * their own tag up.
 */
package com.torravex.kml;

/**
 * Base of the geometries KMLWriter writes; the type tells the writer how to cast.
 */
public class KMLGeometry {
    public enum KMLGeometryType {
        KMLPointType,
        KMLPolylineType,
        KMLPolygonType,
        KMLMultiGeometryType
    }

    KMLGeometryType geometryType;

    /**
     * Written as the Placemark name.
     */
    public String name;

    public KMLGeometry(KMLGeometryType geometryType) {
        this.geometryType = geometryType;
    }
}

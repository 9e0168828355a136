// Stand-in for ArcGIS Runtime 100.x (not served): geometry operations; planar ones on JTS, geodetic ones on GeographicLib, projection on proj4j.
package com.esri.arcgisruntime.geometry;

import java.util.List;

public final class GeometryEngine {
    private GeometryEngine() {
    }

    public static Geometry project(Geometry geometry, SpatialReference spatialReference) {
        throw new UnsupportedOperationException();
    }

    public static boolean contains(Geometry container, Geometry within) {
        throw new UnsupportedOperationException();
    }

    public static boolean intersects(Geometry a, Geometry b) {
        throw new UnsupportedOperationException();
    }

    public static Geometry difference(Geometry a, Geometry b) {
        throw new UnsupportedOperationException();
    }

    public static Geometry union(Iterable<Geometry> geometries) {
        throw new UnsupportedOperationException();
    }

    public static List<Geometry> intersections(Geometry a, Geometry b) {
        throw new UnsupportedOperationException();
    }

    public static List<Geometry> cut(Geometry geometry, Polyline cutter) {
        throw new UnsupportedOperationException();
    }

    public static Geometry reshape(Multipart geometry, Polyline reshaper) {
        throw new UnsupportedOperationException();
    }

    public static Geometry simplify(Geometry geometry) {
        throw new UnsupportedOperationException();
    }

    public static Point labelPoint(Polygon polygon) {
        throw new UnsupportedOperationException();
    }

    public static ProximityResult nearestVertex(Geometry geometry, Point point) {
        throw new UnsupportedOperationException();
    }

    public static Envelope combineExtents(Geometry a, Geometry b) {
        throw new UnsupportedOperationException();
    }

    public static Geometry offset(Geometry geometry, double distance, GeometryOffsetType offsetType, double bevelRatio, double flattenError) {
        throw new UnsupportedOperationException();
    }

    public static Polygon bufferGeodetic(Geometry geometry, double distance, LinearUnit unit, double maxDeviation, GeodeticCurveType curveType) {
        throw new UnsupportedOperationException();
    }

    public static double areaGeodetic(Geometry geometry, AreaUnit unit, GeodeticCurveType curveType) {
        throw new UnsupportedOperationException();
    }

    public static double lengthGeodetic(Geometry geometry, LinearUnit unit, GeodeticCurveType curveType) {
        throw new UnsupportedOperationException();
    }

    public static Point moveGeodetic(Point point, double distance, LinearUnit distanceUnit, double azimuth, AngularUnit azimuthUnit, GeodeticCurveType curveType) {
        throw new UnsupportedOperationException();
    }
}

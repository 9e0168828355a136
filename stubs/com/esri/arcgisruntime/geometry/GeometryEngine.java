// Stand-in for ArcGIS Runtime 100.x (not served): geometry operations; planar ones on JTS,
// geodetic ones on GeographicLib, projection on proj4j.
package com.esri.arcgisruntime.geometry;

import net.sf.geographiclib.Geodesic;
import net.sf.geographiclib.GeodesicData;
import net.sf.geographiclib.PolygonArea;
import org.locationtech.jts.algorithm.InteriorPointArea;
import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.GeometryFactory;
import org.locationtech.jts.geom.LineString;
import org.locationtech.jts.geom.LinearRing;
import org.locationtech.jts.geom.util.GeometryFixer;
import org.locationtech.jts.operation.buffer.OffsetCurve;
import org.locationtech.jts.operation.polygonize.Polygonizer;
import org.locationtech.jts.operation.union.UnaryUnionOp;
import org.locationtech.proj4j.CoordinateTransform;
import org.locationtech.proj4j.CoordinateTransformFactory;
import org.locationtech.proj4j.ProjCoordinate;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Runs the ArcGIS-style calls on JTS, GeographicLib and proj4j; unit, curve-type and offset-style
 * arguments are accepted but unused, so geodetic results are always metres or square metres along
 * geodesics, where ArcGIS Runtime converts to the given units and curve types.
 */
public final class GeometryEngine {
    private static final GeometryFactory GF = new GeometryFactory();
    private static final CoordinateTransformFactory CTF = new CoordinateTransformFactory();

    private GeometryEngine() {
    }

    public static Geometry project(Geometry geometry, SpatialReference spatialReference) {
        SpatialReference from = geometry.getSpatialReference();
        if (from == null || spatialReference == null || from.equals(spatialReference)) {
            return geometry;
        }
        return transform(geometry, CTF.createTransform(from.crs(), spatialReference.crs()), spatialReference);
    }

    private static Geometry transform(Geometry geometry, CoordinateTransform t, SpatialReference to) {
        List<List<Point>> parts = new ArrayList<>();
        ProjCoordinate out = new ProjCoordinate();
        for (List<Point> part : geometry.vertices()) {
            List<Point> moved = new ArrayList<>();
            for (Point p : part) {
                if (p.isEmpty()) {
                    moved.add(new Point(Double.NaN, Double.NaN, to));
                } else {
                    t.transform(new ProjCoordinate(p.getX(), p.getY()), out);
                    // Only X and Y are transformed, so a point's Z does not survive projection,
                    // unlike ArcGIS Runtime's project.
                    moved.add(new Point(out.x, out.y, to));
                }
            }
            parts.add(moved);
        }
        return geometry.rebuild(parts, to);
    }

    public static boolean contains(Geometry container, Geometry within) {
        return jts(container).contains(jts(project(within, container.getSpatialReference())));
    }

    public static boolean intersects(Geometry a, Geometry b) {
        return jts(a).intersects(jts(project(b, a.getSpatialReference())));
    }

    public static Geometry difference(Geometry a, Geometry b) {
        org.locationtech.jts.geom.Geometry d = jts(a).difference(jts(project(b, a.getSpatialReference())));
        return arc(d, a.getSpatialReference(), kind(a));
    }

    public static Geometry union(Iterable<Geometry> geometries) {
        List<org.locationtech.jts.geom.Geometry> list = new ArrayList<>();
        SpatialReference sr = null;
        for (Geometry g : geometries) {
            sr = sr == null ? g.getSpatialReference() : sr;
            list.add(jts(project(g, sr)));
        }
        org.locationtech.jts.geom.Geometry u = UnaryUnionOp.union(list);
        return u == null ? null : arc(u, sr, byDimension(u.getDimension()));
    }

    /** The intersection split by dimension: points, then lines, then areas. */
    public static List<Geometry> intersections(Geometry a, Geometry b) {
        org.locationtech.jts.geom.Geometry i = jts(a).intersection(jts(project(b, a.getSpatialReference())));
        List<Geometry> result = new ArrayList<>();
        for (int dim = 0; dim <= 2; dim++) {
            Geometry g = arc(i, a.getSpatialReference(), byDimension(dim));
            if (!g.isEmpty()) {
                result.add(g);
            }
        }
        return result;
    }

    /** The pieces a line cuts a polygon or polyline into; empty when it is not cut. */
    public static List<Geometry> cut(Geometry geometry, Polyline cutter) {
        // Each piece comes back as its own geometry in JTS order, not merged into the parts left
        // and right of the cutter as ArcGIS Runtime returns them.
        org.locationtech.jts.geom.Geometry g = jts(geometry);
        org.locationtech.jts.geom.Geometry line = jts(project(cutter, geometry.getSpatialReference()));
        List<org.locationtech.jts.geom.Geometry> pieces = new ArrayList<>();
        if (g.getDimension() == 2) {
            for (org.locationtech.jts.geom.Geometry face : faces(g, line)) {
                if (g.contains(face.getInteriorPoint())) {
                    pieces.add(face);
                }
            }
        } else {
            org.locationtech.jts.geom.Geometry d = g.difference(line);
            for (int i = 0; i < d.getNumGeometries(); i++) {
                pieces.add(d.getGeometryN(i));
            }
        }
        List<Geometry> result = new ArrayList<>();
        if (pieces.size() > g.getNumGeometries()) {
            for (org.locationtech.jts.geom.Geometry piece : pieces) {
                result.add(arc(piece, geometry.getSpatialReference(), kind(geometry)));
            }
        }
        return result;
    }

    /**
     * Reshapes a polygon along a line: areas the line encloses outside the polygon are added and,
     * where the line crosses the polygon, the smaller piece is dropped. Null when nothing changes.
     */
    public static Geometry reshape(Multipart geometry, Polyline reshaper) {
        org.locationtech.jts.geom.Geometry g = jts(geometry);
        org.locationtech.jts.geom.Geometry line = jts(project(reshaper, geometry.getSpatialReference()));
        // Polylines give null here, though ArcGIS Runtime reshapes polylines too.
        if (g.getDimension() != 2) {
            return null;
        }
        List<org.locationtech.jts.geom.Geometry> keep = new ArrayList<>();
        org.locationtech.jts.geom.Geometry smallest = null;
        int inside = 0;
        boolean added = false;
        for (org.locationtech.jts.geom.Geometry face : faces(g, line)) {
            if (g.contains(face.getInteriorPoint())) {
                inside++;
                keep.add(face);
                if (face.intersects(line) && (smallest == null || face.getArea() < smallest.getArea())) {
                    smallest = face;
                }
            } else if (face.intersects(line)) {
                keep.add(face);
                added = true;
            }
        }
        if (inside > g.getNumGeometries() && smallest != null) {
            keep.remove(smallest);
        } else if (!added) {
            return null;
        }
        return arc(UnaryUnionOp.union(keep), geometry.getSpatialReference(), GeometryType.POLYGON);
    }

    @SuppressWarnings("unchecked")
    private static Collection<org.locationtech.jts.geom.Geometry> faces(org.locationtech.jts.geom.Geometry area, org.locationtech.jts.geom.Geometry line) {
        Polygonizer polygonizer = new Polygonizer();
        polygonizer.add(area.getBoundary().union(line));
        return polygonizer.getPolygons();
    }

    /** Polygons get their rings resolved (self-crossings split, holes found by nesting). */
    public static Geometry simplify(Geometry geometry) {
        GeometryType kind = kind(geometry);
        // Points, multipoints and polylines come back unchanged, while ArcGIS Runtime simplifies
        // those as well.
        return kind == GeometryType.POLYGON ? arc(jts(geometry), geometry.getSpatialReference(), kind) : geometry;
    }

    public static Point labelPoint(Polygon polygon) {
        Coordinate c = InteriorPointArea.getInteriorPoint(jts(polygon));
        return c == null ? new Point(Double.NaN, Double.NaN, polygon.getSpatialReference())
                : new Point(c.x, c.y, polygon.getSpatialReference());
    }

    /** The vertex nearest to the point, with its planar distance in the geometry's units. */
    public static ProximityResult nearestVertex(Geometry geometry, Point point) {
        Point p = (Point) project(point, geometry.getSpatialReference());
        Point best = null;
        double distance = Double.POSITIVE_INFINITY;
        for (List<Point> part : geometry.vertices()) {
            for (Point v : part) {
                double d = Math.hypot(v.getX() - p.getX(), v.getY() - p.getY());
                if (d < distance) {
                    distance = d;
                    best = v;
                }
            }
        }
        return best == null ? null : new ProximityResult(new Point(best.getX(), best.getY(), geometry.getSpatialReference()), distance);
    }

    public static Envelope combineExtents(Geometry a, Geometry b) {
        Envelope e1 = a.getExtent();
        Envelope e2 = project(b, a.getSpatialReference()).getExtent();
        if (e1.isEmpty() || e2.isEmpty()) {
            return e1.isEmpty() ? new Envelope(e2.getXMin(), e2.getYMin(), e2.getXMax(), e2.getYMax(), a.getSpatialReference()) : e1;
        }
        return new Envelope(Math.min(e1.getXMin(), e2.getXMin()), Math.min(e1.getYMin(), e2.getYMin()),
                Math.max(e1.getXMax(), e2.getXMax()), Math.max(e1.getYMax(), e2.getYMax()), a.getSpatialReference());
    }

    /**
     * A positive distance offsets to the right of the line's direction; for polygons (clockwise
     * outer rings) that is inwards. Polylines keep one offset path per part.
     */
    public static Geometry offset(Geometry geometry, double distance, GeometryOffsetType offsetType, double bevelRatio, double flattenError) {
        SpatialReference sr = geometry.getSpatialReference();
        GeometryType kind = kind(geometry);
        if (kind == GeometryType.POLYGON) {
            return arc(jts(geometry).buffer(-distance), sr, kind);
        }
        if (kind != GeometryType.POLYLINE) {
            return geometry;
        }
        List<List<Point>> parts = new ArrayList<>();
        for (List<Point> part : geometry.vertices()) {
            List<Point> path = new ArrayList<>();
            if (part.size() > 1) {
                org.locationtech.jts.geom.Geometry curve = OffsetCurve.getCurve(GF.createLineString(coords(part, false)), -distance);
                for (Coordinate c : curve.getCoordinates()) {
                    path.add(new Point(c.x, c.y, sr));
                }
            }
            parts.add(path);
        }
        return new Polyline(parts, sr);
    }

    /** A point's geodesic circle, or for other geometries a buffer in a local azimuthal equidistant projection. */
    public static Polygon bufferGeodetic(Geometry geometry, double distance, LinearUnit unit, double maxDeviation, GeodeticCurveType curveType) {
        // The distance is taken as metres and curveType is unused, whatever the arguments say.
        SpatialReference wgs84 = SpatialReferences.getWgs84();
        Geometry g = project(geometry, wgs84);
        // The vertex count keeps each chord's sag, r(1 − cos(π/n)), within maxDeviation: distance
        // 1000 and maxDeviation 1 give acos(0.999) ≈ 0.0447 and π/0.0447 ≈ 70.3, so 71 vertices,
        // then clamped to 8..720.
        int n = (int) Math.ceil(Math.PI / Math.acos(Math.max(-1, 1 - maxDeviation / distance)));
        n = Math.max(8, Math.min(720, n));
        Geometry buffer;
        if (g instanceof Point) {
            Point c = (Point) g;
            List<Point> ring = new ArrayList<>();
            for (int i = 0; i < n; i++) {
                GeodesicData d = Geodesic.WGS84.Direct(c.getY(), c.getX(), 360.0 * i / n, distance);
                ring.add(new Point(d.lon2, d.lat2, wgs84));
            }
            List<List<Point>> parts = new ArrayList<>();
            parts.add(ring);
            buffer = new Polygon(parts, wgs84);
        } else {
            Point c = g.getExtent().getCenter();
            SpatialReference local = SpatialReference.local("+proj=aeqd +lat_0=" + c.getY() + " +lon_0=" + c.getX() + " +datum=WGS84 +units=m +no_defs");
            Geometry planar = transform(g, CTF.createTransform(wgs84.crs(), local.crs()), local);
            Geometry area = arc(jts(planar).buffer(distance, Math.max(2, n / 4)), local, GeometryType.POLYGON);
            buffer = transform(area, CTF.createTransform(local.crs(), wgs84.crs()), wgs84);
        }
        return (Polygon) project(buffer, geometry.getSpatialReference());
    }

    /** Geodesic area on WGS84 in square metres. */
    public static double areaGeodetic(Geometry geometry, AreaUnit unit, GeodeticCurveType curveType) {
        Geometry g = project(geometry, SpatialReferences.getWgs84());
        if (kind(g) != GeometryType.POLYGON) {
            return 0;
        }
        org.locationtech.jts.geom.Geometry j = jts(g);
        double area = 0;
        for (int i = 0; i < j.getNumGeometries(); i++) {
            org.locationtech.jts.geom.Polygon p = (org.locationtech.jts.geom.Polygon) j.getGeometryN(i);
            area += ringArea(p.getExteriorRing());
            for (int h = 0; h < p.getNumInteriorRing(); h++) {
                area -= ringArea(p.getInteriorRingN(h));
            }
        }
        return area;
    }

    private static double ringArea(LinearRing ring) {
        PolygonArea pa = new PolygonArea(Geodesic.WGS84, false);
        Coordinate[] cs = ring.getCoordinates();
        for (int i = 0; i < cs.length - 1; i++) {
            pa.AddPoint(cs[i].y, cs[i].x);
        }
        return Math.abs(pa.Compute().area);
    }

    /** Geodesic length on WGS84 in metres; polygon rings include their closing segment. */
    public static double lengthGeodetic(Geometry geometry, LinearUnit unit, GeodeticCurveType curveType) {
        Geometry g = project(geometry, SpatialReferences.getWgs84());
        GeometryType kind = kind(g);
        if (kind != GeometryType.POLYLINE && kind != GeometryType.POLYGON) {
            return 0;
        }
        double length = 0;
        for (List<Point> part : g.vertices()) {
            int n = part.size();
            int segments = kind == GeometryType.POLYGON && n > 2 ? n : n - 1;
            for (int i = 0; i < segments; i++) {
                Point a = part.get(i), b = part.get((i + 1) % n);
                length += Geodesic.WGS84.Inverse(a.getY(), a.getX(), b.getY(), b.getX()).s12;
            }
        }
        return length;
    }

    /** The point the given distance (metres) away along the azimuth (degrees from north). */
    public static Point moveGeodetic(Point point, double distance, LinearUnit distanceUnit, double azimuth, AngularUnit azimuthUnit, GeodeticCurveType curveType) {
        Point p = (Point) project(point, SpatialReferences.getWgs84());
        GeodesicData d = Geodesic.WGS84.Direct(p.getY(), p.getX(), azimuth, distance);
        return (Point) project(new Point(d.lon2, d.lat2, SpatialReferences.getWgs84()), point.getSpatialReference());
    }

    private static GeometryType kind(Geometry g) {
        GeometryType t = g.getGeometryType();
        return t == GeometryType.ENVELOPE ? GeometryType.POLYGON : t;
    }

    private static GeometryType byDimension(int dimension) {
        return dimension == 2 ? GeometryType.POLYGON : dimension == 1 ? GeometryType.POLYLINE : GeometryType.MULTIPOINT;
    }

    private static Coordinate[] coords(List<Point> points, boolean close) {
        List<Coordinate> cs = new ArrayList<>();
        for (Point p : points) {
            cs.add(new Coordinate(p.getX(), p.getY()));
        }
        if (close && !cs.get(0).equals2D(cs.get(cs.size() - 1))) {
            cs.add(cs.get(0));
        }
        return cs.toArray(new Coordinate[0]);
    }

    /** JTS form; polygon rings are combined by nesting (even-odd), each ring repaired first; a zero-size envelope is its point. */
    static org.locationtech.jts.geom.Geometry jts(Geometry g) {
        if (g instanceof Envelope && g.getExtent().getWidth() + g.getExtent().getHeight() == 0) return jts(((Envelope) g).getCenter());
        List<List<Point>> parts = g.vertices();
        switch (kind(g)) {
            case POINT:
                Point p = (Point) g;
                return p.isEmpty() ? GF.createPoint() : GF.createPoint(new Coordinate(p.getX(), p.getY()));
            case MULTIPOINT:
                return GF.createMultiPointFromCoords(coords(parts.get(0), false));
            case POLYLINE:
                List<LineString> lines = new ArrayList<>();
                for (List<Point> part : parts) {
                    if (part.size() > 1) {
                        lines.add(GF.createLineString(coords(part, false)));
                    }
                }
                return GF.createMultiLineString(lines.toArray(new LineString[0]));
            default:
                org.locationtech.jts.geom.Geometry area = GF.createPolygon();
                for (List<Point> part : parts) {
                    if (part.size() > 2) {
                        org.locationtech.jts.geom.Geometry ring = GF.createPolygon(coords(part, true));
                        ring = ring.isValid() ? ring : GeometryFixer.fix(ring);
                        area = area.isEmpty() ? ring : area.symDifference(ring);
                    }
                }
                return area;
        }
    }

    /** The parts of the given kind found in a JTS geometry; polygons come out with clockwise outer rings. */
    static Geometry arc(org.locationtech.jts.geom.Geometry j, SpatialReference sr, GeometryType kind) {
        List<List<Point>> parts = new ArrayList<>();
        collect(j, sr, kind, parts);
        switch (kind) {
            case POINT:
                return parts.isEmpty() ? new Point(Double.NaN, Double.NaN, sr) : parts.get(0).get(0);
            case MULTIPOINT:
                List<Point> all = new ArrayList<>();
                for (List<Point> part : parts) {
                    all.addAll(part);
                }
                return new Multipoint(all, sr);
            case POLYLINE:
                return new Polyline(parts, sr);
            default:
                return new Polygon(parts, sr);
        }
    }

    private static void collect(org.locationtech.jts.geom.Geometry j, SpatialReference sr, GeometryType kind, List<List<Point>> parts) {
        if (j instanceof org.locationtech.jts.geom.GeometryCollection) {
            for (int i = 0; i < j.getNumGeometries(); i++) {
                collect(j.getGeometryN(i), sr, kind, parts);
            }
        } else if (!j.isEmpty() && j.getDimension() == (kind == GeometryType.POLYGON ? 2 : kind == GeometryType.POLYLINE ? 1 : 0)) {
            if (j instanceof org.locationtech.jts.geom.Polygon) {
                org.locationtech.jts.geom.Polygon poly = (org.locationtech.jts.geom.Polygon) j.norm();
                parts.add(points(poly.getExteriorRing().getCoordinates(), sr));
                for (int h = 0; h < poly.getNumInteriorRing(); h++) {
                    parts.add(points(poly.getInteriorRingN(h).getCoordinates(), sr));
                }
            } else {
                parts.add(points(j.getCoordinates(), sr));
            }
        }
    }

    private static List<Point> points(Coordinate[] cs, SpatialReference sr) {
        List<Point> list = new ArrayList<>();
        for (Coordinate c : cs) {
            list.add(new Point(c.x, c.y, sr));
        }
        return list;
    }
}

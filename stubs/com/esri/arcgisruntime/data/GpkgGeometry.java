// Stand-in for ArcGIS Runtime 100.x (not served): turns geometries into GeoPackage geometry blobs
// (NGA GeoPackageGeometryData, little-endian) and back.
package com.esri.arcgisruntime.data;

import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.ImmutablePart;
import com.esri.arcgisruntime.geometry.Multipart;
import com.esri.arcgisruntime.geometry.Multipoint;
import com.esri.arcgisruntime.geometry.PartCollection;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.PointCollection;
import com.esri.arcgisruntime.geometry.Polygon;
import com.esri.arcgisruntime.geometry.Polyline;
import com.esri.arcgisruntime.geometry.SpatialReference;

import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

import mil.nga.geopackage.geom.GeoPackageGeometryData;
import mil.nga.wkb.geom.LineString;
import mil.nga.wkb.geom.MultiLineString;
import mil.nga.wkb.geom.MultiPoint;
import mil.nga.wkb.geom.MultiPolygon;
import mil.nga.wkb.util.GeometryEnvelopeBuilder;

final class GpkgGeometry {

    private GpkgGeometry() {
    }

    static byte[] toBlob(Geometry geometry, int srsId) throws Exception {
        GeoPackageGeometryData data = new GeoPackageGeometryData(srsId);
        data.setByteOrder(ByteOrder.LITTLE_ENDIAN);
        // Only X and Y go into the WKB, with no Z or M, so a geometry's Z is not stored; ArcGIS
        // Runtime keeps Z in GeoPackage tables that have it.
        mil.nga.wkb.geom.Geometry wkb = toWkb(geometry);
        data.setGeometry(wkb);
        if (geometry.isEmpty()) {
            data.setEmpty(true);
        } else {
            data.setEnvelope(GeometryEnvelopeBuilder.buildEnvelope(wkb));
        }
        return data.toBytes();
    }

    static Geometry fromBlob(byte[] blob, SpatialReference sr) {
        if (blob == null) return null;
        GeoPackageGeometryData data = new GeoPackageGeometryData(blob);
        mil.nga.wkb.geom.Geometry g = data.getGeometry();
        return g == null ? null : fromWkb(g, sr);
    }

    private static mil.nga.wkb.geom.Geometry toWkb(Geometry geometry) {
        if (geometry instanceof Point) {
            Point p = (Point) geometry;
            return new mil.nga.wkb.geom.Point(p.getX(), p.getY());
        }
        if (geometry instanceof Multipoint) {
            MultiPoint mp = new MultiPoint(false, false);
            for (Point p : ((Multipoint) geometry).getPoints()) mp.addPoint(new mil.nga.wkb.geom.Point(p.getX(), p.getY()));
            return mp;
        }
        List<LineString> lines = new ArrayList<>();
        for (ImmutablePart part : ((Multipart) geometry).getParts()) {
            LineString ls = new LineString(false, false);
            for (Point p : part.getPoints()) ls.addPoint(new mil.nga.wkb.geom.Point(p.getX(), p.getY()));
            lines.add(ls);
        }
        if (geometry instanceof Polyline) {
            if (lines.size() == 1) return lines.get(0);
            MultiLineString mls = new MultiLineString(false, false);
            for (LineString ls : lines) mls.addLineString(ls);
            return mls;
        }
        // Rings go in as parts come; a ring wound against the first ring and lying inside an
        // earlier shell becomes that shell's hole, any other ring starts a new polygon.
        List<mil.nga.wkb.geom.Polygon> polygons = new ArrayList<>();
        List<LineString> shells = new ArrayList<>();
        double firstSign = 0;
        for (LineString ring : lines) {
            closeRing(ring);
            double area = signedArea(ring);
            // Whichever ring first has a non-zero area sets the outer winding, rather than the
            // fixed clockwise-outer rule of ArcGIS polygons. signedArea is positive for
            // counterclockwise rings: (0,0),(1,0),(1,1),(0,1),(0,0) sums 0+1+1+0 = 2, giving +1.
            if (firstSign == 0) firstSign = Math.signum(area);
            mil.nga.wkb.geom.Polygon owner = null;
            if (Math.signum(area) == -firstSign && ring.numPoints() > 0) {
                for (int i = shells.size() - 1; i >= 0 && owner == null; i--) {
                    if (inside(ring.getPoints().get(0), shells.get(i))) owner = polygons.get(i);
                }
            }
            if (owner != null) {
                owner.addRing(ring);
            } else {
                mil.nga.wkb.geom.Polygon polygon = new mil.nga.wkb.geom.Polygon(false, false);
                polygon.addRing(ring);
                polygons.add(polygon);
                shells.add(ring);
            }
        }
        if (polygons.size() == 1) return polygons.get(0);
        MultiPolygon mp = new MultiPolygon(false, false);
        for (mil.nga.wkb.geom.Polygon polygon : polygons) mp.addPolygon(polygon);
        return mp;
    }

    private static void closeRing(LineString ring) {
        List<mil.nga.wkb.geom.Point> pts = ring.getPoints();
        if (pts.size() < 2) return;
        mil.nga.wkb.geom.Point a = pts.get(0), b = pts.get(pts.size() - 1);
        if (a.getX() != b.getX() || a.getY() != b.getY()) ring.addPoint(new mil.nga.wkb.geom.Point(a.getX(), a.getY()));
    }

    private static double signedArea(LineString ring) {
        List<mil.nga.wkb.geom.Point> pts = ring.getPoints();
        double s = 0;
        for (int i = 0; i + 1 < pts.size(); i++) {
            s += pts.get(i).getX() * pts.get(i + 1).getY() - pts.get(i + 1).getX() * pts.get(i).getY();
        }
        return s / 2;
    }

    private static boolean inside(mil.nga.wkb.geom.Point p, LineString ring) {
        List<mil.nga.wkb.geom.Point> pts = ring.getPoints();
        boolean in = false;
        for (int i = 0, j = pts.size() - 1; i < pts.size(); j = i++) {
            double xi = pts.get(i).getX(), yi = pts.get(i).getY(), xj = pts.get(j).getX(), yj = pts.get(j).getY();
            if ((yi > p.getY()) != (yj > p.getY()) && p.getX() < (xj - xi) * (p.getY() - yi) / (yj - yi) + xi) in = !in;
        }
        return in;
    }

    private static Geometry fromWkb(mil.nga.wkb.geom.Geometry g, SpatialReference sr) {
        if (g instanceof mil.nga.wkb.geom.Point) {
            mil.nga.wkb.geom.Point p = (mil.nga.wkb.geom.Point) g;
            return new Point(p.getX(), p.getY(), sr);
        }
        if (g instanceof MultiPoint) {
            PointCollection pc = new PointCollection(sr);
            for (mil.nga.wkb.geom.Point p : ((MultiPoint) g).getPoints()) pc.add(p.getX(), p.getY());
            return new Multipoint(pc);
        }
        PartCollection parts = new PartCollection(sr);
        if (g instanceof LineString) {
            parts.add(points((LineString) g, sr, false));
            return new Polyline(parts);
        }
        if (g instanceof MultiLineString) {
            for (LineString ls : ((MultiLineString) g).getLineStrings()) parts.add(points(ls, sr, false));
            return new Polyline(parts);
        }
        List<mil.nga.wkb.geom.Polygon> polygons = new ArrayList<>();
        if (g instanceof mil.nga.wkb.geom.Polygon) polygons.add((mil.nga.wkb.geom.Polygon) g);
        else if (g instanceof MultiPolygon) polygons.addAll(((MultiPolygon) g).getPolygons());
        else return null;
        for (mil.nga.wkb.geom.Polygon polygon : polygons) {
            for (LineString ring : polygon.getRings()) parts.add(points(ring, sr, true));
        }
        return new Polygon(parts);
    }

    /** A ring's closing point is dropped: polygon parts are implicitly closed. */
    private static PointCollection points(LineString ls, SpatialReference sr, boolean ring) {
        PointCollection pc = new PointCollection(sr);
        List<mil.nga.wkb.geom.Point> pts = ls.getPoints();
        int n = pts.size();
        if (ring && n > 1 && pts.get(0).getX() == pts.get(n - 1).getX() && pts.get(0).getY() == pts.get(n - 1).getY()) n--;
        for (int i = 0; i < n; i++) pc.add(pts.get(i).getX(), pts.get(i).getY());
        return pc;
    }
}

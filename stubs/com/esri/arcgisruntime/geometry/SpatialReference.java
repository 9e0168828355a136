// Stand-in for ArcGIS Runtime 100.x (not served): a spatial reference from a wkid or ESRI WKT,
// turned into a proj4 definition for proj4j.
package com.esri.arcgisruntime.geometry;

import org.locationtech.proj4j.CRSFactory;
import org.locationtech.proj4j.CoordinateReferenceSystem;
import org.locationtech.proj4j.datum.Ellipsoid;
import org.locationtech.proj4j.proj.Projection;
import org.locationtech.proj4j.proj.TransverseMercatorProjection;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SpatialReference {
    private static final CRSFactory FACTORY = new CRSFactory();
    private static final String WGS84_GEOGCS = "GEOGCS[\"GCS_WGS_1984\",DATUM[\"D_WGS_1984\",SPHEROID[\"WGS_1984\",6378137.0,298.257223563]],"
            + "PRIMEM[\"Greenwich\",0.0],UNIT[\"Degree\",0.0174532925199433]]";
    private static final Pattern NUM = Pattern.compile("\\[\\s*\"([^\"]*)\"\\s*,\\s*([-+0-9.eE]+)");

    private final int wkid;
    private final String wkt;
    private final String proj4;
    private CoordinateReferenceSystem crs;

    private SpatialReference(int wkid, String wkt, String proj4) {
        this.wkid = wkid;
        this.wkt = wkt;
        this.proj4 = proj4;
    }

    public static SpatialReference create(int wkid) {
        if (wkid == 102100 || wkid == 102113 || wkid == 900913) {
            wkid = 3857;
        }
        if (wkid == 4326) {
            return new SpatialReference(wkid, WGS84_GEOGCS, "+proj=longlat +datum=WGS84 +no_defs");
        }
        if (wkid == 3857) {
            return new SpatialReference(wkid, "PROJCS[\"WGS_1984_Web_Mercator_Auxiliary_Sphere\"," + WGS84_GEOGCS
                    + ",PROJECTION[\"Mercator_Auxiliary_Sphere\"],PARAMETER[\"False_Easting\",0.0],PARAMETER[\"False_Northing\",0.0],"
                    + "PARAMETER[\"Central_Meridian\",0.0],PARAMETER[\"Standard_Parallel_1\",0.0],PARAMETER[\"Auxiliary_Sphere_Type\",0.0],"
                    + "UNIT[\"Meter\",1.0]]", webMercator(0, 0, 0));
        }
        CoordinateReferenceSystem c = FACTORY.createFromName("EPSG:" + wkid);
        SpatialReference sr = new SpatialReference(wkid, null, c.getParameterString());
        sr.crs = c;
        return sr;
    }

    public static SpatialReference create(String wkt) {
        if (wkt == null || wkt.trim().isEmpty()) {
            throw new IllegalArgumentException("wkt is empty");
        }
        return new SpatialReference(knownWkid(wkt), wkt, toProj4(wkt));
    }

    /** A reference from proj4 parameters only, for working projections. */
    static SpatialReference local(String proj4) {
        return new SpatialReference(0, null, proj4);
    }

    public int getWkid() {
        return wkid;
    }

    public String getWKText() {
        return wkt != null ? wkt : wktOf(crs(), "EPSG_" + wkid);
    }

    /** ESRI WKT for a geographic or transverse Mercator reference taken from the EPSG list. */
    private static String wktOf(CoordinateReferenceSystem c, String name) {
        Ellipsoid e = c.getDatum().getEllipsoid();
        double a = e.getEquatorRadius(), b = e.getB();
        String geogcs = "GEOGCS[\"GCS_" + name + "\",DATUM[\"D_" + name + "\",SPHEROID[\"" + e.getName() + "\"," + a + ","
                + (a == b ? 0 : a / (a - b)) + "]],PRIMEM[\"Greenwich\",0.0],UNIT[\"Degree\",0.0174532925199433]]";
        Projection p = c.getProjection();
        // For references built from an EPSG code, the datum and spheroid names come from the code,
        // and a projection other than transverse Mercator comes back as the bare GEOGCS. ArcGIS
        // Runtime instead returns the full ESRI WKT with its own names.
        if (!(p instanceof TransverseMercatorProjection)) {
            return geogcs;
        }
        return "PROJCS[\"" + name + "\"," + geogcs + ",PROJECTION[\"Gauss_Kruger\"],PARAMETER[\"False_Easting\"," + p.getFalseEasting()
                + "],PARAMETER[\"False_Northing\"," + p.getFalseNorthing() + "],PARAMETER[\"Central_Meridian\","
                + Math.round(p.getProjectionLongitudeDegrees() * 1e9) / 1e9 + "],PARAMETER[\"Scale_Factor\"," + p.getScaleFactor()
                + "],PARAMETER[\"Latitude_Of_Origin\"," + p.getProjectionLatitudeDegrees() + "],UNIT[\"Meter\",1.0]]";
    }

    CoordinateReferenceSystem crs() {
        if (crs == null) {
            crs = FACTORY.createFromParameters(wkid != 0 ? "EPSG:" + wkid : "wkt", proj4);
        }
        return crs;
    }

    private static int knownWkid(String wkt) {
        String w = wkt.toUpperCase(Locale.ROOT);
        if (w.startsWith("GEOGCS")) {
            return w.contains("WGS_1984") || w.contains("WGS 84") ? 4326 : w.contains("CHINA_2000") ? 4490 : 0;
        }
        return w.contains("MERCATOR_AUXILIARY_SPHERE") ? 3857 : 0;
    }

    private static String webMercator(double lon0, double x0, double y0) {
        return "+proj=merc +a=6378137 +b=6378137 +lat_ts=0 +lon_0=" + lon0 + " +x_0=" + x0 + " +y_0=" + y0 + " +k=1 +units=m +no_defs";
    }

    /** proj4 parameters from the spheroid, projection and parameters an ESRI WKT names. */
    private static String toProj4(String wkt) {
        Map<String, Double> p = new HashMap<>();
        double a = 6378137, rf = 298.257223563, unit = 1;
        Matcher m = Pattern.compile("(PARAMETER|UNIT)" + NUM.pattern(), Pattern.CASE_INSENSITIVE).matcher(wkt);
        while (m.find()) {
            if (m.group(1).equalsIgnoreCase("PARAMETER")) {
                p.put(m.group(2).toLowerCase(Locale.ROOT), Double.parseDouble(m.group(3)));
            } else {
                unit = Double.parseDouble(m.group(3));
            }
        }
        Matcher s = Pattern.compile("SPHEROID" + NUM.pattern() + "\\s*,\\s*([-+0-9.eE]+)", Pattern.CASE_INSENSITIVE).matcher(wkt);
        if (s.find()) {
            a = Double.parseDouble(s.group(2));
            rf = Double.parseDouble(s.group(3));
        }
        String ellps = " +a=" + a + " +b=" + (rf == 0 ? a : a * (1 - 1 / rf));
        Matcher t = Pattern.compile("TOWGS84\\[([^\\]]*)\\]", Pattern.CASE_INSENSITIVE).matcher(wkt);
        String towgs84 = t.find() ? " +towgs84=" + t.group(1).replace(" ", "") : "";
        Matcher proj = Pattern.compile("PROJECTION\\[\\s*\"([^\"]*)\"", Pattern.CASE_INSENSITIVE).matcher(wkt);
        if (!wkt.trim().toUpperCase(Locale.ROOT).startsWith("PROJCS") || !proj.find()) {
            return "+proj=longlat" + ellps + towgs84 + " +no_defs";
        }
        String name = proj.group(1).toLowerCase(Locale.ROOT);
        double x0 = get(p, "false_easting"), y0 = get(p, "false_northing"), lon0 = get(p, "central_meridian");
        if (name.contains("auxiliary_sphere")) {
            return webMercator(lon0, x0, y0);
        }
        String common = " +lon_0=" + lon0 + " +x_0=" + x0 * unit + " +y_0=" + y0 * unit + ellps + towgs84 + " +to_meter=" + unit + " +no_defs";
        if (name.contains("gauss") || name.contains("transverse_mercator")) {
            double k = p.containsKey("scale_factor") ? p.get("scale_factor") : 1;
            return "+proj=tmerc +lat_0=" + get(p, "latitude_of_origin") + " +k=" + k + common;
        }
        if (name.contains("mercator")) {
            return "+proj=merc +lat_ts=" + get(p, "standard_parallel_1") + common;
        }
        // Projections other than transverse Mercator (Gauss-Kruger), Mercator and Web Mercator
        // throw here, unlike ArcGIS Runtime, which reads the other projections it supports from
        // WKT.
        throw new IllegalArgumentException("Unsupported projection: " + proj.group(1));
    }

    private static double get(Map<String, Double> p, String key) {
        Double v = p.get(key);
        return v == null ? 0 : v;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof SpatialReference)) {
            return false;
        }
        SpatialReference s = (SpatialReference) o;
        return wkid != 0 && s.wkid != 0 ? wkid == s.wkid : proj4.equals(s.proj4);
    }

    @Override
    public int hashCode() {
        return proj4.hashCode();
    }
}

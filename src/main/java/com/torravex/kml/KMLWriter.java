/*
 * Streams a KML document to a file in three steps: open writes the XML declaration, the kml root
 * and a named Folder; each add call appends one Placemark; close writes the closing tags and
 * closes the file. All text is written as UTF-8 with CRLF line ends. Write errors are dropped
 * silently and only open reports failure. After a failed open or a close, every write does
 * nothing.
 */
package com.torravex.kml;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;

public class KMLWriter {
    /**
     * Null before open, after a failed open and after close; writeRaw checks it, so writes at
     * those times are skipped.
     */
    private OutputStream outputStream = null;

    public boolean open(String path, String name) {
        try {
            // Only creating the file can make open return false, since writeRaw swallows its own
            // errors.
            outputStream = new FileOutputStream(path);
            writeRaw("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n<kml xmlns=\"http://www.opengis.net/kml/2.2\">\r\n");
            writeRaw("<Folder>\r\n" + "<name>" + escapeXml(name) + "</name>\r\n");
            return true;
        } catch (Exception ignored) {
            // ignored
        }

        return false;
    }

    public void addKMLPoint(KMLPoint poi) {
        // A point with no position produces no Placemark at all.
        if (poi.point == null) {
            return;
        }

        String pointStr = "<Placemark>\r\n\t" + "<name>" + escapeXml(poi.name) + "</name>\r\n";
        pointStr += buildPointXml(poi);
        pointStr += "</Placemark>\r\n";
        
        writeRaw(pointStr);
    }

    public void addKMLPolyline(KMLPolyline poi) {
        // An empty pointList still yields a LineString with empty coordinates.
        String lineStr = "<Placemark>\r\n\t" + "<name>" + escapeXml(poi.name) + "</name>\r\n";
        lineStr += buildPolylineXml(poi);
        lineStr += "</Placemark>\r\n";

        writeRaw(lineStr);
    }

    public void addKMLPolygon(KMLPolygon poi) {
        String polygonStr = "<Placemark>\r\n\t" + "<name>" + escapeXml(poi.name) + "</name>\r\n";
        polygonStr += buildPolygonXml(poi);
        polygonStr += "</Placemark>\r\n";

        writeRaw(polygonStr);
    }

    public void addKMLMultiGeometry(KMLMultiGeometry poi) {
        String multiStr = "<Placemark>\r\n\t" + "<name>" + escapeXml(poi.name) + "</name>\r\n";
        // Children whose type is not point, polyline or polygon add nothing; nested MultiGeometry
        // is one such case.
        String geometryStr = buildMultiGeometryXml(poi);
        multiStr += geometryStr;
        multiStr += "</Placemark>\r\n";

        writeRaw(multiStr);
    }

    // Escapes XML markup characters so that names cannot break the document
    private static String escapeXml(Object value) {
        // Ampersand must be replaced first; otherwise the & inside "&lt;" would become "&amp;lt;".
        // A null value is written as the text "null".
        return String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private void writeRaw(String content) {
        if (outputStream != null) {
            try {
                // UTF-8 matches the encoding declared in open.
                byte[] bytes = content.getBytes("UTF-8");
                outputStream.write(bytes);
            } catch (Exception ignored) {
                // ignore
            }
        }
    }

    private static String buildMultiGeometryXml(KMLMultiGeometry poi) {
        String str = "\t<MultiGeometry>\r\n";

        for (int i = 0, size = poi.geometries.size(); i < size; ++i) {
            KMLGeometry basic = poi.geometries.get(i);
            // Dispatch uses the geometryType tag set by each subclass constructor, which keeps the
            // casts below valid.
            if (KMLGeometry.KMLGeometryType.KMLPointType == basic.geometryType) {
                KMLPoint point = (KMLPoint)basic;
                str += buildPointXml(point);
            } else if (KMLGeometry.KMLGeometryType.KMLPolylineType == basic.geometryType) {
                KMLPolyline polyline = (KMLPolyline) basic;
                str += buildPolylineXml(polyline);
            } else if (KMLGeometry.KMLGeometryType.KMLPolygonType == basic.geometryType) {
                KMLPolygon polygon = (KMLPolygon) basic;
                str += buildPolygonXml(polygon);
            }
        }

        str += "\t</MultiGeometry>\r\n";
        return str;
    }

    private static String buildPointXml(KMLPoint poi) {
        String str = "";
        str += "\t<Point>\r\n";
        // The coordinate text is whatever KMLPointInfo.toString returns.
        str += "\t\t<coordinates>" + poi.point.toString() + "</coordinates>\r\n";
        str += "\t</Point>\r\n";
        return str;
    }

    private static String buildPolylineXml(KMLPolyline poi) {
        String str = "";
        str += "\t<LineString>\r\n";
        str += "\t\t<coordinates>";
        // Tuples are joined by single spaces with none trailing, so three points give "a b c".
        for (int i = 0; i < poi.pointList.size(); i++) {
            if (i > 0) {
                str += " ";
            }
            str += poi.pointList.get(i).toString();
        }
        str += "</coordinates>\r\n";
        str += "\t</LineString>\r\n";
        return str;
    }

    private static String buildPolygonXml(KMLPolygon poi) {
        String str = "";
        str += "\t<Polygon>\r\n";

        // The outer ring is written even when outerPolygon is empty. Its points go out as given,
        // without repeating the first one at the end.
        str += "\t\t<outerBoundaryIs>\r\n";
        str += "\t\t\t<LinearRing>\r\n";
        str += "\t\t\t\t<coordinates>";
        for (int i = 0; i < poi.outerPolygon.size(); i++) {
            if (i > 0) {
                str += " ";
            }
            str += poi.outerPolygon.get(i).toString();
        }
        str += "</coordinates>\r\n";
        str += "\t\t\t</LinearRing>\r\n";
        str += "\t\t</outerBoundaryIs>\r\n";

        // One innerBoundaryIs per inner list, in list order; none when the list is empty.
        for (int i = 0; i < poi.innerPolygons.size(); i++) {
            str += "\t\t<innerBoundaryIs>\r\n";
            str += "\t\t\t<LinearRing>\r\n";
            str += "\t\t\t\t<coordinates>";
            List<KMLPointInfo> items = poi.innerPolygons.get(i);
            for (int j = 0; j < items.size(); j++) {
                if (j > 0) {
                    str += " ";
                }
                str += items.get(j).toString();
            }
            str += "</coordinates>\r\n";
            str += "\t\t\t</LinearRing>\r\n";
            str += "\t\t</innerBoundaryIs>\r\n";
        }
        str += "\t</Polygon>\r\n";

        return str;

    }

    /**
     * Closing tags go out before the stream is closed. Without an open stream, or on a second
     * call, nothing is written.
     */
    public void close() {
        if (outputStream != null) {
            writeRaw("</Folder>\r\n");
            writeRaw("</kml>");
            try {
                outputStream.close();
            } catch (Exception ignored) {
                // ignored
            }
        }

        outputStream = null;
    }

}

/*
 * Converts a KML file into up to three GeoPackage layer files, one per geometry kind. The file is
 * parsed into a DOM tree and every Point, LineString and Polygon element is gathered. Each element
 * is turned into a geometry and inserted through a GeoPackageWriter opened on first use. The
 * listener is polled for a stop before each element, told the progress after it, and called once
 * with the results at the end.
 */
package com.torravex.kml;

import android.content.ContentValues;

import com.torravex.utils.GeoPackageWriter;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.File;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

import mil.nga.wkb.geom.Geometry;
import mil.nga.wkb.geom.LineString;
import mil.nga.wkb.geom.Point;
import mil.nga.wkb.geom.Polygon;

public class KMLReader {

    /**
     * Must be non-null, as every callback calls it directly.
     */
    private ConvertListener listener = null;

    public KMLReader(ConvertListener listener) {
        this.listener = listener;
    }

    /**
     * finished is called once per conversion, also after a stop or a caught exception.
     */
    public interface ConvertListener {
        // 获取运行状态，是否中途停止
        boolean isRunning();

        // 进度回调
        void progress(int percent);

        // 转化完成，分别表示是否写出了点、线、面图层
        void finished(boolean hasPoint, boolean hasPolyline, boolean hasPolygon);
    }

    /**
     * Writes every Point, LineString and Polygon of the KML (also those inside MultiGeometry), in
     * WGS84 as given, into three ST1 layer files: points to pointDatabase (layer1), lines to
     * polylineDatabase (layer2), polygons to polygonDatabase (layer3). A file is made only for a
     * kind the KML holds. When stopped or failed, the files are deleted and every kind reports
     * false.
     */
    public void convertToDatabase(String filePath, String pointDatabase, String polylineDatabase, String polygonDatabase) {
        convertToDB(filePath, pointDatabase, polylineDatabase, polygonDatabase);
    }

    //*****************************************************************
    // 转换过程中的回调
    //*****************************************************************
    private boolean isRunning() {
        return listener.isRunning();
    }

    private void updateProgress(int percent) {
        listener.progress(percent);
    }

    private void convertFinished(boolean hasPoint, boolean hasPolyline, boolean hasPolygon) {
        listener.finished(hasPoint, hasPolyline, hasPolygon);
    }

    private void convertToDB(String filePath, String pointDatabase, String polylineDatabase, String polygonDatabase) {
        String[] paths = {pointDatabase, polylineDatabase, polygonDatabase};
        GeoPackageWriter[] writers = new GeoPackageWriter[3];
        // Cleared by a stop or any exception; it decides whether the written files are deleted and
        // which flags are passed to finished.
        boolean success = true;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // Namespace awareness makes getLocalName drop the prefix and lets the "*" lookups
            // match KML elements in any namespace.
            factory.setNamespaceAware(true);
            factory.setExpandEntityReferences(false);
            DocumentBuilder builder = factory.newDocumentBuilder();
            // Every external entity or DTD resolves to empty text, so parsing reads only the given
            // file.
            builder.setEntityResolver(new EntityResolver() {
                @Override
                public InputSource resolveEntity(String publicId, String systemId) {
                    return new InputSource(new StringReader(""));
                }
            });
            Document document = builder.parse(new File(filePath));
            // Gathered tag by tag: all Points, then all LineStrings, then all Polygons, each in
            // document order. The search covers all descendants, so geometries inside
            // MultiGeometry are included.
            List<Element> elements = new ArrayList<>();
            for (String tag : new String[]{"Point", "LineString", "Polygon"}) {
                NodeList nodes = document.getElementsByTagNameNS("*", tag);
                for (int i = 0; i < nodes.getLength(); i++) {
                    elements.add((Element) nodes.item(i));
                }
            }
            for (int i = 0; i < elements.size(); i++) {
                // A stop breaks off with success false, so the files written so far are deleted
                // below.
                if (!isRunning()) {
                    success = false;
                    break;
                }
                Element element = elements.get(i);
                String tag = element.getLocalName();
                int kind = "Point".equals(tag) ? 0 : "LineString".equals(tag) ? 1 : 2;
                Geometry geometry = kind == 2 ? readPolygon(element) : readLine(element);
                // A Point keeps only its first position; with no parsable coordinates it becomes
                // null and is skipped.
                if (kind == 0) {
                    LineString line = (LineString) geometry;
                    geometry = line.numPoints() > 0 ? line.getPoints().get(0) : null;
                }
                if (geometry != null) {
                    // Opened lazily, so a kind absent from the KML leaves no file and reports
                    // false.
                    if (writers[kind] == null) {
                        writers[kind] = new GeoPackageWriter(paths[kind], "layer" + (kind + 1),
                                new String[]{"POINT", "LINESTRING", "POLYGON"}[kind], true);
                    }
                    // Empty ContentValues: only the geometry is stored, with no names or other KML
                    // attributes.
                    writers[kind].insert(geometry, new ContentValues());
                }
                // Integer percent over all gathered elements, skipped ones included: 3 elements
                // report 33, 66, 100. With no elements the loop never runs.
                updateProgress((i + 1) * 100 / elements.size());
            }
        } catch (Exception e) {
            success = false;
        }
        for (int i = 0; i < writers.length; i++) {
            if (writers[i] != null) {
                writers[i].close();
                if (!success) {
                    new File(paths[i]).delete();
                }
            }
        }
        convertFinished(success && writers[0] != null, success && writers[1] != null, success && writers[2] != null);
    }

    /**
     * The points of the element's first coordinates, as a line.
     */
    private static LineString readLine(Element element) {
        LineString line = new LineString(false, false);
        // Searches all descendants, so for a boundary element it reaches the coordinates inside
        // its LinearRing; an element without coordinates gives an empty line.
        NodeList coordinates = element.getElementsByTagNameNS("*", "coordinates");
        if (coordinates.getLength() > 0) {
            for (KMLPointInfo info : parseCoordinates(coordinates.item(0).getTextContent())) {
                line.addPoint(new Point(info.lon, info.lat));
            }
        }
        return line;
    }

    /**
     * Outer ring first, then the inner rings.
     */
    private static Polygon readPolygon(Element element) {
        Polygon polygon = new Polygon(false, false);
        // All outer boundaries are added before any inner one, whatever their document order.
        for (String boundary : new String[]{"outerBoundaryIs", "innerBoundaryIs"}) {
            NodeList rings = element.getElementsByTagNameNS("*", boundary);
            for (int i = 0; i < rings.getLength(); i++) {
                LineString ring = readLine((Element) rings.item(i));
                if (ring.numPoints() > 0) {
                    polygon.addRing(ring);
                }
            }
        }
        // Null when no ring had points, so the caller skips the polygon.
        return polygon.numRings() > 0 ? polygon : null;
    }

    /**
     * Tuples "lon,lat[,alt]" separated by white space; the altitude is dropped.
     */
    private static List<KMLPointInfo> parseCoordinates(String text) {
        List<KMLPointInfo> points = new ArrayList<>();
        // Trimmed so that leading white space adds no empty tuple; "120.5,30.2,0 121,31" gives two
        // points, and empty text gives none.
        for (String tuple : text.trim().split("\\s+")) {
            String[] values = tuple.split(",");
            // Tuples with fewer than two values are skipped; values after the second are ignored.
            if (values.length >= 2) {
                points.add(new KMLPointInfo(Double.parseDouble(values[0]), Double.parseDouble(values[1])));
            }
        }
        return points;
    }
}

/*
 * Exports features of a project layer into a shapefile. create must be called first: it reads the
 * layer's field list and geometry kind, builds the DBF column definitions, records each column's
 * index and dictionary JSON under the generated field name, opens the ShapefileWriter and stores
 * the project's spatial reference. appendData then copies a source feature's attributes into those
 * columns, optionally turning dictionary codes into names. It projects the geometry into that
 * spatial reference and hands the result to the writer. close releases the writer so create can
 * start over.
 */
package com.telbetro.DataFactory;

import android.util.Log;
import android.util.Pair;

import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.GeometryType;
import com.esri.arcgisruntime.geometry.ImmutablePart;
import com.esri.arcgisruntime.geometry.Multipoint;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.Polygon;
import com.esri.arcgisruntime.geometry.Polyline;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.telbetro.Algorithm.DateTool;
import com.telbetro.Algorithm.StringTool;
import com.telbetro.DataEngine.ProjectManager;
import com.telbetro.DataEngine.ST1Database;
import com.telbetro.Struct.FeatureLayerConfig;
import com.telbetro.Struct.childField.MainFieldInfo;
import com.telbetro.UserInterface.bean.DictionaryItem;
import com.torravex.dbf.model.FieldDefn;
import com.torravex.shapefile.ShapefileWriter;
import com.torravex.shapefile.model.MultiPoint;
import com.torravex.shp.Feature;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class WriteShpFile {
    /**
     * Null until create succeeds and again after close; appendData writes every feature through
     * it.
     */
    ShapefileWriter writer;
    /**
     * Taken from the current project in create; appendData projects every geometry into this
     * reference before writing.
     */
    SpatialReference spatialReference;
    /**
     * Maps a generated field name (ST1Database.makeFieldName of the field id) to its DBF column
     * index and stored field type; the type is 0 when create turned the column into text for
     * translation.
     */
    Map<String, Pair<Integer, Integer>> fieldMap;
    /**
     * Dictionary JSON per generated field name, filled alongside fieldMap in create and parsed
     * again for each attribute appendData writes.
     */
    Map<String, String> itemMap = new HashMap<>();
    /**
     * Translation switch used by create: when it is 1, columns with a non-empty dictionary are
     * declared as text.
     */
    private int trans;

    public WriteShpFile(int trans) {
        this.trans = trans;
    }

    public void WriteShpFile() {
        writer = null;
        spatialReference = null;
    }

    /**
     * Writes an already built shapefile feature as is, with no projection or attribute mapping.
     */
    public boolean appendData(Feature feature) {
        return writer.addFeature(feature);
    }

    /**
     * The trans argument here, not the field, decides whether codes are translated; create must
     * have run so that fieldMap, itemMap, writer and spatialReference are set.
     */
    public boolean appendData(int trans, com.esri.arcgisruntime.data.Feature srcFeature) {
        Geometry geometry = srcFeature.getGeometry();


        // write attrib
        Feature attribFeature = new Feature();
        // Blank every known column first, so attributes missing from the source feature end up as
        // empty strings.
        for (Pair<Integer, Integer> column : fieldMap.values()) {
            attribFeature.setField(column.first, "");
        }
        Map<String, Object> attribMap = srcFeature.getAttributes();
        Iterator<Map.Entry<String, Object>> iter = attribMap.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, Object> entry = iter.next();
            // Attributes with no matching column, such as ones not in the layer's field list, are
            // skipped.
            if (fieldMap.containsKey(entry.getKey())) {
                int field = fieldMap.get(entry.getKey()).first;
                int ft = fieldMap.get(entry.getKey()).second;

                Object val = entry.getValue();
                // Nulls become empty text, calendars are formatted by DateTool with their dashes
                // removed to suit the 8-wide date columns, and anything else uses toString.
                String tempValue = val == null ? "" : val instanceof GregorianCalendar
                        ? DateTool.convertGreCalToStr((GregorianCalendar) val).replace("-", "") : val.toString();
                List<DictionaryItem> itemList = DictionaryItem.parseDictionaryJson(itemMap.get(entry.getKey()));
                String translatedValue = null;
                // Only the first top-level dictionary item is searched; when trans is not 1 or the
                // dictionary is empty, translatedValue stays null.
                if (trans == 1 && itemList.size() > 0) {
                    translatedValue = getValueName(itemList.get(0), tempValue);
                }
                // fall back to the raw code when no translation is found
                if (translatedValue != null) {
                    attribFeature.setField(field, translatedValue);
                } else {
                    attribFeature.setField(field, tempValue);
                }
            }
        }

        // Each branch projects into the writer's reference and copies plain X/Y values into the
        // matching shapefile model; parts keep their order, so a polygon with two rings becomes
        // two point lists.
        if (geometry.getGeometryType() == GeometryType.POINT) {
            Point point = (Point) GeometryEngine.project(geometry, spatialReference);
            com.torravex.shapefile.model.Point pt = new com.torravex.shapefile.model.Point();
            pt.setX(point.getX());
            pt.setY(point.getY());
            attribFeature.setGeometry(pt);
            return writer.addFeature(attribFeature);
        } else if (geometry.getGeometryType() == GeometryType.MULTIPOINT) {
            Multipoint multiPoint = (Multipoint) GeometryEngine.project(geometry, spatialReference);
            MultiPoint mulPoint = new MultiPoint();
            List<com.torravex.shapefile.model.Point> points = new ArrayList<>();
            for (Point point : multiPoint.getPoints()) {
                com.torravex.shapefile.model.Point pt = new com.torravex.shapefile.model.Point();
                pt.setX(point.getX());
                pt.setY(point.getY());
                points.add(pt);
            }
            mulPoint.setPoints(points);
            attribFeature.setGeometry(mulPoint);
            return writer.addFeature(attribFeature);
        } else if (geometry.getGeometryType() == GeometryType.POLYLINE) {
            Polyline line = (Polyline) GeometryEngine.project(geometry, spatialReference);
            com.torravex.shapefile.model.Polyline lineGeo = new com.torravex.shapefile.model.Polyline();
            List<List<com.torravex.shapefile.model.Point>> parts = new ArrayList<>();
            for (ImmutablePart part : line.getParts()) {
                List<com.torravex.shapefile.model.Point> temp_part = new ArrayList<>();
                for (Point point : part.getPoints()) {
                    com.torravex.shapefile.model.Point pt = new com.torravex.shapefile.model.Point();
                    pt.setX(point.getX());
                    pt.setY(point.getY());
                    temp_part.add(pt);
                }
                parts.add(temp_part);
            }
            lineGeo.setParts(parts);
            attribFeature.setGeometry(lineGeo);
            return writer.addFeature(attribFeature);
        } else if (geometry.getGeometryType() == GeometryType.POLYGON) {
            Polygon line = (Polygon) GeometryEngine.project(geometry, spatialReference);
            com.torravex.shapefile.model.Polygon lineGeo = new com.torravex.shapefile.model.Polygon();
            List<List<com.torravex.shapefile.model.Point>> parts = new ArrayList<>();
            for (ImmutablePart part : line.getParts()) {
                List<com.torravex.shapefile.model.Point> temp_part = new ArrayList<>();
                for (Point point : part.getPoints()) {
                    com.torravex.shapefile.model.Point pt = new com.torravex.shapefile.model.Point();
                    pt.setX(point.getX());
                    pt.setY(point.getY());
                    temp_part.add(pt);
                }
                parts.add(temp_part);
            }
            lineGeo.setParts(parts);
            attribFeature.setGeometry(lineGeo);
            return writer.addFeature(attribFeature);
        }

        // Geometry types not handled above write nothing and report false.
        return false;
    }

    /**
     * 辅助方法  编码转换为名称
     */
    private static String getValueName(DictionaryItem item, String code) {
        // Depth first: each sub-item's own code is checked before its descendants, and its later
        // siblings after that, so the first match in that order wins; a leaf or a miss gives null.
        List<DictionaryItem> subItems = item.getSubItems();
        if (subItems == null || subItems.size() == 0) return null;

        for (DictionaryItem subitem : subItems) {
            if (subitem.dictionaryInfo.code.equals(code)) {
                return subitem.dictionaryInfo.name;
            }
            String name = getValueName(subitem, code);
            if (name != null) {
                return name;
            }
        }

        return null;
    }

    public boolean create(String path, long dbid) {
        // Releases any writer left from an earlier export before building a new one.
        close();
        FeatureLayerConfig cfg = ProjectManager.getCurrentProject().getST1DBManager().getDatabase(dbid).getFeatureLayerConfig();

        if (cfg == null) return false;

        List<MainFieldInfo> fields = ProjectManager.getCurrentProject().getST1DBManager().getDatabase(dbid).getMainFieldInfoList();
        fieldMap = new HashMap<>();
        itemMap = new HashMap<>();
        // Indexed by field_type: 0 text, 1 integer, 2 real, 3 date, 4 to 8 text; a type outside
        // 0..8 makes create return false before any writer is opened.
        FieldDefn.DataType[] types = {
                FieldDefn.DataType.Text,
                FieldDefn.DataType.Integer,
                FieldDefn.DataType.Real,
                FieldDefn.DataType.Date,
                FieldDefn.DataType.Text,
                FieldDefn.DataType.Text,
                FieldDefn.DataType.Text,
                FieldDefn.DataType.Text,
                FieldDefn.DataType.Text,
        };
        List<FieldDefn> fieldDefns = new ArrayList<>();
        int index = 0;
        for (MainFieldInfo field : fields) {
            if (field.field_type < 0 || field.field_type >= types.length) {
                return false;
            }

            FieldDefn fieldDefn = new FieldDefn();
            fieldDefn.setName(field.field_name);
            // Translated columns hold dictionary names, so they become text; this also overwrites
            // field_type on the MainFieldInfo object itself, and the width rule and fieldMap below
            // then see 0.
            if (((DictionaryItem.parseDictionaryJson(field.dictionary)).size() > 0) && (trans == 1)) {
                field.field_type = 0;   //如果要转译，就存文本
                fieldDefn.setDataType(types[field.field_type]);
            } else {
                fieldDefn.setDataType(types[field.field_type]);
            }
            Log.d("chesi", "create: " + field.field_type);
            // Real columns carry the field's decimal length as their precision.
            if (field.field_type == 2) {
                fieldDefn.setPrecision(field.field_float_length);
            }


            // Text columns are at least 50 wide, e.g. a length of 10 gives 50 and 80 gives 80.
            // Type 4 uses its declared length as is, dates are 8 wide (YYYYMMDD), and every other
            // type gets 20.
            if (field.field_type == 0) {
                if (field.field_text_length < 50) {
                    fieldDefn.setWidth(50);
                } else {
                    fieldDefn.setWidth(field.field_text_length);
                }
            } else {
                if (field.field_type == 4) {
                    fieldDefn.setWidth(field.field_text_length);
                } else if (field.field_type == 3) {
                    fieldDefn.setWidth(8);
                } else {
                    fieldDefn.setWidth(20);
                }
            }

            // The column index is the field's position in the list, which matches the order of
            // fieldDefns handed to the writer.
            fieldMap.put(ST1Database.makeFieldName(field.id), new Pair<Integer, Integer>(index, field.field_type));
            itemMap.put(ST1Database.makeFieldName(field.id), field.dictionary);
            fieldDefns.add(fieldDefn);
            ++index;
        }

        // create shp file.
        ShapefileWriter.GeometryType geometryType = ShapefileWriter.GeometryType.Point;
        // geo_type 2 gives polylines, 3 gives polygons and any other value gives points, e.g. both
        // 1 and 0 give a point file.
        if (cfg.geo_type == 2) {
            geometryType = ShapefileWriter.GeometryType.Polyline;
        } else if (cfg.geo_type == 3) {
            geometryType = ShapefileWriter.GeometryType.Polygon;
        }

        // The folder and the base name are derived from path through StringTool and passed to the
        // writer separately.
        writer = ShapefileWriter.create(
                StringTool.getFilePath(path),
                StringTool.getFileNameNoEx(
                        StringTool.getFileName(path)),
                fieldDefns,
                geometryType);
        if (writer == null) return false;
        // The project's reference serves both as the projection target for appendData and as the
        // WKT written with the shapefile.
        spatialReference = ProjectManager.getCurrentProject().getSpatialReference();
        writer.setSpatialReference(spatialReference.getWKText());

        return writer != null;
    }

    public void close() {
        // Clearing writer makes a second close do nothing.
        if (writer != null) {
            writer.close();
            writer = null;
        }
    }
}

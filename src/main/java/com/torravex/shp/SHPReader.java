/*
 * Converts a shapefile into a layer table through GeoPackageWriter and reports to a
 * ConvertListener. convertToDatabase clears the field descriptions and runs convertToDB. That
 * method opens the Shapefile and adds one column per .dbf field. For each record it turns the
 * model geometry into a WKB geometry in WGS84 and inserts it with its attribute values. The
 * listener is polled for cancellation, told the percentage after each record, and given the field
 * list and shape type at the end. fieldList and geometryType are instance state, so overlapping
 * runs on one SHPReader overwrite each other's values.
 */
package com.torravex.shp;

import android.content.ContentValues;

import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.geometry.SpatialReferences;
import com.torravex.dbf.model.DBFField;
import com.torravex.dbf.model.DBFFieldDescriptor;
import com.torravex.shapefile.Shapefile;
import com.torravex.utils.GeoPackageWriter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import mil.nga.wkb.geom.Geometry;
import mil.nga.wkb.geom.LineString;
import mil.nga.wkb.geom.MultiLineString;
import mil.nga.wkb.geom.MultiPoint;
import mil.nga.wkb.geom.MultiPolygon;
import mil.nga.wkb.geom.Point;
import mil.nga.wkb.geom.Polygon;

public class SHPReader {
    //转换时的回调接口
    private ConvertListener listener;
    //属性字段的描述信息
    private List<FieldInfo> fieldList;
    //从shp文件中读取到的几何对象的类型
    private int geometryType;

    public SHPReader(ConvertListener listener)
    {
        this.listener = listener;

        fieldList = new ArrayList<>();

        geometryType = 0;
    }

    /**
     * Runs on the calling thread and returns nothing. Failures inside the conversion reach the
     * listener as finished(false, ...) rather than as exceptions.
     */
    public void convertToDatabase(String shpPath, String dbPath, String newDatabase, boolean append)
    {
        //描述信息置为空
        fieldList.clear();

        //开始转换到数据库的工作
        convertToDB(shpPath,dbPath,newDatabase,append);
    }

    private boolean isRunning()
    {
        return listener.isRunning();
    }

    /**
     * 将当前的进度传给监听者
     *
     * @param percent 已处理记录的百分比
     */
    private void updateProgress(int percent)
    {
        listener.progress(percent);
    }

    private void convertFinished(boolean success,int shapeType)
    {
        listener.finished(success,fieldList,shapeType);
    }

    /**
     * 用于设置属性字段的描述信息
     *
     * @param name 属性字段的名称
     * @param type 属性字段的类型
     * @param width 属性字段的宽度
     * @param precision 浮点类型的精度
     */
    private void addFieldInfo(String name, int type, int width, int precision)
    {
        FieldInfo info = new FieldInfo();
        info.name = name;
        info.type = type;
        info.length = width;
        info.precision = precision;

        //增加一个属性字段的描述信息
        fieldList.add(info);

    }

    /**
     * 为属性字段生成新的名称
     *
     * @param index 字段索引
     * @return 新的字段名称
     */
    private String getNewFieldName(int index)
    {
        // Digits map to letters, 0 to 'a' through 9 to 'j', most significant digit first: 1 gives
        // "b", 12 gives "bc", 10 gives "ba". The do-while yields "a" for 0.
        index = Math.abs(index);

        StringBuilder builder = new StringBuilder();
        do
        {
            //每次取最低位
            char myChar = (char)(index % 10 + 'a');
            //删除最低位
            index = index / 10;
            //插入数位的前部
            builder.insert(0,myChar);

        } while(index > 0);

        return builder.toString();
    }

    /**
     * 获取该shp文件中几何对象的类型
     * @return 几何对象的类型
     */
    public  int getGeometryType(){return geometryType;}

    /**
     * 回调接口，监听格式转换的过程
     */
    public interface ConvertListener
    {
        //检查任务是否处于运行状态
        boolean isRunning();
        //更新任务进度
        void progress(int index);
        //转换结束
        void finished(boolean finished,List<FieldInfo> fieldList, int geometryType);
    }

    /**
     * 属性字段的描述信息
     */
    public class FieldInfo
    {
        //字段名称
        public String name;
        //字段类型
        public int type;
        //字段长度
        public int length;
        //数字类型的精度
        public int precision;
    }

    /**
     * 转换数据到数据库中: reads the set shpPath+dbPath (.shp, .shx, .dbf and the optional .prj) and
     * writes every record, projected from the .prj system to WGS84, into the feature table of the
     * ST1 layer file newDatabase (layer1 points and multipoints, layer2 lines, layer3 polygons).
     * Attribute columns are named getNewFieldName(1..n) in .dbf field order. Without append an
     * existing file is replaced. A failed or stopped conversion deletes the file.
     */
    private void convertToDB(String shpPath, String dbPath, String newDatabase, boolean append)
    {
        Shapefile shapefile = null;
        GeoPackageWriter writer = null;
        boolean success = false;
        try
        {
            shapefile = new Shapefile(shpPath + dbPath);
            geometryType = shapefile.getShapeType();
            // Z and M variants share the last digit of their base type: 13 and 23 give 3, 15 gives
            // 5, 28 gives 8. Any other value, including 0, goes to layer1 as POINT.
            int baseType = geometryType % 10;
            String projection = shapefile.getProjection();
            // With no .prj text, sr stays null and coordinates are copied without projection.
            SpatialReference sr = projection == null || projection.isEmpty() ? null : SpatialReference.create(projection);

            writer = new GeoPackageWriter(newDatabase, baseType == 3 ? "layer2" : baseType == 5 ? "layer3" : "layer1",
                    baseType == 3 ? "LINESTRING" : baseType == 5 ? "POLYGON" : baseType == 8 ? "MULTIPOINT" : "POINT", !append);

            List<DBFFieldDescriptor> descriptors = shapefile.getDataFieldDescriptors();
            for (int i = 0; i < descriptors.size(); i++)
            {
                DBFFieldDescriptor descriptor = descriptors.get(i);
                String type = descriptor.getType();
                // Type letters are matched ignoring case: F is 0, C is 1, D is 3, N is 4 and
                // anything else is 2. Each number indexes SQL_TYPES, so F becomes real, C and
                // unknown types become text, D becomes date and N becomes integer.
                int fieldType = "F".equalsIgnoreCase(type) ? 0 : "C".equalsIgnoreCase(type) ? 1
                        : "D".equalsIgnoreCase(type) ? 3 : "N".equalsIgnoreCase(type) ? 4 : 2;
                addFieldInfo(descriptor.getName(), fieldType, descriptor.getLength(), descriptor.getDecimalCount());
                // Columns are named from the 1-based field position, not from the .dbf name, so
                // the first column is "b". The original name survives only in fieldList.
                writer.addColumn(getNewFieldName(i + 1), SQL_TYPES[fieldType]);
            }

            int count = shapefile.getNumEntities();
            // Set before the loop so a file with no records still counts as a success.
            // Cancellation or any exception sets it back to false.
            success = true;
            for (int i = 0; i < count; i++)
            {
                if (!isRunning())
                {
                    success = false;
                    break;
                }
                // Record numbers are 1-based. The geometry is converted first, so a null shape
                // skips the attribute read and inserts no row, but it still advances the progress.
                Geometry geometry = toWgs84(shapefile.getEntityByRecordNumber(i + 1, true).getGeometry(), sr);
                if (geometry != null)
                {
                    ContentValues values = new ContentValues();
                    List<DBFField> fields = shapefile.getEntityDataByRecordNumber(i + 1);
                    // Value j goes to column j+1, the same name addColumn used for descriptor j,
                    // so each record's fields must come in descriptor order.
                    for (int j = 0; j < fields.size(); j++)
                    {
                        Object value = fields.get(j).getValue();
                        String column = getNewFieldName(j + 1);
                        // Long and Double values keep their numeric form. Anything else, including
                        // null, goes through String.valueOf, so a null value is stored as the text
                        // "null".
                        if (value instanceof Long)
                            values.put(column, (Long) value);
                        else if (value instanceof Double)
                            values.put(column, (Double) value);
                        else
                            values.put(column, String.valueOf(value));
                    }
                    writer.insert(geometry, values);
                }
                // Reports an integer percentage of records handled; with 3 records it reports 33,
                // 66 and 100.
                updateProgress((i + 1) * 100 / count);
            }
        }
        catch (Exception e)
        {
            // Any failure, including one from the listener or from projection, ends the run, and
            // the partly written file is deleted below.
            success = false;
        }
        // The writer is closed before its file is deleted.
        if (writer != null)
            writer.close();
        if (shapefile != null)
            shapefile.close();
        if (!success)
            new File(newDatabase).delete();
        convertFinished(success, geometryType);
    }

    //字段类型0浮点、1和2文本、3日期、4整数对应的列类型
    private static final String[] SQL_TYPES = {"real", "text", "text", "date", "integer"};

    /**
     * Null for a null shape. Polygon rings are grouped into polygons by winding: a clockwise ring
     * starts a polygon, the counter-clockwise rings after it are its holes.
     */
    private static Geometry toWgs84(com.torravex.shapefile.model.Geometry shape, SpatialReference sr)
    {
        // Polygon must be tested before Polyline, because it extends Polyline and would otherwise
        // be written as lines.
        if (shape instanceof com.torravex.shapefile.model.Point)
        {
            return toWgs84((com.torravex.shapefile.model.Point) shape, sr);
        }
        else if (shape instanceof com.torravex.shapefile.model.MultiPoint)
        {
            MultiPoint multiPoint = new MultiPoint(false, false);
            for (com.torravex.shapefile.model.Point point : ((com.torravex.shapefile.model.MultiPoint) shape).getPoints())
            {
                multiPoint.addPoint(toWgs84(point, sr));
            }
            return multiPoint;
        }
        else if (shape instanceof com.torravex.shapefile.model.Polygon)
        {
            MultiPolygon multiPolygon = new MultiPolygon(false, false);
            Polygon polygon = null;
            for (List<com.torravex.shapefile.model.Point> part : ((com.torravex.shapefile.model.Polygon) shape).getParts())
            {
                // The first ring always opens a polygon. After that, a clockwise ring opens a new
                // polygon and any other ring becomes a hole of the current one. Example: rings
                // that run clockwise, counter-clockwise, clockwise give two polygons, the first
                // with one hole.
                if (polygon == null || signedArea(part) < 0)
                {
                    polygon = new Polygon(false, false);
                    multiPolygon.addPolygon(polygon);
                }
                polygon.addRing(toWgs84(part, sr));
            }
            // A lone polygon is returned unwrapped; with no rings, the empty MultiPolygon is
            // returned.
            return multiPolygon.numPolygons() == 1 ? polygon : multiPolygon;
        }
        else if (shape instanceof com.torravex.shapefile.model.Polyline)
        {
            MultiLineString multiLine = new MultiLineString(false, false);
            for (List<com.torravex.shapefile.model.Point> part : ((com.torravex.shapefile.model.Polyline) shape).getParts())
            {
                multiLine.addLineString(toWgs84(part, sr));
            }
            // Likewise, a single part becomes a plain LineString and several parts stay a
            // MultiLineString.
            return multiLine.numLineStrings() == 1 ? multiLine.getLineStrings().get(0) : multiLine;
        }
        // NullShape and any other type give null, which the caller skips.
        return null;
    }

    private static LineString toWgs84(List<com.torravex.shapefile.model.Point> part, SpatialReference sr)
    {
        LineString line = new LineString(false, false);
        for (com.torravex.shapefile.model.Point point : part)
        {
            line.addPoint(toWgs84(point, sr));
        }
        return line;
    }

    private static Point toWgs84(com.torravex.shapefile.model.Point point, SpatialReference sr)
    {
        if (sr == null)
            return new Point(point.getX(), point.getY());
        // Projects one vertex at a time from sr to WGS84 with the ArcGIS geometry engine, keeping
        // only x and y.
        com.esri.arcgisruntime.geometry.Point wgs84 = (com.esri.arcgisruntime.geometry.Point) GeometryEngine.project(
                new com.esri.arcgisruntime.geometry.Point(point.getX(), point.getY(), sr), SpatialReferences.getWgs84());
        return new Point(wgs84.getX(), wgs84.getY());
    }

    /**
     * Negative for a clockwise ring.
     */
    private static double signedArea(List<com.torravex.shapefile.model.Point> ring)
    {
        double area = 0;
        // Shoelace sum over consecutive vertices with no wrap from last to first, so the ring must
        // repeat its first point at the end. Example: (0,0),(0,1),(1,1),(1,0),(0,0) sums to -2 and
        // gives -1, so that ring is clockwise.
        for (int i = 0; i + 1 < ring.size(); i++)
        {
            area += ring.get(i).getX() * ring.get(i + 1).getY() - ring.get(i + 1).getX() * ring.get(i).getY();
        }
        return area / 2;
    }
}

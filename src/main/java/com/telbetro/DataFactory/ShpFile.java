/*
 * Moves vector data between shapefiles and the current project's ST1 layer databases, and also
 * exports stored tracks as polyline shapefiles. Imports first check that the shape type, reduced
 * modulo 10, is a point, polyline or polygon and that the file carries projection text. They then
 * create a layer with one ST1 field per DBF column, and the rows are copied in one of three ways:
 * handed to ST1DatabaseImport, inserted record by record, or converted by SHPReader directly.
 * Exports query a layer's SQLite database, decode GeoPackage geometry blobs, project each WGS84
 * vertex into the requested reference and write features through ShapefileWriter. Progress, errors
 * and stopping go through the two listener interfaces. At the end, the .shp, .shx, .dbf and .prj
 * paths are passed to FileUtil.refreshFile.
 */
package com.telbetro.DataFactory;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.util.Pair;

import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.ImmutablePart;
import com.esri.arcgisruntime.geometry.ImmutablePartCollection;
import com.esri.arcgisruntime.geometry.PartCollection;
import com.esri.arcgisruntime.geometry.PointCollection;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.geometry.SpatialReferences;
import com.telbetro.Algorithm.StringTool;
import com.telbetro.DataEngine.ProjectManager;
import com.telbetro.DataEngine.ST1Database;
import com.telbetro.Map.MapControl;
import com.telbetro.Struct.FeatureLayerConfig;
import com.telbetro.Struct.TrackInfo;
import com.telbetro.Struct.childField.MainFieldInfo;
import com.telbetro.UserInterface.application.MyApplication;
import com.telbetro.UserInterface.bean.DictionaryItem;
import com.telbetro.UserInterface.utils.FileUtil;
import com.torravex.dbf.model.DBFField;
import com.torravex.dbf.model.DBFFieldDescriptor;
import com.torravex.dbf.model.FieldDefn;
import com.torravex.shapefile.Shapefile;
import com.torravex.shapefile.ShapefileWriter;
import com.torravex.shapefile.model.Entity;
import com.torravex.shapefile.model.Point;
import com.torravex.shapefile.model.Polygon;
import com.torravex.shapefile.model.Polyline;
import com.torravex.shp.Feature;
import com.torravex.shp.SHPReader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mil.nga.geopackage.geom.GeoPackageGeometryData;
import mil.nga.wkb.geom.Geometry;
import mil.nga.wkb.geom.GeometryType;
import mil.nga.wkb.geom.LineString;
import mil.nga.wkb.geom.MultiLineString;
import mil.nga.wkb.geom.MultiPoint;
import mil.nga.wkb.geom.MultiPolygon;

/**
 * Has no fields, so every method works only from its arguments and ProjectManager's current
 * project. The export methods are static, while the import methods need an instance only to reach
 * the conversion helpers.
 */
public class ShpFile {

    public ShpFile() {
    }

    //shp属性数据类型与ST1属性类型转换
    public int convertShpTypeToDBType(String shpDateType) {
        //ST1属性字段类型
        // FIELD_TYPE_TEXT = 0;
        // FIELD_TYPE_INTEGER = 1;
        // FIELD_TYPE_FLOAT = 2;
        // FIELD_TYPE_DATETIME = 3;

        //转换成ST1类型
        int field_type = 0;
        // Codes are compared ignoring case. Any other code, including null or a logical "L"
        // column, falls through to 0 and becomes a text field.
        if ("N".equalsIgnoreCase(shpDateType)) {
            field_type = 1; //整数
        } else if ("F".equalsIgnoreCase(shpDateType)) {
            field_type = 2; //浮点数
        } else if ("C".equalsIgnoreCase(shpDateType)) {
            field_type = 0; //文本
        } else if ("D".equalsIgnoreCase(shpDateType)) {
            field_type = 3; //日期
        }

        return field_type;
    }

    /**
     * Turns a shapefile entity into an NGA WKB geometry. When sr has the WGS84 WKID, the
     * coordinates are copied directly; any other WKID goes through ngaGeometryProjectConvert,
     * which projects to WGS84 first. The shape type is taken modulo 10, so Z and M variants such
     * as 13 and 23 take the same branch as 3. Any other type returns null, and importToDatabase2
     * skips that record.
     */
    public Geometry geometryConvert(Entity shpFeature, SpatialReference sr) {
        if (SpatialReferences.getWgs84().getWkid() != sr.getWkid()) {
            return ngaGeometryProjectConvert(shpFeature, sr); //从投影坐标转换成经纬度
        }

        Geometry geo = null;

        //点类型
        if ((shpFeature.getShapeType() % 10) == 1) {
            Point point = (Point) shpFeature.getGeometry();
            geo = new mil.nga.wkb.geom.Point(point.getX(), point.getY());
        }
        //多段线
        else if ((shpFeature.getShapeType() % 10) == 3) {
            Polyline polyline = (Polyline) shpFeature.getGeometry();
            // Every part is appended to the same LineString. A polyline with parts of 3 and 4
            // points therefore becomes one 7-point line, in which the last point of part one is
            // followed directly by the first point of part two.
            LineString line = new LineString(false, false);
            geo = line;
            //支持单个多段线对象
            for (List<Point> points : polyline.getParts()) {
                for (Point point : points) {
                    line.addPoint(new mil.nga.wkb.geom.Point(point.getX(), point.getY()));
                }
            }
        }
        //面
        else if ((shpFeature.getShapeType() % 10) == 5) {
            Polygon polygon = (Polygon) shpFeature.getGeometry();
            // Each shapefile part becomes one ring, added in file order. The first part added is
            // the first ring of the WKB polygon, and parts are neither reordered nor checked for
            // orientation.
            mil.nga.wkb.geom.Polygon geopackagePolygon = new mil.nga.wkb.geom.Polygon(false, false);
            geo = geopackagePolygon;
            for (List<Point> points : polygon.getParts()) {
                LineString line = new LineString(false, false);
                for (Point point : points) {
                    line.addPoint(new mil.nga.wkb.geom.Point(point.getX(), point.getY()));
                }
                geopackagePolygon.addRing(line);
            }
        }

        return geo;
    }

    /**
     * Rebuilds the entity's parts as an ArcGIS Runtime geometry in fsr, projects the whole
     * geometry to WGS84 with GeometryEngine, then copies the projected vertices into an NGA
     * geometry. It uses the same modulo-10 dispatch as geometryConvert, and returns null for any
     * other type.
     */
    public Geometry ngaGeometryProjectConvert(Entity feature, SpatialReference fsr) {

        Geometry geo = null;

        SpatialReference sr = SpatialReferences.getWgs84();

        //点类型
        if ((feature.getShapeType() % 10) == 1) {
            Point point = (Point) feature.getGeometry();
            com.esri.arcgisruntime.geometry.Point pt = (com.esri.arcgisruntime.geometry.Point)
                    GeometryEngine.project(new com.esri.arcgisruntime.geometry.Point(point.getX(), point.getY(), fsr), sr);
            geo = new mil.nga.wkb.geom.Point(pt.getX(), pt.getY());
        }
        //多段线
        else if ((feature.getShapeType() % 10) == 3) {
            Polyline polyline = (Polyline) feature.getGeometry();

            // Each shapefile part gets its own PointCollection, so the projected polyline keeps
            // its part boundaries. The parts are only flattened after projection.
            PartCollection partCollection = new PartCollection(fsr);

            for (List<Point> points : polyline.getParts()) {
                PointCollection pointCollection = new PointCollection(fsr);
                for (Point point : points) {
                    pointCollection.add(point.getX(), point.getY());
                }
                partCollection.add(pointCollection);
            }

            com.esri.arcgisruntime.geometry.Polyline pl = (com.esri.arcgisruntime.geometry.Polyline)
                    GeometryEngine.project(new com.esri.arcgisruntime.geometry.Polyline(partCollection),
                            sr);

            LineString line = new LineString(false, false);
            geo = line;
            //支持单个多段线对象
            for (com.esri.arcgisruntime.geometry.Point points : pl.getParts().getPartsAsPoints()) {
                line.addPoint(new mil.nga.wkb.geom.Point(points.getX(), points.getY()));
            }
        }
        //面
        else if ((feature.getShapeType() % 10) == 5) {
            Polygon polygon = (Polygon) feature.getGeometry();

            PartCollection partCollection = new PartCollection(fsr);

            for (List<Point> points : polygon.getParts()) {
                PointCollection pointCollection = new PointCollection(fsr);
                for (Point point : points) {
                    pointCollection.add(point.getX(), point.getY());
                }
                partCollection.add(pointCollection);
            }

            com.esri.arcgisruntime.geometry.Polygon pl = (com.esri.arcgisruntime.geometry.Polygon)
                    GeometryEngine.project(new com.esri.arcgisruntime.geometry.Polygon(partCollection),
                            sr);


            mil.nga.wkb.geom.Polygon geopackagePolygon = new mil.nga.wkb.geom.Polygon(false, false);
            geo = geopackagePolygon;
            // Rings are taken from the parts of the projected polygon, one ring per part, in that
            // polygon's part order.
            for (ImmutablePart points : pl.getParts()) {
                LineString line = new LineString(false, false);
                for (com.esri.arcgisruntime.geometry.Point pt : points.getPoints()) {
                    line.addPoint(new mil.nga.wkb.geom.Point(pt.getX(), pt.getY()));
                }
                geopackagePolygon.addRing(line);
            }
        }

        return geo;
    }

    /**
     * Maps a base shape code to a GeometryType code: 1 to POINT, 3 to LINESTRING, 5 to POLYGON and
     * 8 to MULTIPOINT. Any other value, including 0 or an unreduced 13, falls back to POINT.
     * Callers reduce the type modulo 10 before calling this.
     */
    public int convertShapeType(int entity_type) {
        if (entity_type == 1) {
            return GeometryType.POINT.getCode();
        } else if (entity_type == 3) {
            return GeometryType.LINESTRING.getCode();
        } else if (entity_type == 5) {
            return GeometryType.POLYGON.getCode();
        } else if (entity_type == 8) {
            return GeometryType.MULTIPOINT.getCode();
        }
        return GeometryType.POINT.getCode();
    }

    /**
     * Callbacks used by the import methods. onImportRunning is polled to let the caller stop an
     * import: importToDatabase2 checks it before every record, and importToDatabase3 passes it to
     * SHPReader as isRunning.
     */
    public static abstract interface ShpFileImportListener {
        public abstract void onImportStart();

        public abstract void onImportError(String strMsg);

        public abstract void onImportProgress(int progress);

        public abstract void onImportFinished();

        public abstract boolean onImportRunning();
    }

    /**
     * Validates the file, then creates a new ST1 database through createDatabase, with its
     * auto-increment suffix option, and adds one field per DBF column. It closes that database and
     * hands the open Shapefile, the listener, the layer config and the list of field ids to
     * ST1DatabaseImport. A failed check or a failed database creation calls only onImportError. An
     * exception calls onImportError and then onImportFinished.
     */
    public void importToDatabase(String filePath, String fileName, ShpFileImportListener listener) {
        listener.onImportStart();

        try {
            // filePath and fileName are joined as they are, so filePath must already end with a
            // separator, e.g. "/data/" + "roads.shp".
            Shapefile shpFile = new Shapefile(filePath + fileName);

            // Reduced modulo 10, so PointZ (11) and PointM (21) pass as 1 and PolylineZ (13)
            // passes as 3. MultiPoint (8) is rejected here.
            int entity_type = shpFile.getShapeType() % 10;

            if (entity_type != 1  //点
                    && entity_type != 3 //多段线
                    && entity_type != 5) {//面
                listener.onImportError("不支持的几何类型");
                return;
            }

            // Both a null and an empty projection string stop the import before any layer is
            // created, because the spatial reference is built from that text next.
            if (shpFile.getProjection() == null) {
                listener.onImportError("文件缺少投影信息");
                return;
            } else if (shpFile.getProjection().isEmpty()) {
                listener.onImportError("文件缺少投影信息");
                return;
            }

            SpatialReference sr = SpatialReference.create(shpFile.getProjection());

            FeatureLayerConfig layerConfig = new FeatureLayerConfig(2);
            // The layer name is fileName exactly as passed, extension included, e.g. "roads.shp".
            layerConfig.name = fileName;
            layerConfig.geo_type = convertShapeType(entity_type);

            // Returns null on failure, which is checked next. Because a suffix may be added, the
            // actual table name is read back from the database afterwards rather than taken from
            // fileName.
            ST1Database project = ProjectManager.getCurrentProject().getST1DBManager().createDatabase(MyApplication.getInstance().getApplicationContext(),
                    GeometryType.fromCode(layerConfig.geo_type),
                    layerConfig,//数据库配置
                    true//后缀自动加1
            );

            if (project == null) {
                listener.onImportError("创建图层失败，检查磁盘空间或同名文件");
                return;
            }

            List<DBFFieldDescriptor> shpAttributesField = shpFile.getDataFieldDescriptors();

            // Holds the new field ids in DBF column order. Row values are matched to fields by
            // position in this list, so it must stay parallel to the descriptor list.
            List<Long> fieldIdList = new ArrayList<>();

            for (DBFFieldDescriptor shpField : shpAttributesField) {

                String field_name = shpField.getName();
                String dbType = shpField.getType();

                MainFieldInfo dbfield = new MainFieldInfo();
                dbfield.field_name = field_name;
                dbfield.field_alias = field_name;
                //字段类型
                dbfield.field_type = convertShpTypeToDBType(dbType);
                // Decimal count and length are copied for every column type, not just numeric
                // ones. For example, a C column of length 80 gets field_text_length 80 and
                // field_float_length 0.
                dbfield.field_float_length = shpField.getDecimalCount();
                dbfield.field_text_length = shpField.getLength();

                //向数据库里添加字段
                long fieldId = project.addFeatureField(dbfield);

                fieldIdList.add(fieldId);
            }

            String db_table_name = project.getTableName();
            String db_file_path = project.getFilePath();
            // The database is closed before the hand-off, and only its path and table name are
            // passed on, not the open object.
            project.close();

            new ST1DatabaseImport(db_file_path, db_table_name, shpFile, listener, layerConfig, fieldIdList);
        } catch (Exception e) {
            // getMessage may be null. The exception can come from opening the Shapefile, from
            // SpatialReference.create or from adding fields.
            listener.onImportError(e.getMessage());
            listener.onImportFinished();
        }
    }

    /**
     * Imports synchronously, one record at a time. Setup failures, and any exception while reading
     * the file, return false after onImportError and without onImportFinished.
     */
    public boolean importToDatabase2(String filePath, String fileName, ShpFileImportListener listener) {
        listener.onImportStart();

        try {
            Shapefile shpFile = new Shapefile(filePath + fileName);

            int entity_type = shpFile.getShapeType() % 10;

            if (entity_type != 1  //点
                    && entity_type != 3 //多段线
                    && entity_type != 5) {//面
                listener.onImportError("不支持的几何类型");
                return false;
            }

            if (shpFile.getProjection() == null) {
                listener.onImportError("文件缺少投影信息");
                return false;
            } else if (shpFile.getProjection().isEmpty()) {
                listener.onImportError("文件缺少投影信息");
                return false;
            }

            SpatialReference sr = SpatialReference.create(shpFile.getProjection());

            FeatureLayerConfig layerConfig = new FeatureLayerConfig(2);
            layerConfig.name = fileName;
            layerConfig.geo_type = convertShapeType(entity_type);

            // The layer is registered in the config database first. Its id is also the key used
            // with getDatabase below, so a non-positive id stops the import before any field is
            // added.
            long layerId = ProjectManager.getCurrentProject().getConfigDatabase().insertFeatureLayer(layerConfig);
            if (layerId <= 0) {
                listener.onImportError("创建图层失败");
                return false;
            }
            //创建图层文件夹
            ProjectManager.getCurrentProject().createLayerMultimediaFolder(layerConfig);

            List<DBFFieldDescriptor> shpAttributesField = shpFile.getDataFieldDescriptors();

            List<Long> fieldIdList = new ArrayList<>();

            for (DBFFieldDescriptor shpField : shpAttributesField) {

                String field_name = shpField.getName();
                String dbType = shpField.getType();

                MainFieldInfo dbfield = new MainFieldInfo();
                dbfield.field_name = field_name;
                dbfield.field_alias = field_name;
                //字段类型
                dbfield.field_type = convertShpTypeToDBType(dbType);
                dbfield.field_float_length = shpField.getDecimalCount();
                dbfield.field_text_length = shpField.getLength();

                //向数据库里添加字段
                long fieldId = ProjectManager.getCurrentProject().getST1DBManager().getDatabase(layerId).addFeatureField(dbfield);

                fieldIdList.add(fieldId);
            }

            String spatialReferenceText = shpFile.getProjection();
            //遍历所有数据
            int entity_count = shpFile.getNumEntities();
            // Shapefile record numbers start at 1, so index + 1 is passed to both the geometry
            // reader and the attribute reader.
            for (int index = 0; index < entity_count; index++) {

                //控制导入过程的
                if (!listener.onImportRunning()) {
                    break;
                }

                Entity shpFeature = shpFile.getEntityByRecordNumber(index + 1, true);

                //读取属性
                List<DBFField> fields = shpFile.getEntityDataByRecordNumber(index + 1);
                // sr is the file's own reference, so a file that is not WGS84 is projected to
                // WGS84 one feature at a time. A null result is an unsupported shape; that record
                // is skipped without a progress update.
                Geometry geo = geometryConvert(shpFeature, sr);
                if (geo == null) {
                    continue;
                }

                ContentValues values = new ContentValues();
                String field_value = "";

                // The attribute list is walked by position, and the same index is used into
                // fieldIdList. Column i of the record therefore lands in the ST1 field that was
                // created for descriptor i.
                for (int fieldIndex = 0; fieldIndex < fields.size(); fieldIndex++) {
                    DBFField field = fields.get(fieldIndex);

                    String dbType = field.getDescriptor().getType();
                    field_value = "";
                    try {
                        // Each value is cast according to its DBF type code: N as Long, F as
                        // Double and C as String, while D is converted with valueOf directly. A
                        // failed cast is swallowed and leaves an empty string, and other codes
                        // also give an empty string. A null value under N, F or C becomes the text
                        // "null", because String.valueOf(Object) is chosen.
                        if ("N".equalsIgnoreCase(dbType)) {
                            field_value = String.valueOf((Long) field.getValue());
                        } else if ("F".equalsIgnoreCase(dbType)) {
                            field_value = String.valueOf((Double) field.getValue());
                        } else if ("C".equalsIgnoreCase(dbType)) {
                            field_value = String.valueOf((String) field.getValue());
                        } else if ("D".equalsIgnoreCase(dbType)) {
                            field_value = String.valueOf(field.getValue());
                        }
                    } catch (Exception e) {

                    }

                    // The column name comes from makeFieldName applied to the stored field id,
                    // which is the same naming exportToFile uses to key fieldMap.
                    values.put(ST1Database.makeFieldName(fieldIdList.get(fieldIndex)), field_value);
                }
                if (geo != null) {
                    try {
                        // A failed insert is ignored for that record, so the record is dropped
                        // while the loop and its progress report continue.
                        ProjectManager.getCurrentProject().getST1DBManager().getDatabase(layerId).insertFeature(geo, values);
                    } catch (Exception e) {
                    }
                }

                // Integer percentage of records processed. With 250 records, record 1 gives 0,
                // record 3 gives 1 and record 250 gives 100.
                listener.onImportProgress((index + 1) * 100 / entity_count);
            }
        } catch (Exception e) {
            listener.onImportError(e.getMessage());
            return false;
        }

        // reloadLayer runs only when onImportRunning now returns false, that is, after the caller
        // has stopped the import. A run that completes goes straight to onImportFinished.
        if (!listener.onImportRunning()) {
            MapControl.getInstance().getLayerControl().reloadLayer();
        }
        listener.onImportFinished();
        return true;
    }

    /**
     * SHPReader reads the file and fills db_name. Layer and fields are created in its finished
     * callback; a conversion that fails without being stopped is reported through onImportError.
     */
    public boolean importToDatabase3(String filePath, String fileName, ShpFileImportListener listener) {
        listener.onImportStart();

        // The database path is reserved before reading starts, and the callback below captures it.
        // The layer name is later taken from this path's file name without its extension.
        String db_name = ProjectManager.getCurrentProject().getST1DBManager().getUnusedDatabasePath(fileName);

        SHPReader.ConvertListener convertListener = new SHPReader.ConvertListener() {
            @Override
            public boolean isRunning() {
                // Stopping and progress are passed through unchanged, so progress arrives on
                // whatever scale SHPReader reports.
                return listener.onImportRunning();
            }

            @Override
            public void progress(int progress) {
                listener.onImportProgress(progress);
            }

            @Override
            public void finished(boolean successful, List<SHPReader.FieldInfo> fieldList, int entity_type) {
                if (successful) {
                    FeatureLayerConfig layerConfig = new FeatureLayerConfig(2);
                    layerConfig.name = StringTool.getFileNameNoEx(StringTool.getFileName(db_name));
                    // No shape type is rejected on this path: 8 becomes MULTIPOINT, and unknown
                    // codes fall back to POINT.
                    layerConfig.geo_type = convertShapeType(entity_type % 10);

                    ST1Database project = ProjectManager.getCurrentProject().getST1DBManager().createDatabase(
                            db_name,
                            layerConfig//数据库配置
                    );
                    if (project == null) {
                        return;
                    }

                    ProjectManager.getCurrentProject().createLayerMultimediaFolder(layerConfig);

                    // The returned id is the key used with getDatabase for each field added below.
                    long geometry_layer_id = ProjectManager.getCurrentProject().getConfigDatabase().insertFeatureLayer(layerConfig.name, project);

                    for (SHPReader.FieldInfo field : fieldList) {

                        //SHPReader字段类型转换成ST1类型
                        int field_type = 0;

                        // Maps SHPReader field types to ST1 codes (0 text, 1 integer, 2 float, 3
                        // datetime). Reader type 0 becomes float, 1 and 2 become text, 3 becomes
                        // datetime and 4 becomes integer. Any other value keeps the initial 0,
                        // which is text.
                        switch (field.type) {
                            case 0:
                                field_type = 2;
                                break;
                            case 1:
                            case 2:
                                field_type = 0;
                                break;
                            case 3:
                                field_type = 3;
                                break;
                            case 4:
                                field_type = 1;
                                break;
                        }

                        MainFieldInfo dbField = new MainFieldInfo();
                        dbField.field_name = field.name;
                        dbField.field_alias = field.name;
                        dbField.field_type = field_type;
                        // precision and length fill the same two ST1 settings that the other
                        // imports take from the DBF decimal count and length.
                        dbField.field_float_length = field.precision;
                        dbField.field_text_length = field.length;
                        //向数据库里添加字段
                        ProjectManager.getCurrentProject().getST1DBManager().getDatabase(geometry_layer_id).addFeatureField(dbField);
                    }
                } else if (listener.onImportRunning()) {
                    listener.onImportError("文件读取失败");
                }
            }
        };

        SHPReader reader = new SHPReader(convertListener);

        reader.convertToDatabase(filePath, fileName, db_name, true);

        // Called right after convertToDatabase returns, and the method returns true in every case.
        // A failed conversion shows up only through onImportError from the callback.
        listener.onImportFinished();
        return true;
    }

    ////////////////////////////////////////////导出shp/////////////////////////////////////////
    public static abstract interface ShpFileExportListener {
        public abstract void onExportStart();

        public abstract void onExportError(String strMsg);

        public abstract void onExportProgress(int progress);

        public abstract void onExportFinished(boolean bUserStop);
    }

    /**
     * Treats every stored vertex as WGS84 longitude and latitude, and projects it into
     * outSpatialReference one point at a time.
     */
    private static com.esri.arcgisruntime.geometry.Point projectionConvert(mil.nga.wkb.geom.Point point, SpatialReference outSpatialReference) {
        return (com.esri.arcgisruntime.geometry.Point) GeometryEngine.project(new com.esri.arcgisruntime.geometry.Point(point.getX(), point.getY(),
                SpatialReferences.getWgs84()), outSpatialReference);
    }

    /**
     * Writes the rows selected by sql from a layer's SQLite database into a shapefile. It builds
     * DBF fields from the layer's field list, picks the shape type from the layer's geometry type,
     * then walks the cursor and turns each row's geom blob and mapped columns into one Feature.
     * With dictionary_mode 1, coded values that have a dictionary are replaced by their names. It
     * returns false, after onExportError and without onExportFinished, only for a missing layer
     * config, a field type outside 0 to 8, or a writer that cannot be created.
     */
    public static boolean exportToFile(int dictionary_mode, long geometry_layer_id, String fullFileName, String sql, SpatialReference spatialReference, ShpFileExportListener listener) {// fullFileName 包含文件夹路径和文件名和后缀

        listener.onExportStart();

        // A null config stops the export before any file is created.
        FeatureLayerConfig layerConfig = ProjectManager.getCurrentProject().getST1DBManager().getDatabase(geometry_layer_id).getFeatureLayerConfig();
        if (layerConfig == null) {
            listener.onExportError("无法获取图层信息");
            return false;
        }

        //导出的数据总条数
        int nTotal = (int) ProjectManager.getCurrentProject().getST1DBManager().getDatabase(geometry_layer_id).getFeatureCount();

        SQLiteDatabase db = ProjectManager.getCurrentProject().getST1DBManager().getDatabase(geometry_layer_id).getSQLiteDatabase();

        if (db != null) {
            //创建shp文件
            List<MainFieldInfo> fields = ProjectManager.getCurrentProject().getST1DBManager().getDatabase(geometry_layer_id).getMainFieldInfoList();

            // Both maps are keyed by the ST1 column name that makeFieldName builds from the field
            // id. The Pair holds the DBF field position in shpFields and the ST1 field type, which
            // lets each cursor column be routed to the right DBF slot and conversion.
            Map<String, Pair<Integer, Integer>> fieldMap = new HashMap<>();//Pair的第一个值代表字段的下标，第二个值代表字段的类型
            Map<String, String> fieldDictionary = new HashMap<>();
            // Indexed by ST1 field_type: 0 is text, 1 and 4 are integer, 2 and 5 to 8 are real,
            // and 3 is date. Any type outside 0 to 8 ends the export in the loop below.
            FieldDefn.DataType[] typePairs = {
                    FieldDefn.DataType.Text,       // 0 对应字段类型 0
                    FieldDefn.DataType.Integer,    // 1 对应字段类型 1
                    FieldDefn.DataType.Real,       // 2 对应字段类型 2
                    FieldDefn.DataType.Date,       // 3 对应字段类型 3
                    FieldDefn.DataType.Integer,    // 4 对应字段类型 4
                    FieldDefn.DataType.Real,       // 5 对应字段类型 5
                    FieldDefn.DataType.Real,       // 6 对应字段类型 6
                    FieldDefn.DataType.Real,       // 7 对应字段类型 7
                    FieldDefn.DataType.Real        // 8 对应字段类型 8
            };
            List<FieldDefn> shpFields = new ArrayList<>();
            int index = 0;
            for (MainFieldInfo oneField : fields) {
                if (oneField.field_type < 0 || oneField.field_type >= typePairs.length) {
                    listener.onExportError("图层字段设置错误");
                    return false;
                }
                FieldDefn shpOneField = new FieldDefn();
                shpOneField.setName(oneField.field_name);
                List<DictionaryItem> dictionaryItems = DictionaryItem.parseDictionaryJson(oneField.dictionary);

                // In dictionary mode 1, a field that has a dictionary is rewritten to type 0 on
                // the MainFieldInfo itself. The precision, the width and the type stored in
                // fieldMap then all follow text. For example, an integer field with a dictionary
                // becomes a text column at least 50 wide and later gets its codes replaced by
                // names.
                if (dictionaryItems.size() > 0) {
                    if (dictionary_mode == 1) {
                        oneField.field_type = 0;
                        shpOneField.setDataType(typePairs[oneField.field_type]);//开启了字典模式，将数字字段变成字符串
                    } else {
                        shpOneField.setDataType(typePairs[oneField.field_type]);
                    }
                } else {
                    shpOneField.setDataType(typePairs[oneField.field_type]);// 设置字段类型
                }

                Log.d("chesi", "create1: " + oneField.field_type);
                // Only the real-valued ST1 types keep their decimal count; integer, text and date
                // fields get precision 0.
                if (oneField.field_type == 2 ||
                        oneField.field_type == 5 ||
                        oneField.field_type == 6 ||
                        oneField.field_type == 7 ||
                        oneField.field_type == 8) {
                    shpOneField.setPrecision(oneField.field_float_length);
                } else {
                    shpOneField.setPrecision(0);
                }
                // Text is at least 50 wide (length 20 gives 50, 80 stays 80). Integer types are
                // capped at 10 (12 gives 10, 6 stays 6). Dates are 8 wide (YYYYMMDD). Everything
                // else is 20 wide.
                if (oneField.field_type == 0) {
                    if (oneField.field_text_length < 50) shpOneField.setWidth(50);
                    else shpOneField.setWidth(oneField.field_text_length);
                } else if (oneField.field_type == 1 || oneField.field_type == 4) {
                    if (oneField.field_text_length >= 10) shpOneField.setWidth(10);
                    else shpOneField.setWidth(oneField.field_text_length);
                } else if (oneField.field_type == 3) {
                    shpOneField.setWidth(8);
                } else
                    shpOneField.setWidth(20);

                // index is the DBF field position and advances together with shpFields, so each
                // Pair's first value matches the FieldDefn added two lines below.
                fieldMap.put(ST1Database.makeFieldName(oneField.id), new Pair<>(index, oneField.field_type));
                fieldDictionary.put(ST1Database.makeFieldName(oneField.id), oneField.dictionary);
                shpFields.add(shpOneField);
                index++;
            }

            //创建Shp文件
            ShapefileWriter.GeometryType shp_type;
            // Layer geometry codes map to shapefile types. Any layer that is not point, linestring
            // or polygon, multipoint layers included, is written as MultiPoint.
            if (layerConfig.geo_type == GeometryType.POINT.getCode()) {
                shp_type = ShapefileWriter.GeometryType.Point;
            } else if (layerConfig.geo_type == GeometryType.LINESTRING.getCode()) {
                shp_type = ShapefileWriter.GeometryType.Polyline;
            } else if (layerConfig.geo_type == GeometryType.POLYGON.getCode()) {
                shp_type = ShapefileWriter.GeometryType.Polygon;
            } else {
                shp_type = ShapefileWriter.GeometryType.MultiPoint;
            }

            // The writer takes the directory and the base name separately. The same two values are
            // rebuilt at the end to list the files for the media refresh.
            String shpFilePath = StringTool.getFilePath(fullFileName);
            String fileNameNoExt = StringTool.getFileNameNoEx(StringTool.getFileName(fullFileName));
            ShapefileWriter shapefileWriter = ShapefileWriter.create(shpFilePath, fileNameNoExt, shpFields, shp_type);
            if (shapefileWriter == null) {
                listener.onExportError("图层创建失败");
                return false;
            }
            // The .prj text is the WKT of spatialReference, which is also the reference every
            // vertex is projected into below.
            shapefileWriter.setSpatialReference(spatialReference.getWKText());

            // sql runs exactly as given, with no bind arguments. A column is exported only if the
            // query returns it under the name geom or under a name found in fieldMap.
            Cursor cursor = db.rawQuery(sql, null);
            int row = 0;
            while (cursor.moveToNext()) {
                // Columns are matched by lowercase name: fid is skipped, geom is decoded, names
                // found in fieldMap become attributes, and any other column is ignored.
                int column_count = cursor.getColumnCount();
                String column_name;
                int column_type;
                Feature feature = new Feature();
                boolean containsGeom = true;
                for (int i = 0; i < column_count; i++) {
                    column_name = cursor.getColumnName(i).toLowerCase();
                    if (column_name.equals("fid")) {
                        // fid字段不导出
                    } else if (column_name.equals("geom")) {
                        //第i个字段
                        byte[] source = cursor.getBlob(i);
                        // A null blob, an undecodable geometry or an empty multipoint clears
                        // containsGeom and breaks out of the column loop. That row is not written
                        // at all, and the columns after geom are not read for it.
                        if (source == null) {
                            containsGeom = false;
                            break;
                        }

                        // The blob is parsed as GeoPackage geometry data, a header followed by
                        // WKB, and getGeometry returns the decoded WKB geometry.
                        GeoPackageGeometryData geometry_geojson = new GeoPackageGeometryData(source);

                        geometry_geojson.getWkbBytes();
                        Geometry geo = geometry_geojson.getGeometry();
                        if (geo == null) {
                            containsGeom = false;
                            break;
                        }
                        // Each supported WKB type is converted vertex by vertex through
                        // projectionConvert. Any other type leaves the feature without a geometry
                        // while containsGeom stays true, so the feature is still added.
                        if (geo.getGeometryType() == GeometryType.POINT) {
                            mil.nga.wkb.geom.Point point = (mil.nga.wkb.geom.Point) geo;
                            Point shpPoint = new Point();
                            com.esri.arcgisruntime.geometry.Point pt = projectionConvert(point, spatialReference);

                            shpPoint.setX(pt.getX());
                            shpPoint.setY(pt.getY());

                            feature.setGeometry(shpPoint);
                        } else if (geo.getGeometryType() == GeometryType.MULTIPOINT) {
                            MultiPoint multiPoint = (mil.nga.wkb.geom.MultiPoint) geo;

                            com.torravex.shapefile.model.MultiPoint shpMultiPoint = new com.torravex.shapefile.model.MultiPoint();

                            //点集合
                            List<mil.nga.wkb.geom.Point> points = multiPoint.getPoints();
                            List<Point> shpPointList = new ArrayList<>();
                            for (mil.nga.wkb.geom.Point point : points) {
                                Point shpPoint = new Point();
                                com.esri.arcgisruntime.geometry.Point pt = projectionConvert(point, spatialReference);
                                shpPoint.setX(pt.getX());
                                shpPoint.setY(pt.getY());

                                shpPointList.add(shpPoint);
                            }
                            shpMultiPoint.setPoints(shpPointList);
                            if (shpPointList.isEmpty() == true) {
                                containsGeom = false;
                                break;
                            } else {
                                feature.setGeometry(shpMultiPoint);
                            }
                        } else if (geo.getGeometryType() == GeometryType.MULTILINESTRING) {

                            //多段线
                            MultiLineString multiLineString = (MultiLineString) geo;

                            Polyline shpPolyline = new Polyline();

                            // Each LineString becomes one shapefile part, so a MultiLineString of
                            // two lines becomes a polyline with two parts.
                            List<LineString> lineStrings = multiLineString.getLineStrings();

                            List<List<Point>> shpLineStringList = new ArrayList<>();

                            for (LineString obj : lineStrings) {
                                //单个多段线对象
                                List<mil.nga.wkb.geom.Point> pts = obj.getPoints();
                                List<Point> shpPointList = new ArrayList<>();

                                for (mil.nga.wkb.geom.Point point : pts) {
                                    Point shpPoint = new Point();
                                    com.esri.arcgisruntime.geometry.Point pt = projectionConvert(point, spatialReference);
                                    shpPoint.setX(pt.getX());
                                    shpPoint.setY(pt.getY());

                                    shpPointList.add(shpPoint);
                                }

                                shpLineStringList.add(shpPointList);
                            }

                            shpPolyline.setParts(shpLineStringList);
                            feature.setGeometry(shpPolyline);

                        } else if (geo.getGeometryType() == GeometryType.LINESTRING) {
                            //多段线
                            LineString lineString = (LineString) geo;

                            Polyline shpPolyline = new Polyline();

                            //单个多段线对象
                            List<mil.nga.wkb.geom.Point> points = lineString.getPoints();
                            List<Point> shpPointList = new ArrayList<>();

                            for (mil.nga.wkb.geom.Point point : points) {
                                Point shpPoint = new Point();
                                com.esri.arcgisruntime.geometry.Point pt = projectionConvert(point, spatialReference);
                                shpPoint.setX(pt.getX());
                                shpPoint.setY(pt.getY());

                                shpPointList.add(shpPoint);
                            }

                            List<List<Point>> shpLineStringList = new ArrayList<>();
                            shpLineStringList.add(shpPointList);
                            shpPolyline.setParts(shpLineStringList);
                            feature.setGeometry(shpPolyline);

                        } else if (geo.getGeometryType() == GeometryType.MULTIPOLYGON) {
                            //面
                            MultiPolygon multiPolygon = (MultiPolygon) geo;

                            Polygon shpPolygon = new Polygon();

                            // The rings of all polygons are concatenated into one flat part list.
                            // For example, two polygons with one and two rings give a shapefile
                            // polygon with three parts, and only the ring order shows which
                            // polygon a ring came from.
                            List<mil.nga.wkb.geom.Polygon> polygons = multiPolygon.getPolygons();

                            List<List<Point>> shpPolygonList = new ArrayList<>();

                            for (mil.nga.wkb.geom.Polygon polygon : polygons) {

                                List<LineString> lineStrings = polygon.getRings();

                                for (LineString obj : lineStrings) {
                                    //单个面对象
                                    List<mil.nga.wkb.geom.Point> pts = obj.getPoints();
                                    List<Point> shpPointList = new ArrayList<>();

                                    for (mil.nga.wkb.geom.Point point : pts) {
                                        Point shpPoint = new Point();
                                        com.esri.arcgisruntime.geometry.Point pt = projectionConvert(point, spatialReference);
                                        shpPoint.setX(pt.getX());
                                        shpPoint.setY(pt.getY());

                                        shpPointList.add(shpPoint);
                                    }

                                    shpPolygonList.add(shpPointList);
                                }
                            }

                            shpPolygon.setParts(shpPolygonList);
                            feature.setGeometry(shpPolygon);

                        } else if (geo.getGeometryType() == GeometryType.POLYGON) {
                            //面
                            mil.nga.wkb.geom.Polygon polygon = (mil.nga.wkb.geom.Polygon) geo;

                            Polygon shpPolygon = new Polygon();

                            //单个面对象
                            List<LineString> lineStrings = polygon.getRings();
                            List<List<Point>> shpPolygonList = new ArrayList<>();
                            for (LineString obj : lineStrings) {
                                //单个面对象
                                List<mil.nga.wkb.geom.Point> pts = obj.getPoints();
                                List<Point> shpPointList = new ArrayList<>();

                                for (mil.nga.wkb.geom.Point point : pts) {
                                    Point shpPoint = new Point();
                                    com.esri.arcgisruntime.geometry.Point pt = projectionConvert(point, spatialReference);
                                    shpPoint.setX(pt.getX());
                                    shpPoint.setY(pt.getY());

                                    shpPointList.add(shpPoint);
                                }

                                shpPolygonList.add(shpPointList);
                            }

                            shpPolygon.setParts(shpPolygonList);
                            feature.setGeometry(shpPolygon);

                        }
                    } else if (fieldMap.containsKey(column_name)) {
                        int column_index = fieldMap.get(column_name).first;
                        column_type = fieldMap.get(column_name).second;

                        String fieldNameDictionaryItems = fieldDictionary.get(column_name);
                        List<DictionaryItem> dictionaryItems = DictionaryItem.parseDictionaryJson(fieldNameDictionaryItems);
                        // A non-null date text has its dashes removed, so YYYY-MM-DD becomes
                        // YYYYMMDD and fits the 8-wide date field. A null date falls through to
                        // the final branch and is written as an empty string.
                        if (column_type == 3 && cursor.getString(i) != null) {
                            feature.setField(column_index, repairString(cursor.getString(i)).replace("-", ""));
                        } else if (column_type == 5) {//面积
                            if (cursor.getType(i) != Cursor.FIELD_TYPE_FLOAT) {// 旧格式
                                feature.setField(column_index, repairString(cursor.getString(i)));
                            } else {// 新格式
                                feature.setField(column_index, StringTool.getArea(cursor.getDouble(i)));
                            }
                        } else if (column_type == 6) {// 新增长度/高度支持
                            if (cursor.getType(i) != Cursor.FIELD_TYPE_FLOAT) {// 旧格式
                                feature.setField(column_index, repairString(cursor.getString(i)));
                            } else {// 新格式
                                feature.setField(column_index, StringTool.getDistance(cursor.getDouble(i)));
                            }
                        } else if (column_type == 0 || column_type == 1) {
                            String dictionaryCode = repairString(cursor.getString(i));
                            String dictionaryName = null;
                            if (dictionary_mode == 1 && dictionaryItems.size() > 0) {
                                dictionaryName = getValueName(dictionaryItems.get(0), dictionaryCode);
                                if (dictionaryName != null) {
                                    dictionaryCode = dictionaryName;
                                }
                            }

                            feature.setField(column_index, dictionaryCode);
                        } else {
                            // The remaining types (2, 4, 7, 8, and 3 when its value is null)
                            // follow the SQLite storage class of the value: integers as int,
                            // floats as double, and anything else as text through repairString.
                            int column_sub_type = cursor.getType(i);
                            switch (column_sub_type) {
                                case Cursor.FIELD_TYPE_INTEGER: {
                                    feature.setField(column_index, cursor.getInt(i));
                                }
                                break;
                                case Cursor.FIELD_TYPE_FLOAT: {
                                    feature.setField(column_index, cursor.getDouble(i));
                                }
                                break;
                                default: {// 不处理Cursor.FIELD_TYPE_BLOB / Cursor.FIELD_TYPE_NULL
                                    feature.setField(column_index, repairString(cursor.getString(i)));
                                }
                                break;
                            }
                        }
                    }// end if
                }

                // A row without geometry is not added, but it still counts towards progress.
                if (containsGeom) {
                    shapefileWriter.addFeature(feature);
                }

                row++;
                // row * 100 / nTotal in integer arithmetic: 50 rows out of 200 gives 25.
                listener.onExportProgress(row * 100 / nTotal);
            }

            //刷新到文件
            shapefileWriter.close();
            cursor.close();
        }

        // Also reached when db is null, in which case nothing is written, yet the callbacks, the
        // media refresh and the return value of true are the same as after a successful export.
        listener.onExportFinished(false);

        String path = StringTool.getFilePath(fullFileName);
        String name = StringTool.getFileNameNoEx(StringTool.getFileName(fullFileName));


        // Built from the same directory and base name that were passed to ShapefileWriter.create,
        // one path for each of the four file extensions.
        String[] fileNameList = new String[]{path + "/" + name + ".shp",
                path + "/" + name + ".shx",
                path + "/" + name + ".dbf",
                path + "/" + name + ".prj"
        };

        //导出成功后刷新媒体库
        FileUtil.refreshFile(MyApplication.getInstance().getApplicationContext(), fileNameList);

        return true;
    }

    /**
     * Depth-first search through the descendants of parent for an item whose code equals code.
     * Each child is compared before the search descends into it, and the name of the first match
     * is returned. The code of parent itself is never compared. Returns null when there are no
     * sub-items or nothing matches. code comes from repairString, so it is never null here.
     */
    private static String getValueName(DictionaryItem parent, String code) {
        List<DictionaryItem> sub_item = parent.getSubItems();
        if (sub_item == null || sub_item.size() == 0) {
            return null;
        }
        for (DictionaryItem obj : sub_item) {

            if (obj.dictionaryInfo.code.equals(code)) {
                return obj.dictionaryInfo.name;
            }

            //查找下一级字段
            String nextSubDictionaryName = getValueName(obj, code);
            if (nextSubDictionaryName != null) {
                return nextSubDictionaryName;
            }
        }

        return null;
    }

    /**
     * Null becomes an empty string. Otherwise the text is encoded as UTF-8, every zero byte is
     * replaced by a space, and the result is decoded and trimmed, so "abc" followed by NUL padding
     * comes back as "abc". UTF-8 multibyte sequences contain no zero bytes, so only NUL characters
     * are affected. Any exception returns an empty string.
     */
    private static String repairString(String strOrigin) {
        if (strOrigin == null) {
            return "";
        }

        try {
            byte[] bytes = strOrigin.getBytes("utf-8");

            if (bytes == null) {
                return "";
            }

            if (bytes.length > 0) {//异常字符替换成空格
                for (int i = 0; i < bytes.length; i++) {
                    if (bytes[i] == 0) {
                        bytes[i] = 0x20;
                    }
                }

            }

            return new String(bytes, "utf-8").trim();
        } catch (Exception e) {
            return "";
        }
    }

    ///////////////////////////////////////////轨迹/////////////////////////////////////////////////////////
    public static boolean exportTrackToFile(String fullFileName, String[] listTrackIds, SpatialReference spatialReference) {

        // Exports the given track ids from the tracks table, writing one polyline feature per
        // track with six attributes. There is no listener. Returns false when the track database
        // is null or the writer cannot be created, and true otherwise.
        SQLiteDatabase db = ProjectManager.getCurrentProject().getTrackDatabase().getSQLiteDatabase();
        if (db != null) {
            //创建shp文件
            List<FieldDefn> shpFields = new ArrayList<>();

            // The order of these six fields must match the setField indexes 0 to 5 used below.
            FieldDefn shpFieldDefn = new FieldDefn();
            shpFieldDefn.setName("编号");
            shpFieldDefn.setDataType(FieldDefn.DataType.Integer);// 设置字段类型
            shpFieldDefn.setWidth(20);// 设置字段宽度
            shpFields.add(shpFieldDefn);

            shpFieldDefn = new FieldDefn();
            shpFieldDefn.setName("名称");// 设置字段名字
            shpFieldDefn.setDataType(FieldDefn.DataType.Text);// 设置字段类型
            shpFieldDefn.setWidth(64);// 设置字段宽度
            shpFields.add(shpFieldDefn);

            shpFieldDefn = new FieldDefn();
            shpFieldDefn.setName("开始时间");// 设置字段名字
            shpFieldDefn.setDataType(FieldDefn.DataType.Text);// 设置字段类型
            shpFieldDefn.setWidth(64);// 设置字段宽度
            shpFields.add(shpFieldDefn);

            shpFieldDefn = new FieldDefn();
            shpFieldDefn.setName("结束时间");// 设置字段名字
            shpFieldDefn.setDataType(FieldDefn.DataType.Text);// 设置字段类型
            shpFieldDefn.setWidth(64);// 设置字段宽度
            shpFields.add(shpFieldDefn);

            shpFieldDefn = new FieldDefn();
            shpFieldDefn.setName("长度");// 设置字段名字
            shpFieldDefn.setDataType(FieldDefn.DataType.Real);// 设置字段类型
            shpFieldDefn.setWidth(20);// 设置字段宽度
            shpFields.add(shpFieldDefn);

            shpFieldDefn = new FieldDefn();
            shpFieldDefn.setName("描述");// 设置字段名字
            shpFieldDefn.setDataType(FieldDefn.DataType.Text);// 设置字段类型
            shpFieldDefn.setWidth(64);// 设置字段宽度
            shpFields.add(shpFieldDefn);

            //创建Shp文件
            ShapefileWriter.GeometryType geometryType = ShapefileWriter.GeometryType.Polyline;

            String path = StringTool.getFilePath(fullFileName);
            String fileNameNoExt = StringTool.getFileNameNoEx(StringTool.getFileName(fullFileName));
            ShapefileWriter shapefileWriter = ShapefileWriter.create(path, fileNameNoExt, shpFields, geometryType);

            if (shapefileWriter == null) {
                return false;
            }
            shapefileWriter.setSpatialReference(spatialReference.getWKText());

            // Adds one placeholder per id, so three ids give "id in (?,?,?)", and the ids
            // themselves are bound as query arguments. An empty array adds no placeholders and
            // leaves "id in (".
            String where_sql = "id in (";
            for (int i = 0; i < listTrackIds.length; i++) {
                if (i != listTrackIds.length - 1) {
                    where_sql += "?,";
                } else {
                    where_sql += "?)";
                }
            }

            // All columns are selected and then read by position 0 to 6, in the order the
            // variables below name them, with the geometry JSON at position 5.
            Cursor cursor = db.query("tracks", null, where_sql, listTrackIds, null, null, null);
            while (cursor.moveToNext()) {
                Feature feature = new Feature();

                long t_id = cursor.getLong(0);
                String t_name = cursor.getString(1);
                String t_start_time = cursor.getString(2);
                String t_stop_time = cursor.getString(3);
                double t_length = cursor.getDouble(4);
                String t_geometry_json = cursor.getString(5);
                String t_description = cursor.getString(6);

                // Tracks are stored as ArcGIS JSON and projected straight into the output
                // reference.
                com.esri.arcgisruntime.geometry.Polyline polyline_arcgis = (com.esri.arcgisruntime.geometry.Polyline) GeometryEngine.project(
                        com.esri.arcgisruntime.geometry.Geometry.fromJson(t_geometry_json), spatialReference);

                // Vertices are copied as they are, without projectionConvert, because the whole
                // polyline was already projected into spatialReference by the call above.
                ImmutablePartCollection parts = polyline_arcgis.getParts();

                List<List<Point>> shpLineStringList = new ArrayList<>();

                for (ImmutablePart part : parts) {
                    //单个线段部分
                    List<com.esri.arcgisruntime.geometry.Point> pts = part.getPoints();
                    List<Point> shpPointList = new ArrayList<>();
                    for (com.esri.arcgisruntime.geometry.Point point : pts) {
                        Point shpPoint = new Point();

                        shpPoint.setX(point.getX());
                        shpPoint.setY(point.getY());

                        shpPointList.add(shpPoint);
                    }

                    shpLineStringList.add(shpPointList);
                }

                Polyline shpPolyline = new Polyline();
                shpPolyline.setParts(shpLineStringList);
                feature.setGeometry(shpPolyline);

                // The indexes follow the field order defined above. Length is written as the
                // stored double, and name, times and description are written as read, possibly
                // null.
                feature.setField(0, t_id);
                feature.setField(1, t_name);
                feature.setField(2, t_start_time);
                feature.setField(3, t_stop_time);
                feature.setField(4, t_length);
                feature.setField(5, t_description);
                shapefileWriter.addFeature(feature);
            }

            //刷新到文件
            shapefileWriter.close();
            cursor.close();


            Context context = MyApplication.getInstance().getApplicationContext();
            String path2 = StringTool.getFilePath(fullFileName);
            String name2 = StringTool.getFileNameNoEx(StringTool.getFileName(fullFileName));

            //导出成功后刷新媒体库
            String[] fileNameList = new String[]{path2 + "/" + name2 + ".shp",
                    path2 + "/" + name2 + ".shx",
                    path2 + "/" + name2 + ".dbf",
                    path2 + "/" + name2 + ".prj"
            };

            FileUtil.refreshFile(context, fileNameList);

            return true;

        }

        return false;
    }

    /**
     * Single-track version that works from an in-memory TrackInfo. It writes exactly one feature
     * with the same six fields in the same order, and returns false only when the writer cannot be
     * created.
     */
    public static boolean exportTrackToFile(String fullFileName, TrackInfo track_info, SpatialReference spatialReference) {

        //创建shp文件
        List<FieldDefn> shpFields = new ArrayList<>();

        FieldDefn shpFieldDefn = new FieldDefn();
        shpFieldDefn.setName("编号");
        shpFieldDefn.setDataType(FieldDefn.DataType.Integer);// 设置字段类型
        shpFieldDefn.setWidth(20);// 设置字段宽度
        shpFields.add(shpFieldDefn);

        shpFieldDefn = new FieldDefn();
        shpFieldDefn.setName("名称");// 设置字段名字
        shpFieldDefn.setDataType(FieldDefn.DataType.Text);// 设置字段类型
        shpFieldDefn.setWidth(64);// 设置字段宽度
        shpFields.add(shpFieldDefn);

        shpFieldDefn = new FieldDefn();
        shpFieldDefn.setName("开始时间");// 设置字段名字
        shpFieldDefn.setDataType(FieldDefn.DataType.Text);// 设置字段类型
        shpFieldDefn.setWidth(64);// 设置字段宽度
        shpFields.add(shpFieldDefn);

        shpFieldDefn = new FieldDefn();
        shpFieldDefn.setName("结束时间");// 设置字段名字
        shpFieldDefn.setDataType(FieldDefn.DataType.Text);// 设置字段类型
        shpFieldDefn.setWidth(64);// 设置字段宽度
        shpFields.add(shpFieldDefn);

        shpFieldDefn = new FieldDefn();
        shpFieldDefn.setName("长度");// 设置字段名字
        shpFieldDefn.setDataType(FieldDefn.DataType.Real);// 设置字段类型
        shpFieldDefn.setWidth(20);// 设置字段宽度
        shpFields.add(shpFieldDefn);

        shpFieldDefn = new FieldDefn();
        shpFieldDefn.setName("描述");// 设置字段名字
        shpFieldDefn.setDataType(FieldDefn.DataType.Text);// 设置字段类型
        shpFieldDefn.setWidth(64);// 设置字段宽度
        shpFields.add(shpFieldDefn);

        //创建Shp文件
        ShapefileWriter.GeometryType geometryType = ShapefileWriter.GeometryType.Polyline;

        String path = StringTool.getFilePath(fullFileName);
        String fileNameNoExt = StringTool.getFileNameNoEx(StringTool.getFileName(fullFileName));
        ShapefileWriter shapefileWriter = ShapefileWriter.create(path, fileNameNoExt, shpFields, geometryType);

        if (shapefileWriter == null) {
            return false;
        }
        shapefileWriter.setSpatialReference(spatialReference.getWKText());

        Feature feature = new Feature();

        // The geometry is projected from its own reference into spatialReference in one call. The
        // result is cast to Polyline, so track_info.geometry must be a polyline.
        com.esri.arcgisruntime.geometry.Polyline polyline_arcgis = (com.esri.arcgisruntime.geometry.Polyline) GeometryEngine.project(
                track_info.geometry, spatialReference);

        ImmutablePartCollection parts = polyline_arcgis.getParts();

        List<List<Point>> shpLineStringList = new ArrayList<>();

        for (ImmutablePart part : parts) {
            //单个线段部分
            List<com.esri.arcgisruntime.geometry.Point> pts = part.getPoints();
            List<Point> shpPointList = new ArrayList<>();
            for (com.esri.arcgisruntime.geometry.Point point : pts) {
                Point shpPoint = new Point();

                shpPoint.setX(point.getX());
                shpPoint.setY(point.getY());

                shpPointList.add(shpPoint);
            }

            shpLineStringList.add(shpPointList);
        }

        Polyline shpPolyline = new Polyline();
        shpPolyline.setParts(shpLineStringList);
        feature.setGeometry(shpPolyline);

        feature.setField(0, track_info.id);
        feature.setField(1, track_info.name);
        feature.setField(2, track_info.start_time);
        feature.setField(3, track_info.stop_time);
        feature.setField(4, track_info.length);
        feature.setField(5, track_info.description);
        shapefileWriter.addFeature(feature);

        //刷新到文件
        shapefileWriter.close();

        Context context = MyApplication.getInstance().getApplicationContext();
        String path2 = StringTool.getFilePath(fullFileName);
        String name2 = StringTool.getFileNameNoEx(StringTool.getFileName(fullFileName));

        //导出成功后刷新媒体库
        String[] fileNameList = new String[]{path2 + "/" + name2 + ".shp",
                path2 + "/" + name2 + ".shx",
                path2 + "/" + name2 + ".dbf",
                path2 + "/" + name2 + ".prj"
        };
        // Lists the same four shapefile paths as the other exports after the writer is closed.
        FileUtil.refreshFile(context, fileNameList);

        return true;
    }
}

/*
 * Copies the features of a shapefile into a named feature table of an ST1 GeoPackage database, in
 * batches of partTotal records. The constructor opens the database, then the GeoPackage and its
 * matching table asynchronously, and only after both loads succeed starts loadPart. loadPart
 * builds features with geometry reprojected to WGS84 and keeps each one's DBF attributes in
 * attributeMap, then adds the batch asynchronously. When the add completes, MyRunnable writes
 * those attributes through database.updateFeature and either finishes by registering the layer or
 * calls loadPart for the next batch. counter, attributeMap and featureTable are shared across
 * these callbacks, so the chain must run one step at a time; cancellation, polled through
 * onImportRunning, ends in closeResource.
 */
package com.telbetro.DataFactory;

import android.content.ContentValues;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.data.Feature;
import com.esri.arcgisruntime.data.GeoPackage;
import com.esri.arcgisruntime.data.GeoPackageFeatureTable;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.PartCollection;
import com.esri.arcgisruntime.geometry.PointCollection;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.geometry.SpatialReferences;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.telbetro.DataEngine.ProjectManager;
import com.telbetro.DataEngine.ST1Database;
import com.telbetro.Map.MapControl;
import com.telbetro.Struct.FeatureLayerConfig;
import com.torravex.dbf.model.DBFField;
import com.torravex.shapefile.Shapefile;
import com.torravex.shapefile.model.Entity;
import com.torravex.shapefile.model.Point;
import com.torravex.shapefile.model.Polygon;
import com.torravex.shapefile.model.Polyline;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 将外界shapefile导入ST1数据库
 */

public class ST1DatabaseImport {
    /**
     * Total record count from the shapefile; progress and the finishing test are measured against
     * it.
     */
    int featureCount;
    int partTotal;
    /**
     * Zero-based index of the next record to read; advanced by a full partTotal after every batch.
     */
    int counter;
    String filePath;
    ST1Database database;
    ShpFile.ShpFileImportListener listener;
    Shapefile shapefile;
    SpatialReference spatialReference;
    FeatureLayerConfig featureLayerConfig;
    /**
     * Position j in a DBF record maps to fieldIdList.get(j), so it needs at least as many entries
     * as the record has fields, or the feature is dropped by the catch in loadPart.
     */
    List<Long> fieldIdList;
    /**
     * Features added in the current batch, mapped to the attributes still to be written once each
     * has an ST1 id.
     */
    Map<Feature,ContentValues> attributeMap;
    GeoPackageFeatureTable featureTable;

    MyRunnable myRunnable;

    public ST1DatabaseImport(final String filePath, final String featureTableName, final Shapefile shapefile, final ShpFile.ShpFileImportListener listener,
                             final FeatureLayerConfig featureLayerConfig, final List<Long> fieldIdList) {
        featureCount = shapefile.getNumEntities();
        counter = 0;
        partTotal = 200;

        this.listener = listener;
        this.shapefile = shapefile;
        // Geometries are built in this reference from the shapefile's projection and then
        // projected to WGS84 in projectConvert.
        spatialReference = SpatialReference.create(shapefile.getProjection());
        this.featureLayerConfig = featureLayerConfig;
        this.myRunnable = new MyRunnable();
        this.filePath = filePath;
        this.fieldIdList = fieldIdList;
        this.attributeMap = new HashMap<Feature, ContentValues>();

        database = new ST1Database();
        // If the database cannot be opened, the error is reported and the constructor returns
        // before the GeoPackage is touched.
        if (!database.open(filePath)) {
            listener.onImportError("数据打开失败");
            listener.onImportFinished();
            return;
        }
        database.initGeometryType();


        // The same file is opened a second time through ArcGIS: features are added through this
        // table, while attributes are written through the ST1Database.
        final GeoPackage geoPackage = new GeoPackage(filePath);
        geoPackage.loadAsync();
        geoPackage.addDoneLoadingListener(new Runnable() {
            @Override
            public void run() {
                if (geoPackage.getLoadStatus() == LoadStatus.FAILED_TO_LOAD) {
                    listener.onImportError("数据打开失败");
                    listener.onImportFinished();
                    return;
                }

                boolean layerNotFound = true;
                List<GeoPackageFeatureTable> geoPackageFeatureTables = geoPackage.getGeoPackageFeatureTables();
                // The first table whose name exactly equals featureTableName is used; the break
                // stops the search there.
                for (final GeoPackageFeatureTable geoPackageFeatureTable: geoPackageFeatureTables) {
                    String tableName = geoPackageFeatureTable.getTableName();
                    if (featureTableName.equals(tableName)) {
                        layerNotFound = false;

                        featureTable =geoPackageFeatureTable;
                        geoPackageFeatureTable.loadAsync();
                        geoPackageFeatureTable.addDoneLoadingListener(new Runnable() {
                            @Override
                            public void run() {
                                if (geoPackageFeatureTable.getLoadStatus() == LoadStatus.FAILED_TO_LOAD) {
                                    listener.onImportError("图层打开失败");
                                    listener.onImportFinished();
                                    return;
                                }
                                // The batch chain starts only after the table has loaded, because
                                // loadPart calls createFeature on it.
                                loadPart();
                            }
                        });
                        break;
                    }
                }

                // Reached only when no table name matched; the load listeners above report their
                // own failures.
                if (layerNotFound) {
                    listener.onImportError("数据库错误");
                    listener.onImportFinished();
                }
            }
        });
    }

    private void loadPart() {
        // The batch end is clamped to featureCount; for example, 450 records give batches 0 to
        // 199, 200 to 399 and 400 to 449.
        int end = counter + partTotal;
        if (end > featureCount) {
            end = featureCount;
        }

        List<Feature> addFeatures = new ArrayList<Feature>();
        for (int i = counter; i < end ; i++) {
            // Cancellation is checked before each record, so a cancelled batch may hold only part
            // of its features.
            if (!listener.onImportRunning()) {
                break;
            }

            try {
                Feature feature = featureTable.createFeature();
                // Shapefile record numbers start at 1, hence i+1 for the zero-based counter.
                Entity entity = shapefile.getEntityByRecordNumber(i+1, true);
                List<DBFField> record = shapefile.getEntityDataByRecordNumber(i+1);
                Geometry geometry = projectConvert(entity, spatialReference);
                feature.setGeometry(geometry);

                //插入属性
                ContentValues attributes = new ContentValues();
                DBFField field ;
                for(int j=0;j<record.size();j++){
                    field = record.get(j);
                    String type = field.getDescriptor().getType();
                    // Unhandled type codes and failed casts leave the value as an empty string.
                    String value = "";
                    try {
                        if("N".equalsIgnoreCase(type)){
                            value = String.valueOf(((Long)field.getValue()));
                        }else if("F".equalsIgnoreCase(type)){
                            value = String.valueOf(((Double)field.getValue()));
                        }else if("C".equalsIgnoreCase(type)){
                            value = String.valueOf(((String)field.getValue()));
                        }else if("D".equalsIgnoreCase(type)){
                            value = String.valueOf(field.getValue());//Date
                        }
                    }catch (Exception e) {

                    }

                    //ST1系统列名称
                    String fieldName = ST1Database.makeFieldName(fieldIdList.get(j));

                    attributes.put(fieldName, value);
                }
                // Attributes are kept beside the feature instead of set on it, to be written after
                // the add when its ST1 id can be looked up.
                attributeMap.put(feature, attributes);
                addFeatures.add(feature);
            } catch (Exception e) {

            }

            //显示图层导入进度
            int progress = (i+1)*100 / featureCount;
            listener.onImportProgress(progress);
        }

        // counter grows by the full partTotal even for a clamped last batch, so with 450 records
        // it reaches 600 and the test counter >= featureCount ends the chain.
        counter += partTotal;
        if (listener.onImportRunning()) {
            //写数据库
            final ListenableFuture<Void> addResult = featureTable.addFeaturesAsync(addFeatures);
            addResult.addDoneListener(new Runnable() {
                @Override
                public void run() {
                    try {
                        // get rethrows any failure of the add; on failure the chain stops after
                        // reporting the error and finish.
                        addResult.get();
                    } catch (Exception e) {
                        listener.onImportError("数据库错误");
                        listener.onImportFinished();
                        return;
                    }
                    myRunnable.run();
                }
            });
        } else {
            closeResource();
        }
    }

    /**
     * Runs only on the cancellation path: it closes the GeoPackage and shapefile, then removes the
     * database file and reports "取消导入" as an error before finishing.
     */
    private void closeResource() {
        featureTable.getGeoPackage().close();
        try{
            shapefile.close();
        } catch (Exception e) {

        }

        // The path is read before close, and the file is deleted only after the database is
        // closed.
        String tempDBPath = database.getFilePath();
        database.close();
        File tempFile = new File(tempDBPath);
        tempFile.delete();

        listener.onImportError("取消导入");
        listener.onImportFinished();
    }

    class MyRunnable implements Runnable {
        public MyRunnable() {
        }

        @Override
        public void run() {
            // Each feature's ST1 id is looked up through MapControl, so a MapControl instance must
            // exist while the import runs; features whose id is not positive are left without
            // attributes.
            Set<Map.Entry<Feature, ContentValues>> entrySet = attributeMap.entrySet();
            for (Map.Entry<Feature, ContentValues> entry: entrySet) {
                if (!listener.onImportRunning()) {
                    break;
                }

                Feature feature = entry.getKey();
                ContentValues attributes = entry.getValue();

                long id = MapControl.getInstance().getFeatureId(feature);
                if (id > 0) {
                    //更新属性
                    database.updateFeature(id, attributes);
                }
            }

            // Clearing here stops the next batch from rewriting this batch's attributes.
            attributeMap.clear();
            // Finishing needs both that every record has been read and that the import is still
            // running; otherwise it is either the next batch or the cleanup.
            if (counter >= featureCount && listener.onImportRunning()) {
                //关闭数据
                GeoPackage geoPackage = featureTable.getGeoPackage();
                geoPackage.close();

                //生成图层多媒体目录
                ProjectManager.getCurrentProject().createLayerMultimediaFolder(featureLayerConfig);

                //将图层添加到项目配置的工程文件中
                ProjectManager.getCurrentProject().getConfigDatabase().insertFeatureLayer(featureLayerConfig.name,database);

                //在导图界面中显示图层
                MapControl.getInstance().getLayerControl().reloadLayer();

                listener.onImportFinished();
            } else {
                if (listener.onImportRunning()) {
                    loadPart();
                } else {
                    closeResource();
                }
            }
        }
    }

    /**
     * The remainder of shapeType modulo 10 picks the branch, so Z and M variants such as 13 or 25
     * are handled like 3 and 5; any other remainder returns null. Only X and Y are copied.
     */
    public Geometry projectConvert(Entity entity, SpatialReference spatialReference){
        Geometry projectGeometry = null;
        SpatialReference wgs84 = SpatialReferences.getWgs84();

        //shape类型个位数: 1点, 3线, 5面
        if (entity.getShapeType() % 10 == 1) {
            Point entityPt = (Point) entity.getGeometry();
            com.esri.arcgisruntime.geometry.Point pt = new com.esri.arcgisruntime.geometry.Point(entityPt.getX(),
                    entityPt.getY(), spatialReference);
            projectGeometry = GeometryEngine.project(pt, wgs84);
        } else if (entity.getShapeType() % 10 == 3) {
            Polyline entityPolyline = (Polyline) entity.getGeometry();
            // Each shapefile part becomes one PointCollection in the source reference, so
            // multi-part lines and polygons keep their parts.
            PartCollection pc = new PartCollection(spatialReference);
            for (List<Point> entityPointList: entityPolyline.getParts()) {
                PointCollection ppc = new PointCollection(spatialReference);
                for (Point entityPt: entityPointList) {
                    ppc.add(entityPt.getX(), entityPt.getY());
                }
                pc.add(ppc);
            }
            com.esri.arcgisruntime.geometry.Polyline polyline = new com.esri.arcgisruntime.geometry.Polyline(pc);
            projectGeometry = GeometryEngine.project(polyline, wgs84);
        } else if (entity.getShapeType() % 10 == 5) {
            Polygon entityPolygon = (Polygon) entity.getGeometry();
            PartCollection pc = new PartCollection(spatialReference);
            for (List<Point> entityPointList: entityPolygon.getParts()) {
                PointCollection ppc = new PointCollection(spatialReference);
                for (Point entityPt: entityPointList) {
                    ppc.add(entityPt.getX(), entityPt.getY());
                }
                pc.add(ppc);
            }
            com.esri.arcgisruntime.geometry.Polygon polygon = new com.esri.arcgisruntime.geometry.Polygon(pc);
            projectGeometry = GeometryEngine.project(polygon, wgs84);
        }

        return projectGeometry;
    }
}

/*
 * Imports a KML file by reserving three unused database paths, derived from the source file's base
 * name with point, line and polygon suffixes, and passing them to a KMLReader for conversion. An
 * adapter forwards the reader's progress and running checks to the caller's listener. When the
 * reader finishes, each geometry kind it reports gets a database created at its reserved path.
 * That database's layer is then registered in the project, and the map's layers are reloaded.
 * Exceptions from building the reader or converting go to onImportError with the exception's
 * message.
 */
package com.telbetro.DataFactory;

import com.telbetro.Algorithm.StringTool;
import com.telbetro.DataEngine.ProjectManager;
import com.telbetro.DataEngine.ST1Database;
import com.telbetro.Map.MapControl;
import com.telbetro.Struct.FeatureLayerConfig;
import com.torravex.kml.KMLReader;

/**
 * KML文件操作类
 */

public class KmlFile {

    /**
     * KML文件导入过程提示接口
     */
    public static interface KmlFileImportListener {
        public void onImportStart();
        public void onImportProgress(int progress);
        public boolean onImportRunning();
        public void onImportError(String errorMsg);
        public void onImportFinished();
    }


    /**
     * KML文件导出过程提示接口
     */
    public static interface KmlFileExportListener {
        public void onExportStart();
        public void onExportProgress(int progress);
        public void onExportError(String errorMsg);
        public void onExportFinished(boolean success);
    }


    /**
     * 将kml文件导入数据库（按点、线、面分别建库）
     *
     * @param filePath 源数据文件路径
     */
    public void importToDatabase(String filePath, final KmlFileImportListener listener) {
        listener.onImportStart();

        //取源文件名称
        String filePathName = StringTool.getFileName(filePath);
        // The base name produced by these two helpers seeds all three database names, so a source
        // such as roads.kml yields names ending in _点, _线 and _面.
        String fileName = StringTool.getFileNameNoEx(filePathName);

        //生成点、线、面图层数据库名称
        final String pointDBName = ProjectManager.getCurrentProject().getST1DBManager().getUnusedDatabasePath(fileName+"_点");
        final String polylineDBName = ProjectManager.getCurrentProject().getST1DBManager().getUnusedDatabasePath(fileName+"_线");
        final String polygonDBName = ProjectManager.getCurrentProject().getST1DBManager().getUnusedDatabasePath(fileName+"_面");

        // This adapter is the only link between the reader and the caller: every callback the
        // reader makes is passed on to the listener here.
        KMLReader.ConvertListener convertListener = new KMLReader.ConvertListener() {
            @Override
            public boolean isRunning() {
                // The listener's answer is returned unchanged to the reader as its running flag.
                return listener.onImportRunning();
            }

            @Override
            public void progress(int progress) {
                listener.onImportProgress(progress);
            }

            @Override
            public void finished(boolean hasPoint, boolean hasPolyline, boolean hasPolygon) {
                if (hasPoint) {
                    // The layer name is taken from the reserved path rather than from fileName, so
                    // it matches the database file name actually used.
                    FeatureLayerConfig featureLayerConfig = new FeatureLayerConfig(2);
                    featureLayerConfig.name = StringTool.getFileNameNoEx(StringTool.getFileName(pointDBName));
                    // geo_type is 1 in the point branch, 2 in the line branch and 3 in the polygon
                    // branch.
                    featureLayerConfig.geo_type = 1;
                    ST1Database database = ProjectManager.getCurrentProject().getST1DBManager().createDatabase(pointDBName, featureLayerConfig);
                    // A null database skips the folder and registration for this kind only; the
                    // other kinds are still processed and onImportFinished is still called.
                    if (database != null) {
                        ProjectManager.getCurrentProject().createLayerMultimediaFolder(featureLayerConfig);
                        ProjectManager.getCurrentProject().getConfigDatabase().insertFeatureLayer(featureLayerConfig.name,database);
                    }
                }

                if (hasPolyline) {
                    FeatureLayerConfig featureLayerConfig = new FeatureLayerConfig(2);
                    featureLayerConfig.name = StringTool.getFileNameNoEx(StringTool.getFileName(polylineDBName));
                    featureLayerConfig.geo_type = 2;
                    ST1Database database = ProjectManager.getCurrentProject().getST1DBManager().createDatabase(polylineDBName, featureLayerConfig);
                    if (database != null) {
                        ProjectManager.getCurrentProject().createLayerMultimediaFolder(featureLayerConfig);
                        ProjectManager.getCurrentProject().getConfigDatabase().insertFeatureLayer(featureLayerConfig.name,database);
                    }
                }

                if (hasPolygon) {
                    FeatureLayerConfig featureLayerConfig = new FeatureLayerConfig(2);
                    featureLayerConfig.name = StringTool.getFileNameNoEx(StringTool.getFileName(polygonDBName));
                    featureLayerConfig.geo_type = 3;
                    ST1Database database = ProjectManager.getCurrentProject().getST1DBManager().createDatabase(polygonDBName, featureLayerConfig);
                    if (database != null) {
                        ProjectManager.getCurrentProject().createLayerMultimediaFolder(featureLayerConfig);
                        ProjectManager.getCurrentProject().getConfigDatabase().insertFeatureLayer(featureLayerConfig.name,database);
                    }
                }

                // The open map, if any, is reloaded only when at least one kind was present.
                if ((hasPoint || hasPolyline || hasPolygon) && MapControl.getInstance() != null) {
                    MapControl.getInstance().getLayerControl().reloadLayer();
                }

                // Called once the kinds reported by the reader have been handled, whether or not
                // any were present.
                listener.onImportFinished();
            }
        };

        // The constructor and convertToDatabase share one catch, so a failure in either is
        // reported only through onImportError, carrying whatever the exception's message is,
        // possibly null.
        try {
            KMLReader kmlReader = new KMLReader(convertListener);
            kmlReader.convertToDatabase(filePath, pointDBName, polylineDBName, polygonDBName);
        } catch (Exception e) {
            listener.onImportError(e.getMessage());
        }
    }
}

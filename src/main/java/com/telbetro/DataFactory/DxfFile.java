/*
 * Imports a DXF drawing as map layers: DXFReader writes its points, lines and polygons into up to
 * three new databases. For each kind the reader reports afterwards, a layer database is opened on
 * that file, given a multimedia folder and registered in the project's config database, and the
 * map's layers are reloaded once at the end. Exceptions inside the try are caught and dropped, so
 * a failed import returns normally with no layers added for the failed steps.
 */
package com.telbetro.DataFactory;

import com.telbetro.Algorithm.StringTool;
import com.telbetro.DataEngine.ProjectManager;
import com.telbetro.DataEngine.ST1Database;
import com.telbetro.Map.MapControl;
import com.telbetro.Struct.FeatureLayerConfig;
import com.torravex.cad.DXFReader;

public class DxfFile {
    public void importToDatabase(String path) {

        String layerName = StringTool.getFileNameNoEx(StringTool.getFileName(path));
        // All three database names derive from the file name without extension plus a point, line
        // or polygon suffix. getUnusedDatabasePath's result is used as given.
        String point_file = ProjectManager.getCurrentProject().getST1DBManager().getUnusedDatabasePath(layerName + "_点");
        String line_file = ProjectManager.getCurrentProject().getST1DBManager().getUnusedDatabasePath(layerName + "_线");
        String polygon_file = ProjectManager.getCurrentProject().getST1DBManager().getUnusedDatabasePath(layerName + "_面");
        // The path lookups above sit outside the try, so their exceptions propagate to the caller.
        try {
            DXFReader dwgReader = new DXFReader();
            // Conversion must come before the checks below, which read the reader's has flags only
            // after it returns.
            dwgReader.convertToDatabase(path, point_file, line_file, polygon_file);
            if (dwgReader.hasPoint) {
                // Lines use geo_type 2 and polygons 3; the name comes from the database path
                // chosen above, so layer and file share a name including the suffix.
                FeatureLayerConfig featureLayerConfig = new FeatureLayerConfig(2);
                featureLayerConfig.name = StringTool.getFileNameNoEx(StringTool.getFileName(point_file));
                featureLayerConfig.geo_type = 1;
                ST1Database layerDb = ProjectManager.getCurrentProject().getST1DBManager().createDatabase(point_file, featureLayerConfig);
                // When createDatabase returns null this kind gets no folder and no registration,
                // and the remaining kinds are still processed.
                if (layerDb != null) {
                    ProjectManager.getCurrentProject().createLayerMultimediaFolder(featureLayerConfig);
                    ProjectManager.getCurrentProject().getConfigDatabase().insertFeatureLayer(featureLayerConfig.name, layerDb);
                }
            }
            if (dwgReader.hasPolyline) {
                FeatureLayerConfig featureLayerConfig = new FeatureLayerConfig(2);
                featureLayerConfig.name = StringTool.getFileNameNoEx(StringTool.getFileName(line_file));
                featureLayerConfig.geo_type = 2;
                ST1Database layerDb = ProjectManager.getCurrentProject().getST1DBManager().createDatabase(line_file, featureLayerConfig);
                if (layerDb != null) {
                    ProjectManager.getCurrentProject().createLayerMultimediaFolder(featureLayerConfig);
                    ProjectManager.getCurrentProject().getConfigDatabase().insertFeatureLayer(featureLayerConfig.name, layerDb);
                }
            }
            if (dwgReader.hasPolygon) {
                FeatureLayerConfig featureLayerConfig = new FeatureLayerConfig(2);
                featureLayerConfig.name = StringTool.getFileNameNoEx(StringTool.getFileName(polygon_file));
                featureLayerConfig.geo_type = 3;
                ST1Database layerDb = ProjectManager.getCurrentProject().getST1DBManager().createDatabase(polygon_file, featureLayerConfig);
                if (layerDb != null) {
                    ProjectManager.getCurrentProject().createLayerMultimediaFolder(featureLayerConfig);
                    ProjectManager.getCurrentProject().getConfigDatabase().insertFeatureLayer(featureLayerConfig.name, layerDb);
                }
            }
            // Reload once, after every found kind is registered, and only if at least one was
            // found and a map is open.
            if ((dwgReader.hasPoint || dwgReader.hasPolyline || dwgReader.hasPolygon) && MapControl.getInstance() != null)
                MapControl.getInstance().getLayerControl().reloadLayer();
        } catch (Exception e) {

        }
    }
}

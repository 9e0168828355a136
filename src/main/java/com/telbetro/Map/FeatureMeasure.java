/*
 * Recomputes a feature's measurement fields from its geometry and stores them in the layer's
 * database. updateMeasure walks the layer's field list and computes area, length or center X/Y for
 * fields of types 5 to 8. It writes all results in one update keyed by the feature id from
 * MapControl. The two list methods call it once per feature.
 */
package com.telbetro.Map;

import android.content.ContentValues;

import com.esri.arcgisruntime.data.Feature;
import com.esri.arcgisruntime.geometry.GeodeticCurveType;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.geometry.SpatialReferences;
import com.telbetro.DataEngine.ProjectManager;
import com.telbetro.DataEngine.ST1Database;
import com.telbetro.Struct.FeatureInfo;
import com.telbetro.Struct.childField.MainFieldInfo;

import java.util.List;

public class FeatureMeasure {
    public static void updateMeasures(long layerId, List<Feature> features) {
        for (Feature feature : features) {
            updateMeasure(layerId, feature);
        }
    }

    public static void updateMeasureInfos(long layerId, List<FeatureInfo> featureInfos) {
        for (FeatureInfo featureInfo : featureInfos) {
            updateMeasure(layerId, featureInfo.getFeature());
        }
    }


    public static void updateMeasure(long layerId, Feature feature) {
        List<MainFieldInfo> fields =
            ProjectManager.getCurrentProject().getST1DBManager().getDatabase(layerId).
                getMainFieldInfoList();
        // Collects values keyed by generated field name; field types other than 5 to 8 add
        // nothing.
        ContentValues cv = new ContentValues();
        for (MainFieldInfo field : fields) {
            String fieldName = ST1Database.makeFieldName(field.id);

            if (field.field_type == 5) {
                // The geometry is projected to Web Mercator first, and area and length are then
                // measured along geodesic curves.
                Geometry tmpGeometry = GeometryEngine.project(feature.getGeometry(),
                    SpatialReferences.getWebMercator());
                double area =
                    GeometryEngine.areaGeodetic(tmpGeometry, null, GeodeticCurveType.GEODESIC);
                cv.put(fieldName, area);
            } else if (field.field_type == 6) {
                Geometry tmpGeometry = GeometryEngine.project(feature.getGeometry(),
                    SpatialReferences.getWebMercator());
                double length = GeometryEngine.lengthGeodetic(tmpGeometry, null,
                    GeodeticCurveType.GEODESIC);
                cv.put(fieldName, length);
            } else if (field.field_type == 7) {
                Geometry tmpGeometry = GeometryEngine.project(feature.getGeometry(),
                    SpatialReferences.getWebMercator());

                SpatialReference spatialReference =
                    ProjectManager.getCurrentProject().getSpatialReference();
                // Takes the center of the projected geometry's extent and projects it back into
                // the project's reference; for a point feature that center is the point itself.
                Point point = (Point) GeometryEngine.project(tmpGeometry.getExtent().getCenter(),
                    spatialReference);
                cv.put(fieldName, point.getX());

            } else if (field.field_type == 8) {
                Geometry tmpGeometry = GeometryEngine.project(feature.getGeometry(),
                    SpatialReferences.getWebMercator());
                SpatialReference spatialReference =
                    ProjectManager.getCurrentProject().getSpatialReference();
                Point point = (Point) GeometryEngine.project(tmpGeometry.getExtent().getCenter(),
                    spatialReference);
                cv.put(fieldName, point.getY());
            }
        }

        long fid = MapControl.getInstance().getFeatureId(feature);
        // A layer without measurement fields causes no database write.
        if (cv.size() > 0) {
            ProjectManager.getCurrentProject().getST1DBManager().getDatabase(layerId)
                .updateFeature(fid, cv);
        }
    }
}

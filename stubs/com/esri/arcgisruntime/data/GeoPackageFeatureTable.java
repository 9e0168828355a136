// Stand-in for ArcGIS Runtime 100.x (not served): a feature table of a GeoPackage.
package com.esri.arcgisruntime.data;

import android.database.sqlite.SQLiteDatabase;

import com.esri.arcgisruntime.geometry.GeometryType;
import com.esri.arcgisruntime.geometry.SpatialReference;

public class GeoPackageFeatureTable extends FeatureTable {
    private final GeoPackage geoPackage;

    GeoPackageFeatureTable(GeoPackage geoPackage, String tableName, String geometryColumn, GeometryType geometryType,
                           SpatialReference spatialReference, int srsId) {
        super(tableName, geometryColumn, geometryType, spatialReference, srsId);
        this.geoPackage = geoPackage;
    }

    @Override
    SQLiteDatabase database() {
        return geoPackage.database();
    }

    public GeoPackage getGeoPackage() {
        return geoPackage;
    }
}

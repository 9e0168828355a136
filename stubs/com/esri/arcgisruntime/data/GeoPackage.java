// Stand-in for ArcGIS Runtime 100.x (not served): a GeoPackage file opened through Android SQLite;
// loading lists its feature tables (gpkg_geometry_columns) and tile tables (gpkg_contents).
package com.esri.arcgisruntime.data;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.GeometryType;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.geometry.SpatialReferences;
import com.esri.arcgisruntime.loadable.Loadable;
import com.esri.arcgisruntime.raster.GeoPackageRaster;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class GeoPackage extends Loadable {
    private final String path;
    private SQLiteDatabase db;
    private final List<GeoPackageFeatureTable> featureTables = new ArrayList<>();
    private final List<GeoPackageRaster> rasters = new ArrayList<>();

    public GeoPackage(String path) {
        this.path = path;
    }

    SQLiteDatabase database() {
        return db;
    }

    @Override
    protected boolean onLoad() {
        if (!new File(path).isFile()) return false;
        db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
        try {
            readContents();
        } catch (RuntimeException e) {
            db.close();
            throw e;
        }
        return true;
    }

    private void readContents() {
        if (hasTable("gpkg_geometry_columns")) try (Cursor c = db.rawQuery("SELECT table_name, column_name, geometry_type_name, srs_id FROM gpkg_geometry_columns", null)) {
            while (c.moveToNext()) {
                int srsId = c.getInt(3);
                featureTables.add(new GeoPackageFeatureTable(this, c.getString(0), c.getString(1),
                        geometryType(c.getString(2)), spatialReference(srsId), srsId));
            }
        }
        if (!hasTable("gpkg_tile_matrix_set")) return;
        try (Cursor c = db.rawQuery("SELECT c.table_name, m.min_x, m.min_y, m.max_x, m.max_y, m.srs_id FROM gpkg_contents c"
                + " LEFT JOIN gpkg_tile_matrix_set m ON m.table_name = c.table_name WHERE c.data_type = ?", new String[]{"tiles"})) {
            while (c.moveToNext()) {
                Envelope extent = c.isNull(1) ? null
                        : new Envelope(c.getDouble(1), c.getDouble(2), c.getDouble(3), c.getDouble(4), spatialReference(c.getInt(5)));
                rasters.add(new GeoPackageRaster(path, c.getString(0), extent));
            }
        }
    }

    private boolean hasTable(String name) {
        try (Cursor c = db.rawQuery("SELECT 1 FROM sqlite_master WHERE type = 'table' AND name = ?", new String[]{name})) {
            return c.moveToFirst();
        }
    }

    private static GeometryType geometryType(String name) {
        switch (name == null ? "" : name.toUpperCase(Locale.US)) {
            case "POINT":
                return GeometryType.POINT;
            case "MULTIPOINT":
                return GeometryType.MULTIPOINT;
            case "LINESTRING":
            case "MULTILINESTRING":
                return GeometryType.POLYLINE;
            case "POLYGON":
            case "MULTIPOLYGON":
                return GeometryType.POLYGON;
            default:
                return GeometryType.UNKNOWN;
        }
    }

    private static SpatialReference spatialReference(int srsId) {
        if (srsId == 4326) return SpatialReferences.getWgs84();
        if (srsId == 3857) return SpatialReferences.getWebMercator();
        try {
            return srsId > 0 ? SpatialReference.create(srsId) : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    public List<GeoPackageFeatureTable> getGeoPackageFeatureTables() {
        return featureTables;
    }

    public List<GeoPackageRaster> getGeoPackageRasters() {
        return rasters;
    }

    public void close() {
        if (db != null) db.close();
    }
}

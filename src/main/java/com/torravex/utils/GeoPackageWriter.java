/*
 * Opens or creates a SQLite file and makes it a minimal GeoPackage for one feature table. The
 * constructor creates the core tables, registers the table and its geometry column under srs 4326,
 * and opens a transaction. That transaction stays open across addColumn and insert calls until
 * close commits it. Schema statements use create-if-not-exists and insert-or-ignore, so reopening
 * an existing file in append mode keeps its earlier registrations and rows.
 */
package com.torravex.utils;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.nio.ByteOrder;

import mil.nga.geopackage.geom.GeoPackageGeometryData;
import mil.nga.wkb.geom.Geometry;

/**
 * Writes one feature table of an ST1 layer file: a GeoPackage whose table holds "fid" and "geom"
 * (GeoPackage geometry blobs, EPSG:4326, little-endian) plus attribute columns. Rows are written
 * in one transaction that close commits.
 */
public class GeoPackageWriter {
    /**
     * WKT definitions stored in the spatial reference rows for ids 4326 and 3857.
     */
    private static final String WGS84 = "GEOGCS[\"WGS 84\",DATUM[\"WGS_1984\",SPHEROID[\"WGS 84\",6378137,298.257223563]],PRIMEM[\"Greenwich\",0],UNIT[\"degree\",0.0174532925199433]]";
    private static final String WEB_MERCATOR = "PROJCS[\"WGS 84 / Pseudo-Mercator\"," + WGS84 + ",PROJECTION[\"Mercator_1SP\"],PARAMETER[\"central_meridian\",0],PARAMETER[\"scale_factor\",1],PARAMETER[\"false_easting\",0],PARAMETER[\"false_northing\",0],UNIT[\"metre\",1]]";

    private final SQLiteDatabase db;
    private final String table;

    /**
     * @param geometryType the gpkg_geometry_columns type name: POINT, MULTIPOINT, LINESTRING,
     *                     POLYGON or GEOMETRY
     * @param replace      delete an existing file first; otherwise rows are appended to it
     */
    public GeoPackageWriter(String path, String table, String geometryType, boolean replace) {
        if (replace) {
            // Deleting before opening gives a fresh database; if no file exists, there is simply
            // nothing to delete.
            new File(path).delete();
        }
        this.table = table;
        db = SQLiteDatabase.openOrCreateDatabase(path, null);
        // gpkg_contents has to exist before the registration insert below writes into it.
        createCoreTables(db);
        db.execSQL("create table if not exists gpkg_geometry_columns (table_name text not null, column_name text not null, geometry_type_name text not null, srs_id integer not null, z tinyint not null, m tinyint not null, primary key (table_name, column_name))");
        db.execSQL("create table if not exists " + table + " (fid integer primary key autoincrement, geom blob)");
        // The table name doubles as the identifier. With insert or ignore, an existing
        // registration for this table is kept, including its old identifier.
        db.execSQL("insert or ignore into gpkg_contents (table_name, data_type, identifier, srs_id) values (?, 'features', ?, 4326)", new Object[]{table, table});
        db.execSQL("insert or ignore into gpkg_geometry_columns values (?, 'geom', ?, 4326, 0, 0)", new Object[]{table, geometryType});
        // Begun last so that the schema statements above commit on their own. Everything from here
        // to close is one transaction, and its rows are rolled back unless close marks it
        // successful.
        db.beginTransaction();
    }

    /**
     * The GeoPackage header tables with the WGS84 and Web Mercator systems.
     */
    public static void createCoreTables(SQLiteDatabase db) {
        // Sets the database header's application_id field. This runs on every open and writes the
        // same constant each time.
        db.execSQL("PRAGMA application_id = 1196444487");
        db.execSQL("create table if not exists gpkg_spatial_ref_sys (srs_name text not null, srs_id integer not null primary key, organization text not null, organization_coordsys_id integer not null, definition text not null, description text)");
        // The rows for ids -1, 0, 4326 and 3857 use insert or ignore, so existing rows with these
        // ids are left unchanged.
        db.execSQL("insert or ignore into gpkg_spatial_ref_sys values ('Undefined cartesian SRS', -1, 'NONE', -1, 'undefined', null), ('Undefined geographic SRS', 0, 'NONE', 0, 'undefined', null), ('WGS 84', 4326, 'EPSG', 4326, ?, null), ('WGS 84 / Pseudo-Mercator', 3857, 'EPSG', 3857, ?, null)",
                new Object[]{WGS84, WEB_MERCATOR});
        db.execSQL("create table if not exists gpkg_contents (table_name text not null primary key, data_type text not null, identifier text unique, description text default '', last_change datetime not null default (strftime('%Y-%m-%dT%H:%M:%fZ','now')), min_x double, min_y double, max_x double, max_y double, srs_id integer)");
    }

    /**
     * Adds a column unless the table already has it (append mode).
     */
    public void addColumn(String name, String sqlType) {
        try {
            // Any failure is swallowed, including the duplicate-column error in append mode.
            db.execSQL("alter table " + table + " add column " + name + " " + sqlType);
        } catch (Exception ignored) {
        }
    }

    /**
     * Returns the new fid, or -1 when the row could not be written.
     */
    public long insert(Geometry geometry, ContentValues values) {
        try {
            // Each geometry is wrapped with srs 4326 and little-endian byte order before being
            // serialized into the geom column.
            GeoPackageGeometryData data = new GeoPackageGeometryData(4326);
            data.setByteOrder(ByteOrder.LITTLE_ENDIAN);
            data.setGeometry(geometry);
            // values is modified in place: the caller's ContentValues gains a geom entry.
            values.put("geom", data.toBytes());
            // SQLiteDatabase.insert itself returns -1 when an insert fails, so both failure paths
            // give the same result.
            return db.insert(table, null, values);
        } catch (Exception e) {
            return -1;
        }
    }

    public void close() {
        // Marks the open transaction successful before ending it, which commits every row and
        // column added since the constructor.
        db.setTransactionSuccessful();
        db.endTransaction();
        db.close();
    }
}

/*
 * open creates or opens the GeoPackage file, adding the core and tile tables and the contents and
 * matrix-set rows; saveTile then writes tiles into it. Every insert except the tile data uses
 * "insert or ignore", so reopening an existing file keeps the first extent and matrix rows it was
 * given.
 */
package com.torravex.download;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.torravex.utils.GeoPackageWriter;

/**
 * A GeoPackage tile pyramid in Web Mercator (EPSG:3857): table "tiles" holds each downloaded
 * tile by zoom level, column (X) and row (Y from the top), and gpkg_tile_matrix gets one 256-pixel
 * matrix per zoom level the first time that level stores a tile.
 */
final class TileStore {
    private static final String TABLE = "tiles";
    /**
     * Half the width of the square Web Mercator world in meters, used as the ± extent of the
     * matrix set so that each zoom grid matches global XYZ tiling.
     */
    private static final double HALF_WORLD = 20037508.342789244;

    SQLiteDatabase handle;

    private TileStore(SQLiteDatabase handle) {
        this.handle = handle;
    }

    /**
     * Returns null when the file cannot be created.
     */
    static TileStore open(String path, TileBounds bounds) {
        try {
            SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(path, null);
            GeoPackageWriter.createCoreTables(db);
            db.execSQL("create table if not exists gpkg_tile_matrix_set (table_name text not null primary key, srs_id integer not null, min_x double not null, min_y double not null, max_x double not null, max_y double not null)");
            db.execSQL("create table if not exists gpkg_tile_matrix (table_name text not null, zoom_level integer not null, matrix_width integer not null, matrix_height integer not null, tile_width integer not null, tile_height integer not null, pixel_x_size double not null, pixel_y_size double not null, primary key (table_name, zoom_level))");
            db.execSQL("create table if not exists " + TABLE + " (id integer primary key autoincrement, zoom_level integer not null, tile_column integer not null, tile_row integer not null, tile_data blob not null, unique (zoom_level, tile_column, tile_row))");
            // The contents extent is the requested area, while the matrix set below always spans
            // the whole world.
            MercatorPoint min = TileGrid.toMercator(new MercatorPoint(bounds.minX, bounds.minY));
            MercatorPoint max = TileGrid.toMercator(new MercatorPoint(bounds.maxX, bounds.maxY));
            db.execSQL("insert or ignore into gpkg_contents (table_name, data_type, identifier, min_x, min_y, max_x, max_y, srs_id) values (?, 'tiles', ?, ?, ?, ?, ?, 3857)",
                    new Object[]{TABLE, TABLE, min.easting, min.northing, max.easting, max.northing});
            db.execSQL("insert or ignore into gpkg_tile_matrix_set values (?, 3857, ?, ?, ?, ?)",
                    new Object[]{TABLE, -HALF_WORLD, -HALF_WORLD, HALF_WORLD, HALF_WORLD});
            return new TileStore(db);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Replaces a tile already stored at the same place.
     */
    synchronized void saveTile(int level, int row, int col, byte[] data) {
        // Synchronized so that parallel downloads do not interleave the matrix insert and the tile
        // insert on the shared handle; size is 2^level tiles per side, and level must stay below
        // 63 for the shift to give a positive count.
        long size = 1L << level;
        // Meters per pixel at this level; for example, level 2 gives size 4 and pixel =
        // 40075016.685578488 / 1024 ≈ 39135.76.
        double pixel = 2 * HALF_WORLD / (256 * size);
        // Runs for every tile, but adds the matrix row only the first time a level appears.
        handle.execSQL("insert or ignore into gpkg_tile_matrix values (?, ?, ?, ?, 256, 256, ?, ?)",
                new Object[]{TABLE, level, size, size, pixel, pixel});
        ContentValues values = new ContentValues();
        values.put("zoom_level", level);
        values.put("tile_column", col);
        values.put("tile_row", row);
        values.put("tile_data", data);
        // The unique (zoom_level, tile_column, tile_row) constraint turns a repeated tile into a
        // delete and insert, so the replaced tile gets a new id.
        handle.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }
}

/*
 * Turns a set of zoom levels and a longitude/latitude box into column and row ranges, counts the
 * tiles, and hands out tile keys one at a time from a shared cursor. Workers call nextTile
 * concurrently, and synchronization makes sure each index from 0 to total minus one is issued
 * once. Keys come out in the set's iteration order of levels, then row by row.
 */
package com.torravex.download;

import java.util.Set;

final class TileGrid {
    private static final double ONE = 1.0;
    private Set<Integer> levels;
    private TileBounds bounds;
    /**
     * Cursor into the per-level tile ranges laid end to end; also the number of keys issued so
     * far.
     */
    private long done = 0L;
    private long total = 0L;

    TileGrid(Set<Integer> levels, TileBounds bounds) {
        this.levels = levels;
        this.bounds = bounds;
        done = 0L;
        total = countTiles(this.levels, this.bounds);
    }

    /**
     * Longitude scales linearly, and latitude goes through ln(tan((90 + lat)·π/360)), is converted
     * back to degrees and is scaled by the same factor; latitude 0 gives northing 0.
     */
    static MercatorPoint toMercator(MercatorPoint coordinate) {
        MercatorPoint meters = new MercatorPoint();
        double easting = coordinate.easting * 20037508.34 / 180.0;
        double northing = Math.log(Math.tan(Math.PI * (90.0 + coordinate.northing) / 360.0))
                / (Math.PI / 180.0);
        northing = northing * 20037508.34 / 180.0;
        meters.easting = easting;
        meters.northing = northing;
        return meters;
    }

    /**
     * Maps degrees to fractions of the world: longitude -180 to 180 becomes 0 to 1, latitude 0
     * becomes 0.5, and northern latitudes give smaller values, so the top edge is row 0.
     */
    private static MercatorPoint toTileSpace(MercatorPoint coordinate) {
        MercatorPoint mercatorPoint = new MercatorPoint();
        double x = coordinate.easting / 180.0;
        double y = Math.log(Math.tan(Math.PI * (90.0 + coordinate.northing) / 360.0))
                / (Math.PI / 180.0);
        y = y / 180.0;
        mercatorPoint.easting = ((x + 1) * 0.5);
        mercatorPoint.northing = ((1 - y) * 0.5);
        return mercatorPoint;
    }

    final long totalTileCount() {
        return countTiles(this.levels, this.bounds);
    }

    static long countTiles(Set<Integer> levels, TileBounds bounds) {
        if (levels == null || bounds == null) {
            return 0L;
        }
        long tileCount = 0L;
        for (Integer level : levels) {
            int arrayLen = (int) Math.pow(2.0, level);
            // The top-left corner (minX, maxY) and the bottom-right corner (maxX, minY) give the
            // lowest and highest indices; e.g. longitude 0 to 90 at latitude 0 on level 2 (4 tiles
            // per axis) gives columns 2 to 3 and row 2, so 2 tiles.
            MercatorPoint startPoint = toTileSpace(new MercatorPoint(bounds.minX, bounds.maxY));
            MercatorPoint endPoint = toTileSpace(new MercatorPoint(bounds.maxX, bounds.minY));
            // The cast truncates a fraction to the index of the tile that contains it; the ranges
            // are inclusive, hence the +1 below.
            int startX = (int) (startPoint.easting * arrayLen);
            int startY = (int) (startPoint.northing * arrayLen);
            int endX = (int) (endPoint.easting * arrayLen);
            int endY = (int) (endPoint.northing * arrayLen);
            tileCount += (endX - startX + 1) * (endY - startY + 1);
        }
        return tileCount;
    }

    final synchronized TileKey nextTile() {
        // Once every index has been issued, each further call returns null, which ends the
        // workers' loops.
        if (done >= total) return null;
        long tileOffset = 0L;
        for (Integer level : levels) {
            int arrayLen = (int) Math.pow(2.0, level);
            MercatorPoint startPoint = toTileSpace(new MercatorPoint(bounds.minX, bounds.maxY));
            MercatorPoint endPoint = toTileSpace(new MercatorPoint(bounds.maxX, bounds.minY));
            int startX = (int) (startPoint.easting * arrayLen);
            int startY = (int) (startPoint.northing * arrayLen);
            int endX = (int) (endPoint.easting * arrayLen);
            int endY = (int) (endPoint.northing * arrayLen);
            int dx = endX - startX + 1;
            int dy = endY - startY + 1;
            long tileCount = dx * dy;
            // Finds the level whose block of indices contains done, then maps the offset row by
            // row; e.g. with 2 columns, i = 3 gives row startY + 1 and column startX + 1.
            if (done >= tileOffset && done < tileOffset + tileCount) {
                long i = done - tileOffset;
                int row = startY + (int) (i / dx);
                int col = startX + (int) (i % dx);
                done++;
                return new TileKey(level, row, col);
            }
            tileOffset += tileCount;
        }
        return null;
    }

    /**
     * Rewinds the cursor to the first tile.
     */
    private void reset() {
        this.done = 0L;
    }
}

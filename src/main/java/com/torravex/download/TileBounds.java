/*
 * Longitude and latitude extent in degrees, which TileStore converts to Web Mercator for the
 * gpkg_contents row.
 */
package com.torravex.download;

/**
 * Download area in WGS84 degrees.
 */
final class TileBounds {
    double minX;
    double minY;
    double maxX;
    double maxY;

    TileBounds(double minX, double minY, double maxX, double maxY) {
        this.minX = minX;
        this.minY = minY;
        this.maxX = maxX;
        this.maxY = maxY;
    }
}

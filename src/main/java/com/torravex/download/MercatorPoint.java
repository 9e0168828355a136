/*
 * Mutable coordinate pair whose fields hold degrees, projected values or tile-space fractions
 * depending on the caller.
 */
package com.torravex.download;

final class MercatorPoint {
    double easting;
    double northing;

    MercatorPoint() {
        this.easting = 0.0;
        this.northing = 0.0;
    }

    MercatorPoint(double easting, double northing) {
        this.easting = easting;
        this.northing = northing;
    }
}

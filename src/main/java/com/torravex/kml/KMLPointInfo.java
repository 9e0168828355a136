/*
 * Mutable longitude and latitude pair that prints as a KML coordinate; for example, lon 116.5 and
 * lat 39.9 give "116.5,39.9".
 */
package com.torravex.kml;

/**
 * One coordinate tuple in WGS84 degrees.
 */
public class KMLPointInfo {
    public double lon;
    public double lat;

    public KMLPointInfo(double lon, double lat) {
        this.lon = lon;
        this.lat = lat;
    }

    /**
     * The KML coordinates form "lon,lat".
     */
    @Override
    public String toString() {
        return lon + "," + lat;
    }
}

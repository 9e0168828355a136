// Stand-in for ArcGIS Runtime 100.x (not served): the nearest vertex found by GeometryEngine.nearestVertex.
package com.esri.arcgisruntime.geometry;

public class ProximityResult {
    private final Point coordinate;
    private final double distance;

    ProximityResult(Point coordinate, double distance) {
        this.coordinate = coordinate;
        this.distance = distance;
    }

    public Point getCoordinate() {
        return coordinate;
    }

    public double getDistance() {
        return distance;
    }
}

// Stand-in for ArcGIS Runtime 100.x (not served): a scene camera (the point it looks at, distance
// or altitude, heading, pitch, roll).
package com.esri.arcgisruntime.mapping.view;

import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReferences;

public class Camera {
    private final Point location;
    private final double distance;
    private final double heading;
    private final double pitch;
    private final double roll;

    public Camera(Point lookAtPoint, double distance, double heading, double pitch, double roll) {
        // Keeps the look-at point as the location, unlike ArcGIS Runtime, which places the camera
        // at the given distance from that point and returns its own position.
        this.location = lookAtPoint;
        this.distance = distance;
        this.heading = heading;
        this.pitch = pitch;
        this.roll = roll;
    }

    public Camera(double latitude, double longitude, double altitude, double heading, double pitch, double roll) {
        this(new Point(longitude, latitude, SpatialReferences.getWgs84()), altitude, heading, pitch, roll);
    }

    public Point getLocation() {
        return location;
    }

    public double getDistance() {
        return distance;
    }

    /** A camera looking at the point from the same distance, with the new angles. */
    public Camera rotateAround(Point targetPoint, double heading, double pitch, double roll) {
        return new Camera(targetPoint, distance, heading, pitch, roll);
    }

    public double getHeading() {
        return heading;
    }

    public double getPitch() {
        return pitch;
    }

    public double getRoll() {
        return roll;
    }
}

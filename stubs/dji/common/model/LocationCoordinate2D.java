// Stand-in for the DJI Mobile SDK 4.x (a device; the served jar does not load on the JVM): a home point sent to the aircraft.
package dji.common.model;

/**
 * No getters, unlike the SDK class.
 */
public class LocationCoordinate2D {
    private final double latitude;
    private final double longitude;

    public LocationCoordinate2D(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}

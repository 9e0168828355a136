// Stand-in for the DJI Mobile SDK 4.x (a device; the served jar does not load on the JVM): the aircraft position.
package dji.common.flightcontroller;

/**
 * Lacks the SDK's getAltitude.
 */
public abstract class LocationCoordinate3D {
    public abstract double getLatitude();

    public abstract double getLongitude();
}

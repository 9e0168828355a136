// Stand-in for the DJI Mobile SDK 4.x (a device; the served jar does not load on the JVM): flight state, reported only by a connected aircraft.
package dji.common.flightcontroller;

public abstract class FlightControllerState {
    public abstract LocationCoordinate3D getAircraftLocation();

    public abstract String getFlightModeString();

    public interface Callback {
        void onUpdate(FlightControllerState state);
    }
}

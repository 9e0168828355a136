// Stand-in for the DJI Mobile SDK 4.x (a device; the served jar does not load on the JVM): a key naming one value of a component.
package dji.keysdk;

public class FlightControllerKey {
    public static final String IMU_STATE = "IMUState";

    private final String param;

    private FlightControllerKey(String param) {
        this.param = param;
    }

    public static FlightControllerKey create(String param) {
        return new FlightControllerKey(param);
    }
}

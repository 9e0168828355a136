// Stand-in for the DJI Mobile SDK 4.x (a device; the served jar does not load on the JVM): a key naming one value of a component.
package dji.keysdk;

public class RemoteControllerKey {
    public static final String BATTERY_STATE = "BatteryState";

    private final String param;

    private RemoteControllerKey(String param) {
        this.param = param;
    }

    public static RemoteControllerKey create(String param) {
        return new RemoteControllerKey(param);
    }
}

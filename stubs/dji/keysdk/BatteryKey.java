// Stand-in for the DJI Mobile SDK 4.x (a device; the served jar does not load on the JVM): a key naming one value of a component.
package dji.keysdk;

public class BatteryKey {
    public static final String CHARGE_REMAINING_IN_PERCENT = "ChargeRemainingInPercent";

    private final String param;

    private BatteryKey(String param) {
        this.param = param;
    }

    public static BatteryKey create(String param) {
        return new BatteryKey(param);
    }
}

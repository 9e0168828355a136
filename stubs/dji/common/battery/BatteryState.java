// Stand-in for the DJI Mobile SDK 4.x (a device; the served jar does not load on the JVM): aircraft battery, reported only by a connected aircraft.
package dji.common.battery;

public abstract class BatteryState {
    public abstract float getTemperature();

    public abstract int getChargeRemainingInPercent();

    public interface Callback {
        void onUpdate(BatteryState state);
    }
}

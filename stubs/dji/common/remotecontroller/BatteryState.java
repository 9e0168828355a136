// Stand-in for the DJI Mobile SDK 4.x (a device; the served jar does not load on the JVM): remote-controller battery, reported only by a connected controller.
package dji.common.remotecontroller;

public abstract class BatteryState {
    public abstract int getRemainingChargeInPercent();

    public interface Callback {
        void onUpdate(BatteryState state);
    }
}

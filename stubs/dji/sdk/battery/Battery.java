// Stand-in for the DJI Mobile SDK 4.x (a device; the served jar does not load on the JVM): the aircraft battery.
package dji.sdk.battery;

import dji.common.battery.BatteryState;

public abstract class Battery {
    public abstract void setStateCallback(BatteryState.Callback callback);
}

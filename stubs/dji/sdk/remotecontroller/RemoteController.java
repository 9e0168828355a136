// Stand-in for the DJI Mobile SDK 4.x (a device; the served jar does not load on the JVM): the remote controller.
package dji.sdk.remotecontroller;

import dji.common.remotecontroller.BatteryState;

public abstract class RemoteController {
    public abstract void setChargeRemainingCallback(BatteryState.Callback callback);
}

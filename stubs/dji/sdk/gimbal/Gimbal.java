// Stand-in for the DJI Mobile SDK 4.x (a device; the served jar does not load on the JVM): the gimbal.
package dji.sdk.gimbal;

import dji.common.gimbal.XPortState;

public abstract class Gimbal {
    public abstract void setBalanceCheckCallback(XPortState.GimbalBalanceDetectionState.Callback callback);
}

// Stand-in for the DJI Mobile SDK 4.x (a device; the served jar does not load on the JVM): a connected product (none here: see DJISDKManager).
package dji.sdk.base;

import dji.common.product.Model;
import dji.sdk.battery.Battery;
import dji.sdk.camera.Camera;
import dji.sdk.gimbal.Gimbal;

public abstract class BaseProduct {
    public abstract boolean isConnected();

    public abstract Model getModel();

    public abstract Battery getBattery();

    public abstract Gimbal getGimbal();

    public abstract Camera getCamera();
}

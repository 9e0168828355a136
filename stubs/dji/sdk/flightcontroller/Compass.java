// Stand-in for the DJI Mobile SDK 4.x (a device; the served jar does not load on the JVM): the aircraft compass.
package dji.sdk.flightcontroller;

import dji.common.flightcontroller.CompassCalibrationState;
import dji.common.util.CommonCallbacks;

public abstract class Compass {
    public abstract boolean isCalibrating();

    public abstract void startCalibration(CommonCallbacks.CompletionCallback callback);

    public abstract void stopCalibration(CommonCallbacks.CompletionCallback callback);

    public abstract void setCalibrationStateCallback(CompassCalibrationState.Callback callback);

    public abstract CompassCalibrationState getCalibrationState();
}

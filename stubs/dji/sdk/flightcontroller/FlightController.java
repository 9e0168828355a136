// Stand-in for the DJI Mobile SDK 4.x (a device; the served jar does not load on the JVM): the flight controller.
package dji.sdk.flightcontroller;

import dji.common.flightcontroller.ConnectionFailSafeBehavior;
import dji.common.flightcontroller.FlightControllerState;
import dji.common.flightcontroller.imu.IMUState;
import dji.common.model.LocationCoordinate2D;
import dji.common.util.CommonCallbacks;

/**
 * As in the other SDK stubs, each method is abstract with no body and reaches no aircraft; the
 * SDK's class sends these reads and settings to the connected flight controller and reports
 * through the callbacks.
 */
public abstract class FlightController {
    public abstract void setIMUStateCallback(IMUState.Callback callback);

    public abstract int getIMUCount();

    public abstract Compass getCompass();

    public abstract void setStateCallback(FlightControllerState.Callback callback);

    public abstract void getSmartReturnToHomeEnabled(CommonCallbacks.CompletionCallbackWith<Boolean> callback);

    public abstract void setSmartReturnToHomeEnabled(boolean enabled, CommonCallbacks.CompletionCallback callback);

    public abstract void setHomeLocation(LocationCoordinate2D home, CommonCallbacks.CompletionCallback callback);

    public abstract void startTakeoff(CommonCallbacks.CompletionCallback callback);

    public abstract void getGoHomeHeightInMeters(CommonCallbacks.CompletionCallbackWith<Integer> callback);

    public abstract void setGoHomeHeightInMeters(int height, CommonCallbacks.CompletionCallback callback);

    public abstract void getMaxFlightHeight(CommonCallbacks.CompletionCallbackWith<Integer> callback);

    public abstract void setMaxFlightHeight(int height, CommonCallbacks.CompletionCallback callback);

    public abstract void getMaxFlightRadius(CommonCallbacks.CompletionCallbackWith<Integer> callback);

    public abstract void setMaxFlightRadius(int radius, CommonCallbacks.CompletionCallback callback);

    public abstract void getConnectionFailSafeBehavior(CommonCallbacks.CompletionCallbackWith<ConnectionFailSafeBehavior> callback);

    public abstract void setConnectionFailSafeBehavior(ConnectionFailSafeBehavior behavior, CommonCallbacks.CompletionCallback callback);
}

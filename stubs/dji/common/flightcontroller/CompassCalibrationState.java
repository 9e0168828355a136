// Stand-in for the DJI Mobile SDK 4.x (a device; the served jar does not load on the JVM): compass calibration states.
package dji.common.flightcontroller;

public enum CompassCalibrationState {
    NOT_CALIBRATING, HORIZONTAL, VERTICAL, SUCCESSFUL, FAILED, UNKNOWN;

    public interface Callback {
        void onUpdate(CompassCalibrationState state);
    }
}

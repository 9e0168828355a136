// Stand-in for the DJI Mobile SDK 4.x (a device; the served jar does not load on the JVM): IMU sensor states.
package dji.common.flightcontroller.imu;

/**
 * Fewer states than the SDK enum.
 */
public enum SensorState {
    NORMAL_BIAS, MEDIUM_BIAS
}

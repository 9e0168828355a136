// Stand-in for the DJI Mobile SDK 4.x (a device; the served jar does not load on the JVM): IMU state, reported only by a connected aircraft.
package dji.common.flightcontroller.imu;

public abstract class IMUState {
    public abstract SensorState getGyroscopeState();

    public interface Callback {
        void onUpdate(IMUState state);
    }
}

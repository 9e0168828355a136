// Stand-in for the DJI Mobile SDK 4.x (a device; the served jar does not load on the JVM): camera system state, reported only by a connected camera.
package dji.common.camera;

public abstract class SystemState {
    public abstract int getCurrentVideoRecordingTimeInSeconds();

    public abstract boolean isRecording();

    public interface Callback {
        void onUpdate(SystemState state);
    }
}

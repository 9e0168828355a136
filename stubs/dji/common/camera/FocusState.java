// Stand-in for the DJI Mobile SDK 4.x (a device; the served jar does not load on the JVM): focus state, reported only by a connected camera.
package dji.common.camera;

public abstract class FocusState {
    public abstract boolean isFocusAssistantEnabledForAF();

    public abstract SettingsDefinitions.FocusMode getFocusMode();

    public interface Callback {
        void onUpdate(FocusState state);
    }
}

// Stand-in for the DJI Mobile SDK 4.x (a device; the served jar does not load on the JVM): storage state, reported only by a connected camera.
package dji.common.camera;

public abstract class StorageState {
    public abstract int getRemainingSpaceInMB();

    public abstract SettingsDefinitions.StorageLocation getStorageLocation();

    public abstract boolean isInserted();

    public interface Callback {
        void onUpdate(StorageState state);
    }
}

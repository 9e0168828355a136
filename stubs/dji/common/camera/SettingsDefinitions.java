// Stand-in for the DJI Mobile SDK 4.x (a device; the served jar does not load on the JVM): settings enums.
package dji.common.camera;

/**
 * Far fewer values than the SDK.
 */
public final class SettingsDefinitions {
    public enum CameraMode { RECORD_VIDEO }

    public enum ShootPhotoMode { SINGLE }

    public enum FocusMode { AUTO, MANUAL }

    public enum StorageLocation { SDCARD, INTERNAL_STORAGE }
}

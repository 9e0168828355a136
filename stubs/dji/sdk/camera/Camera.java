// Stand-in for the DJI Mobile SDK 4.x (a device; the served jar does not load on the JVM): the aircraft camera.
package dji.sdk.camera;

import dji.common.camera.FocusState;
import dji.common.camera.SettingsDefinitions;
import dji.common.camera.StorageState;
import dji.common.camera.SystemState;
import dji.common.util.CommonCallbacks;

/**
 * Every method here is abstract with no body, so nothing acts on a camera unless a subclass
 * supplies one; the SDK's own class carries these calls out on the connected camera.
 */
public abstract class Camera {
    public abstract void setSystemStateCallback(SystemState.Callback callback);

    public abstract void setShootPhotoMode(SettingsDefinitions.ShootPhotoMode mode, CommonCallbacks.CompletionCallback callback);

    public abstract void startShootPhoto(CommonCallbacks.CompletionCallback callback);

    public abstract void getMode(CommonCallbacks.CompletionCallbackWith<SettingsDefinitions.CameraMode> callback);

    public abstract void setMode(SettingsDefinitions.CameraMode mode, CommonCallbacks.CompletionCallback callback);

    public abstract void startRecordVideo(CommonCallbacks.CompletionCallback callback);

    public abstract void stopRecordVideo(CommonCallbacks.CompletionCallback callback);

    public abstract void setStorageStateCallBack(StorageState.Callback callback);

    public abstract void setStorageLocation(SettingsDefinitions.StorageLocation location, CommonCallbacks.CompletionCallback callback);

    public abstract void setFocusStateCallback(FocusState.Callback callback);

    public abstract void setFocusMode(SettingsDefinitions.FocusMode mode, CommonCallbacks.CompletionCallback callback);
}

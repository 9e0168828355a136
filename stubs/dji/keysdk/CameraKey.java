// Stand-in for the DJI Mobile SDK 4.x (a device; the served jar does not load on the JVM): a key naming one value of a component.
package dji.keysdk;

public class CameraKey {
    public static final String STORAGE_STATE = "StorageState";

    private final String param;

    private CameraKey(String param) {
        this.param = param;
    }

    public static CameraKey create(String param) {
        return new CameraKey(param);
    }
}

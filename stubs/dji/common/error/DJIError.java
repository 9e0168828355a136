// Stand-in for the DJI Mobile SDK 4.x (a device; the served jar does not load on the JVM): an SDK error.
package dji.common.error;

public abstract class DJIError {
    public abstract String getDescription();
}

// Stand-in for the DJI Mobile SDK 4.x (a device; the served jar does not load on the JVM): product models.
package dji.common.product;

/**
 * Only one SDK model here.
 */
public enum Model {
    UNKNOWN_AIRCRAFT
}

// Stand-in for the DJI Mobile SDK 4.x (a device; the served jar does not load on the JVM): lost-link behaviours.
package dji.common.flightcontroller;

public enum ConnectionFailSafeBehavior {
    GO_HOME, HOVER, LANDING
}

// Stand-in for the DJI Mobile SDK 4.x (a device; the served jar does not load on the JVM): a connected aircraft.
package dji.sdk.products;

import dji.sdk.base.BaseProduct;
import dji.sdk.flightcontroller.FlightController;
import dji.sdk.remotecontroller.RemoteController;

public abstract class Aircraft extends BaseProduct {
    public abstract FlightController getFlightController();

    public abstract RemoteController getRemoteController();
}

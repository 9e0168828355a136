// Stand-in for ArcGIS Runtime 100.x (not served).
package com.esri.arcgisruntime.loadable;

public class LoadStatusChangedEvent {
    private final LoadStatus newLoadStatus;

    public LoadStatusChangedEvent(LoadStatus newLoadStatus) {
        this.newLoadStatus = newLoadStatus;
    }

    public LoadStatus getNewLoadStatus() {
        return newLoadStatus;
    }
}

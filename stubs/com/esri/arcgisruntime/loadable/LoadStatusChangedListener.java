// Stand-in for ArcGIS Runtime 100.x (not served).
package com.esri.arcgisruntime.loadable;

public interface LoadStatusChangedListener {
    void loadStatusChanged(LoadStatusChangedEvent loadStatusChangedEvent);
}

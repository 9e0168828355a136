// Stand-in for ArcGIS Runtime 100.x (not served).
package com.esri.arcgisruntime.mapping.view;

public interface NavigationChangedListener {
    void navigationChanged(NavigationChangedEvent event);
}

// Stand-in for ArcGIS Runtime 100.x (not served).
package com.esri.arcgisruntime.mapping.view;

import java.util.EventObject;

public class NavigationChangedEvent extends EventObject {
    private final boolean navigating;

    public NavigationChangedEvent(Object source, boolean navigating) {
        super(source);
        this.navigating = navigating;
    }

    public boolean isNavigating() {
        return navigating;
    }
}

// Stand-in for ArcGIS Runtime 100.x (not served).
package com.esri.arcgisruntime.mapping.view;

import java.util.EventObject;

public class MapRotationChangedEvent extends EventObject {

    public MapRotationChangedEvent(Object source) {
        super(source);
    }
}

// Stand-in for ArcGIS Runtime 100.x (not served): the map view's touch listener that callers subclass.
package com.esri.arcgisruntime.mapping.view;

import android.content.Context;
import android.view.ScaleGestureDetector;

public class DefaultMapViewOnTouchListener extends DefaultGeoViewOnTouchListener {
    protected final MapView mMapView;

    public DefaultMapViewOnTouchListener(Context context, MapView mapView) {
        super(context, mapView);
        mMapView = mapView;
    }

    /** Pinch here always goes through the scale callbacks; there is no separate detector to swap. */
    public void setPinchToZoomGestureDetector(ScaleGestureDetector detector) {
    }
}

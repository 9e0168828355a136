// Stand-in for ArcGIS Runtime 100.x (not served): the scene view's touch listener that callers subclass.
package com.esri.arcgisruntime.mapping.view;

public class DefaultSceneViewOnTouchListener extends DefaultGeoViewOnTouchListener {

    public DefaultSceneViewOnTouchListener(SceneView sceneView) {
        // Gestures here move a flat view as on the map; ArcGIS Runtime's scene listener also tilts
        // and orbits the camera.
        super(sceneView.getContext(), sceneView);
    }
}

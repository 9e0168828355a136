// Stand-in for ArcGIS Runtime 100.x (not served): an elevation service by its URL (never fetched here).
package com.esri.arcgisruntime.mapping;

public class ArcGISTiledElevationSource extends ElevationSource {

    public ArcGISTiledElevationSource(String uri) {
    }
}

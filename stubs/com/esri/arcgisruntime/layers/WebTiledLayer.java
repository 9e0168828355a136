// Stand-in for ArcGIS Runtime 100.x (not served): a layer of web tiles addressed by a URL template with {level}, {row} and {col}; display state only.
package com.esri.arcgisruntime.layers;

public class WebTiledLayer extends Layer {

    public WebTiledLayer(String templateUri) {
    }
}

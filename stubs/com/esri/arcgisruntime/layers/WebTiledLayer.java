// Stand-in for ArcGIS Runtime 100.x (not served): a layer of web tiles by URL template (no tile is
// fetched here).
package com.esri.arcgisruntime.layers;

public class WebTiledLayer extends Layer {

    /**
     * The template is ignored; ArcGIS Runtime fetches tiles from it.
     */
    public WebTiledLayer(String templateUri) {
    }
}

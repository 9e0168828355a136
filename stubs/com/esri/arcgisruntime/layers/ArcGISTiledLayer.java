// Stand-in for ArcGIS Runtime 100.x (not served): a layer showing a tile package.
package com.esri.arcgisruntime.layers;

import com.esri.arcgisruntime.data.TileCache;

public class ArcGISTiledLayer extends Layer {

    /**
     * The tile cache is ignored, while ArcGIS Runtime draws its tiles.
     */
    public ArcGISTiledLayer(TileCache tileCache) {
    }
}

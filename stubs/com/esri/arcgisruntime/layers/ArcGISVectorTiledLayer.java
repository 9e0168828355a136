// Stand-in for ArcGIS Runtime 100.x (not served): a layer showing a vector tile package.
package com.esri.arcgisruntime.layers;

import com.esri.arcgisruntime.data.VectorTileCache;

public class ArcGISVectorTiledLayer extends Layer {

    /**
     * The vector tile cache is ignored, while ArcGIS Runtime draws its tiles.
     */
    public ArcGISVectorTiledLayer(VectorTileCache vectorTileCache) {
    }
}

// Stand-in for ArcGIS Runtime 100.x (not served): RGB band combination of a raster layer (display only).
package com.esri.arcgisruntime.raster;

import java.util.List;

public class RGBRenderer {

    /**
     * Every argument is ignored here; in ArcGIS Runtime they set how the bands are drawn.
     */
    public RGBRenderer(MinMaxStretchParameters stretchParameters, List<Integer> bandIndexes, List<Double> gammas, boolean estimateStatistics) {
    }
}

// Stand-in for ArcGIS Runtime 100.x (not served): min-max stretch values per band (display only).
package com.esri.arcgisruntime.raster;

import java.util.List;

public class MinMaxStretchParameters {

    /**
     * Both lists are dropped here; the ArcGIS Runtime class keeps them.
     */
    public MinMaxStretchParameters(List<Double> minValues, List<Double> maxValues) {
    }
}

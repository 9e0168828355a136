// Stand-in for ArcGIS Runtime 100.x (not served): a raster from a file, or the output of a raster
// function. Only a GeoPackage tile raster knows its extent here (no image decoding).
package com.esri.arcgisruntime.raster;

import com.esri.arcgisruntime.geometry.Envelope;

public class Raster {
    private final String path;
    private final RasterFunction function;

    public Raster(String path) {
        this.path = path;
        this.function = null;
    }

    public Raster(RasterFunction function) {
        this.path = null;
        this.function = function;
    }

    /** The extent, when known (null otherwise). */
    public Envelope getExtent() {
        if (function != null) {
            for (Raster r : function.getArguments().rasters.values()) {
                if (r != null) return r.getExtent();
            }
        }
        return null;
    }
}

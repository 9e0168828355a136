// Stand-in for ArcGIS Runtime 100.x (not served): the raster arguments of a raster function.
package com.esri.arcgisruntime.raster;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RasterFunctionArguments {
    final Map<String, Raster> rasters = new LinkedHashMap<>();

    public List<String> getRasterNames() {
        return new ArrayList<>(rasters.keySet());
    }

    public void setRaster(String name, Raster raster) {
        rasters.put(name, raster);
    }
}

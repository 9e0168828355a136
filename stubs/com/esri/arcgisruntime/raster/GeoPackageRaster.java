// Stand-in for ArcGIS Runtime 100.x (not served): a tiles table of a GeoPackage.
package com.esri.arcgisruntime.raster;

import com.esri.arcgisruntime.geometry.Envelope;

public class GeoPackageRaster extends Raster {
    private final Envelope extent;

    public GeoPackageRaster(String path, String tableName, Envelope extent) {
        super(path + "#" + tableName);
        this.extent = extent;
    }

    @Override
    public Envelope getExtent() {
        return extent;
    }
}

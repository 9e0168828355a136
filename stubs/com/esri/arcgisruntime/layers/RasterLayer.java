// Stand-in for ArcGIS Runtime 100.x (not served): a layer showing a raster.
package com.esri.arcgisruntime.layers;

import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.raster.RGBRenderer;
import com.esri.arcgisruntime.raster.Raster;

public class RasterLayer extends Layer {
    private final Raster raster;

    public RasterLayer(Raster raster) {
        this.raster = raster;
    }

    /**
     * The renderer is ignored here, unlike ArcGIS Runtime, which applies it to the raster.
     */
    public void setRasterRenderer(RGBRenderer renderer) {
    }

    @Override
    public Envelope getFullExtent() {
        return raster.getExtent();
    }
}

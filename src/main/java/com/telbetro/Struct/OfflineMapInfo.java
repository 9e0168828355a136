package com.telbetro.Struct;

import com.esri.arcgisruntime.layers.Layer;
import com.esri.arcgisruntime.layers.RasterLayer;

/**
 * Offline raster basemap built from a stored BasemapInfo; visibility lives on the layer, not in a
 * field.
 */
public class OfflineMapInfo
{
    public Layer layer;
    public RasterLayer rasterLayer;

    public long id;
    public String name;
    public String path;
    public String type;
    public boolean filter;
    public int redIndex;                //\u7ea2\u6ce2\u6ce2\u6bb5
    public int greenIndex;              //\u7eff\u6ce2\u6ce2\u6bb5
    public int blueIndex;               //\u84dd\u6ce2\u6ce2\u6bb5
    public int opacity;                 //\u900f\u660e\u5ea6
    public int min_display_scale;       //\u5230\u6700\u5c0f\u53ef\u89c1\u6bd4\u4f8b\u5c3a
    public int max_display_scale;       //\u5230\u6700\u5927\u53ef\u89c1\u6bd4\u4f8b\u5c3a

    public OfflineMapInfo(Layer layer, RasterLayer rasterLayer, BasemapInfo basemapInfo)
    {
        this.layer=layer;
        this.rasterLayer=rasterLayer;
        this.id = basemapInfo.id;
        this.name = basemapInfo.name;
        this.path = basemapInfo.path;
        this.type = basemapInfo.type;
        // Stored as an int; only 1 counts as true.
        this.filter = basemapInfo.filter == 1;
        BasemapInfo.BandCombination bandCombination = new BasemapInfo.BandCombination();
        bandCombination.fromJson(basemapInfo.band_combination);
        this.redIndex = bandCombination.redIndex;
        this.greenIndex = bandCombination.greenIndex;
        this.blueIndex = bandCombination.blueIndex;
        this.opacity = basemapInfo.opacity;
        this.min_display_scale = basemapInfo.min_display_scale;
        this.max_display_scale = basemapInfo.max_display_scale;
        // With a null layer the stored visible flag is dropped and isVisible reports false.
        this.setVisible(basemapInfo.visible == 1);
    }

    public boolean isVisible()
    {
        if(this.layer!=null)
            return this.layer.isVisible();
        return false;
    }
    public void setVisible(boolean visible)
    {
        if(this.layer!=null)
            this.layer.setVisible(visible);
    }
    public boolean isFilter() {
        return this.filter;
    }
    /**
     * Only the fields change here; the raster layer is not touched.
     */
    public void setBandCombination(int redIndex, int greenIndex, int blueIndex) {
        this.redIndex = redIndex;
        this.greenIndex = greenIndex;
        this.blueIndex = blueIndex;
    }
}

/*
 * Runtime view of an offline basemap that pairs its map layers with settings copied from a
 * BasemapInfo row. The constructor converts stored encodings: filter from an int to a boolean, and
 * the band combination from JSON text to three indices. It also applies the stored visible flag to
 * layer. Visibility is not kept in a field; isVisible and setVisible go straight to layer.
 */
package com.telbetro.Struct;

import com.esri.arcgisruntime.layers.Layer;
import com.esri.arcgisruntime.layers.RasterLayer;

public class OfflineMapInfo
{
    public Layer layer;
    public RasterLayer rasterLayer;

    public long id;
    public String name;
    public String path;
    public String type;
    public boolean filter;
    public int redIndex;                //红波波段
    public int greenIndex;              //绿波波段
    public int blueIndex;               //蓝波波段
    public int opacity;                 //透明度
    public int min_display_scale;       //到最小可见比例尺
    public int max_display_scale;       //到最大可见比例尺

    public OfflineMapInfo(Layer layer, RasterLayer rasterLayer, BasemapInfo basemapInfo)
    {
        this.layer=layer;
        this.rasterLayer=rasterLayer;
        this.id = basemapInfo.id;
        this.name = basemapInfo.name;
        this.path = basemapInfo.path;
        this.type = basemapInfo.type;
        // Only the value 1 counts as filtered; 0, 2 or any other value yield false.
        this.filter = basemapInfo.filter == 1;
        // A fresh BandCombination is filled from the JSON text so its three indices can be copied
        // out.
        BasemapInfo.BandCombination bandCombination = new BasemapInfo.BandCombination();
        bandCombination.fromJson(basemapInfo.band_combination);
        this.redIndex = bandCombination.redIndex;
        this.greenIndex = bandCombination.greenIndex;
        this.blueIndex = bandCombination.blueIndex;
        this.opacity = basemapInfo.opacity;
        this.min_display_scale = basemapInfo.min_display_scale;
        this.max_display_scale = basemapInfo.max_display_scale;
        // Runs last, after layer is assigned, so the stored flag reaches the layer; with a null
        // layer it is dropped.
        this.setVisible(basemapInfo.visible == 1);
    }

    public boolean isVisible()
    {
        // Reports false when no layer is attached, whatever the stored flag was.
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
     * Updates only these index fields; nothing here applies the new bands to rasterLayer.
     */
    public void setBandCombination(int redIndex, int greenIndex, int blueIndex) {
        this.redIndex = redIndex;
        this.greenIndex = greenIndex;
        this.blueIndex = blueIndex;
    }
}

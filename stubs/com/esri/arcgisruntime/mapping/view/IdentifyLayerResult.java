// Stand-in for ArcGIS Runtime 100.x (not served): the features of one layer found at a screen point.
package com.esri.arcgisruntime.mapping.view;

import com.esri.arcgisruntime.data.Feature;
import com.esri.arcgisruntime.layers.Layer;

import java.util.List;

public class IdentifyLayerResult {
    private final Layer layerContent;
    private final List<Feature> elements;

    IdentifyLayerResult(Layer layerContent, List<Feature> elements) {
        this.layerContent = layerContent;
        this.elements = elements;
    }

    public Layer getLayerContent() {
        return layerContent;
    }

    public List<Feature> getElements() {
        return elements;
    }
}

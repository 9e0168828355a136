package com.telbetro.Map;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.data.Feature;
import com.esri.arcgisruntime.data.FeatureQueryResult;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.GeometryType;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.Polygon;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;

import java.util.HashMap;
import java.util.Map;

/**
 * Turns a feature query result into symbol-less graphics that carry attributes, placed on the
 * given overlay.
 */
class LayerControl$3 implements Runnable {
    final LayerControl this$0;
    final ListenableFuture future;
    final long layerId;
    final GraphicsOverlay overlay;

    LayerControl$3(LayerControl this$0,ListenableFuture future,long layerId,GraphicsOverlay overlay )
    {
        this.this$0 = this$0;
        this.future=future;
        this.layerId=layerId;
        this.overlay=overlay;
    }

    @Override
    public void run()
    {
        FeatureQueryResult queryResult ;
        // Any failure, in the query or while adding graphics, ends the loop silently. Graphics
        // already added stay on the overlay.
        try {
            queryResult = (FeatureQueryResult) future.get();
            for (Feature feature : queryResult) {
                Geometry tmpGeometry = feature.getGeometry();
                // A feature with no geometry has no anchor point, so it is skipped.
                if (tmpGeometry == null || tmpGeometry.isEmpty()) continue;
                Graphic graphic = null;
                Map<String, Object> attrMap = new HashMap<>();
                // These attributes let a graphic be traced back to its layer and feature id.
                attrMap.put("MultiMedia", 1);
                attrMap.put("LayerId", layerId);
                attrMap.put("FeatureId", feature.getAttributes().get("fid"));
                // A polygon uses its label point, which lies inside the polygon. Other shapes use
                // their extent center.
                if (tmpGeometry.getGeometryType() == GeometryType.POLYGON) {
                    Point labelPoint = GeometryEngine.labelPoint((Polygon) tmpGeometry);
                    graphic = new Graphic(labelPoint, attrMap);
                } else {
                    graphic = new Graphic(tmpGeometry.getExtent().getCenter(), attrMap);
                }
                overlay.getGraphics().add(graphic);
            }
        }catch (Exception e){

        }
    }


}

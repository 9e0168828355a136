// Stand-in for ArcGIS Runtime 100.x (not served): the 2D map view. A plain view: it holds the map,
// graphics overlays, viewpoint, sketch editor and listeners; identify hit-tests overlay graphics
// and queries feature layers' tables by an envelope around the point; it draws its layers and
// graphics plainly (Drawing), and export draws the view into a bitmap.
package com.esri.arcgisruntime.mapping.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.data.Feature;
import com.esri.arcgisruntime.data.QueryParameters;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.geometry.SpatialReferences;
import com.esri.arcgisruntime.layers.FeatureLayer;
import com.esri.arcgisruntime.layers.GroupLayer;
import com.esri.arcgisruntime.layers.Layer;
import com.esri.arcgisruntime.mapping.ArcGISMap;

import java.util.ArrayList;
import java.util.List;

public class MapView extends GeoView {
    private final List<MapRotationChangedListener> rotationListeners = new ArrayList<>();
    private final SelectionProperties selectionProperties = new SelectionProperties();
    private final BackgroundGrid backgroundGrid = new BackgroundGrid();
    private ArcGISMap map;
    private SketchEditor sketchEditor;
    private OnTouchListener onTouchListener;

    public MapView(Context context) {
        super(context);
        selectionProperties.setColor(Color.CYAN);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        selectionProperties.setColor(Color.CYAN);
    }

    public ArcGISMap getMap() {
        return map;
    }

    public void setMap(ArcGISMap map) {
        this.map = map;
        if (map != null && map.getInitialViewpoint() != null) setViewpoint(map.getInitialViewpoint());
    }

    public SpatialReference getSpatialReference() {
        return map == null ? null : map.getSpatialReference();
    }

    @Override
    public void setOnTouchListener(OnTouchListener listener) {
        super.setOnTouchListener(listener);
        onTouchListener = listener;
    }

    public OnTouchListener getOnTouchListener() {
        return onTouchListener;
    }

    public void setSketchEditor(SketchEditor sketchEditor) {
        this.sketchEditor = sketchEditor;
    }

    public SelectionProperties getSelectionProperties() {
        return selectionProperties;
    }

    public BackgroundGrid getBackgroundGrid() {
        return backgroundGrid;
    }

    public double getMapScale() {
        return scale;
    }

    public double getMapRotation() {
        return rotation;
    }

    public void addMapRotationChangedListener(MapRotationChangedListener listener) {
        rotationListeners.add(listener);
    }

    /** The map point under a screen point, in the map's reference; null while there is no map. */
    public Point screenToLocation(android.graphics.Point screenPoint) {
        return map == null ? null : toLocation(screenPoint.x, screenPoint.y);
    }

    public ListenableFuture<Boolean> setViewpointCenterAsync(Point center) {
        return setViewpointCenterAsync(center, scale);
    }

    public ListenableFuture<Boolean> setViewpointCenterAsync(Point center, double newScale) {
        return ListenableFuture.run(() -> {
            Point c = toMercator(center);
            move(c.getX(), c.getY(), newScale, rotation);
            return true;
        });
    }

    public ListenableFuture<Boolean> setViewpointGeometryAsync(Geometry geometry) {
        return setViewpointGeometryAsync(geometry, 0);
    }

    public ListenableFuture<Boolean> setViewpointGeometryAsync(Geometry geometry, double padding) {
        return ListenableFuture.run(() -> {
            fit(geometry, padding);
            return true;
        });
    }

    public ListenableFuture<Boolean> setViewpointRotationAsync(double angle) {
        return ListenableFuture.run(() -> {
            move(centerX, centerY, scale, angle);
            for (MapRotationChangedListener l : new ArrayList<>(rotationListeners)) l.mapRotationChanged(new MapRotationChangedEvent(this));
            return true;
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawing.draw(this, canvas, backgroundGrid.getColor(), selectionProperties.getColor(), map == null ? null : map.getOperationalLayers(),
                sketchEditor == null ? null : sketchEditor.getGeometry());
    }

    public ListenableFuture<Bitmap> exportImageAsync() {
        return ListenableFuture.run(() -> {
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, getWidth()), Math.max(1, getHeight()), Bitmap.Config.ARGB_8888);
            draw(new Canvas(bitmap));
            return bitmap;
        });
    }

    /** Map-unit envelope of tolerance dp around a screen point. */
    private Envelope around(android.graphics.Point screenPoint, double tolerance) {
        Point p = toLocation(screenPoint.x, screenPoint.y);
        double d = tolerance * getUnitsPerDensityIndependentPixel();
        return new Envelope(p.getX() - d, p.getY() - d, p.getX() + d, p.getY() + d, SpatialReferences.getWebMercator());
    }

    public ListenableFuture<IdentifyGraphicsOverlayResult> identifyGraphicsOverlayAsync(GraphicsOverlay overlay, android.graphics.Point screenPoint,
                                                                                        double tolerance, boolean returnPopupsOnly, int maximumResults) {
        // returnPopupsOnly is ignored here, so matching graphics are always returned; in ArcGIS
        // Runtime, true gives only popups.
        return ListenableFuture.run(() -> new IdentifyGraphicsOverlayResult(overlay, hits(overlay, around(screenPoint, tolerance), maximumResults)));
    }

    public ListenableFuture<List<IdentifyGraphicsOverlayResult>> identifyGraphicsOverlaysAsync(android.graphics.Point screenPoint, double tolerance,
                                                                                               boolean returnPopupsOnly, int maximumResults) {
        return ListenableFuture.run(() -> {
            Envelope box = around(screenPoint, tolerance);
            List<IdentifyGraphicsOverlayResult> results = new ArrayList<>();
            for (int i = getGraphicsOverlays().size() - 1; i >= 0; i--) {
                GraphicsOverlay overlay = getGraphicsOverlays().get(i);
                List<Graphic> found = hits(overlay, box, maximumResults);
                if (!found.isEmpty()) results.add(new IdentifyGraphicsOverlayResult(overlay, found));
            }
            return results;
        });
    }

    /** Visible graphics meeting the box, topmost (last added) first. */
    private static List<Graphic> hits(GraphicsOverlay overlay, Envelope box, int max) {
        List<Graphic> found = new ArrayList<>();
        if (!overlay.isVisible()) return found;
        List<Graphic> graphics = overlay.getGraphics();
        for (int i = graphics.size() - 1; i >= 0 && (max <= 0 || found.size() < max); i--) {
            Graphic g = graphics.get(i);
            Geometry geometry = g.getGeometry();
            if (!g.isVisible() || geometry == null || geometry.isEmpty()) continue;
            SpatialReference sr = geometry.getSpatialReference();
            if (sr != null && !sr.equals(SpatialReferences.getWebMercator())) geometry = GeometryEngine.project(geometry, SpatialReferences.getWebMercator());
            if (GeometryEngine.intersects(box, geometry)) found.add(g);
        }
        return found;
    }

    public ListenableFuture<List<IdentifyLayerResult>> identifyLayersAsync(android.graphics.Point screenPoint, double tolerance,
                                                                           boolean returnPopupsOnly, int maximumResults) {
        return ListenableFuture.run(() -> {
            List<IdentifyLayerResult> results = new ArrayList<>();
            if (map == null) return results;
            QueryParameters query = new QueryParameters();
            query.setGeometry(around(screenPoint, tolerance));
            query.setMaxFeatures(maximumResults);
            List<FeatureLayer> layers = new ArrayList<>();
            // Only visible feature layers, including those inside group layers, are searched here,
            // and returnPopupsOnly is ignored; ArcGIS Runtime also identifies other layer types
            // that support identify.
            collect(map.getOperationalLayers(), layers);
            for (int i = layers.size() - 1; i >= 0; i--) {
                List<Feature> found = new ArrayList<>();
                for (Feature f : layers.get(i).getFeatureTable().queryFeaturesAsync(query).get()) found.add(f);
                if (!found.isEmpty()) results.add(new IdentifyLayerResult(layers.get(i), found));
            }
            return results;
        });
    }

    private static void collect(List<Layer> layers, List<FeatureLayer> out) {
        for (Layer layer : layers) {
            if (!layer.isVisible()) continue;
            if (layer instanceof FeatureLayer) out.add((FeatureLayer) layer);
            else if (layer instanceof GroupLayer) collect(((GroupLayer) layer).getLayers(), out);
        }
    }
}

// Stand-in for ArcGIS Runtime 100.x (not served): the plain drawing of a GeoView: feature layers
// by their renderers, then graphics overlays, each geometry through its symbol, then the sketch.
package com.esri.arcgisruntime.mapping.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.esri.arcgisruntime.data.Feature;
import com.esri.arcgisruntime.data.QueryParameters;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.ImmutablePart;
import com.esri.arcgisruntime.geometry.Multipart;
import com.esri.arcgisruntime.geometry.Multipoint;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.Polygon;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.geometry.SpatialReferences;
import com.esri.arcgisruntime.layers.FeatureLayer;
import com.esri.arcgisruntime.layers.GroupLayer;
import com.esri.arcgisruntime.layers.Layer;
import com.esri.arcgisruntime.symbology.MarkerSymbol;
import com.esri.arcgisruntime.symbology.PictureMarkerSymbol;
import com.esri.arcgisruntime.symbology.Renderer;
import com.esri.arcgisruntime.symbology.SimpleFillSymbol;
import com.esri.arcgisruntime.symbology.SimpleLineSymbol;
import com.esri.arcgisruntime.symbology.SimpleMarkerSymbol;
import com.esri.arcgisruntime.symbology.SimpleRenderer;
import com.esri.arcgisruntime.symbology.Symbol;
import com.esri.arcgisruntime.symbology.UniqueValueRenderer;

import java.util.List;
import java.util.Map;

final class Drawing {
    private final GeoView view;
    private final Canvas canvas;
    private final float density;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private Drawing(GeoView view, Canvas canvas) {
        this.view = view;
        this.canvas = canvas;
        this.density = view.getResources().getDisplayMetrics().density;
    }

    private static final SimpleFillSymbol SKETCH = new SimpleFillSymbol(SimpleFillSymbol.Style.NULL, 0,
            new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, Color.RED, 2));
    private static final SimpleMarkerSymbol SKETCH_POINT = new SimpleMarkerSymbol(SimpleMarkerSymbol.Style.CIRCLE, Color.RED, 8);

    /** Selected features and graphics get an outline in the selection colour (the overlay's, if set). */
    static void draw(GeoView view, Canvas canvas, int background, int selectionColor, List<Layer> layers, Geometry sketch) {
        canvas.drawColor(background != 0 ? background : Color.WHITE);
        Drawing d = new Drawing(view, canvas);
        if (layers != null) d.layers(layers, selectionColor);
        for (GraphicsOverlay overlay : view.getGraphicsOverlays()) {
            if (!overlay.isVisible()) continue;
            for (Graphic g : overlay.getGraphics()) {
                if (!g.isVisible()) continue;
                d.geometry(g.getGeometry(), g.getSymbol() != null ? g.getSymbol() : symbolFor(overlay.getRenderer(), g.getAttributes()));
                if (g.isSelected()) d.highlight(g.getGeometry(), overlay.getSelectionColor() != 0 ? overlay.getSelectionColor() : selectionColor);
            }
        }
        if (sketch != null) d.geometry(sketch, sketch instanceof Multipart ? SKETCH : SKETCH_POINT);
    }

    private void highlight(Geometry g, int color) {
        SimpleLineSymbol line = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, color, 2);
        geometry(g, g instanceof Multipart ? new SimpleFillSymbol(SimpleFillSymbol.Style.NULL, 0, line)
                : new SimpleMarkerSymbol(SimpleMarkerSymbol.Style.CIRCLE, color, 10));
    }

    private void layers(List<Layer> layers, int selectionColor) {
        for (Layer layer : layers) {
            // Only visibility is checked: opacity and scale range are ignored, and only group and
            // feature layers draw, unlike ArcGIS Runtime, which also shows raster, tiled and
            // basemap layers.
            if (!layer.isVisible()) continue;
            if (layer instanceof GroupLayer) {
                layers(((GroupLayer) layer).getLayers(), selectionColor);
            } else if (layer instanceof FeatureLayer) {
                FeatureLayer fl = (FeatureLayer) layer;
                QueryParameters query = new QueryParameters();
                query.setGeometry(view.getVisibleArea().getExtent());
                try {
                    for (Feature f : fl.getFeatureTable().queryFeaturesAsync(query).get()) {
                        geometry(f.getGeometry(), symbolFor(fl.getRenderer(), f.getAttributes()));
                    }
                    for (Feature f : fl.getSelectedFeaturesAsync().get()) highlight(f.getGeometry(), selectionColor);
                } catch (Exception ignored) {
                    // an unreadable table draws nothing
                }
            }
        }
    }

    private static Symbol symbolFor(Renderer renderer, Map<String, Object> attributes) {
        if (renderer instanceof SimpleRenderer) return ((SimpleRenderer) renderer).getSymbol();
        if (!(renderer instanceof UniqueValueRenderer)) return null;
        UniqueValueRenderer r = (UniqueValueRenderer) renderer;
        for (UniqueValueRenderer.UniqueValue value : r.getUniqueValues()) {
            boolean match = !r.getFieldNames().isEmpty();
            for (int i = 0; i < r.getFieldNames().size() && match; i++) {
                Object a = attributes.get(r.getFieldNames().get(i));
                match = i < value.getValues().size() && a != null && String.valueOf(a).equals(String.valueOf(value.getValues().get(i)));
            }
            if (match) return value.getSymbol();
        }
        return r.getDefaultSymbol();
    }

    private void geometry(Geometry g, Symbol symbol) {
        if (g == null || symbol == null || g.isEmpty()) return;
        SpatialReference sr = g.getSpatialReference();
        if (sr != null && !sr.equals(SpatialReferences.getWebMercator())) g = GeometryEngine.project(g, SpatialReferences.getWebMercator());
        if (g instanceof Point) {
            marker((Point) g, symbol);
        } else if (g instanceof Multipoint) {
            for (Point p : ((Multipoint) g).getPoints()) marker(p, symbol);
        } else if (g instanceof Multipart) {
            Path path = new Path();
            for (ImmutablePart part : ((Multipart) g).getParts()) {
                boolean first = true;
                for (Point p : part.getPoints()) {
                    android.graphics.Point s = view.locationToScreen(p);
                    if (first) path.moveTo(s.x, s.y);
                    else path.lineTo(s.x, s.y);
                    first = false;
                }
                if (g instanceof Polygon) path.close();
            }
            SimpleLineSymbol line = symbol instanceof SimpleLineSymbol ? (SimpleLineSymbol) symbol : null;
            if (symbol instanceof SimpleFillSymbol) {
                SimpleFillSymbol fill = (SimpleFillSymbol) symbol;
                // Only SOLID fills are painted, so hatched fill styles, which ArcGIS Runtime
                // draws, leave the polygon unfilled here.
                if (fill.getStyle() == SimpleFillSymbol.Style.SOLID) {
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(fill.getColor());
                    canvas.drawPath(path, paint);
                }
                line = fill.getOutline();
            }
            if (line != null) stroke(path, line);
        }
    }

    private void stroke(Path path, SimpleLineSymbol line) {
        // Every line style strokes solid here, unlike ArcGIS Runtime, which dashes or dots by
        // style.
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(line.getColor());
        paint.setStrokeWidth(line.getWidth() * density);
        canvas.drawPath(path, paint);
    }

    private void marker(Point p, Symbol symbol) {
        android.graphics.Point s = view.locationToScreen(p);
        if (symbol instanceof SimpleMarkerSymbol) {
            // Every simple marker style draws as a circle here, unlike ArcGIS Runtime, which draws
            // squares, diamonds, crosses and the rest by style.
            SimpleMarkerSymbol m = (SimpleMarkerSymbol) symbol;
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(m.getColor());
            canvas.drawCircle(s.x, s.y, m.getSize() * density / 2, paint);
            if (m.getOutline() != null) {
                Path circle = new Path();
                circle.addCircle(s.x, s.y, m.getSize() * density / 2, Path.Direction.CW);
                stroke(circle, m.getOutline());
            }
        } else if (symbol instanceof PictureMarkerSymbol) {
            PictureMarkerSymbol m = (PictureMarkerSymbol) symbol;
            Bitmap bitmap = m.getImage().getBitmap();
            if (bitmap == null) return;
            float w = m.getWidth() * density / 2, h = m.getHeight() * density / 2, y = s.y - m.getOffsetY() * density;
            float angle = m.getAngle() + (m.getAngleAlignment() == MarkerSymbol.AngleAlignment.MAP ? (float) -view.rotation : 0);
            canvas.save();
            canvas.rotate(angle, s.x, y);
            canvas.drawBitmap(bitmap, null, new RectF(s.x - w, y - h, s.x + w, y + h), null);
            canvas.restore();
        }
    }
}

// Stand-in for ArcGIS Runtime 100.x (not served): a list of graphics drawn over the map, with its
// display state.
package com.esri.arcgisruntime.mapping.view;

import com.esri.arcgisruntime.arcgisservices.LabelDefinition;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.symbology.Renderer;
import com.esri.arcgisruntime.util.ListenableList;

public class GraphicsOverlay {
    private final ListenableList<Graphic> graphics = new ListenableList<>();
    private final ListenableList<LabelDefinition> labelDefinitions = new ListenableList<>();
    private Renderer renderer;
    private boolean visible = true;
    private boolean labelsEnabled;
    private double minScale;
    private double maxScale;
    private int selectionColor;

    public ListenableList<Graphic> getGraphics() {
        return graphics;
    }

    public Renderer getRenderer() {
        return renderer;
    }

    public void setRenderer(Renderer renderer) {
        this.renderer = renderer;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public ListenableList<LabelDefinition> getLabelDefinitions() {
        return labelDefinitions;
    }

    /**
     * The labels flag is stored here but never read, whereas the runtime draws the overlay's
     * labels when it is set.
     */
    public void setLabelsEnabled(boolean labelsEnabled) {
        this.labelsEnabled = labelsEnabled;
    }

    /**
     * Min and max scale are only stored here and nothing reads them, whereas the runtime hides the
     * overlay outside that scale range.
     */
    public void setMinScale(double minScale) {
        this.minScale = minScale;
    }

    public void setMaxScale(double maxScale) {
        this.maxScale = maxScale;
    }

    public int getSelectionColor() {
        return selectionColor;
    }

    public void setSelectionColor(int selectionColor) {
        this.selectionColor = selectionColor;
    }

    /** The extent of all graphics (in the first graphic's reference), or null when there are none. */
    public Envelope getExtent() {
        Envelope extent = null;
        for (Graphic g : graphics) {
            if (g.getGeometry() == null || g.getGeometry().isEmpty()) continue;
            extent = extent == null ? g.getGeometry().getExtent() : GeometryEngine.combineExtents(extent, g.getGeometry());
        }
        return extent;
    }
}

// Stand-in for ArcGIS Runtime 100.x (not served): a geometry with attributes and a symbol, shown
// in a graphics overlay.
package com.esri.arcgisruntime.mapping.view;

import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.symbology.Symbol;

import java.util.HashMap;
import java.util.Map;

public class Graphic {
    private final Map<String, Object> attributes = new HashMap<>();
    private Geometry geometry;
    private Symbol symbol;
    private boolean visible = true;
    private boolean selected;

    public Graphic() {
    }

    public Graphic(Geometry geometry) {
        this.geometry = geometry;
    }

    public Graphic(Geometry geometry, Symbol symbol) {
        this.geometry = geometry;
        this.symbol = symbol;
    }

    public Graphic(Geometry geometry, Map<String, Object> attributes) {
        this(geometry, attributes, null);
    }

    public Graphic(Geometry geometry, Map<String, Object> attributes, Symbol symbol) {
        this.geometry = geometry;
        this.attributes.putAll(attributes);
        this.symbol = symbol;
    }

    public Map<String, Object> getAttributes() {
        return attributes;
    }

    public Geometry getGeometry() {
        return geometry;
    }

    public void setGeometry(Geometry geometry) {
        this.geometry = geometry;
    }

    public Symbol getSymbol() {
        return symbol;
    }

    public void setSymbol(Symbol symbol) {
        this.symbol = symbol;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Selection is only a stored flag in this stub, whereas the runtime draws a selected graphic
     * with the selection highlight.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}

// Stand-in for ArcGIS Runtime 100.x (not served): a simple point symbol (style, colour, size, outline).
package com.esri.arcgisruntime.symbology;

public class SimpleMarkerSymbol extends MarkerSymbol {
    final int color;
    final float size;
    SimpleLineSymbol outline;

    public enum Style {
        CIRCLE
    }

    /**
     * Ignores style, unlike the runtime, which stores it for getStyle.
     */
    public SimpleMarkerSymbol(Style style, int color, float size) {
        this.color = color;
        this.size = size;
    }

    public SimpleLineSymbol getOutline() {
        return outline;
    }

    public void setOutline(SimpleLineSymbol outline) {
        this.outline = outline;
    }

    public int getColor() {
        return color;
    }

    public float getSize() {
        return size;
    }
}

// Stand-in for ArcGIS Runtime 100.x (not served): a line symbol (style, colour, width).
package com.esri.arcgisruntime.symbology;

public class SimpleLineSymbol extends Symbol {
    final int color;
    final float width;

    public enum Style {
        SOLID
    }

    /**
     * Ignores style, unlike the runtime, which keeps it.
     */
    public SimpleLineSymbol(Style style, int color, float width) {
        this.color = color;
        this.width = width;
    }

    public int getColor() {
        return color;
    }

    public float getWidth() {
        return width;
    }
}

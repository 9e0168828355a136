// Stand-in for ArcGIS Runtime 100.x (not served): a line symbol (style, colour, width).
package com.esri.arcgisruntime.symbology;

public class SimpleLineSymbol extends Symbol {
    final Style style;
    final int color;
    final float width;

    public enum Style {
        SOLID
    }

    public SimpleLineSymbol(Style style, int color, float width) {
        this.style = style;
        this.color = color;
        this.width = width;
    }
}

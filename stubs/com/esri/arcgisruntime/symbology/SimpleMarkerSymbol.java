// Stand-in for ArcGIS Runtime 100.x (not served): a simple point symbol (style, colour, size, outline).
package com.esri.arcgisruntime.symbology;

public class SimpleMarkerSymbol extends MarkerSymbol {
    final Style style;
    final int color;
    final float size;
    SimpleLineSymbol outline;

    public enum Style {
        CIRCLE
    }

    public SimpleMarkerSymbol(Style style, int color, float size) {
        this.style = style;
        this.color = color;
        this.size = size;
    }

    public void setOutline(SimpleLineSymbol outline) {
        this.outline = outline;
    }
}

// Stand-in for ArcGIS Runtime 100.x (not served): a fill symbol (style, colour, outline).
package com.esri.arcgisruntime.symbology;

public class SimpleFillSymbol extends Symbol {
    final Style style;
    final int color;
    final SimpleLineSymbol outline;

    /**
     * Two styles only; the runtime also has hatch styles such as CROSS.
     */
    public enum Style {
        SOLID, NULL
    }

    public SimpleFillSymbol(Style style, int color, SimpleLineSymbol outline) {
        this.style = style;
        this.color = color;
        this.outline = outline;
    }

    public Style getStyle() {
        return style;
    }

    public int getColor() {
        return color;
    }

    public SimpleLineSymbol getOutline() {
        return outline;
    }
}

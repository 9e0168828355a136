// Stand-in for ArcGIS Runtime 100.x (not served): one symbol for every feature.
package com.esri.arcgisruntime.symbology;

public class SimpleRenderer extends Renderer {
    Symbol symbol;

    public SimpleRenderer() {
    }

    public SimpleRenderer(Symbol symbol) {
        this.symbol = symbol;
    }

    public void setSymbol(Symbol symbol) {
        this.symbol = symbol;
    }

    public Symbol getSymbol() {
        return symbol;
    }
}

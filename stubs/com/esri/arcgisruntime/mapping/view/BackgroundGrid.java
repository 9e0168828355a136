// Stand-in for ArcGIS Runtime 100.x (not served): display colour of the map view.
package com.esri.arcgisruntime.mapping.view;

public class BackgroundGrid {
    private int color;

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }
}

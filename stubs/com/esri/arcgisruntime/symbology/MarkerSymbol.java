// Stand-in for ArcGIS Runtime 100.x (not served): base of point symbols.
package com.esri.arcgisruntime.symbology;

public abstract class MarkerSymbol extends Symbol {
    float angle;
    AngleAlignment angleAlignment = AngleAlignment.SCREEN;

    public enum AngleAlignment {
        SCREEN, MAP
    }

    public float getAngle() {
        return angle;
    }

    public AngleAlignment getAngleAlignment() {
        return angleAlignment;
    }

    public void setAngle(float angle) {
        this.angle = angle;
    }

    public void setAngleAlignment(AngleAlignment angleAlignment) {
        this.angleAlignment = angleAlignment;
    }
}

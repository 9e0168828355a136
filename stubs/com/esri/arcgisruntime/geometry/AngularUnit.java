// Stand-in for ArcGIS Runtime 100.x (not served): an angular unit (degrees only).
package com.esri.arcgisruntime.geometry;

public class AngularUnit {
    /**
     * The id is ignored.
     */
    public AngularUnit(AngularUnitId id) {
    }
}

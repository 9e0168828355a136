// Stand-in for ArcGIS Runtime 100.x (not served): a linear unit (metres only).
package com.esri.arcgisruntime.geometry;

public class LinearUnit {
    /**
     * The unit id is ignored and nothing is stored, unlike ArcGIS Runtime, where the unit keeps
     * its id.
     */
    public LinearUnit(LinearUnitId id) {
    }
}

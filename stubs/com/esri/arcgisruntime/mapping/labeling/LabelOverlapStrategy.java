// Stand-in for ArcGIS Runtime 100.x (not served).
package com.esri.arcgisruntime.mapping.labeling;

public enum LabelOverlapStrategy {
    AUTOMATIC, AVOID
}

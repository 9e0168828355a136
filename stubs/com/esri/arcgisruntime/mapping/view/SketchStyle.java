// Stand-in for ArcGIS Runtime 100.x (not served): how a sketch is drawn (display only).
package com.esri.arcgisruntime.mapping.view;

public class SketchStyle {
}

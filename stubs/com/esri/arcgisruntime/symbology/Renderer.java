// Stand-in for ArcGIS Runtime 100.x (not served): base of feature renderers.
package com.esri.arcgisruntime.symbology;

public abstract class Renderer {
}

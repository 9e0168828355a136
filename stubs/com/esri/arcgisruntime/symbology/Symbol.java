// Stand-in for ArcGIS Runtime 100.x (not served): base of all symbols (display state only).
package com.esri.arcgisruntime.symbology;

public abstract class Symbol {
}

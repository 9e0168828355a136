// Stand-in for ArcGIS Runtime 100.x (not served): an area unit; callers pass null (square metres).
package com.esri.arcgisruntime.geometry;

/**
 * No id or conversions here.
 */
public class AreaUnit {
}

// Stand-in for ArcGIS Runtime 100.x (not served): angular unit ids.
package com.esri.arcgisruntime.geometry;

/**
 * Only DEGREES here.
 */
public enum AngularUnitId { DEGREES }

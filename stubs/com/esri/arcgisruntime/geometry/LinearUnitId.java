// Stand-in for ArcGIS Runtime 100.x (not served): linear unit ids.
package com.esri.arcgisruntime.geometry;

/**
 * Only METERS exists here, while the ArcGIS Runtime enum lists many more linear units.
 */
public enum LinearUnitId { METERS }

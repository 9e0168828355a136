// Stand-in for ArcGIS Runtime 100.x (not served): offset join kinds.
package com.esri.arcgisruntime.geometry;

/**
 * Only the ROUNDED join exists here, while the ArcGIS Runtime enum also has mitered, bevelled and
 * squared joins.
 */
public enum GeometryOffsetType { ROUNDED }

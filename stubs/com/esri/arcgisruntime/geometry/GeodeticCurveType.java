// Stand-in for ArcGIS Runtime 100.x (not served): geodetic curve kinds (all computed as geodesics).
package com.esri.arcgisruntime.geometry;

/**
 * Only GEODESIC here.
 */
public enum GeodeticCurveType { GEODESIC }
